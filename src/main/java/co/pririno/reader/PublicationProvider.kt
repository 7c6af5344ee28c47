package co.pririno.reader

import org.readium.r2.shared.publication.Publication

/**
 * Provides access to a [Publication] instance.
 */
sealed class PublicationProvider {

    /**
     * The provided [Publication] instance.
     */
    abstract val publication: Publication
}
