/*
 * Stores a highlight's color index, annotation, resource details and JSON-encoded location, and
 * turns them into a Locator and a Highlight. The locator getter rebuilds the Locator on every
 * read. The highlight getter builds on that Locator and picks a palette color by index.
 */
package co.pririno.model

import com.google.gson.annotations.SerializedName
import android.graphics.Color
import app.pririno.reader.newLocator
import java.io.Serializable
import java.util.UUID
import org.json.JSONObject
import org.readium.r2.shared.publication.Locator

open class HighlightInfo(
        var highlightID: String,
        var publicationID: String,
        var color: Int,
        var annotation: String,
        var resourceIndex: Long,
        var resourceHref: String,
        var resourceType: String,
        var resourceTitle: String,
        var location: String,
        var locatorText: String,
        var creationDate: Long,
        var id:UUID,
        var bookID: Long,
        var type: Int = 0
): Serializable {

    /**
     * Gson reads and writes this field under the JSON key isDeleted.
     */
    @SerializedName("isDeleted")
    var deleted: Int = 0

    var email:String = ""

    val annotationMarkStyle get() = if (annotation.isNotEmpty()) "annotation" else ""

    companion object {
        /**
         * Built lazily on the first read of highlight; its size bounds the valid color indices.
         */
        private val highlightColors by lazy { listOf(
                Color.parseColor(""),
                Color.parseColor(""),
                Color.parseColor(""),
                Color.parseColor(""),
                Color.parseColor("")
        ) }
    }

    // Color indices outside the palette fall back to the first color
    val highlight get() = if (color >= 0 && color < highlightColors.size)
        Highlight(highlightID, locator, highlightColors[color],
                Style.highlight, annotationMarkStyle)
    else
        Highlight(highlightID, locator, highlightColors[0],
                Style.highlight, annotationMarkStyle)

    /**
     * Strips one leading slash from resourceHref; location and locatorText must each hold a JSON
     * object, or the JSONObject constructor throws.
     */
    val locator: Locator
        get() = newLocator(
                resourceHref.removePrefix("/"),
                resourceType,
                resourceTitle,
                Locator.Locations.fromJSON(JSONObject(location)),
                Locator.Text.fromJSON(JSONObject(locatorText))
        )
}
