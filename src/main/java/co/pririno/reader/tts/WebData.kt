/*
 * Connects native text-to-speech code to a page in a WebView by running `pririno.*` script calls
 * on the UI thread. loadSpeechData replaces a cached sentence list with the JSON the page returns,
 * and getTextFrom then reads from that cache by Position. The other calls mark, clear or query the
 * page's sentence state, or set its flags. Results arrive asynchronously, so the cache holds new
 * data only once a load's action has run.
 */
package co.pririno.reader.tts

import android.app.Activity
import android.webkit.ValueCallback
import android.webkit.WebView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Serializable
import java.lang.reflect.Type

class WebData(private var webView: WebView) {
    private val sentences = mutableListOf<Sentence>()
    /**
     * Read-only view of the same list, so callers see each later reload without re-fetching.
     */
    val sentenceList: List<Sentence> get() = sentences

    fun clearTtsMark() {
        evaluate("pririno.clearTtsMark()") {}
    }

    // Runs the script in the page on the UI thread and passes its result on.
    fun evaluate(script: String, resultCallback: ValueCallback<String>) {
        (webView.context as Activity).runOnUiThread {
            webView.evaluateJavascript(script) {
                resultCallback.onReceiveValue(it)
            }
        }
    }

    /**
     * Returns the sentence at pos.sentence, cut from pos.offset when one is set; e.g. offset 4 of
     * "Hello world" gives "o world". An index outside the cached list or text throws.
     */
    fun getTextFrom(pos: Position): String {
        val sentence = sentences[pos.sentence]
        val offset = pos.offset
        val text = sentence.text
        if (offset != null) {
            return text.substring(offset)
        }
        return text
    }

    /**
     * Gson target for updateSpeechData's reply: the new sentences and the next value handed to the
     * action.
     */
    class SpeechUpdateResult : Serializable {
        var next = 0
        var sentences = mutableListOf<Sentence>()
    }

    /**
     * With an updateId the page's update call is used and its next value reaches action; without
     * one a plain JSON array is loaded and action gets null. In both branches the cache is
     * refilled before action runs.
     */
    fun loadSpeechData(options: TTSOptions, updateId: Int?, action: (Int?) -> Unit) {
        if (updateId != null) {
            evaluate("pririno.updateSpeechData(${options.ignoreBrace},${options.ignoreTable},${updateId})") {
                // Clearing comes before parsing, so a parse failure leaves the cache empty.
                sentences.clear()
                val r = Gson().fromJson(it, SpeechUpdateResult::class.java)
                sentences.addAll(r.sentences)
                action(r.next)
            }
        } else {
            evaluate("pririno.loadSpeechData(${options.ignoreBrace},${options.ignoreTable})") {
                sentences.clear()
                // The anonymous TypeToken subclass keeps the ArrayList<Sentence> element type that
                // erasure would otherwise lose.
                val type: Type = object : TypeToken<ArrayList<Sentence>>() {}.type
                val r = Gson().fromJson<Any>(it, type) as List<Sentence>
                sentences.addAll(r)
                action(null)
            }
        }
    }

    fun markSentence(sentenceIndex: Int) {
        evaluate("pririno.markSentence($sentenceIndex)") {}
    }

    fun getPageSentenceIndex(flag: Boolean, action: (Position?) -> Unit) {
        evaluate("pririno.pageSentenceIndex($flag)") {
            // evaluateJavascript returns JSON text, so a script null arrives as the string "null"
            // and becomes a null Position.
            if (it == "null") {
                action(null)
                return@evaluate
            }
            action(Gson().fromJson(it, Position::class.java))
        }
    }

    fun setTtsSetting(enabled: Boolean) {
        evaluate("pririno.ttsSetting = ${enabled};") {}
    }

    fun setSpeaking(boolean: Boolean) {
        // While speaking, text selection in the page body is also turned off; setting it to ''
        // restores the default.
        evaluate("pririno.speaking = ${boolean};document.body.style.userSelect = '${if (boolean) "none" else ""}';") {}
    }
}
