/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: URLs of publication
 * resources, written from the project's callers. A Url wraps a java.net.URI; an AbsoluteUrl has a scheme.
 */
package org.readium.r2.shared.util

import java.net.URI

open class Url internal constructor(internal val uri: URI) {

    /** The decoded path, or null when the URL has none. */
    val path: String?
        get() = uri.path?.takeIf { it.isNotEmpty() }

    /** The decoded fragment (after '#'), or null. */
    val fragment: String?
        get() = uri.fragment

    /** The extension of the last path segment, or null. */
    val extension: FileExtension?
        get() {
            val last = path?.substringAfterLast('/') ?: return null
            if (!last.contains('.')) return null
            return last.substringAfterLast('.').takeIf { it.isNotEmpty() }?.let { FileExtension(it) }
        }

    fun removeFragment(): Url =
        if (uri.rawFragment == null) this else create(URI(uri.toString().substringBefore('#')))

    override fun toString(): String = uri.toString()

    override fun equals(other: Any?): Boolean =
        other is Url && other.javaClass == javaClass && other.uri.toString() == uri.toString()

    override fun hashCode(): Int = uri.toString().hashCode()

    companion object {

        internal fun create(uri: URI): Url =
            if (uri.scheme != null) AbsoluteUrl(uri) else RelativeUrl(uri)

        /** Parses an encoded URL string; null when it is not a valid URL. */
        operator fun invoke(url: String): Url? =
            try {
                create(URI(url))
            } catch (e: Exception) {
                null
            }

        /** A relative URL from a decoded path (characters such as spaces and ':' are encoded). */
        fun fromDecodedPath(path: String): Url? =
            try {
                RelativeUrl(URI(URI(null, null, path.replace(":", "\u0000"), null).rawPath.replace("%00", "%3A")))
            } catch (e: Exception) {
                null
            }
    }
}

class RelativeUrl internal constructor(uri: URI) : Url(uri)

class AbsoluteUrl internal constructor(uri: URI) : Url(uri) {

    val scheme: String
        get() = uri.scheme.lowercase()

    val isFile: Boolean
        get() = scheme == "file"

    companion object {
        operator fun invoke(url: String): AbsoluteUrl? = Url(url) as? AbsoluteUrl
    }
}

class FileExtension(val value: String) {
    override fun toString(): String = value
    override fun equals(other: Any?): Boolean = other is FileExtension && other.value.equals(value, ignoreCase = true)
    override fun hashCode(): Int = value.lowercase().hashCode()
}

fun android.net.Uri.toAbsoluteUrl(): AbsoluteUrl? = AbsoluteUrl(toString())
