/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: opens an asset as a
 * Publication with the first parser that accepts it, after the content protections had their say (a
 * protection that recognises the asset decides: it may refuse).
 */
package org.readium.r2.streamer

import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.DebugError
import org.readium.r2.shared.util.Error
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.asset.Asset
import org.readium.r2.shared.util.mediatype.MediaType
import org.readium.r2.streamer.parser.epub.EpubParser
import org.readium.r2.streamer.parser.pdf.PdfParser

/** Something that can recognise a protected asset and unlock it (or refuse). */
interface ContentProtection {
    /** True when [asset] is protected by this scheme. */
    suspend fun supports(asset: Asset): Boolean

    /** Unlocks [asset]; a failure stops the opening. */
    suspend fun open(asset: Asset, credentials: String?, allowUserInteraction: Boolean): Try<Asset, Error>
}

class PublicationOpener(
    private val contentProtections: List<ContentProtection> = emptyList()
) {

    suspend fun open(
        asset: Asset,
        credentials: String? = null,
        allowUserInteraction: Boolean = false
    ): Try<Publication, Error> {
        var unlocked = asset
        for (protection in contentProtections) {
            if (protection.supports(asset)) {
                when (val r = protection.open(asset, credentials, allowUserInteraction)) {
                    is Try.Success -> unlocked = r.value
                    is Try.Failure -> return Try.failure(r.value)
                }
                break
            }
        }
        // The parsers are fixed to EPUB and PDF here, whereas Readium's PublicationOpener takes
        // the parser it uses as a constructor argument.
        val builder = when {
            unlocked.mediaType.matches(MediaType.EPUB) -> EpubParser().parse(unlocked)
            unlocked.mediaType.matches(MediaType.PDF) -> PdfParser().parse(unlocked)
            else -> return Try.failure(DebugError("Unsupported format ${unlocked.mediaType}"))
        }
        return builder.map { it.build() }
    }
}
