/*
 * Serializable record of one sentence's text, empty by default, and an optional language string.
 */
package co.pririno.reader.tts

import java.io.Serializable

class Sentence : Serializable {
    var text = ""
    var lang: String? = null
}
