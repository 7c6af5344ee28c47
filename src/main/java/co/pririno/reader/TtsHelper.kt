/*
 * Controls read-aloud for an EPUB reader fragment. tryStartTts first checks that the book allows
 * speech and is not fixed-layout. If so, setupTts reuses or creates the engine kept in the
 * fragment's toolbarController, hooks its callback, binds the current web view, and lets
 * ensureTtsReady vet the engine. The fragment's toolbarController and suppressSync are the shared
 * state: a successful start sets suppressSync, while stopTts and any failed check shut the engine
 * down and clear the controller, so the next start builds a fresh TtsEngine.
 */
package co.pririno.reader

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.pririno.reader.isLastPage
import co.pririno.model.Book
import co.pririno.reader.tts.TtsCallback
import com.iflytek.cloud.SpeechUtility
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.presentation.presentation
import life.tti.readerui.activity.DialogHelper

class TtsHelper(val fragment: EpubReaderFragment) {
    // fragment accessors
    val book: Book get() = fragment.book

    /**
     * Returns true only when setup succeeds; otherwise any collected tip is shown as a long toast.
     * A negative bookId blocks speech only when previewBookId is positive, so -1 with a preview id
     * of 0 passes. For other books, canTts values of -1 and 0 block it. Fixed layout overrides
     * everything.
     */
    fun tryStartTts(): Boolean {
        var tip: Int? = null

        if (book.bookId < 0) {
            if (book.previewBookId > 0)
                tip = StringIds.ttsUnavailable
        } else {
            val ok = book.canTts
            if (ok == -1)
                tip = StringIds.ttsUnavailable
            else if (ok == 0)
                tip = StringIds.ttsUnavailable
        }

        val fixed = fragment.publication.metadata.presentation.layout
        if (fixed == EpubLayout.FIXED) {
            tip = StringIds.ttsUnavailable
        }

        if (tip == null)
            return setupTts()
        else
            Toast.makeText(fragment.requireContext(), tip, Toast.LENGTH_LONG).show()
        return false
    }

    /** Stops reading aloud when it is on, else starts it. */
    fun togglePlayback() {
        if (fragment.ttsPanel.isSpeaking()) {
            fragment.ttsPanel.setPlaying(false)
            stopTts()
        } else if (tryStartTts()) {
            fragment.ttsPanel.setPlaying(true)
        }
    }

    /** True when a read-aloud engine is set up and its start did not fail. */
    fun isReady(): Boolean = fragment.toolbarController?.hasInitFailed() == false

    /**
     * The action depends on the engine kind. One kind opens the system install-data screen,
     * another opens the speech utility's engine settings. For all others, the user is offered TTS
     * settings if the speech service is installed, or a download if it is not.
     */
    fun checkTtsInstallation() {
        val activity = fragment.requireActivity()
        val ctrl = fragment.toolbarController!!

        if (ctrl.isIflytekEngine()) {
            val intent = Intent()
            intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA")
            activity.startActivity(intent)
        } else if (ctrl.isIflytekNoteEngine()) {
            SpeechUtility.getUtility().openEngineSettings("tts")
        } else {
            if (SpeechUtility.getUtility().checkServiceInstalled()) {
                DialogHelper.showDialog(
                    fragment.requireContext(),
                    StringIds.ttsSettingsTitle,
                    StringIds.ttsDataMissing,
                ) {
                    openTtsSettings(activity)
                }
                // This runs right after the dialog is shown, not when its button is pressed, so
                // speech stops whatever the user picks.
                stopTts()
            } else {
                DialogHelper.showDialog(
                    fragment.requireContext(),
                    StringIds.ttsDownloadTitle,
                    StringIds.ttsServiceRequired,
                ) {
                    downloadTtsInstaller(activity)
                }
            }
        }
    }

    /**
     * Undoes a successful start: it clears suppressSync, hides both panels, stops and shuts down
     * the engine, and drops the controller.
     */
    fun stopTts() {
        fragment.suppressSync = false
        val activity = fragment.requireActivity() as VisualReaderActivity
        activity.binding.audioPanel.root.visibility = View.GONE
        fragment.setTtsPanelVisible(false)
        fragment.toolbarController?.stopAndReset()
        val ctrl = fragment.toolbarController!!
        ctrl.shutdown()
        fragment.toolbarController = null
    }

