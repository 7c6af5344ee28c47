/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: a media type
 * "type/subtype" with its parameters, written from the project's callers.
 */
package org.readium.r2.shared.util.mediatype

class MediaType private constructor(
    val type: String,
    val subtype: String,
    val parameters: Map<String, String>
) {

    override fun toString(): String {
        // Parameters keep the order they were parsed in, unlike Readium, which sorts them, so the
        // equals and hashCode below treat "a=1;b=2" and "b=2;a=1" as different.
        val params = parameters.entries.joinToString("") { ";${it.key}=${it.value}" }
        return "$type/$subtype$params"
    }

    override fun equals(other: Any?): Boolean =
        other is MediaType && other.toString() == toString()

    override fun hashCode(): Int = toString().hashCode()

    /** True when type and subtype match (parameters are not compared). */
    fun matches(other: MediaType?): Boolean =
        other != null && other.type == type && other.subtype == subtype

    companion object {

        /** Parses "type/subtype;key=value"; null when the string is not a media type. */
        operator fun invoke(string: String): MediaType? {
            val parts = string.split(';')
            val main = parts[0].trim().lowercase()
            val slash = main.indexOf('/')
            if (slash <= 0 || slash == main.length - 1) return null
            val params = linkedMapOf<String, String>()
            for (p in parts.drop(1)) {
                val kv = p.split('=', limit = 2)
                if (kv.size == 2) params[kv[0].trim().lowercase()] = kv[1].trim().trim('"')
            }
            return MediaType(main.substring(0, slash), main.substring(slash + 1), params)
        }

        private fun of(s: String): MediaType = invoke(s)!!

        val BINARY = of("application/octet-stream")
        val CSS = of("text/css")
        val EPUB = of("application/epub+zip")
        val GIF = of("image/gif")
        val HTML = of("text/html")
        val JAVASCRIPT = of("text/javascript")
        val JPEG = of("image/jpeg")
        val NCX = of("application/x-dtbncx+xml")
        val OPF = of("application/oebps-package+xml")
        val OTF = of("font/otf")
        val PDF = of("application/pdf")
        val PNG = of("image/png")
        val SVG = of("image/svg+xml")
        val TEXT = of("text/plain")
        val TTF = of("font/ttf")
        val WEBP = of("image/webp")
        val WOFF = of("font/woff")
        val XHTML = of("application/xhtml+xml")
        val XML = of("application/xml")

        /** Guesses a media type from a file extension (null when unknown). */
        fun fromExtension(ext: String?): MediaType? = when (ext?.lowercase()) {
            "xhtml", "xht" -> XHTML
            "html", "htm" -> HTML
            "css" -> CSS
            "js" -> JAVASCRIPT
            "jpg", "jpeg" -> JPEG
            "png" -> PNG
            "gif" -> GIF
            "webp" -> WEBP
            "svg" -> SVG
            "ncx" -> NCX
            "opf" -> OPF
            "otf" -> OTF
            "ttf" -> TTF
            "woff" -> WOFF
            "pdf" -> PDF
            "epub" -> EPUB
            "txt" -> TEXT
            "xml" -> XML
            else -> null
        }
    }
}
