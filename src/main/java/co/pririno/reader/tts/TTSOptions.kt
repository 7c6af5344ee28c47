/*
 * Serializable speech settings: the table and brace flags, with braces ignored by default, and a
 * speed factor of 1.
 */
package co.pririno.reader.tts

import java.io.Serializable

class TTSOptions : Serializable {
    var ignoreTable = false
    var ignoreBrace = true
    var speed = 1f
}
