/*
 * Record of a highlight with an id, a Readium Locator position, a style and an optional mark
 * style; only color can be reassigned.
 */
package co.pririno.model

import org.readium.r2.shared.publication.Locator

data class Highlight(
    val id: String,
    val locator: Locator,
    var color: Int,
    val style: Style,
    val annotationMarkStyle: String?
)
