/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: readable resources of a
 * publication and the stream accessors the project calls (openStream, asInputStream).
 */
package org.readium.r2.shared.util.data

import java.io.ByteArrayInputStream
import java.io.InputStream

/** Something whose bytes can be read. */
interface Readable {
    /** A new stream over the whole content, or null when it can't be read. */
    fun openStream(): InputStream?

    /** The whole content, or null when it can't be read. */
    fun readBytes(): ByteArray? = openStream()?.use { it.readBytes() }
}

/** A stream over the content (empty when it can't be read). */
fun Readable.asInputStream(): InputStream = openStream() ?: ByteArrayInputStream(ByteArray(0))
