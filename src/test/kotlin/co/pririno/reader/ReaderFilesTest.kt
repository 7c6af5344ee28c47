/*
 * Checks how books reach the reader. One path is a PDF opened from the shelf; the other is a file
 * handed to PreviewActivity through a VIEW intent, which must be copied into the library and
 * passed on to VisualReaderActivity. The imported-file tests write a generated EPUB or PDF into
 * the app's cache directory and start PreviewActivity with a file URI. They then wait for the
 * activity it starts, since the import runs asynchronously. App statics are reset before the class
 * and after each test, so no test sees another's database or session.
 */
package co.pririno.reader

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import co.pririno.reader.ReaderTest.Companion.openFromShelf
import co.pririno.reader.ReaderTest.Companion.row
import co.pririno.model.Book
import life.readerui.ReaderAppKt
import life.readerui.TestBackend
import life.readerui.bookshelf.ShelfTest
import life.tti.common.model.SessionState
import life.tti.readerui.activity.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.shared.util.mediatype.MediaType
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.SeedFiles
import java.io.File
import java.nio.file.FileSystems
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ReaderFilesTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; ShelfTest.freshAppStatics() }
    }

    @After
    fun nextAppStartsFresh() = ShelfTest.freshAppStatics()

    @Test
    fun pdfOpensInPdfReaderAndPageTurnIsSaved() {
        val controller = openFromShelf(102)
        val reader = controller.get()
        val pdf = reader.supportFragmentManager.findFragmentByTag("reader") as PdfReaderFragment
        // The navigator's current locator must start on the first page of the PDF.
        val start = pdf.navigator.currentLocator.value
        assertEquals(MediaType.PDF, start.mediaType)
        assertEquals(1, start.locations.position)

        // goForward(false) turns one page forward without animation.
        pdf.navigatorFragment.goForward(false)
        // The in-memory book's locator updates first; the stored row is checked only after
        // pausing.
        ShelfTest.waitFor { pdf.book.locator?.locations?.position == 2 }
        // Pausing the activity is the point after which the stored row must show page 2.
        controller.pause()
        ShelfTest.waitFor { row(102).locator?.locations?.position == 2 }
    }

    @Test
    fun epubOpenedFromFileManagerIsImportedAndOpens() {
        val source = File(ReaderAppKt.instance!!.cacheDir, "Picked Book.epub")
        source.writeBytes(SeedFiles.epub("urn:test:picked", "Picked Book", "Ann", "en", listOf("One" to "Picked text."), SeedFiles.png(0x336699)))
        // A file URI with an explicit EPUB MIME type, as a file manager would send it.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(source), "application/epub+zip")
        val opener = Robolectric.buildActivity(PreviewActivity::class.java, intent).create().get()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below can
        // take it.
        ShelfTest.waitFor { shadowOf(opener).peekNextStartedActivity() != null }
        val started = shadowOf(opener).nextStartedActivity
        assertEquals(VisualReaderActivity::class.java.name, started.component!!.className)
        // The reader receives the imported Book serialized into the "book" extra.
        val book = started.getSerializableExtra("book") as Book
        // Imported books get negative ids, here at most -10001.
        assertTrue(book.bookId <= -10001)
        // localFileName ties the intent's book to its database row.
        val row = ShelfTest.db { bookDao().findBook(book.localFileName) }!!
        assertEquals("Picked Book", row.name)
        assertEquals("imported", row.sourceType)
        // The library copy must match the picked file byte for byte.
        assertTrue(File(row.fullPath(opener)).readBytes().contentEquals(source.readBytes()))
    }

    @Test
    fun pdfOpenedFromFileManagerIsImportedAndOpens() {
        val source = File(ReaderAppKt.instance!!.cacheDir, "Picked Paper.pdf")
        source.writeBytes(SeedFiles.pdf("Picked Paper", listOf("Page one.", "Page two.")))
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(source), "application/pdf")
        val opener = Robolectric.buildActivity(PreviewActivity::class.java, intent).create().get()
        ShelfTest.waitFor { shadowOf(opener).peekNextStartedActivity() != null }
        val started = shadowOf(opener).nextStartedActivity
        val row = ShelfTest.db { bookDao().findBook((started.getSerializableExtra("book") as Book).localFileName) }!!
        assertEquals("imported", row.sourceType)
        // setup runs the reader through its start-up lifecycle, but the reader fragment attaches
        // later, hence the wait for its view.
        val reader = Robolectric.buildActivity(VisualReaderActivity::class.java, started).setup().get()
        ShelfTest.waitFor { reader.supportFragmentManager.findFragmentByTag("reader")?.view != null }
        val pdf = reader.supportFragmentManager.findFragmentByTag("reader") as PdfReaderFragment
        assertEquals(MediaType.PDF, pdf.navigator.currentLocator.value.mediaType)
    }

    @Test
    fun pdfOpenedWithoutATypeIsImportedAndOpens() {
        val source = File(ReaderAppKt.instance!!.cacheDir, "Untyped Paper.pdf")
        source.writeBytes(SeedFiles.pdf("Untyped Paper", listOf("Page one.")))
        // No MIME type is set, so PreviewActivity has to work out the type from the file itself.
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(source))
        val opener = Robolectric.buildActivity(PreviewActivity::class.java, intent).create().get()
        ShelfTest.waitFor { shadowOf(opener).peekNextStartedActivity() != null }
        assertEquals(VisualReaderActivity::class.java.name, shadowOf(opener).nextStartedActivity.component!!.className)
    }

    @Test
    fun protectedBookOpenedFromFileManagerAsksForPassphrase() {
        val source = File(ReaderAppKt.instance!!.cacheDir, "Sealed Book.epub")
        source.writeBytes(SeedFiles.epub("urn:test:sealed", "Sealed Book", "Ann", "en", listOf("One" to "Sealed text."), SeedFiles.png(0x993366)))
        // Opens the EPUB as a zip file system and adds a license document at the path Readium LCP
        // uses. Closing it through use writes the change back before PreviewActivity reads the
        // file.
        FileSystems.newFileSystem(source.toPath()).use { Files.write(it.getPath("META-INF/license.lcpl"), "{}".toByteArray()) }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(source), "application/epub+zip")
        SessionState.resetFields() // signed out: a signed-in reader's passphrase is made from the e-mail, unasked
        Robolectric.buildActivity(PreviewActivity::class.java, intent).create()
        // The passphrase prompt is a dialog that appears asynchronously, once the protection has
        // been found.
        ShelfTest.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog must hold a text field for the passphrase.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.inputField) is EditText)
    }
}
