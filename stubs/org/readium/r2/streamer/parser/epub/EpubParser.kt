/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: parses an EPUB file into
 * a Publication.Builder. It reads META-INF/container.xml, the package document (metadata, manifest,
 * spine, cover, layout), the table of contents and page list from the EPUB 3 navigation document or
 * else the EPUB 2 NCX. Link hrefs are relative to the root of the archive.
 */
package org.readium.r2.streamer.parser.epub

import java.net.URI
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.parser.Parser
import org.readium.r2.shared.publication.Contributor
import org.readium.r2.shared.publication.Href
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Manifest
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.util.DebugError
import org.readium.r2.shared.util.Error
import org.readium.r2.shared.util.ThrowableError
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.asset.Asset
import org.readium.r2.shared.util.mediatype.MediaType
import org.readium.r2.shared.util.resource.Container
import org.readium.r2.shared.util.resource.ZipContainer
import org.w3c.dom.Element
import org.w3c.dom.Node

class EpubParser {

    suspend fun parse(asset: Asset): Try<Publication.Builder, Error> = withContext(Dispatchers.IO) {
        if (!asset.mediaType.matches(MediaType.EPUB)) {
            return@withContext Try.failure(DebugError("Not an EPUB: ${asset.file.name}"))
        }
        val container = try {
            ZipContainer(asset.file)
        } catch (e: Exception) {
            return@withContext Try.failure(ThrowableError(e))
        }
        try {
            Try.success(Publication.Builder(parseManifest(container), container))
        } catch (e: Exception) {
            container.close()
            Try.failure(ThrowableError(e))
        }
    }

    private fun read(container: Container, path: String): ByteArray? =
        Url.fromDecodedPath(path)?.let { container[it] }?.readBytes()

    /** [href] (encoded, relative to the document at [docPath]) as an encoded path from the archive root. */
    private fun resolve(docPath: String, href: String): String {
        val base = URI("/" + docPath)
        return try {
            base.resolve(URI(href.trim())).rawPath.removePrefix("/") +
                (URI(href.trim()).rawFragment?.let { "#$it" } ?: "")
        } catch (e: Exception) {
            base.resolve(URI(null, null, href.trim(), null)).rawPath.removePrefix("/")
        }
    }

    private fun href(path: String): Href = Href(path) ?: Href(Url.fromDecodedPath(path)!!)

    private fun parseXml(bytes: ByteArray): org.w3c.dom.Document {
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = true
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        return factory.newDocumentBuilder().parse(bytes.inputStream())
    }

    private fun Element.children(localName: String): List<Element> {
        val out = mutableListOf<Element>()
        var n: Node? = firstChild
        while (n != null) {
            if (n is Element && (n.localName ?: n.nodeName.substringAfter(':')) == localName) out.add(n)
            n = n.nextSibling
        }
        return out
    }

    private fun Element.child(localName: String): Element? = children(localName).firstOrNull()

