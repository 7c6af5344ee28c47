/*
 * Wraps a list of devotion notes as one serializable request body.
 */
package co.pririno.model

import java.io.Serializable

class DevotionNotePost : Serializable {
    var list: List<DevotionNote> = listOf()
}
