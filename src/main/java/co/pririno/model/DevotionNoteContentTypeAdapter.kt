/*
 * Gson adapter that stores a DevotionNoteContent as a JSON string holding its own serialized JSON,
 * instead of as a nested object.
 */
package co.pririno.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import java.io.IOException

class DevotionNoteContentTypeAdapter : TypeAdapter<DevotionNoteContent>() {
  @Throws(IOException::class)
  override fun write(out: JsonWriter, value: DevotionNoteContent) {
    writeContent(out, value)
  }

  @Throws(IOException::class)
  override fun read(r: JsonReader): DevotionNoteContent {
    // Expects a string token whose text is parsed a second time, so a plain nested object here
    // makes nextString throw.
    val str = r.nextString()
    return Gson().fromJson(str, DevotionNoteContent::class.java)
  }

  @Throws(IOException::class)
  fun writeContent(out: JsonWriter, value: DevotionNoteContent) {
    out.value(Gson().toJson(value))
  }

}
