/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: the HTML locations of a
 * locator, written from the project's callers.
 */
package org.readium.r2.shared.publication.html

import org.readium.r2.shared.publication.Locator

/** The partial CFI stored in the locations, or null. */
val Locator.Locations.partialCfi: String?
    get() = otherLocations["partialCfi"] as? String
