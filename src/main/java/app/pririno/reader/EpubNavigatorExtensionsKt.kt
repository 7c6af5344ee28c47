/*
 * Extension helpers for the reader screen that build locators, set book fonts, run the pririno
 * JavaScript in loaded pages, and look up chapter titles. Script calls go either to the current
 * web view or to every loaded one, and results come back asynchronously through callbacks. Title
 * lookups match resources by href path with the fragment dropped. They search the table of
 * contents first and then fall back to earlier reading-order items. Finished state is stored as 1
 * or 0 under the hasFinished key in a locator's other locations.
 */
package app.pririno.reader

import android.webkit.ValueCallback
import org.json.JSONObject
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.navigator.epub.css.MutableFontFaceDeclaration
import org.readium.r2.navigator.epub.css.MutableFontFamilyDeclaration
import org.readium.r2.navigator.preferences.FontFamily
import org.readium.r2.shared.publication.Href
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.firstWithHref
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

fun newLocator(lnk: Link, locations: Locator.Locations, text: Locator.Text): Locator {
    // Throws if the link has no media type.
    return Locator(lnk.url(), lnk.mediaType!!, lnk.title, locations, text)
}

fun newLocator(
    href: String,
    type: String,
    title: String? = null,
    locations: Locator.Locations = Locator.Locations(),
    text: Locator.Text = Locator.Text()
): Locator {
    // A null from parsing href or type throws here instead of producing a locator.
    val url = Url(href)!!
    val mediaType = MediaType(type)!!
    return Locator(url, mediaType, title, locations, text)
}

private fun Link.sameResource(other: Link): Boolean {
    // Fragments are ignored, so chapter.xhtml#a and chapter.xhtml#b match. Two hrefs whose paths
    // are both null also match.
    return this == other || href.getPath() == other.href.getPath()
}

fun Locator.setFinished(finished: Boolean) {
    // Rebuilds the locations from JSON with hasFinished added and keeps the other fields.
    val json = locations.toJSON()
    json.put("hasFinished", if (finished) 1 else 0)
    locations = Locator.Locations.fromJSON(json)
}

/**
 * 設書籍字體。只有當字體為預設字體時，才為 "TW-Normal" 與 "SC-Normal" 宣告內建字體；
 * 否則不宣告任何字體。
 *
 * @param fontFamily 字體
 */
fun EpubNavigatorFragment.Configuration.setFontFamily(fontFamily: String?) {
    // 清除所有字體宣告
    setFontFamilyDeclarations(emptyList())
    val defaultFamily = FontDefaults.defaults.defaultFamily()
    if (fontFamily != null && fontFamily == defaultFamily) {
        for (fontId in arrayOf("TW-Normal", "SC-Normal")) {
            addFontFamilyDeclaration(FontFamily(fontId)) {
                addBuiltInFontFace()
            }
        }
    }
}

private fun MutableFontFamilyDeclaration.addBuiltInFontFace() {
    addFontFace {
        addBuiltInFontSource()
    }
}

private fun MutableFontFaceDeclaration.addBuiltInFontSource() {
    // 使用內建字體
    addSource("/assets/pririno/fonts/SourceHanSerifCN-Regular.otf")
}

fun EpubNavigatorFragment.evaluateOnAllViews(script: String) {
    for (view in loadedWebViews()) {
        view.evaluateJavascript(script, null)
    }
}

fun EpubNavigatorFragment.notifyLayoutChanged() {
    for (pageFragment in loadedPages()) {
        val resourceUrl = pageFragment.resourceUrl
        // The URL is quoted as a JavaScript string literal. With no URL the call becomes
        // pririno.onLayoutChanged(null).
        pageFragment.webView.runJavaScript("pririno.onLayoutChanged(${resourceUrl?.toString()?.let(JSONObject::quote)})") {}
    }
}

val EpubNavigatorFragment.resourceUrl: AbsoluteUrl?
    get() = currentWebView?.resourceUrl

