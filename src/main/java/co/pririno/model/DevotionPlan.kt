/*
 * Reading plan for one book and user, tracking its start time and finished days as bits.
 */
package co.pririno.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.BitSet
import java.util.Date

class DevotionPlan(
        var bookId: Int,
        var name: String,
        var email: String,
        var startFrom: Long
) : Serializable {
    var hasBuy: Int = 0
    @SerializedName("isDeleted")
    var deleted = 0
    var updateTime: Long = 0
    var doneStatus: Boolean = false
    var finished: BitSet = BitSet()

    val startDate: Date
        get() = Date(startFrom)

    /**
     * A negative day makes BitSet throw IndexOutOfBoundsException.
     */
    fun mark(currentDay: Int) {
        finished.set(currentDay, true)
    }

    /**
     * Starts over from a new time: clears the finished days and the done flag.
     */
    fun restart(startFrom: Long) {
        this.startFrom = startFrom
        finished.clear()
        doneStatus = false
    }

    /**
     * BitSetAdapter handles the finished bit set; serializeNulls writes null fields instead of
     * dropping them.
     */
    fun toJSon(): String {
        val gson = GsonBuilder()
                .registerTypeAdapter(BitSet::class.java, BitSetAdapter())
                .serializeNulls()
                .create()
        return gson.toJson(this)
    }

    companion object
}
