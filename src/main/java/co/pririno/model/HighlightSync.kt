/*
 * Extends HighlightInfo with updateTime and doneStatus and gives every constructor parameter a
 * default.
 */
package co.pririno.model

import java.io.Serializable
import java.util.UUID

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor. Each such
 * call gets a fresh random UUID and the current time as creationDate. The "{}" defaults let
 * locator parse empty JSON objects instead of throwing.
 */
class HighlightSync(highlightID: String = "",
                    publicationID: String = "",
                    color: Int = 0,
                    annotation: String = "",
                    resourceIndex: Long = 0L,
                    resourceHref: String = "",
                    resourceType: String = "",
                    resourceTitle: String = "",
                    location: String = "{}",
                    locatorText: String = "{}",
                    creationDate: Long = System.currentTimeMillis(),
                    id: UUID = UUID.randomUUID(),
                    bookID: Long = 0L,
                    type: Int = 0):
        HighlightInfo(highlightID,
                publicationID,
                color,
                annotation,
                resourceIndex,
                resourceHref,
                resourceType,
                resourceTitle,
                location,
                locatorText,
                creationDate,
                id,
                bookID,
                type), Serializable {
    var updateTime: Long = 0L
    var doneStatus: Boolean = false
}
