/*
 * Gson adapter that stores a BitSet as one unwrapped Base64 string: writing encodes the set's
 * bytes, reading decodes them and rebuilds the set.
 */
package co.pririno.model

import android.util.Base64
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.BitSet

class BitSetAdapter : TypeAdapter<BitSet>() {
    override fun write(out: JsonWriter, bitSet: BitSet) = writeBitSet(out, bitSet)

    override fun read(`in`: JsonReader): BitSet {
        val result = Base64.decode(`in`.nextString(), Base64.NO_WRAP)
        return BitSet.valueOf(result)
    }


    fun writeBitSet(out: JsonWriter, value: BitSet) {
        // Bytes are little-endian, so bits 0 and 9 give the bytes 0x01 and 0x02.
        val toWrite = value.toByteArray()
        out.value(Base64.encodeToString(toWrite, Base64.NO_WRAP))
    }
}
