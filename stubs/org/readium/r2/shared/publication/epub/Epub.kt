/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: EPUB-specific parts of a
 * publication (layout, page list), written from the project's callers.
 */
package org.readium.r2.shared.publication.epub

import org.readium.r2.shared.publication.Publication

enum class EpubLayout(val value: String) {
    FIXED("fixed"),
    REFLOWABLE("reflowable");

    companion object {
        fun from(value: String?): EpubLayout? = values().firstOrNull { it.value == value }
    }
}

/** The print page list of an EPUB (empty when it has none). */
val Publication.pageList: List<org.readium.r2.shared.publication.Link>
    get() = subcollections["pageList"] ?: emptyList()
