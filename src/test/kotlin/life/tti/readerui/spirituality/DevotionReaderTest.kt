/*
 * Drives DevotionActivity directly, and each test builds a fresh reader through reader(). reader()
 * resets the session, signs in and has the start screen store the catalogue. It then joins the
 * plan on the intro page, loads the stored book row and starts the reader with it. Joining adds
 * the plan but buys nothing, so the reader treats the book as unpaid. The tests then check two
 * things: one larger-font tap raises the size by one step and pushes it to the web page, and
 * moving to the next day is refused with the purchase message while the selected day stays put.
 */
package life.tti.readerui.spirituality

import android.content.Context
import android.content.Intent
import co.pririno.model.DevotionBookInfo
import co.pririno.model.ReaderDbUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import life.readerui.ByteTransforms
import life.readerui.R
import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.activity.AccountTest
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.DevotionActivity
import life.tti.readerui.activity.SpiritualIntroActivity
import life.tti.readerui.activity.SplashActivity
import life.tti.readerui.spirituality.DevotionTest.Companion.BOOK
import life.tti.readerui.spirituality.DevotionTest.Companion.EMAIL
import life.tti.readerui.spirituality.DevotionTest.Companion.io
import life.tti.readerui.spirituality.DevotionTest.Companion.joinOnIntro
import life.tti.readerui.spirituality.DevotionTest.Companion.shownMessages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The devotion reader. Two hidden (empty) names keep it from opening as the app opens it: DevotionActivity.start
 * puts the book and the purchase flag under one key (the flag wins, and onCreate casts it to the book), and onCreate
 * reads its font index with getInt under the empty key of the empty-named settings file, where the home screen's
 * AssetImporter stores a Boolean. So here the reader opens without the home screen having run, from the intro page
 * (opened as the catalogue opens it), with the book alone under that key; the purchase flag then reads false.
 * The day's text, marking a day and the note button need the day index, which DateUtils2 works out through a
 * SimpleDateFormat whose pattern is hidden (empty): parsing its output throws, so they are not tested here.
 */
@RunWith(RobolectricTestRunner::class)
class DevotionReaderTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }
    }

    /**
     * Order matters here: sign-in must finish before joining, and the catalogue must be stored
     * before the intro page and the database lookup ask for BOOK.
     */
    private fun reader(): DevotionActivity {
        SessionState.resetFields()
        AccountTest.login(EMAIL, "password")
        waitFor { SessionState.isLoggedIn }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // The refresh runs on the IO dispatcher and the test blocks on it, so the catalogue is
        // stored before the intro page loads its book.
        runBlocking(Dispatchers.IO) { splash.updateDevotionBooks {} }
        // The splash activity only serves as the Context that starts the intro page; Robolectric
        // records the intent instead of opening anything.
        SpiritualIntroActivity.start(splash, BOOK)
        // nextStartedActivity hands over, and removes, the intent recorded above; joinOnIntro
        // builds the intro page from it and waits for the added message.
        val intro = joinOnIntro(shadowOf(splash).nextStartedActivity)
        // The !! fails the test here if the catalogue refresh stored no row for BOOK.
        val book: DevotionBookInfo = io { ReaderDbUtils.getPririnoDB(intro).highlightDao().getBookById(BOOK)!! }
        // DomainUtil stores a String once a JVM under the same hidden (empty) settings file and key whose Int the reader
        // reads first (DevotionActivity.kt:352): on a phone the reader stops there. Drop it to reach what comes after.
        val hidden = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        // commit writes at once, unlike apply, so the reader built below no longer finds the
        // entry; removing a key that is absent changes nothing.
        intro.getSharedPreferences(hidden, Context.MODE_PRIVATE).edit().remove(hidden).commit()
        val intent = Intent(intro, DevotionActivity::class.java).putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), book)
        // setup() runs create, start and resume, so everything onCreate reads happens inside this
        // call.
        return Robolectric.buildActivity(DevotionActivity::class.java, intent).setup().get()
    }

    @Test
    fun readerChangesFontSize() {
        val reader = reader()
        // A fresh reader starts at 100 percent.
        assertEquals(100, reader.getFontSizePercent())
        reader.binding.backButton.performClick()   // the larger-font button
        // One tap adds four points: 100 becomes 104.
        assertEquals(104, reader.getFontSizePercent())
        // The new size reaches the page as a JavaScript call whose last argument is the
        // percentage; endsWith checks only that final "104)".
        assertTrue(shadowOf(reader.binding.webView).lastEvaluatedJavascript.endsWith("104)"))
    }

    @Test
    fun unpurchasedBookRefusesLaterDay() {
        val reader = reader()
        // Kept to show that a refused swipe leaves the selected day unchanged.
        val day = reader.selectedDate
        reader.onSwipe(true)   // called by the page's script on a swipe to the next day
        // The refusal surfaces as a message dialog, found through DevotionTest's shownMessages.
        waitFor { reader.getString(R.string.msg_purchase_this_book_to_continue) in shownMessages() }
        assertEquals(day, reader.selectedDate)
    }
}