fun EpubNavigatorFragment.evaluateJavascript(script: String, resultCallback: ValueCallback<String>) {
    currentWebView?.evaluateJavascript(script, resultCallback)
}

fun EpubNavigatorFragment.listFragmentTitles(link: Link): List<Pair<String, String>> {
    val result = mutableListOf<Pair<String, String>>()
    // Walks depth-first. Same-resource entries without a fragment are skipped, and a missing title
    // becomes an empty string.
    fun collect(linkitem: Link) {
        if (link.sameResource(linkitem)) {
            linkitem.href.getFragment()?.let { result.add(Pair(it, linkitem.title.orEmpty())) }
        }
        for (c in linkitem.children) collect(c)
    }
    for (ebook in publication.tableOfContents) collect(ebook)
    return result
}

fun EpubNavigatorFragment.getLinkTitle(link: Link): String {
    val current = publication.findLinkByHref(link.href)
    return current?.title.orEmpty()
}

private fun Href.getFragment(): String? = resolve().fragment

private fun Href.getPath(): String? = resolve().path

fun Publication.indexOfLocator(loc: Locator): Int? {
    val href = loc.href
    val ebook = readingOrder.firstWithHref(href)
    // Gives -1 rather than null when no reading-order item has the href.
    return readingOrder.indexOf(ebook)
}

fun EpubNavigatorFragment.isLastPage(): Boolean {
    val viewPager = viewPager()
    val adapter = viewPager.adapter ?: return false
    // With 10 items, only currentItem 9 counts as the last page. A pager without an adapter gives
    // false.
    return viewPager.currentItem + 1 == adapter.count
}

fun Link.findTitleByHref(h: String): String? {
    // Children are searched before this link, so a nested entry with the same path wins over its
    // parent.
    if (children.isNotEmpty()) {
        for (c in children) {
            val r = c.findTitleByHref(h)
            if (r != null) return r
        }
    }
    val hrefPath = href.toString().substringBefore('#')
    if (hrefPath == h) return title
    return null
}

fun Publication.getChapterTitle(loc: Locator): String? {
    return findTitleForHref(loc.href.path)
}

fun Publication.findTitleForHref(targetHref: String?): String? {
    if (targetHref == null) return null
    val targetPath = targetHref.substringBefore('#')
    for (ebook in tableOfContents) {
        val title = ebook.findTitleByHref(targetPath)
        if (title != null) return title
    }
    val url = Url.fromDecodedPath(targetHref)!!
    val link = readingOrder.firstWithHref(url)
    val index = readingOrder.indexOf(link)
    // Falls back to the nearest earlier reading-order item listed in the table of contents. An
    // href not in the reading order gives index -1, so the loop is empty and the result is null.
    for (i in (index - 1) downTo 0) {
        val ebook = findLinkByHref(readingOrder[i].href)
        if (ebook != null) return ebook.title
    }
    return null
}

fun Publication.findLinkByHref(href: Href?): Link? {
    if (href == null) return null
    return tableOfContents.firstWithHref(href.resolve())
}

fun EpubNavigatorFragment.hasBookmark(blk: (Boolean) -> Unit) {
    // The callback is never called when there is no current web view.
    val webView = currentWebView ?: return
    webView.evaluateJavascript("pririno.hasBookmark()") {
        // The callback gets the JSON-encoded result, so only a boolean true yields true.
        blk(it == "true")
    }
}

/**
 * Must match the integer 1 written by setFinished.
 */
fun Locator.isFinished(): Boolean = locations.otherLocations["hasFinished"] == 1

fun EpubNavigatorFragment.loadMarks(url: AbsoluteUrl, json: String) {
    for (pager in loadedWebViews()) {
        if (pager.resourceUrl == url) {
            // json is inserted unquoted, so it must already be a valid JavaScript expression.
            pager.evaluateJavascript("pririno.loadMarks(${json})") {}
        }
    }
}

val EpubNavigatorFragment.resourceUrls: List<AbsoluteUrl>
    get() {
        return loadedWebViews().mapNotNull { it.resourceUrl }
    }
