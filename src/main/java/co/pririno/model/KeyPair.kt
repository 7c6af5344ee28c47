/*
 * Splits a comma-separated string and builds two Version values that share its first segment as a
 * prefix.
 */
package co.pririno.model

class KeyPair(value: String) {
    private val secondKey: Version

    val firstKey: Version

    init {
        // Needs at least three segments, or indexing fails; "a,b,c" gives firstKey from "ab" and
        // secondKey from "ac".
        val segs = value.split(',')
        val firstKeyString = segs[0] + segs[1]
        val secondKeyString = segs[0] + segs[2]
        firstKey = Version(firstKeyString)
        secondKey = Version(secondKeyString)
    }
}
