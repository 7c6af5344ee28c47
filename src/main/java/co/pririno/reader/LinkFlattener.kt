/*
 * Recursively walks a link's children in preorder, tagging each child with its parent's depth plus
 * one. The link passed in is itself left out, and a link with no children yields an empty list.
 */
package co.pririno.reader

import org.readium.r2.shared.publication.Link

object LinkFlattener {

    fun flatten(tocItem: Pair<Int, Link>): List<Pair<Int, Link>> {
        val level = tocItem.first + 1
        val flattenList = mutableListOf<Pair<Int, Link>>()

        tocItem.second.children.forEach { child ->
            flattenList.add(level to child)
            flattenList.addAll(this.flatten(level to child))
        }

        return flattenList
    }

}
