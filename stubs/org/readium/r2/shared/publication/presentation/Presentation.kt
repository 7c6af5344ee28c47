/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: presentation hints of a
 * publication (its layout).
 */
package org.readium.r2.shared.publication.presentation

import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.epub.EpubLayout

class Presentation(val layout: EpubLayout? = null)

val Metadata.presentation: Presentation
    get() = Presentation(layout = otherMetadata["layout"] as? EpubLayout)
