/*
 * Serializable reading position: a sentence index, 0 by default, plus an optional character offset
 * within it.
 */
package co.pririno.reader.tts

import java.io.Serializable

class Position@JvmOverloads constructor(var sentence: Int = 0) : Serializable {

    var offset: Int? = null
}
