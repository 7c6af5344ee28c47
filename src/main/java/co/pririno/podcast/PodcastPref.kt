package co.pririno.podcast

import android.content.Context
import android.content.SharedPreferences
import life.readerui.ByteTransforms

/**
 * Lightweight wrapper for SharedPreferences with one-time flag helpers
 * and the saved playback speed.
 *
 * Writes use SharedPreferences.apply() (async disk flush).
 *
 * Usage:
 * ```
 * val pref = PodcastPref(context)
 *
 * // Check and set a one-time boolean flag
 * if (!pref.hasFlag("Episode", episodeId)) {
 *     pref.setFlag("Episode", episodeId)
 * }
 *
 * // Read/write the playback speed
 * val speed = pref.getSpeed(1.0f)
 * pref.setSpeed(1.5f)
 * ```
 */
class PodcastPref(ctx: Context) {

    private val context = ctx
    private val preferences: SharedPreferences = ctx.getSharedPreferences(
        ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
        Context.MODE_PRIVATE
    )

    /**
     * Check whether a one-time boolean flag has been set for a specific type and ID.
     *
     * @param type The type name that is part of the key
     * @param id The ID that is part of the key
     * @return true if the flag exists and is true; false otherwise
     */
    fun hasFlag(type: String, id: Int): Boolean {
        val key = ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + type + "_" + id
        return preferences.getBoolean(key, false)
    }

    /**
     * Set a one-time boolean flag for a specific type and ID.
     * Writes asynchronously via apply().
     *
     * @param type The type name that is part of the key
     * @param id The ID that is part of the key
     */
    fun setFlag(type: String, id: Int) {
        val key = ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + type + "_" + id
        preferences.edit().putBoolean(key, true).apply()
    }

    /**
     * Read the saved playback speed from SharedPreferences.
     * Returns the provided default if no saved value exists or it cannot be read.
     *
     * @param f Default speed to return if not set
     * @return The saved speed multiplier, or [f] if not found
     */
    fun getSpeed(f: Float): Float {
        var fSpeed: Float?
        try {
            fSpeed = f
            if (this.preferences.contains(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))) {
                fSpeed = this.preferences.getFloat(
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    f
                )
            }
        } catch (e: Exception) {
            fSpeed = f
        }
        return fSpeed!!.toFloat()
    }

    /**
     * Save the playback speed to SharedPreferences.
     * Writes asynchronously via apply().
     */
    fun setSpeed(speed: Float) {
        preferences.edit().putFloat(
            ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
            speed
        ).apply()
    }

}
