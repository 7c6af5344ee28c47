/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: turns a PDF file into a
 * Publication.Builder of one reading-order item (the file itself). The page count is read from the page
 * objects of the file; the title is the file's name.
 */
package org.readium.r2.streamer.parser.pdf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.publication.Href
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Manifest
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.DebugError
import org.readium.r2.shared.util.Error
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.asset.Asset
import org.readium.r2.shared.util.mediatype.MediaType
import org.readium.r2.shared.util.resource.FileResource
import org.readium.r2.shared.util.resource.SingleResourceContainer

class PdfParser {

    suspend fun parse(asset: Asset): Try<Publication.Builder, Error> = withContext(Dispatchers.IO) {
        if (!asset.mediaType.matches(MediaType.PDF)) {
            return@withContext Try.failure(DebugError("Not a PDF: ${asset.file.name}"))
        }
        val url = Url.fromDecodedPath(asset.file.name)!!
        val text = asset.file.readBytes().toString(Charsets.ISO_8859_1)
        // Pages are counted by a text search of the raw bytes, with 1 as the floor; Readium
        // instead reads the count from a document that its PDF factory opens.
        val pages = Regex("/Type\\s*/Page(?![a-zA-Z])").findAll(text).count().coerceAtLeast(1)
        val manifest = Manifest(
            metadata = Metadata(
                identifier = null,
                title = asset.file.nameWithoutExtension,
                numberOfPages = pages,
                conformsTo = setOf(Publication.Profile.PDF)
            ),
            readingOrder = listOf(Link(Href(url), MediaType.PDF, asset.file.nameWithoutExtension))
        )
        Try.success(Publication.Builder(manifest, SingleResourceContainer(url, FileResource(asset.file))))
    }
}
