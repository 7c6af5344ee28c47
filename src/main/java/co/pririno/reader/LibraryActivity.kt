/*
 * Imports EPUB and PDF files into the local book database and opens books in the reader, as an
 * open base activity that subclasses extend. An import copies the source stream into a UUID-named
 * file under TextUtil.dirPath, opens it through app.readerRepository to get the Publication,
 * writes a cover image beside it, then inserts a Book row and posts a LibraryChangedEvent. Opening
 * a book registers this activity with app.readium, opens the book through the repository and
 * starts the visual reader on success. For two error types it first tries a DRM recovery, bounded
 * to 15 seconds, and retries the open once before showing the LCP help dialog. onCreate must run
 * before any other member, because it sets app and readium.
 */
package co.pririno.reader

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.EventBus
import co.pririno.help.FeedBackActivity
import co.pririno.model.Book
import co.pririno.model.BookInfoSecurity
import events.LibraryChangedEvent
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.services.cover
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.data.asInputStream
import org.readium.r2.shared.util.toAbsoluteUrl
import org.readium.r2.streamer.parser.epub.EpubParser
import storage.TextUtil

open class LibraryActivity : PririnoBaseActivity() {
    /**
     * Set in onCreate from the application object; reading it before then throws
     * UninitializedPropertyAccessException, as for any lateinit property.
     */
    lateinit var app: ReaderApp
    lateinit var readium: Readium
    /**
     * Dialog currently shown by showLcpDialog, kept so that a second call does not stack another
     * dialog on top; its dismiss listener clears it.
     */
    private var lcpDialog: AlertDialog? = null
    /**
     * A single listener instance is shared by every view passed to initLcpDialog.
     */
    private val attachStateListener = AttachStateListener()

    companion object

    /**
     * Shows the LCP help dialog for every failure except one whose cause is the single type tested
     * below, which returns without any dialog.
     */
    private fun handleError(error: OpenPublicationError) {
        if (error.cause is org.readium.r2.lcp.d_2.h_2.e_2) {
            return
        }
        showLcpDialog()
    }

    /**
     * True for the two cause types that openBookInternal sends to DrmRecovery; any other cause, or
     * a null cause, gives false.
     */
    private fun isDrmError(error: OpenPublicationError): Boolean {
        val cause = error.cause
        return cause is org.readium.r2.lcp.d_2.c_2 || cause is org.readium.r2.lcp.d_2.j_2
    }

    /**
     * Returns false when there is no active network or it has no capabilities; otherwise true only
     * if it reports one of the four transport types tested.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) ||
            networkCapabilities.hasTransport(3) || networkCapabilities.hasTransport(2)
    }

    /**
     * A failure to start FeedBackActivity is caught and logged rather than thrown, so the dialog
     * button that calls this does not crash the activity.
     */
    private fun openFeedback() {
        runCatching {
            val intent = Intent(this, FeedBackActivity::class.java)
            startActivity(intent)
            intent
        }.exceptionOrNull()?.let {
            AppLogger.error(it, "\u6253\u5f00\u53cd\u9988\u9875\u9762\u5931\u8d25")
        }
    }

    /**
     * Does nothing while the activity is finishing or destroyed, or while an earlier dialog from
     * this method is still showing.
     */
    private fun showLcpDialog() {
        if (!isFinishing && !isDestroyed) {
            val alertDialog = lcpDialog
            if (alertDialog != null && alertDialog.isShowing) {
                return
            }
            val alertDialogCreate = AlertDialog.Builder(this, R.style.ReaderDialogStyle)
                .setMessage(R.string.lcp_forum_hint)
                .setNegativeButton(R.string.button_cancel, null)
                .setPositiveButton(R.string.contact_server) { _, _ -> openFeedback() }
                .create()
            alertDialogCreate.setOnDismissListener {
                // The identity check stops the dismissal of an older dialog from clearing a newer
                // one that has replaced it in lcpDialog.
                if (lcpDialog === alertDialogCreate) {
                    lcpDialog = null
                }
            }
            alertDialogCreate.show()
            lcpDialog = alertDialogCreate
        }
    }

    private fun openReader(book: Book, user: String) {
        val input = VisualReaderContract.Arguments(book, user)
        val intentBuildIntent = VisualReaderContract().buildIntent(this, input)
        // Progress is dismissed before the reader starts, so a subclass's progress indicator is
        // not left showing.
        dismissProgress()
        startActivity(intentBuildIntent)
    }

