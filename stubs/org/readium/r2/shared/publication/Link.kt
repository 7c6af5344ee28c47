/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: links of a publication
 * (reading order, table of contents, resources) and their hrefs, written from the project's callers.
 */
package org.readium.r2.shared.publication

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

/** The href of a link: a URL relative to the root of the publication (or absolute). */
class Href(private val url: Url) {

    /**
     * Returns the stored URL as it is, while Readium's Href.resolve takes an optional base URL and
     * template parameters.
     */
    fun resolve(): Url = url

    override fun toString(): String = url.toString()

    override fun equals(other: Any?): Boolean = other is Href && other.url == url

    override fun hashCode(): Int = url.hashCode()

    companion object {
        /** From an encoded href, else from a decoded path; null when neither parses. */
        operator fun invoke(href: String): Href? =
            (Url(href) ?: Url.fromDecodedPath(href))?.let { Href(it) }
    }
}

class Link(
    val href: Href,
    val mediaType: MediaType? = null,
    val title: String? = null,
    val rels: Set<String> = emptySet(),
    val properties: Map<String, Any> = emptyMap(),
    val children: List<Link> = emptyList()
) : Parcelable {

    fun url(): Url = href.resolve()

    fun toJSON(): JSONObject = JSONObject().apply {
        put("href", href.toString())
        mediaType?.let { put("type", it.toString()) }
        title?.let { put("title", it) }
        if (rels.isNotEmpty()) put("rel", JSONArray(rels.toList()))
        if (properties.isNotEmpty()) put("properties", JSONObject(properties))
        if (children.isNotEmpty()) put("children", JSONArray(children.map { it.toJSON() }))
    }

    /**
     * Properties take no part in equality here, unlike Readium's Link, a data class that compares
     * every field.
     */
    override fun equals(other: Any?): Boolean =
        other is Link && other.href == href && other.mediaType == mediaType && other.title == title &&
            other.rels == rels && other.children == children

    override fun hashCode(): Int = href.hashCode()

    override fun toString(): String = "Link(${toJSON()})"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(toJSON().toString())
    }

    companion object {

        fun fromJSON(json: JSONObject?): Link? {
            if (json == null) return null
            val href = Href(json.optString("href", "")) ?: return null
            val rels = mutableSetOf<String>()
            json.optJSONArray("rel")?.let { for (i in 0 until it.length()) rels.add(it.getString(i)) }
                ?: json.optString("rel", "").takeIf { it.isNotEmpty() }?.let { rels.add(it) }
            val props = mutableMapOf<String, Any>()
            json.optJSONObject("properties")?.let { p -> p.keys().forEach { k -> props[k] = p.get(k) } }
            val children = mutableListOf<Link>()
            json.optJSONArray("children")?.let { a ->
                for (i in 0 until a.length()) fromJSON(a.optJSONObject(i))?.let { children.add(it) }
            }
            return Link(
                href,
                json.optString("type", "").takeIf { it.isNotEmpty() }?.let { MediaType(it) },
                if (json.has("title")) json.optString("title") else null,
                rels, props, children
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Link> = object : Parcelable.Creator<Link> {
            override fun createFromParcel(source: Parcel): Link =
                fromJSON(JSONObject(source.readString() ?: "{}"))!!

            override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
        }
    }
}

internal fun Url.normalizedPath(): String = (path ?: "").removePrefix("/")

/** The first link whose href has the same path as [href] (fragment and a leading '/' ignored). */
fun List<Link>.firstWithHref(href: Url): Link? {
    val target = href.normalizedPath()
    return firstOrNull { it.url().normalizedPath() == target }
}

/** Searches the links and their children, depth first. */
fun List<Link>.deepFirstWithHref(href: Url): Link? {
    val target = href.normalizedPath()
    for (l in this) {
        if (l.url().normalizedPath() == target) return l
        l.children.deepFirstWithHref(href)?.let { return it }
    }
    return null
}
