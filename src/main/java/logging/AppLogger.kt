/*
 * Wraps android.util.Log with one tag per instance, and every method maps to a single Log
 * priority. Null messages become empty strings, and the Throwable overloads attach a stack trace.
 * The companion object is itself a logger with the tag AppLogger, while tag() builds a separate
 * instance for any other tag.
 */
package logging

import android.util.Log

/**
 * Log helper: `AppLogger.logger.info(...)`, `AppLogger.i(...)`, or `AppLogger.tag(name).log(...)`
 * for another tag.
 */
open class AppLogger(private val tag: String) {

    fun trace(msg: String?) {
        Log.v(tag, msg.orEmpty())
    }

    fun debug(msg: String?) {
        Log.d(tag, msg.orEmpty())
    }

    /**
     * Logs at debug priority, the same level as debug() and log(), but with the throwable's stack
     * trace.
     */
    fun d(t: Throwable?, msg: String?) {
        Log.d(tag, msg.orEmpty(), t)
    }

    fun log(msg: String?) {
        Log.d(tag, msg.orEmpty())
    }

    fun info(msg: String?) {
        Log.i(tag, msg.orEmpty())
    }

    fun i(msg: String?) {
        Log.i(tag, msg.orEmpty())
    }

    fun i(t: Throwable?, msg: String?) {
        Log.i(tag, msg.orEmpty(), t)
    }

    fun warn(msg: String?) {
        Log.w(tag, msg.orEmpty())
    }

    fun error(msg: String?) {
        Log.e(tag, msg.orEmpty())
    }

    fun error(t: Throwable?, msg: String?) {
        Log.e(tag, msg.orEmpty(), t)
    }

    companion object Default : AppLogger("AppLogger") {
        /**
         * Returns the companion itself, so logger.info and i share the AppLogger tag.
         */
        val logger: AppLogger get() = this

        fun tag(name: String): AppLogger = AppLogger(name)
    }
}
