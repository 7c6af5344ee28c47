/*
 * Room type converters that store UUIDs as uppercase strings, BitSets as byte arrays, BookLanguage
 * as its ordinal and DevotionNoteContent as Gson JSON, each paired with its reverse.
 */
package co.pririno.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import java.util.BitSet
import java.util.Locale
import java.util.UUID

class TypeConverters {
    /**
     * uuid转换为大写String
     */
    @TypeConverter
    fun uuidToUpperString(value: UUID): String {
        return value.toString().uppercase(Locale.ROOT)
    }

    /**
     * String转换为uuid
     */
    @TypeConverter
    fun stringToUuid(value: String): UUID {
        // Input is lowercased before parsing, the reverse of the uppercase write.
        return UUID.fromString(value.lowercase(Locale.ROOT))
    }

    @TypeConverter
    fun bitSetToBytes(value: BitSet): ByteArray {
        return value.toByteArray()
    }

    @TypeConverter
    fun bytesToBitSet(value: ByteArray): BitSet {
        return BitSet.valueOf(value)
    }

    @TypeConverter
    fun languageToOrdinal(value: BookLanguage): Int {
        return value.ordinal
    }

    @TypeConverter
    fun ordinalToLanguage(ordinal: Int): BookLanguage {
        // Stored values depend on enum declaration order; an ordinal outside the constants throws
        // ArrayIndexOutOfBoundsException.
        return BookLanguage.values()[ordinal]
    }

    @TypeConverter
    fun jsonToNote(value: String): DevotionNoteContent {
        return Gson().fromJson<DevotionNoteContent>(value, DevotionNoteContent::class.java)
    }

    @TypeConverter
    fun noteToJson(value: DevotionNoteContent): String {
        return Gson().toJson(value)
    }
}
