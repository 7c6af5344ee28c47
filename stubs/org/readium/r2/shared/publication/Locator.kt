/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: a position in a
 * publication (resource href and type, title, locations, surrounding text), with its JSON form, written
 * from the project's callers. title and locations can be reassigned, as the callers do.
 */
package org.readium.r2.shared.publication

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

/**
 * Readium declares every property of Locator as val; this stub makes title and locations var.
 */
data class Locator(
    val href: Url,
    val mediaType: MediaType,
    var title: String? = null,
    var locations: Locations = Locations(),
    val text: Text = Text()
) : Parcelable {

    /** The media type as text, as it is stored under "type". */
    val type: String get() = mediaType.toString()

    data class Locations(
        val fragments: List<String> = emptyList(),
        val progression: Double? = null,
        val position: Int? = null,
        val totalProgression: Double? = null,
        val otherLocations: Map<String, Any> = emptyMap()
    ) {

        fun toJSON(): JSONObject = JSONObject().apply {
            for ((k, v) in otherLocations) put(k, v)
            if (fragments.isNotEmpty()) put("fragments", JSONArray(fragments))
            progression?.let { put("progression", it) }
            position?.let { put("position", it) }
            totalProgression?.let { put("totalProgression", it) }
        }

        companion object {

            private val KNOWN = setOf("fragments", "fragment", "progression", "position", "totalProgression")

            fun fromJSON(json: JSONObject?): Locations {
                if (json == null) return Locations()
                val fragments = mutableListOf<String>()
                val array = json.optJSONArray("fragments")
                if (array != null) {
                    for (i in 0 until array.length()) array.optString(i, null)?.let { fragments.add(it) }
                } else {
                    json.optString("fragment", "").takeIf { it.isNotEmpty() }?.let { fragments.add(it) }
                }
                val progression = json.optDouble("progression").takeIf { !it.isNaN() && it in 0.0..1.0 }
                val position = if (json.has("position")) json.optInt("position").takeIf { it > 0 } else null
                val total = json.optDouble("totalProgression").takeIf { !it.isNaN() && it in 0.0..1.0 }
                val others = linkedMapOf<String, Any>()
                val keys = json.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    if (k !in KNOWN) {
                        val v = json.opt(k)
                        if (v != null && v != JSONObject.NULL) others[k] = v
                    }
                }
                return Locations(fragments, progression, position, total, others)
            }
        }
    }

    data class Text(
        val before: String? = null,
        val highlight: String? = null,
        val after: String? = null
    ) {

        fun toJSON(): JSONObject = JSONObject().apply {
            before?.let { put("before", it) }
            highlight?.let { put("highlight", it) }
            after?.let { put("after", it) }
        }

        companion object {
            fun fromJSON(json: JSONObject?): Text = Text(
                json?.optNullableString("before"),
                json?.optNullableString("highlight"),
                json?.optNullableString("after")
            )
        }
    }

    fun copyWithLocations(
        fragments: List<String> = locations.fragments,
        progression: Double? = locations.progression,
        position: Int? = locations.position,
        totalProgression: Double? = locations.totalProgression,
        otherLocations: Map<String, Any> = locations.otherLocations
    ): Locator = copy(
        locations = locations.copy(
            fragments = fragments,
            progression = progression,
            position = position,
            totalProgression = totalProgression,
            otherLocations = otherLocations
        )
    )

    fun toJSON(): JSONObject = JSONObject().apply {
        put("href", href.toString())
        put("type", mediaType.toString())
        title?.let { put("title", it) }
        put("locations", locations.toJSON())
        val txt = text.toJSON()
        if (txt.length() > 0) put("text", txt)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(toJSON().toString())
    }

    companion object {

        /** Null when the href or the type is missing or doesn't parse. */
        fun fromJSON(json: JSONObject?): Locator? {
            if (json == null) return null
            val hrefString = json.optNullableString("href") ?: return null
            val href = Url(hrefString) ?: Url.fromDecodedPath(hrefString) ?: return null
            val type = json.optNullableString("type")?.let { MediaType(it) } ?: return null
            return Locator(
                href,
                type,
                json.optNullableString("title"),
                Locations.fromJSON(json.optJSONObject("locations")),
                Text.fromJSON(json.optJSONObject("text"))
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Locator> = object : Parcelable.Creator<Locator> {
            override fun createFromParcel(source: Parcel): Locator =
                fromJSON(JSONObject(source.readString() ?: "{}"))!!

            override fun newArray(size: Int): Array<Locator?> = arrayOfNulls(size)
        }
    }
}

internal fun JSONObject.optNullableString(name: String): String? =
    if (has(name) && !isNull(name)) optString(name) else null
