/*
 * Routes events from the reader's web content to the EPUB reader fragment: text-selection actions,
 * sentence taps for speech, link taps, resource loads, immersive mode, the finished toggle and
 * comments. onTextAction turns the JSON payload into a Locator through the navigator. It then
 * either acts on an existing highlight by its id or creates a new one, with preview and email
 * checks in front of creation. The listener holds no state of its own; all it reads or changes
 * lives on the fragment, its view model and the book.
 */
package co.pririno.reader

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import co.pririno.reader.tts.Position
import life.tti.readerui.activity.CommentEditorActivity
import org.json.JSONException
import org.json.JSONObject
import org.readium.r2.navigator.ReaderBridgeListener
import org.readium.r2.navigator.TextAction
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.AbsoluteUrl
import life.tti.readerui.activity.DialogHelper

class ReaderTextActionListener(private val reader: EpubReaderFragment) : ReaderBridgeListener() {

    /**
     * While the speech panel is visible, a tap only hides the panel and resumes with the panel's
     * options. Otherwise speech starts at the tapped sentence, and offset is set only when the
     * payload carries one.
     */
    fun onTtsSentence(obj: JSONObject) {
        if (reader.isTtsPanelVisible) {
            reader.setTtsPanelVisible(false)
            reader.toolbarController?.resume(reader.ttsPanel.ttsOptions)
            return
        }
        val position = Position(obj.optInt("sentence"))
        if (obj.has("offset")) {
            position.offset = obj.optInt("offset")
        }
        reader.toolbarController?.speakAtPosition(position, true)
    }

    fun dismissPanel() {
        val activity = reader.requireActivity() as VisualReaderActivity
        activity.searchToolbar.hide();
    }

    fun parseLocator(loc: JSONObject, txt: JSONObject) : Locator {
        val locations = Locator.Locations.fromJSON(loc)
        val text = Locator.Text.fromJSON(txt)
        return reader.navigatorFragment.locatorFor(null, locations, text)
    }

    /**
     * valueOf throws for an unknown action name, and getJSONObject throws when location or
     * locatorText is missing, so a malformed payload fails before any action runs.
     */
    override fun onTextAction(type: String, data: String) {
        val action = TextAction.valueOf(type)
        val obj = JSONObject(data)
        val loc = obj.getJSONObject("location")
        val txt = obj.getJSONObject("locatorText")
        val locator = parseLocator(loc, txt)
        when (action) {
            TextAction.Copy -> reader.handleTextAction(locator, action) { reader.copyHighlight(locator) }

            TextAction.Share -> reader.handleTextAction(locator, action) { reader.shareHighlight(locator) }

            else -> {
                // An id marks an existing highlight: Note opens its details, Mark recolours it and
                // Delete removes it. Without an id only Note and Mark are handled, and any other
                // action reaches the IllegalStateException.
                if (obj.has("id")) {
                    val id = obj.getString("id")
                    when (action) {
                        TextAction.Note -> reader.showHighlightDetails(id)
                        TextAction.Mark -> reader.addHighlight(id, obj.getInt("color"))
                        TextAction.Delete -> reader.removeHighlight(id)
                        else -> throw IllegalStateException("")
                    }
                } else {
                    // In a preview book, a new note or highlight is never created; the preview
                    // dialog is shown instead.
                    if (isPreviewBook() && setOf(TextAction.Note, TextAction.Mark).contains(action)) {
                        showPreviewDialog()
                        return
                    }
                    when (action) {
                        TextAction.Note -> requireLogin { reader.addHighlightOnUi(locator) }
                        TextAction.Mark -> requireLogin { reader.applyHighlightColor(obj.getInt("color"), locator) }
                        else -> throw IllegalStateException("")
                    }
                }
                println("textAction($type,$data)")
            }
        }
    }

    override fun onCallback(activity: Activity) {
        // Passes the activity to whatever callback the shared holder stores at this moment; with
        // none stored, nothing happens.
        CallbackHolder.instance.callback?.invoke(activity)
    }

    private fun showPreviewDialog() {
        AlertDialog.Builder(reader.requireActivity(), StyleIds.alertDialog)
            .setPositiveButton(StringIds.previewOk, null)
            .setMessage(StringIds.previewOnlyMessage)
            .show()
    }

    // A preview has no own book id but points to the full book.
    private fun isPreviewBook(): Boolean {
        val book = reader.book
        // For example, bookId -1 with previewBookId 42 counts as a preview, while bookId -1 with
        // previewBookId 0 does not.
        return book.bookId < 0 && book.previewBookId > 0
    }

    // Books without an id only run the action once the email is confirmed.
    private fun requireLogin(action: () -> Unit) {
        // The email check reports back through a callback. When it fails, the action runs only if
        // the user confirms the dialog, which also saves the email; cancelling drops the action.
        if (reader.book.bookId < 0) {
            val email = reader.viewModel.email
            reader.viewModel.checkEmail(email) { isValid ->
                if (!isValid) {
                    DialogHelper.showConfirm(
                        reader.requireContext(),
                        StringIds.emailCheckTitle,
                        StringIds.emailCheckMessage,
                        StringIds.ok,
                        {
                            reader.viewModel.saveEmail(email)
                            action()
                        },
                        {})
                } else {
                    action()
                }
            }
        } else {
            action();
        }
    }

    override fun onElementTapped(url: AbsoluteUrl, s: String?, s1: String?): Boolean {
        val activity = reader.requireActivity()
        val book = reader.viewModel.getCurrentBook()
        // The handler's result is returned unchanged as the result of the tap.
        return WebViewLinkHandler(this, activity, reader.publication, book).handleUrl(url, s, s1)
    }

    override fun onImmersive() {
        val activity = reader.requireActivity() as VisualReaderActivity
        activity.setChromeVisible(false)
    }

    override fun onResourceLoaded(url: AbsoluteUrl, hidePanel: Boolean) {
        // Annotations are reloaded for every loaded resource, while the audio panel is hidden only
        // when the event asks for it.
        reader.loadAnnotations(url)
        if (hidePanel) {
            reader.setAudioPanelVisible(false)
        }
    }

    @Throws(JSONException::class)
    override fun onFinishedToggled() {
        val book = reader.book
        // The flag is flipped first, so the configuration and the saved book both get the new
        // value rather than the old one.
        book.setFinished(!book.isFinished)
        reader.navigatorFragment.configuration.setFinished(book.isFinished)
        reader.viewModel.saveBook(book)
    }

    override fun onComments() {
        val context = reader.requireContext()
        val bookId = reader.book.bookId
        // Only positive ids open the comment editor; for a bookId of 0 or below the call does
        // nothing.
        if (bookId > 0) {
            val intent = Intent(context, CommentEditorActivity::class.java)
            intent.putExtra("bookId", bookId)
            context.startActivity(intent)
        }
    }
}