    // private implementation
    private fun ensureTtsReady(): Boolean {
        // Requires a controller already stored by setupTts.
        val ctrl = fragment.toolbarController!!
        val activity = fragment.requireActivity() as VisualReaderActivity
        var restart = false
        val trust = ctrl.isTrustedEngine()
        // an untrusted engine, or SVOX in the restricted reading mode, cannot be used
        if (!trust || activity.readingMode == VisualReaderActivity.ReadingMode.restrictedMode() && ctrl.isSvoxEngine()) {
            restart = true
        }
        // The dialog is chosen in order: an untrusted engine leads to settings, a missing speech
        // service leads to the download, and anything else is reported as an engine failure. Every
        // branch then discards the engine, so the next attempt starts clean.
        if (ctrl.hasInitFailed() || restart) {
            if (!trust) {
                DialogHelper.showDialog(
                    activity,
                    StringIds.ttsSettingsTitle,
                    StringIds.ttsEngineMissing,
                ) {
                    openTtsSettings(activity)
                }
            } else if (!SpeechUtility.getUtility()
                    .checkServiceInstalled()
            ) {
                DialogHelper.showDialog(
                    activity,
                    StringIds.ttsDownloadTitle,
                    StringIds.ttsServiceMissing,
                ) {
                    downloadTtsInstaller(activity)
                }
            } else {
                DialogHelper.showDialog(
                    activity,
                    StringIds.ttsSettingsTitle,
                    StringIds.ttsEngineFailed,
                ) {
                    openTtsSettings(activity)
                }
            }
            ctrl.shutdown()
            fragment.toolbarController = null
            return false
        }
        // On success, speaking starts with the panel's options, and suppressSync stays set until
        // stopTts clears it.
        ctrl.speakOptions(fragment.ttsPanel.ttsOptions)
        fragment.suppressSync = true
        return true
    }

    private fun setupTts(): Boolean {
        // An existing controller is reused, and a new TtsEngine is created and stored only when
        // none exists.
        val ctrl = fragment.toolbarController ?: TtsEngine(fragment.requireContext(), fragment.requireActivity())
        .also { fragment.toolbarController = it }
        ctrl.setTtsListener(
            object : TtsCallback {
                // When speech is running, this stops everything and unchecks the switch.
                // Otherwise, unless the navigator is on its last page, it turns the page and
                // speaks again on the web view captured before the turn.
                override fun onAction() {
                    if (fragment.ttsPanel.isSpeaking()) {
                        fragment.ttsPanel.setPlaying(false)
                        fragment.ttsPanel.binding.ttsSwitch.setChecked(false)
                        stopTts()
                    } else {
                        if (!fragment.navigatorFragment.isLastPage()) {
                            val view = fragment.navigatorFragment.currentWebView
                            if (view != null) {
                                fragment.navigatorFragment.goForward()
                                ctrl.setWebView(view)
                                ctrl.speakOptions(fragment.ttsPanel.ttsOptions)
                            }
                        }
                    }
                }
            }
        )
        // A web view must be showing at this point; a null view throws here.
        val view = fragment.navigatorFragment.currentWebView!!
        ctrl.setWebView(view)
        return if (ensureTtsReady()) {
            val activity = fragment.requireActivity() as VisualReaderActivity
            // The activity is marked as speaking only after all readiness checks have passed.
            activity.setTtsActive(true)
            true
        } else {
            false
        }
    }

    private fun openTtsSettings(activity: FragmentActivity) {
        val intent = Intent()
        intent.setAction("com.android.settings.TTS_SETTINGS")
        // NEW_TASK starts the system TTS settings as a separate task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    private fun downloadTtsInstaller(activity: FragmentActivity) {
        val uri = Uri.parse("https://downloads.example/android/voiceNoteRelease-7.3.1391.apk")
        // Hands the installer address to whichever app handles a view intent for it.
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
