/*
 * Reads a WebView page aloud one sentence at a time with Android TextToSpeech. WebData supplies
 * the sentence list and the text from a position, and marks or clears the current sentence.
 * Playback entry points load speech data through loadAndSpeak, then set the rate and queue text
 * through speakAtPosition, using the sentence index as the utterance ID. onStart marks that
 * sentence and onDone clears it and queues the next, until the list runs out and the listener is
 * told on the main thread. onInit picks a voice or language from the display mode and default
 * locale, then opens initLock so that waiting callers can proceed.
 */
package co.pririno.reader

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.ConditionVariable
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.webkit.WebView
import android.widget.Toast
import co.pririno.reader.tts.Position
import co.pririno.reader.tts.TTSOptions
import co.pririno.reader.tts.TtsCallback
import co.pririno.reader.tts.WebData
import java.util.Locale
import kotlin.concurrent.thread

/** Text-to-speech playback for the reader, picking a voice for the user's locale and highlighting sentences in a WebView. */
class TtsEngine(private val appContext: Context, private val activity: Activity) :
    UtteranceProgressListener(), TextToSpeech.OnInitListener {

    /**
     * Lateinit, so setWebView must be called before any method that touches it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ttsData: WebData
    private var listener: TtsCallback? = null
    /**
     * Set only when the engine reports a non-SUCCESS init status; exposed through hasInitFailed.
     */
    private var initFailed = false
    // Set when the engine started but no matching language or voice could be configured
    private var ttsReady = false
    /**
     * Starts closed and is opened on every path through onInit, so awaitInit blocks only until the
     * engine has finished initialising.
     */
    private val initLock = ConditionVariable(false)

    /**
     * Set by onStart once an utterance actually begins, and cleared at the start of each new
     * session; while true, reportSpeakFailure shows nothing.
     */
    private var speaking = false


    private var speechRate = 1f

    /**
     * The engine calls onInit on this instance asynchronously, so language and voice setup happens
     * there rather than here.
     */
    private val tts = TextToSpeech(appContext, this)


    private fun ignoreResult(integer: Int?) {}

    init {
        // Runs after the tts property initializer above, so tts already exists; without this,
        // onStart, onDone and onError would never fire.
        tts.setOnUtteranceProgressListener(this)
    }

    /**
     * The sentence last queued; onDone advances it to chain playback, and the resume paths start
     * from it.
     */
    private var sentenceIndex = 0
    fun getSentences() = ttsData.sentenceList

    fun resume(ttsOpt: TTSOptions) {  //resume by starting from current
        speakFromCurrent(ttsOpt)
    }

    /**
     * The wait and the queueing run on a new thread because awaitInit blocks, and loadAndSpeak's
     * callback may arrive before the engine is ready.
     */
    fun speakOptions(opt:TTSOptions) {
        loadAndSpeak(opt){
            thread {
                awaitInit()
                showDeferredToast()
                speaking = false
                errorNotified = false
                // A null position makes speakWithSpeed ask the page for its current sentence
                // instead.
                speakWithSpeed(opt.speed,null)
            }
        }

    }
    fun stop() {
        tts.stop()
    }

    fun setTtsListener(ttsListener: TtsCallback) {
        listener = ttsListener
    }

    fun setHighlightEnabled(enabled: Boolean) {
        ttsData.setTtsSetting(enabled)
    }

    fun setSpeechRate(rate: Float) {
        speechRate = rate
        tts.setSpeechRate(rate)
    }


    /**
     * The utterance ID is the sentence number as a string, which onStart parses back with toInt.
     * QUEUE_ADD only appends, so callers pass stopPrevious to drop what is already queued.
     */
    fun speakAtPosition(pos: Position, stopPrevious: Boolean) {
        if(stopPrevious) tts.stop()
        val text = ttsData.getTextFrom(pos)
        if (tts.speak(text, TextToSpeech.QUEUE_ADD, Bundle.EMPTY, pos.sentence.toString()) != TextToSpeech.SUCCESS) {
            reportSpeakFailure()
        }
        sentenceIndex = pos.sentence
    }

    fun setWebView(currentWebView: WebView) {
        ttsData = WebData(currentWebView)
    }

    /**
     * Callers must not run this on the thread that delivers onInit, or the lock would never open.
     */
    fun awaitInit() {
        initLock.block()
    }

    fun speakFromCurrent(opt: TTSOptions) {
        loadAndSpeak(opt, sentenceIndex){
            thread {
                awaitInit()
                showDeferredToast()
                speaking = false
                errorNotified = false
                // The index passed to the callback is asserted non-null here.
                speakWithSpeed(opt.speed, pos = Position(it!!))
            }
        }
    }

    /**
     * Unlike speakFromCurrent, this neither waits for init nor changes the speech rate, and it
     * always stops what is playing.
     */
    fun resumeFromCurrent(ttsOpt: TTSOptions){
        loadAndSpeak(ttsOpt, sentenceIndex){
            ttsData.setSpeaking(true)
            speakAtPosition(Position(it!!), true)
        }
    }



    fun speakWithSpeed(speed: Float, pos: Position?) {
        setSpeechRate(speed)
        ttsData.setSpeaking(true)
        if (pos != null) {
            speakAtPosition(pos, false)
        } else {
            // The page lookup is asynchronous; a null result means nothing is spoken.
            ttsData.getPageSentenceIndex(true) { sentPos -> if (sentPos != null) speakAtPosition(sentPos, true) }
        }
    }


    /**
     * The default action discards the index, so a plain call only loads the speech data.
     */
    fun loadAndSpeak(opt :TTSOptions, startIndex :Int?= null, action: (Int?)->Unit = { ignoreResult(it)}){
        ttsData.loadSpeechData(opt, startIndex, action)
    }

    fun shutdown() {
        tts.shutdown()
    }

    /**
     * Stops audio and removes the highlight, so a later onDone is not the only way to clear the
     * mark.
     */
    fun stopAndReset() {
        tts.stop()
        ttsData.clearTtsMark()
        ttsData.setSpeaking(false)
    }

    fun getDefaultEngine(): String? {
        return runCatching { tts.defaultEngine }.getOrNull()
    }

    fun hasInitFailed(): Boolean = initFailed

    override fun onStart(utteranceId: String?) {
        if (utteranceId == null) return
        speaking = true
        ttsData.markSentence(utteranceId.toInt())
    }

    /**
     * Chains playback: with 5 sentences and sentenceIndex 3, the index becomes 4 and sentence 4 is
     * spoken; after that it becomes 5, which is not below 5, so the listener is notified on the
     * main looper instead.
     */
    override fun onDone(utteranceId: String?) {
        ttsData.clearTtsMark()
        sentenceIndex++
        val pos =  Position(sentenceIndex)
        if(sentenceIndex < getSentences().size)
            speakAtPosition(pos,true)
        else {
            Handler(Looper.getMainLooper()).post { listener?.onSpeechFinished() }
        }
    }

    override fun onError(utteranceId: String?) {
        reportSpeakFailure()
    }

    /**
     * The cast assumes the activity passed in is a VisualReaderActivity.
     */
    override fun onInit(status: Int) {
        val visual = activity as VisualReaderActivity
        if (status != TextToSpeech.SUCCESS){
            initFailed = true
            ttsReady = false
            initLock.open()
            return
        }
        // configureEngine returns true when a voice or language was applied. A false result still
        // counts as a finished init, and ttsReady is set so that later speak failures can show a
        // toast.
        if (!configureEngine(visual.displayScale())) {
            ttsReady = true
            initFailed = false
            initLock.open()
            return
        }
        ttsReady = false
        initLock.open()
        initFailed = false
    }


    private var languageUnsupported = false
    private var errorNotified = false


    /**
     * Shows a message only once per flag set by configureEngine, and is posted to the main looper
     * because callers run on a worker thread.
     */
    private fun showDeferredToast() {
        if (!languageUnsupported) return
        languageUnsupported = false
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(appContext, StringIds.cantoneseUnavailable, Toast.LENGTH_LONG).show()
        }
    }

    private fun reportSpeakFailure() {
        // Shows at most one toast per session, only when configuration failed and nothing has
        // started speaking yet.
        if (!ttsReady || speaking || errorNotified) return
        errorNotified = true
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(appContext, "Language not supported", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Example: voice zh-HK against candidate yue-HK fails the first three checks but passes the
     * last, because the candidate is Cantonese and the voice is Chinese in region HK.
     */
    private fun isLocaleCompatible(voiceLocale: Locale?, candidates: List<Locale>): Boolean {
        if (voiceLocale == null) return false
        val voiceTag = voiceLocale.toLanguageTag()
        return candidates.any { candidate ->
            val candidateTag = candidate.toLanguageTag()
            voiceLocale == candidate
                || voiceTag.equals(candidateTag, ignoreCase = true)
                || (voiceLocale.language == candidate.language && voiceLocale.country == candidate.country)
                || (candidate.language == "yue" && voiceLocale.country == "HK" && setOf("yue", "zh").contains(voiceLocale.language))
        }
    }

    /**
     * Takes the best locale match over all candidates, earlier ones ranking 20 points higher.
     * Example: a zh-HK voice against the Hong Kong list scores 850 for yue-HK and 980 for an exact
     * zh-HK match, so 980, plus 120 for HK, plus quality 400 minus latency 300, giving 1200.
     */
    private fun scoreVoice(voice: Voice, candidates: List<Locale>): Int {
        val tag = voice.locale.toLanguageTag()
        val normalizedFeatures = voice.features.map { it.lowercase(Locale.US) }
        val localeScore = candidates.withIndex().maxOfOrNull { (rank, candidate) ->
            val baseScore = 1000 - rank * 20
            when {
                tag.equals(candidate.toLanguageTag(), ignoreCase = true) -> baseScore
                voice.locale.language == candidate.language && voice.locale.country == candidate.country -> baseScore - 100
                candidate.language == "yue" && voice.locale.country == "HK" && setOf("yue", "zh").contains(voice.locale.language) -> baseScore - 150
                else -> 0
            }
        }?.coerceAtLeast(0) ?: 0
        val cantoneseBonus = if (tag.startsWith("yue", ignoreCase = true)) 300 else 0
        val regionBonus = when {
            voice.locale.country.equals("HK", ignoreCase = true) -> 120
            voice.locale.country.equals("MO", ignoreCase = true) -> 80
            else -> 0
        }
        // Network voices lose a little, and voices flagged as not installed lose enough to rank
        // below almost any installed match.
        val offlineBonus = if (normalizedFeatures.any { it.contains("network") }) -40 else 0
        val installedBonus = if (normalizedFeatures.any { it.contains("notinstalled") || it.contains("not_installed") }) -500 else 0
        return localeScore + cantoneseBonus + regionBonus + offlineBonus + installedBonus + voice.quality - voice.latency
    }

    private fun isHongKongOrMacau(locale: Locale): Boolean {
        val region = locale.country.uppercase(Locale.US)
        return region == "HK" || region == "MO" || locale.language.equals("yue", ignoreCase = true)
    }

    private fun isTraditionalChinese(locale: Locale): Boolean {
        val tag = locale.toLanguageTag()
        val region = locale.country.uppercase(Locale.US)
        return tag.startsWith("zh-Hant", ignoreCase = true) || region == "TW" || region == "HK" || region == "MO"
    }

    /**
     * Candidates are in priority order, and scoreVoice's rank penalty depends on that order.
     */
    private fun localeFallbacks(locale: Locale): List<Locale> {
        return when {
            isHongKongOrMacau(locale) -> listOf(
                CANTONESE_HK,
                CHINESE_HK,
                CHINESE_MO,
                TRADITIONAL_HK,
                Locale.TRADITIONAL_CHINESE,
                Locale.CHINESE
            )
            isTraditionalChinese(locale) -> listOf(
                Locale.TRADITIONAL_CHINESE,
                Locale.CHINESE,
                Locale.SIMPLIFIED_CHINESE
            )
            else -> listOf(
                Locale.SIMPLIFIED_CHINESE,
                Locale.CHINESE
            )
        }
    }

    private fun getVoicesSafely(): Set<Voice> {
        // A throwing engine or a null result both give an empty set, which makes pickBestVoice
        // return null.
        return runCatching { tts.voices }.getOrNull().orEmpty()
    }

    /**
     * Only compatible voices are scored; null when none match.
     */
    private fun pickBestVoice(voices: Set<Voice>, candidates: List<Locale>): Voice? {
        return voices
            .filter { voice -> isLocaleCompatible(voice.locale, candidates) }
            .maxByOrNull { voice -> scoreVoice(voice, candidates) }
    }

    /**
     * Tries in order: the best voice from the preferred candidates, then the first preferred
     * locale that setLanguage accepts, then (for Hong Kong or Macau) the best voice from all
     * candidates, then the remaining candidates by setLanguage. The first success returns true.
     */
    private fun configureEngine(mode: Int): Boolean {
        val locale = Locale.getDefault()
        val isEn = mode == VisualReaderActivity.ENGLISH_TEXT_SCALE
        val isHongKongMacau = !isEn && isHongKongOrMacau(locale)
        val voices = getVoicesSafely()
        val candidates = if(isEn) listOf(Locale.US, Locale.UK, Locale.ENGLISH) else localeFallbacks(locale);
        // Recorded here but shown later by showDeferredToast, since onInit does not show it.
        languageUnsupported = isHongKongMacau
            && !hasCantoneseVoice(voices)

        // Hong Kong / Macau first tries everything except the Mandarin locales
        val preferred = if (isHongKongMacau) {
            // For the Hong Kong list this removes only Locale.CHINESE (plain zh), leaving it for
            // the last fallback step.
            candidates.filter { it != Locale.SIMPLIFIED_CHINESE && it != Locale.CHINA && it != Locale.CHINESE }
        } else {
            candidates
        }
        val voice = pickBestVoice(voices, preferred)
        if (voice != null && tts.setVoice(voice) == TextToSpeech.SUCCESS) return true
        val preferredSet = preferred.any { candidate ->
            val availability = tts.isLanguageAvailable(candidate)
            // Availability is checked before setLanguage so that unsupported locales are skipped
            // without being applied.
            if (availability == TextToSpeech.LANG_MISSING_DATA || availability == TextToSpeech.LANG_NOT_SUPPORTED) return@any false
            val result = tts.setLanguage(candidate)
            result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED
        }
        if (preferredSet) return true
        if (isHongKongMacau) {
            val bestVoice = pickBestVoice(voices, candidates)
            if (bestVoice != null && tts.setVoice(bestVoice) == TextToSpeech.SUCCESS) return true
        }
        return candidates.filter { it !in preferred }.any { candidate ->
            val availability = tts.isLanguageAvailable(candidate)
            if (availability == TextToSpeech.LANG_MISSING_DATA || availability == TextToSpeech.LANG_NOT_SUPPORTED) return@any false
            val result = tts.setLanguage(candidate)
            result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED
        }
    }


    /**
     * Matches by tag or voice name first, and falls back to asking the engine whether yue-HK is
     * available at all.
     */
    private fun hasCantoneseVoice(voices: Set<Voice>): Boolean {
        if (voices.any {
                val tag = it.locale.toLanguageTag()
                tag.startsWith("yue", ignoreCase = true) || it.name.contains("yue", ignoreCase = true) || it.name.contains("canton", ignoreCase = true)
            }) {
            return true
        }
        val status = tts.isLanguageAvailable(CANTONESE_HK)
        return status != TextToSpeech.LANG_MISSING_DATA && status != TextToSpeech.LANG_NOT_SUPPORTED
    }


    /**
     * These checks compare the default engine's package name with fixed prefixes or names; they
     * return false when the name cannot be read.
     */
    fun isSvoxEngine(): Boolean {
        val engine = getDefaultEngine()
        return engine != null && engine.startsWith("com.svox.")
    }

    fun isIflytekNote(): Boolean = getDefaultEngine() == "com.iflytek.vflynote"

    fun isIflytekNoteEngine(): Boolean = isIflytekNote()

    fun isIflytekEngine(): Boolean {
        val engine = getDefaultEngine()
        return engine != null && engine.startsWith("com.iflytek.") && engine != "com.iflytek.vflynote"
    }

    fun isSystemEngine(): Boolean {
        val engine = getDefaultEngine() ?: return false
        return runCatching {
            val info = appContext.packageManager.getApplicationInfo(engine, 0)
            // An unknown package makes getApplicationInfo throw, which getOrDefault turns into
            // false.
            info.flags and ApplicationInfo.FLAG_SYSTEM != 0 || info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0
        }.getOrDefault(false)
    }

    /**
     * True when the default engine is a system or updated system app, or its package appears in
     * KNOWN_TTS_PACKAGES.
     */
    fun isTrustedEngine(): Boolean {
        val engine = getDefaultEngine() ?: return false
        return isSystemEngine() || KNOWN_TTS_PACKAGES.contains(engine)
    }

    companion object {
        private val KNOWN_TTS_PACKAGES = setOf(
            "com.google.android.tts",
            "com.samsung.SMT",
            "com.samsung.android.tts",
            "com.xiaomi.mibrain.speech",
            "com.mi.tts",
            "com.oplus.tts",
            "com.coloros.tts",
            "com.coloros.translate.engine",
            "com.vivo.tts",
            "com.vivo.speech",
            "com.baidu.duersdk.opensdk",
            "com.huawei.hiai.speech",
            "com.huawei.tts",
            "com.hihonor.tts",
            "com.hihonor.speech",
            "com.iflytek.tts",
            "com.iflytek.vflynote",
            "com.baidu.tts",
        )

        /**
         * Built from language tags because Locale has no constants for these; they head the Hong
         * Kong and Macau fallback list.
         */
        private val CANTONESE_HK: Locale = Locale.forLanguageTag("yue-HK")
        private val CHINESE_HK: Locale = Locale.forLanguageTag("zh-HK")
        private val CHINESE_MO: Locale = Locale.forLanguageTag("zh-MO")
        private val TRADITIONAL_HK: Locale = Locale.forLanguageTag("zh-Hant-HK")
    }

}