    private fun parseManifest(container: Container): Manifest {
        // Only container.xml, the package document and the navigation or NCX file are read;
        // Readium's parser also reads META-INF/encryption.xml, which this stub ignores, so
        // encrypted resources are returned as stored.
        val containerXml = read(container, "META-INF/container.xml")
            ?: throw IllegalArgumentException("META-INF/container.xml is missing")
        val rootfile = parseXml(containerXml).getElementsByTagNameNS("*", "rootfile").let { list ->
            (0 until list.length).map { list.item(it) as Element }
                .firstOrNull { it.getAttribute("media-type").let { t -> t.isEmpty() || t == MediaType.OPF.toString() } }
        } ?: throw IllegalArgumentException("No rootfile in container.xml")
        val opfPath = URI(null, null, rootfile.getAttribute("full-path"), null).rawPath
        val opfBytes = read(container, rootfile.getAttribute("full-path"))
            ?: throw IllegalArgumentException("Package document ${rootfile.getAttribute("full-path")} is missing")
        val pkg = parseXml(opfBytes).documentElement

        // Manifest items
        class Item(val id: String, val path: String, val type: MediaType?, val properties: Set<String>)

        val manifestEl = pkg.child("manifest")
        val items = manifestEl?.children("item")?.map { e ->
            val path = resolve(opfPath, e.getAttribute("href"))
            Item(
                e.getAttribute("id"),
                path,
                MediaType(e.getAttribute("media-type")) ?: MediaType.fromExtension(path.substringAfterLast('.', "")),
                e.getAttribute("properties").split(' ').filter { it.isNotBlank() }.toSet()
            )
        } ?: emptyList()
        val byId = items.associateBy { it.id }

        // Metadata
        val md = pkg.child("metadata")
        fun dc(name: String): List<Element> = md?.children(name) ?: emptyList()
        val uniqueId = pkg.getAttribute("unique-identifier")
        val identifier = dc("identifier").let { ids ->
            (ids.firstOrNull { it.getAttribute("id") == uniqueId } ?: ids.firstOrNull())?.textContent?.trim()
        }
        val metas = md?.children("meta") ?: emptyList()
        val coverId = metas.firstOrNull { it.getAttribute("name") == "cover" }?.getAttribute("content")
        val layout = metas.firstOrNull { it.getAttribute("property") == "rendition:layout" }
            ?.textContent?.trim()?.let { if (it == "pre-paginated") EpubLayout.FIXED else EpubLayout.REFLOWABLE }
        val spine = pkg.child("spine")
        val others = mutableMapOf<String, Any>()
        layout?.let { others["layout"] = it }
        // The spine direction is kept as its raw attribute string under otherMetadata, whereas
        // Readium's Metadata exposes it as its own readingProgression property.
        spine?.getAttribute("page-progression-direction")?.takeIf { it.isNotEmpty() }?.let { others["readingProgression"] = it }

        val coverItem = items.firstOrNull { "cover-image" in it.properties } ?: coverId?.let { byId[it] }

        fun link(item: Item, title: String? = null): Link {
            val rels = mutableSetOf<String>()
            if (item === coverItem) rels.add("cover")
            if ("nav" in item.properties) rels.add("contents")
            return Link(href(item.path), item.type, title, rels)
        }

        // Spine
        val spineRefs = spine?.children("itemref") ?: emptyList()
        val readingOrderItems = spineRefs
            .filter { it.getAttribute("linear") != "no" }
            .mapNotNull { byId[it.getAttribute("idref")] }
        val readingOrder = readingOrderItems.map { link(it) }
        val resources = items.filter { it !in readingOrderItems }.map { link(it) }

        // Table of contents and page list
        var toc: List<Link> = emptyList()
        var pageList: List<Link> = emptyList()
        val navItem = items.firstOrNull { "nav" in it.properties }
        if (navItem != null) {
            read(container, URI(navItem.path.substringBefore('#')).path)?.let { bytes ->
                val doc = Jsoup.parse(bytes.toString(Charsets.UTF_8), "", Parser.htmlParser())
                for (nav in doc.select("nav")) {
                    val type = nav.attr("epub:type").split(' ')
                    val ol = nav.selectFirst("ol") ?: continue
                    when {
                        "toc" in type && toc.isEmpty() -> toc = navList(ol, navItem.path)
                        "page-list" in type -> pageList = navList(ol, navItem.path)
                    }
                }
            }
        }
        if (toc.isEmpty() || pageList.isEmpty()) {
            val ncxItem = spine?.getAttribute("toc")?.takeIf { it.isNotEmpty() }?.let { byId[it] }
                ?: items.firstOrNull { it.type?.matches(MediaType.NCX) == true }
            ncxItem?.let { item ->
                read(container, URI(item.path).path)?.let { bytes ->
                    val doc = Jsoup.parse(bytes.toString(Charsets.UTF_8), "", Parser.xmlParser())
                    if (toc.isEmpty()) doc.selectFirst("navMap")?.let { toc = navPoints(it, "navPoint", item.path) }
                    if (pageList.isEmpty()) doc.selectFirst("pageList")?.let { pageList = navPoints(it, "pageTarget", item.path) }
                }
            }
        }

        // Only these fields are filled, and every dc:creator becomes an author whatever its role;
        // Readium's parser also maps publisher, description, subjects and dates, and sorts
        // creators into authors and other contributors by role.
        val metadata = Metadata(
            identifier = identifier,
            title = dc("title").firstOrNull()?.textContent?.trim(),
            languages = dc("language").map { it.textContent.trim() }.filter { it.isNotEmpty() },
            authors = dc("creator").map { Contributor(it.textContent.trim()) }.filter { it.name.isNotEmpty() },
            conformsTo = setOf(Publication.Profile.EPUB),
            otherMetadata = others
        )
        return Manifest(
            metadata = metadata,
            readingOrder = readingOrder,
            resources = resources,
            tableOfContents = toc,
            subcollections = if (pageList.isEmpty()) emptyMap() else mapOf("pageList" to pageList)
        )
    }

    /** Links of an EPUB 3 navigation list (<ol> of <li> with <a> or <span> and nested <ol>). */
    private fun navList(ol: org.jsoup.nodes.Element, docPath: String): List<Link> =
        ol.children().filter { it.tagName() == "li" }.mapNotNull { li ->
            val a = li.children().firstOrNull { it.tagName() == "a" || it.tagName() == "span" }
            val children = li.children().firstOrNull { it.tagName() == "ol" }?.let { navList(it, docPath) } ?: emptyList()
            val target = a?.attr("href")?.takeIf { it.isNotEmpty() }
            val title = a?.text()?.trim()?.takeIf { it.isNotEmpty() }
            when {
                target != null -> Link(href(resolve(docPath, target)), null, title, children = children)
                children.isNotEmpty() -> Link(href("#"), null, title, children = children)
                else -> null
            }
        }

    /** Links of an NCX navMap (navPoint) or pageList (pageTarget). */
    private fun navPoints(parent: org.jsoup.nodes.Element, tag: String, docPath: String): List<Link> =
        parent.children().filter { it.tagName() == tag }.mapNotNull { p ->
            val src = p.children().firstOrNull { it.tagName() == "content" }?.attr("src")?.takeIf { it.isNotEmpty() }
                ?: return@mapNotNull null
            val title = p.children().firstOrNull { it.tagName() == "navLabel" }?.text()?.trim()?.takeIf { it.isNotEmpty() }
            Link(href(resolve(docPath, src)), null, title, children = navPoints(p, tag, docPath))
        }
}
