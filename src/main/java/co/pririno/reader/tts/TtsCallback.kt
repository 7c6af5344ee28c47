package co.pririno.reader.tts

/** Events of the read-aloud engine. */
interface TtsCallback {
    /** The user's action, or the end of the page: stop, or go on with the next page. */
    fun onAction()

    /** The last sentence of the page was spoken. */
    fun onSpeechFinished() = onAction()
}
