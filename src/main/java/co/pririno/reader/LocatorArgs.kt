/*
 * Packs a Locator into a Bundle under the key "locator" and unpacks it again, with the class name
 * serving as the fragment result key.
 */
package co.pririno.reader

import android.os.Bundle
import org.readium.r2.shared.publication.Locator

object LocatorArgs {

    fun toBundle(locator: Locator): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("locator", locator)
        return bundle
    }


    /**
     * Because the class's fully qualified name is used, the result key is the same for every
     * caller.
     */
    private val className = LocatorArgs::class.java.name

    fun getClassName() : String {
        return className
    }

    /** The fragment result key a Locator is sent under. */
    val requestKey: String get() = className

    /**
     * Extracts the arguments class from a `Bundle`.
     */
    fun fromBundle(result: Bundle): Result {
        val destination: Locator? = result.getParcelable("locator")
        // A bundle without a locator is rejected with IllegalArgumentException instead of yielding
        // a Result that holds null.
        if (destination == null) {
            throw IllegalArgumentException("Required value was null.")
        }
        return Result(destination)
    }

    data class Result(val destination: Locator)

}
