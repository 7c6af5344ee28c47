/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: a parsed publication
 * (manifest: metadata, reading order, table of contents, page list; access to its resources), written
 * from the project's callers.
 */
package org.readium.r2.shared.publication

import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.resource.Container
import org.readium.r2.shared.util.resource.Resource

data class Contributor(val name: String)

class Metadata(
    val identifier: String? = null,
    val title: String? = null,
    val languages: List<String> = emptyList(),
    val authors: List<Contributor> = emptyList(),
    val numberOfPages: Int? = null,
    val conformsTo: Set<Publication.Profile> = emptySet(),
    /** Other values, e.g. "layout" (an EpubLayout) and "readingProgression". */
    val otherMetadata: Map<String, Any> = emptyMap()
)

class Manifest(
    val metadata: Metadata,
    val links: List<Link> = emptyList(),
    val readingOrder: List<Link> = emptyList(),
    val resources: List<Link> = emptyList(),
    val tableOfContents: List<Link> = emptyList(),
    /** Other collections, e.g. "pageList". */
    val subcollections: Map<String, List<Link>> = emptyMap()
)

class Publication(
    val manifest: Manifest,
    private val container: Container? = null
) : AutoCloseable {

    val metadata: Metadata get() = manifest.metadata
    val links: List<Link> get() = manifest.links
    val readingOrder: List<Link> get() = manifest.readingOrder
    val resources: List<Link> get() = manifest.resources
    val tableOfContents: List<Link> get() = manifest.tableOfContents
    val subcollections: Map<String, List<Link>> get() = manifest.subcollections

    class Profile(val uri: String) {
        override fun equals(other: Any?): Boolean = other is Profile && other.uri == uri
        override fun hashCode(): Int = uri.hashCode()
        override fun toString(): String = uri

        companion object {
            val EPUB = Profile("https://readium.org/webpub-manifest/profiles/epub")
            val PDF = Profile("https://readium.org/webpub-manifest/profiles/pdf")
        }
    }

    fun conformsTo(profile: Profile): Boolean = profile in metadata.conformsTo

    /** The first link, of the reading order, resources or links, whose href has the path of [href]. */
    fun linkWithHref(href: Url): Link? =
        readingOrder.firstWithHref(href)
            ?: resources.firstWithHref(href)
            ?: links.firstWithHref(href)
            ?: tableOfContents.deepFirstWithHref(href)?.let { toc ->
                // A table-of-contents entry: prefer the manifest link of the same resource.
                (readingOrder + resources).firstWithHref(toc.url()) ?: toc
            }

    fun linkWithRel(rel: String): Link? =
        (readingOrder + resources + links).firstOrNull { rel in it.rels }

    /** The resource of [link], or null when the publication has no such entry. */
    fun get(link: Link): Resource? = container?.get(link.url().removeFragment())

    /** A locator at the start of [link]'s resource (or its fragment), when it is in the publication. */
    fun locatorFromLink(link: Link): Locator? {
        val url = link.url()
        val resourceLink = linkWithHref(url) ?: return null
        val type = resourceLink.mediaType ?: link.mediaType ?: return null
        val fragment = url.fragment
        val index = readingOrder.indexOf(readingOrder.firstWithHref(url))
        return Locator(
            href = resourceLink.url(),
            mediaType = type,
            title = link.title ?: resourceLink.title,
            locations = Locator.Locations(
                fragments = listOfNotNull(fragment),
                progression = if (fragment == null) 0.0 else null,
                position = if (index >= 0) index + 1 else null,
                totalProgression = if (index >= 0 && readingOrder.isNotEmpty()) index.toDouble() / readingOrder.size else null
            )
        )
    }

    /** Byte sizes of the reading order's resources (1 when unknown), for progressions. */
    internal fun readingOrderWeights(): List<Long> =
        readingOrder.map { (get(it)?.length ?: 1L).coerceAtLeast(1L) }

    override fun close() {
        container?.close()
    }

    class Builder(
        val manifest: Manifest,
        val container: Container? = null
    ) {
        fun build(): Publication = Publication(manifest, container)
    }
}
