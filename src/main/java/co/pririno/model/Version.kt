/*
 * Turns a version string into a list of integers at construction and orders versions by comparing
 * those lists element by element. Each non-empty token contributes one part made of its leading
 * digits, and compareTo passes the work to compareParts.
 */
package co.pririno.model

class Version(str: String) : Comparable<Version?> {
    private var parts: MutableList<Int>? = null

    init {
        // A '!' anywhere in the input throws IllegalStateException before any parsing starts.
        if (str.contains("!")) {
            throw IllegalStateException("")
        }
        parts = ArrayList()
        val tok: List<String> = Regex("").split(str, 0)
        for (aTok in tok) {
            if (aTok.length == 0) {
                continue
            }
            var numStr = ""
            var i = 0
            val _len = aTok.length
            while (i < _len) {
                val c = aTok[i]
                if (Character.isDigit(c)) {
                    numStr += c
                } else if (c == '[') {
                    break
                } else {
                    System.err.println("$str?")
                    break
                }
                i++
            }
            // A token with no leading digit leaves numStr empty, so toInt throws
            // NumberFormatException.
            parts!!.add(numStr.toInt())
        }
    }

    /**
     * Returns -1, 0 or +1. Comparing [1,2,3] with [1,2] gives +1 at index 2, and [1,2] with
     * [1,2,3] gives -1 after the loop, so [1,2,0] and [1,2] never compare equal.
     */
    fun compareParts(other: Version): Int {
        var i = 0
        val _len = parts!!.size
        while (i < _len) {
            val ourNum = parts!![i]
            var otherNum = 0
            var found = true
            if (i < other.parts!!.size) {
                otherNum = other.parts!![i]
            } else {
                found = false
            }
            if (!found) {
                /* The other version has fewer parts: ours counts as greater. */
                return +1
            }
            /* normal number comparison: */
            if (ourNum < otherNum) {
                return -1
            }
            if (ourNum > otherNum) {
                return +1
            }
            ++i
        }
        /* Equal so far; the one with fewer parts sorts first. */
        if (parts!!.size < other.parts!!.size) {
            return -1
        }
        return 0
    }

    override fun compareTo(other: Version?): Int {
        // A null argument throws NullPointerException at the !! assertion.
        return compareParts(other!!)
    }
}
