/*
 * Gson adapter that writes a BookLanguage as its ordinal number, so the JSON depends on the enum's
 * declaration order.
 */
package co.pririno.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

// 以枚举序号读写 BookLanguage
class BookLanguageAdapter : TypeAdapter<BookLanguage>() {

    override fun write(out: JsonWriter, value: BookLanguage) {
        writeLanguage(out, value)
    }

    override fun read(reader: JsonReader): BookLanguage? {
        val seq = reader.nextInt()
        // The number must be a valid ordinal; any other value makes the array lookup throw.
        return BookLanguage.values()[seq]
    }

    private fun writeLanguage(out: JsonWriter, value: BookLanguage) {
        out.value(value.ordinal.toLong())
    }
}
