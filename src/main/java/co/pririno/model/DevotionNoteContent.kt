/*
 * Three-section note body whose sections can be read and written by index 0 to 2.
 */
package co.pririno.model

import java.io.Serializable

class DevotionNoteContent : Serializable {
    var think: String = ""
    var pray: String = ""
    var apply: String = ""

    /**
     * Index 0 is think, 1 is pray and 2 is apply; any other index throws IllegalStateException.
     */
    operator fun get(id: Int): String {
        when (id) {
            0 -> return this.think
            1 -> return this.pray
            2 -> return this.apply
            else -> throw IllegalStateException("")
        }
    }

    operator fun set(id: Int, content: String) {
        when (id) {
            0 -> this.think = content
            1 -> this.pray = content
            2 -> this.apply = content
            else -> throw IllegalStateException("")
        }
    }

    /**
     * Joins the non-empty sections in order, each followed by a newline; if all three are empty
     * the result is empty.
     */
    override fun toString(): String {
        var str = ""
        if (think.isNotEmpty())
            str += "$think\n"
        if (pray.isNotEmpty())
            str += "$pray\n"
        if (apply.isNotEmpty())
            str += "$apply\n"
        return str
    }
}