    /**
     * Writes the cover next to the EPUB under the same base name and returns its path. A link with
     * rel cover is copied byte for byte and keeps that link's extension, so book.epub with a cover
     * at image.jpg gives book.jpg. Otherwise the bitmap from the cover service is saved as PNG at
     * quality 100. Returns null only when there is neither a cover link nor a bitmap.
     */
    suspend fun addCover(pub: Publication, epub: File): String? {
        val link = pub.linkWithRel("cover")
        if (link != null) {
            val inputStream = pub.get(link)?.asInputStream()
            val extension = link.href.resolve().extension?.value
            val coverFile = epub.resolveSibling(epub.nameWithoutExtension + "." + extension)
            withContext(Dispatchers.IO) {
                // If the linked resource cannot be read, nothing is written but the path is still
                // returned; addToDB and importPub use it only when File.isFile is true.
                inputStream?.copyTo(FileOutputStream(coverFile))
            }
            return coverFile.absolutePath
        }
        val coverFile = epub.resolveSibling(epub.nameWithoutExtension + ".png")
        val bitmap = pub.cover() ?: return null
        withContext(Dispatchers.IO) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(coverFile))
        }
        return coverFile.absolutePath
    }

    /**
     * Builds a Book with empty author, language and email, zero progress and the current time,
     * inserts it, and posts LibraryChangedEvent. With sourceType imported and bookId -10000 a new
     * id is chosen: a stored minimum of -10005 gives -10006, and no stored id below -10000 gives
     * -10001. Any other bookId or source type is stored unchanged.
     */
    suspend fun addToDB(
        file: File,
        title: String,
        meta: Metadata?,
        img: String?,
        sourceType: String,
        bookId: Int
    ): Book {
        var id = bookId
        val dao = app.db.bookDao()
        // Imported books get ids below -10000, one lower than the smallest id stored so far
        if (sourceType == "imported" && bookId == -10000) {
            val minId = app.db.devotionDao().loadAllBooks()
            id = if (minId != null && minId < -10000) minId - 1 else -10001
        }
        val book = Book()
        book.localFileName = file.name
        book.fileName = file.name
        book.name = title!!
        book.author = ""
        book.bookId = id
        book.language = ""
        book.imgUrl = ""
        // imgUrl stays empty unless the cover path names an existing file, which is then stored as
        // a file Uri.
        if (img != null && File(img).isFile) {
            book.imgUrl = Uri.fromFile(File(img)).toString()
        }
        book.identifier = meta?.identifier ?: ""
        book.version = null
        book.email = ""
        book.addedTime = System.currentTimeMillis()
        book.sourceType = sourceType
        book.percentage = 0
        book.progression = ""
        book.copiedCharCount = 0
        // Runs after every other field is assigned and before the insert, so it sees the final
        // values.
        BookInfoSecurity.fillSecurityFields(book)
        dao.insertBook(book)
        EventBus.getDefault().post(LibraryChangedEvent())
        return book
    }

    /**
     * openFromUri treats a non-null result as the book with this publication identifier already in
     * the library.
     */
    suspend fun checkIfInDB(id: String): Book? {
        val dao = app.db.bookDao()
        return app.db.devotionDao().removeBook(id)
    }

    /**
     * Only the EPUB MIME type gives .epub; every other value, including an empty one, is saved as
     * .pdf. The random UUID name keeps repeated imports of the same file from overwriting each
     * other.
     */
    suspend fun copyBook(strm: InputStream, mime: String): String {
        val extension = if (mime == "application/epub+zip") ".epub" else ".pdf"
        val fileName = UUID.randomUUID().toString() + extension
        val path = TextUtil.dirPath + "/" + fileName
        withContext(Dispatchers.IO) {
            strm.copyTo(FileOutputStream(path))
        }
        return path
    }

    /**
     * Opens the copied file through a temporary Book whose only key is localFileName, then reads
     * the opened Publication back by that name. If either step fails it returns without calling
     * cb, so callers get no callback on failure. The title falls back from the metadata to the
     * source Uri's display name, then to the file name.
     */
    suspend fun doImport(
        path: String,
        src: Uri,
        cb: ((Book?) -> Unit)?,
        sourceType: String = "imported",
        bookId: Int = -10000
    ) {
        val book = Book()
        book.bookId = -1
        val file = File(path)
        book.localFileName = file.name
        val repository = app.readerRepository
        // The activity is registered before the repository opens the book, the same order
        // openBookInternal uses.
        app.readium.registerActivity(this)
        if (repository.openBook(book).getOrNull() == null) {
            return
        }
        val publication = app.readerRepository.getOpenedBook(book.localFileName)?.publication ?: return
        val img = addCover(publication, file)
        val metadata = publication.metadata
        val title: String? = metadata.title ?: getTitleFromUri(src) ?: file.name
        book.name = title!!
        val added = addToDB(file, title!!, metadata, img, sourceType, bookId)
        cb?.invoke(added)
    }

    /**
     * Copies each asset from folder into the library as an EPUB and imports it, one after another
     * on the IO dispatcher, with no callback. The id allocation in addToDB applies only to
     * imported books, so builtin books are stored with bookId -10000.
     */
    fun importFiles(files: List<String>, folder: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            for (name in files) {
                val stream = assets.open("$folder/$name")
                val path = copyBook(stream, "application/epub+zip")
                doImport(path, Uri.parse(name), null, "builtin", -10000)
            }
        }
    }

    /**
     * Parses the asset as EPUB only to read its identifier; returns null when retrieval or parsing
     * fails.
     */
    suspend fun getBookId(url: AbsoluteUrl): String? {
        val retriever = readium.assetRetriever
        val asset = retriever.retrieve(url).getOrNull() ?: return null
        val epubParser = EpubParser()
        val builder = epubParser.parse(asset).getOrNull() ?: return null
        return builder.manifest.metadata.identifier
    }

    /**
     * For content Uris it returns the provider's display name without its last extension, so
     * My.Book.epub becomes My.Book. For other schemes, or an empty cursor, it returns the last
     * path segment, which keeps any extension.
     */
    fun getTitleFromUri(uri: Uri): String? {
        if (uri.scheme == "content") {
            val cursorQuery = contentResolver.query(uri, null, null, null, null)
            if (cursorQuery != null) {
                try {
                    if (cursorQuery.moveToFirst()) {
                        val string: String = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("_display_name"))
                        return string.substringBeforeLast('.')
                    }
                } finally {
                    // The cursor is closed even when getColumnIndexOrThrow throws because the
                    // display-name column is missing.
                    cursorQuery.close()
                }
            }
        }
        return uri.lastPathSegment
    }

    /**
     * Unlike addToDB, it inserts the caller's Book as given and sets only the file names and
     * imgUrl, so the id and all other fields must already be filled in.
     */
    suspend fun importPub(pub: Publication, epub: File, book: Book, cb: ((Book?) -> Unit)?) {
        val img = addCover(pub, epub)
        val dao = app.db.bookDao()
        val imgUrl = if (img != null && File(img).isFile) Uri.fromFile(File(img)).toString() else ""
        book.localFileName = epub.name
        book.fileName = epub.name
        book.imgUrl = imgUrl
        dao.insertBook(book)
        EventBus.getDefault().post(LibraryChangedEvent())
        cb?.invoke(book)
    }

    /**
     * Content Uris are opened through a read-only file descriptor and file Uris by their path; any
     * other scheme throws IllegalStateException. It is declared as a member extension so it can
     * reach contentResolver.
     */
    fun Uri.openInputStream(): FileInputStream {
        when (scheme) {
            "content" -> {
                val descriptor = contentResolver.openFileDescriptor(this, "r")
                return FileInputStream(descriptor!!.fileDescriptor)
            }
            "file" -> return FileInputStream(path.toString())
        }
        throw IllegalStateException("")
    }

    /**
     * Empty names and names starting with @ count as not on disk without any filesystem check;
     * otherwise the full path must exist and be a regular file.
     */
    fun isFileOnDisk(book: Book): Boolean {
        if (book.localFileName.isEmpty()) {
            return false
        }
        if (book.localFileName.startsWith("@")) {
            return false
        }
        val file = File(book.fullPath(this))
        return file.exists() && file.isFile
    }

    /**
     * A no-op here; subclasses can override it to hide progress, and openReader and the failure
     * paths of openBookInternal call it.
     */
    open fun dismissProgress() {
    }

    fun openBook(b: Book, email: String) {
        openBookInternal(b, email, null)
    }

    /**
     * Returns false only when a rented book (rentId not zero) is opened without a network.
     * Otherwise it returns true at once while the open runs asynchronously in lifecycleScope. The
     * callback oe and the book's library key are stored before the open starts.
     */
    open fun openBookInternal(book: Book, user: String, oe: ((android.app.Activity) -> Unit)?): Boolean {
        val online = isNetworkAvailable(this)
        if (book.rentId != 0 && !online) {
            dismissProgress()
            Toast.makeText(this, getString(R.string.rent_requires_network_hint), 1).show()
            return false
        }
        CallbackHolder.instance.setCallback(oe)
        PririnoAuthentication.storePassphrase(book.libraryKey)
        app.readium.registerActivity(this)
        lifecycleScope.launch {
            val result = app.readerRepository.openBook(book)
            if (result is Try.Success<*, *>) {
                openReader(book, user)
                return@launch
            }
            val error = result.failureOrNull()
            // Errors outside the two DRM types go straight to handleError; a failure without an
            // error object only dismisses progress.
            if (error == null || !isDrmError(error)) {
                if (error != null) {
                    AppLogger.log(
                        "LCP openBook DRM\u6062\u590d first openBook \u975e DRM \u57df\u540d\u9519\u8bef error=" +
                            error.cause + " causeClass=" + error.cause?.javaClass?.simpleName
                    )
                    handleError(error)
                }
                dismissProgress()
                return@launch
            }
            // DRM errors get one recovery attempt before the book is opened again
            val recovered = withTimeoutOrNull(15000L) {
                (app as? DrmRecovery)?.recover()
            }
            // recovered is null on timeout or when app is not a DrmRecovery; in either case, as
            // with false, the original error goes to handleError.
            if (recovered != true) {
                AppLogger.log("LCP openBook DRM\u6062\u590d \u524d\u53f0\u540c\u6b65\u5931\u8d25\uff0c\u76f4\u63a5\u63d0\u793a\u6253\u5f00\u5931\u8d25")
                handleError(error)
                dismissProgress()
                return@launch
            }
            // Only one retry is made, and its failure goes to handleError whatever its cause.
            val retry = app.readerRepository.openBook(book)
            if (retry is Try.Success<*, *>) {
                openReader(book, user)
                return@launch
            }
            val retryError = retry.failureOrNull()
            if (retryError != null) {
                AppLogger.log("LCP openBook DRM\u6062\u590d retry openBook \u5931\u8d25 error=" + retryError.cause)
                handleError(retryError)
            }
            dismissProgress()
        }
        return true
    }

    /**
     * For EPUBs the publication identifier is read first. If a stored book has that identifier,
     * the Uri's content overwrites the file at that book's path and the book is opened on the main
     * thread. An EPUB whose identifier cannot be read is dropped without notice. Other types, and
     * EPUBs not yet stored, are copied, imported and then opened from the import callback.
     */
    fun openFromUri(data: Uri, type: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val url = data.toAbsoluteUrl()!!
            val pubId = if (type == "application/epub+zip") getBookId(url) ?: return@launch else null
            val bk = pubId?.let { checkIfInDB(it) }
            if (bk != null) {
                withContext(Dispatchers.IO) {
                    val stream = FileOutputStream(bk.fullPath(this@LibraryActivity))
                    data.openInputStream().copyTo(stream)
                    withContext(Dispatchers.Main) {
                        openBook(bk, "")
                    }
                }
                return@launch
            }
            val stream = data.openInputStream()
            val path = copyBook(stream, type)
            doImport(path, data, { book ->
                if (book != null) {
                    openBook(book, "")
                }
            })
        }
    }

    /**
     * An empty type is taken from a .pdf or .epub ending of the Uri string; any other ending
     * leaves it empty, which copyBook saves as .pdf. Only IOException is caught, and the imported
     * book goes to a callback that ignores it.
     */
    suspend fun saveFile(uri: Uri, type: String) {
        var mime = type
        try {
            val descriptor = contentResolver.openFileDescriptor(uri, "r")
            val fileInputStream = FileInputStream(descriptor!!.fileDescriptor)
            if (mime == "") {
                if (uri.toString().endsWith(".pdf")) {
                    mime = "application/pdf"
                } else if (uri.toString().endsWith(".epub")) {
                    mime = "application/epub+zip"
                }
            }
            val path = copyBook(fileInputStream, mime)
            doImport(path, uri, { })
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * app.readium receives the view while it is attached to a window and releases it when the view
     * detaches.
     */
    fun initLcpDialog(view: View) {
        view.addOnAttachStateChangeListener(attachStateListener)
    }

    /**
     * Sets app and readium, which the other members rely on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = application as ReaderApp
        readium = app.readium
    }

    private inner class AttachStateListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            app.readium.attachView(view)
        }

        override fun onViewDetachedFromWindow(view: View) {
            app.readium.detachView()
        }
    }
}
