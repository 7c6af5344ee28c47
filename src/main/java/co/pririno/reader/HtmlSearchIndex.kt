/*
 * Flattens the text of an HTML body into one string so it can be searched case-insensitively, then
 * maps each match back to DOM positions. At construction, every text node under body is appended
 * in document order and its starting offset is recorded. Text under head is skipped, and so is
 * text under elements whose epub:type is a listed note or page-list value. findAll scans the flat
 * string. For each hit, makeMatch binary-searches the recorded offsets to turn the start and end
 * into node-relative positions, pairs their paths in a ListDiff and reads whitespace-collapsed
 * context on both sides. collectResults wraps each match in a Locator for the given link.
 */
package co.pririno.reader

import app.pririno.reader.newLocator
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Url

/**
 * HTML text indexer for searching with context extraction.
 */
class HtmlSearchIndex(doc: Document) {
    /**
     * Offset is where this node's wholeText begins in the flat text.
     */
    class TextNodeRef(
        val node: org.jsoup.nodes.TextNode,
        val offset: Int,
    ) {
        override fun toString(): String = node.wholeText
    }

    private val nodes = mutableListOf<TextNodeRef>()
    private var text = ""

    init {
        extractText(doc)
    }

    /**
     * Collect all text nodes from element descendants, skipping head and note elements.
     */
    private fun collectText(builder: StringBuilder, element: Element) {
        // The walk is depth-first in child order, so entries are added with offsets that never
        // decrease, which findNodeAt's binary search relies on.
        for (node in element.childNodes()) {
            if (node is org.jsoup.nodes.TextNode) {
                nodes.add(TextNodeRef(node, builder.length))
                builder.append(node.wholeText)
            } else if (node is Element && !isSkipped(node)) {
                collectText(builder, node)
            }
        }
    }

    private fun extractText(doc: Document) {
        val builder = StringBuilder()
        val body = doc.body()
        collectText(builder, body)
        text = builder.toString()
    }

    /**
     * Result of finding a node at text offset, contains node and relative offset.
     */
    class NodeOffset(val node: org.jsoup.nodes.TextNode, val offset: Int)

    /**
     * Find the text node and relative offset at a text position.
     */
    private fun findNodeAt(index: Int): NodeOffset {
        /**
         * Example: offsets [0, 5, 12] and index 7 give no exact hit, so binarySearch returns
         * -(2+1) = -3. That makes parentIndex 1 and the relative offset 7 - 5 = 2. An exact hit
         * means the position is the first character of that node, hence offset 0.
         */
        val nodeIndex = nodes.binarySearch { compareValues(it.offset, index) }
        return if (nodeIndex >= 0) {
            NodeOffset(nodes[nodeIndex].node, 0)
        } else {
            val parentIndex = -nodeIndex - 2
            NodeOffset(nodes[parentIndex].node, index - nodes[parentIndex].offset)
        }
    }

    private fun isSkipped(element: Element): Boolean {
        if (element.normalName() == "head")
            return true
        // Only an exact match of the whole attribute value is skipped; a value listing several
        // space-separated types is not in the set, and its text is indexed.
        if (element.hasAttr("epub:type")) {
            val epubType: String = element.attr("epub:type")
            val skippedEpubTypeList: Set<String> = setOf(
                "footnotes", "footnote", "endnotes", "endnote", "page-list"
            )
            if (skippedEpubTypeList.contains(epubType)) {
                return true
            }
        }
        return false
    }

    /**
     * Result of findAll with locations and contexts.
     */
    class SearchMatch(
        val cfi: ListDiff,
    ) {
        /**
         * Filled by makeMatch after construction; empty until then.
         */
        var before: String = ""
        var after: String = ""
    }

    companion object {
        /**
         * Number of characters of context kept on each side of a match.
         */
        private const val CONTEXT_LENGTH = 30

        /**
         * Only an absolute URL can be a file URL; relative ones give false.
         */
        fun isFileUrl(u: Url): Boolean =
            if (u is AbsoluteUrl) u.isFile else false
    }

