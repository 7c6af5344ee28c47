/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: resources and the
 * containers that hold them (a ZIP archive, or a single file).
 */
package org.readium.r2.shared.util.resource

import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.data.Readable

/** A readable resource of a publication. */
interface Resource : Readable {
    /** The size in bytes, or null when unknown. */
    val length: Long?
}

/** A resource over a local file. */
class FileResource(val file: File) : Resource {
    override val length: Long? get() = if (file.isFile) file.length() else null
    override fun openStream(): InputStream? = if (file.isFile) file.inputStream() else null
}

/** The resources of a publication, by URL relative to its root. */
interface Container : AutoCloseable {
    operator fun get(url: Url): Resource?
    override fun close() {}
}

/** The entries of a ZIP archive (an EPUB). The archive stays open until [close]. */
class ZipContainer(val file: File) : Container {

    private val zip = ZipFile(file)

    override fun get(url: Url): Resource? {
        val path = url.path?.removePrefix("/") ?: return null
        val entry = zip.getEntry(path) ?: return null
        return object : Resource {
            override val length: Long? get() = entry.size.takeIf { it >= 0 }
            override fun openStream(): InputStream? =
                try {
                    zip.getInputStream(entry)
                } catch (e: Exception) {
                    null
                }
        }
    }

    override fun close() {
        zip.close()
    }
}

/** A container of one file, found under [url]. */
class SingleResourceContainer(private val url: Url, private val resource: Resource) : Container {
    override fun get(url: Url): Resource? =
        if (url.path?.removePrefix("/") == this.url.path?.removePrefix("/")) resource else null
}
