/*
 * Prints two DOM paths as their shared leading steps, followed by each path's differing remainder,
 * all joined by commas.
 */
package co.pririno.reader

class ListDiff(private val first: DomPath, private val second: DomPath) {
    override fun toString(): String {
        // length of the common leading part of both paths
        var diff = 0
        for (i in first.steps.indices) {
            if (i >= second.steps.size) break
            val s1 = first.steps[i]; val s2 = second.steps[i]
            if (s1 != s2) break
            diff++
        }

        val head = DomPath(first.steps.subList(0, diff))
        val left = DomPath(first.steps.subList(diff, first.steps.size))
        val right = DomPath(second.steps.subList(diff, second.steps.size))
        // When both paths are identical, neither has a remainder, so only the shared part is
        // printed.
        return if (left.steps.isEmpty() && right.steps.isEmpty())
            head.toString()
        else "$head,$left,$right"
    }
}