    /**
     * Only carriage return, newline, tab and space count; other whitespace characters are copied
     * into the context unchanged.
     */
    private fun isWhitespace(char: Char): Boolean = char in "\r\n\t "

    /**
     * Create a Locator for a search match.
     */
    private fun toLocator(
        res: Link,
        str: String,
        match: SearchMatch,
        title: String,
    ): Locator {
        val text = Locator.Text(
            before = match.before,
            highlight = str,
            after = match.after,
        )
        // The highlight is the keyword as passed in, not the matched slice of text, so its letter
        // case can differ from the book.
        val locator: Locator = newLocator(
            res, Locator.Locations(otherLocations = mapOf("partialCfi" to match.cfi.toString())), text
        )

        locator.title = title
        return locator
    }

    private fun makeMatch(
        index: Int,
        str: String,
    ): SearchMatch {
        val startNodePath = findNodeAt(index).let { DomPath.PathBuilder.build(it.node, it.offset) }
        // An end offset that lands exactly where the next text node starts resolves to that node
        // at offset 0, not to the end of the previous node.
        val endNodePath = findNodeAt(index + str.length).let { DomPath.PathBuilder.build(it.node, it.offset) }
        val cfi = DomPath.PathBuilder.let {
            ListDiff(startNodePath, endNodePath)
        }
        val searchMatch = SearchMatch(cfi = cfi)
        // index + str.length need to skip str context
        searchMatch.after = readForward(index + str.length, CONTEXT_LENGTH)
        searchMatch.before = readBackward(index, CONTEXT_LENGTH)
        return searchMatch
    }

    private fun readForward(start: Int, len: Int): String {
        var result = ""
        var lastBlank = false
        var it = start
        // Each run of blanks becomes one space and counts once toward len, so "a \n\tb" yields "a
        // b". The loop stops at len characters or at the end of text, so the result may be
        // shorter.
        while (it < text.length) {
            val ch = text[it]
            val chIsBlank = isWhitespace(ch)
            if (!lastBlank || !chIsBlank) {
                result += if (chIsBlank) ' ' else ch
            }
            if (result.length == len) {
                break
            }
            lastBlank = chIsBlank
            it += 1
        }
        return result
    }

    private fun readBackward(start: Int, len: Int): String {
        var result = ""
        var lastBlank = false
        // start-1 to skip str context
        var it = start - 1
        while (it >= 0) {
            val ch = text[it]
            val chIsBlank = isWhitespace(ch)
            // Characters are prepended while walking left, so the returned string still reads in
            // document order.
            if (!lastBlank || !chIsBlank) {
                result = (if (chIsBlank) ' ' else ch) + result
            }
            if (result.length == len) {
                break
            }
            lastBlank = chIsBlank
            it -= 1
        }
        return result
    }

    fun collectResults(
        keyword: String,
        res: MutableList<Locator>,
        lnk: Link,
        title: String
    ) {
        findAll(keyword).forEach { m ->
            res.add(toLocator(lnk, keyword, m, title))
        }
    }

    /**
     * Search case-insensitively for all matches of keyword in text, returning match details.
     */
    fun findAll(keyword: String): List<SearchMatch> {
        val matched = mutableListOf<SearchMatch>()
        var startIndex = 0
        do {
            val index = text.indexOf(keyword, startIndex, ignoreCase = true)
            if (index >= 0) {
                val match = makeMatch(index, keyword)
                matched.add(match)
            }
            // Resuming after the whole match makes hits non-overlapping: "aa" in "aaa" is found
            // only at 0. Stepping by at least 1 keeps an empty keyword from repeating the same
            // index forever.
            startIndex = index + maxOf(keyword.length, 1)
        } while (index >= 0)

        return matched
    }
}
