/*
 * Builds and compares positions in a jsoup DOM as paths of numbered steps. build walks upward from
 * a text node to the child of the html element and records one sibling offset per level. It then
 * reverses the list, so the top level comes first and the character offset comes last. For
 * example, text in the first p of a body that follows head, at character 15, renders as
 * "/4/2/1:15". compareTo orders paths level by level on offset.
 */
package co.pririno.reader

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

class DomPath(val steps: MutableList<Step> = ArrayList()) : Comparable<DomPath> {

    data class Step(
        var offset: Int = 0,
        var isText: Boolean = false,
        var id: String? = null
    )

    companion object PathBuilder {
        // Elements count as 2, other nodes as 1
        private fun siblingOffset(node: Node): Int {
            // Each preceding sibling element adds 2 and the starting node adds 1 if not an element, so text sorts
            // between elements, e.g. text after two elements gives 5.
            var level = if (node is Element) 2 else 1
            var current = node
            while (true) {
                current = current.previousSibling() ?: break
                if (current is Element) level += 2
            }
            return level
        }

        fun build(nd: TextNode, i: Int): DomPath {
            var n: Node = nd
            val path = DomPath()

            val tstep = Step().apply {
                offset = i
                isText = true
            }
            path.steps.add(tstep)

            while (true) {
                val offset = siblingOffset(n)
                val parent = n.parent() as Element
                val astep = Step().apply {
                    this.offset = offset
                    @Suppress("NAME_SHADOWING")
                    val id = (n as? Element)?.id()
                    // Empty ids are dropped, so toString adds no brackets for them. Text nodes
                    // never carry an id.
                    if (id != null && id.isNotEmpty()) this.id = id
                }

                path.steps.add(astep)

                // The step for the child of html is added last, so after the reverse it becomes
                // the first step.
                if (parent.normalName() == "html") break

                n = parent
            }

            path.steps.reverse()
            return path
        }
    }

    override fun compareTo(other: DomPath): Int {
        for (i in 0 until steps.size) {
            val step = steps[i]
            // If all of the other path's steps match and this path is longer, this path sorts
            // after it. Ids and isText play no part in ordering.
            val step2 = other.steps.getOrNull(i) ?: return 1

            if (step.offset < step2.offset) return -1
            if (step.offset > step2.offset) return 1
        }
        // A path that is a strict prefix of the other sorts first.
        if (steps.size < other.steps.size) return -1
        return 0
    }

    override fun toString(): String =
        steps.joinToString("") { step ->
            val sep = if (step.isText) ":" else "/"
            var s = "$sep${step.offset}"
            step.id?.let { s += "[$it]" }
            s
        }
}
