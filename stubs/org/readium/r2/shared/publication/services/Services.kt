/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: the publication services
 * the project calls (a locator at a total progression, the cover bitmap).
 */
package org.readium.r2.shared.publication.services

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/**
 * The locator at [totalProgression] (0..1) of the whole reading order, each resource weighing its size.
 * Null when the reading order is empty or the value is out of range.
 */
suspend fun Publication.locateProgression(totalProgression: Double): Locator? {
    // Progression here is spread over resources by their byte size, and position is the resource's
    // 1-based index in the reading order; Readium's locator service derives both from the
    // publication's position list instead.
    if (readingOrder.isEmpty() || totalProgression.isNaN() || totalProgression < 0.0 || totalProgression > 1.0) {
        return null
    }
    val weights = readingOrderWeights()
    val total = weights.sum().toDouble()
    val target = totalProgression * total
    var start = 0.0
    for ((i, link) in readingOrder.withIndex()) {
        val end = start + weights[i]
        if (target < end || i == readingOrder.lastIndex) {
            val progression = ((target - start) / weights[i]).coerceIn(0.0, 1.0)
            val base = locatorFromLink(link) ?: return null
            return base.copy(
                locations = Locator.Locations(
                    progression = progression,
                    position = i + 1,
                    totalProgression = totalProgression
                )
            )
        }
        start = end
    }
    return null
}

/** The bitmap of the link marked "cover", or null. */
suspend fun Publication.cover(): Bitmap? {
    val link = linkWithRel("cover") ?: return null
    val bytes = get(link)?.readBytes() ?: return null
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
