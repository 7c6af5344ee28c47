/*
 * Tests the reader's audio features on a book opened from the shelf: read-aloud through the
 * device's text-to-speech engine, refusal for books without read-aloud rights, and the audio
 * panel's saved settings. For read-aloud, the test stands in for the device and the page in turn.
 * It installs a text-to-speech engine, reports its start-up, then answers the page scripts the
 * reader runs for the chapter's sentences and the current sentence index. freshAppStatics runs
 * before the class and after every test, so each test opens the app from the same static state.
 */
package co.pririno.reader

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import co.pririno.reader.ReaderTest.Companion.navigator
import co.pririno.reader.ReaderTest.Companion.openFromShelf
import life.readerui.TestBackend
import life.readerui.bookshelf.ShelfTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class ReaderAudioTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; ShelfTest.freshAppStatics() }
    }

    @After
    fun nextAppStartsFresh() = ShelfTest.freshAppStatics()

    @Test
    fun readAloudSpeaksThePageSentences() {
        // The store marks the book as one that may be read aloud (canTts 1); the shelf's sync carries no such field.
        val reader = openFromShelf(103) { it.canTts = 1 }.get()
        // The device's text-to-speech engine: a known one, installed and chosen in the settings.
        val engine = ComponentName("com.google.android.tts", "com.google.android.tts.service.GoogleTTSService")
        // FLAG_SYSTEM marks the engine as a system app, the way a preinstalled engine appears to
        // the package manager.
        val app = ApplicationInfo().apply { packageName = engine.packageName; flags = ApplicationInfo.FLAG_SYSTEM }
        shadowOf(reader.packageManager).installPackage(PackageInfo().apply { packageName = engine.packageName; applicationInfo = app })
        shadowOf(reader.packageManager).addOrUpdateService(ServiceInfo().apply { packageName = engine.packageName; name = engine.className; applicationInfo = app; exported = true })
        // TextToSpeech finds engines as services that handle INTENT_ACTION_TTS_SERVICE, so without
        // this filter no engine would be found.
        shadowOf(reader.packageManager).addIntentFilterForService(engine,
            IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        Settings.Secure.putString(reader.contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH, engine.packageName)
        reader.binding.btnTts.performClick()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // The test delivers the engine's init result itself, as SUCCESS, which lets the reader go
        // on to ask the page for its sentences.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        val page = shadowOf(navigator(reader).currentWebView!!)
        ShelfTest.waitFor { page.lastEvaluatedJavascript.startsWith("pririno.loadSpeechData(") }
        // Answers the page script with two sentences, which the reader indexes from 0.
        page.lastEvaluatedJavascriptCallback.onReceiveValue("""[{"text":"The Quiet Garden begins."},{"text":"A garden grows in silence."}]""")
        ShelfTest.waitFor { page.lastEvaluatedJavascript.startsWith("pririno.pageSentenceIndex(") }
        // Sentence 1 is the second one, so the engine should be asked to speak "A garden grows in
        // silence."
        page.lastEvaluatedJavascriptCallback.onReceiveValue("""{"sentence":1}""")
        ShelfTest.waitFor { shadowOf(tts).lastSpokenText != null }
        assertEquals("A garden grows in silence.", shadowOf(tts).lastSpokenText)
        assertTrue(reader.ttsActive)
    }

    @Test
    fun bookWithoutReadAloudRightsIsRefused() {
        // A canTts of 0 on the downloaded row is enough for the reader to refuse; no engine is
        // installed in this test.
        val reader = openFromShelf { it.canTts = 0 }.get()
        reader.binding.btnTts.performClick()
        assertEquals(reader.getString(StringIds.ttsUnavailable), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertFalse(reader.ttsActive)
    }

    @Test
    fun audioPanelSpeedAndSkipChoicesAreSaved() {
        val reader = openFromShelf().get()
        val panel = reader.binding.audioPanel
        // Idling the main looper afterwards lets the click's posted work write the preference
        // before it is read.
        panel.value12.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = reader.getSharedPreferences("AudioParams", Context.MODE_PRIVATE)
        // The stored speed is 1.5 × 1.33 ≈ 1.995; the default of 0 makes a missing key fail, and
        // 0.001 allows for float rounding.
        assertEquals(1.5f * 1.33f, prefs.getFloat("AudioSpeed", 0f), 0.001f)
        assertTrue(panel.value12.isActivated)
        assertFalse(panel.value10.isActivated)

        panel.value7.performClick()
        // The default passed here is true, so reading false proves the click wrote the setting.
        assertFalse(prefs.getBoolean("SkipBrackets", true))
    }
}
