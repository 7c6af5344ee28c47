/*
 * Keeps the ads whose time window contains the current moment, picks one at random and resolves
 * its image to a file cached under the app's files directory, downloading it when it is absent.
 * One shared instance lives in the companion object, and obtain must run first because it is the
 * only place that sets activity. Calls usually go updateAds, then pickRandomAd, then getCurrentAd
 * and getCurrentImage. The cache file name is a hex digest of the image URL, so each URL always
 * maps to the same file.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.util.Log
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlin.random.Random
import life.readerui.ByteTransforms
import life.readerui.ReaderCache

class AdsManager() {

    /**
     * Set only by obtain; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    /**
     * Position of the chosen ad in ads; -1 means none is chosen, and getCurrentAd then returns
     * null.
     */
    private var index = -1

    private var currentImage: File? = null

    private val TAG = AdsManager::class.java.simpleName

    private val ads = ArrayList<AdsInfo>()

    fun updateAds(currentAds: List<AdsInfo>) {
        ads.clear()
        val now = System.currentTimeMillis()
        currentAds.forEach {
            // Both bounds are strict, so an ad whose beginDate or endDate equals now is dropped.
            if (now < it.endDate && now > it.beginDate) {
                ads.add(it)
            }
        }
        // An earlier index survives only while it is still below the new size, so it may now point
        // at a different ad than before.
        if (ads.isEmpty() || index < 0 || index >= ads.size) {
            index = -1
            currentImage = null
        }
    }

    fun prepareImage(adsInfo: AdsInfo) {
        // Cleared first, so an ad without a usable image, or one still downloading, leaves no
        // stale image behind.
        currentImage = null
        if (adsInfo.imgUrl.isNotBlank() &&
            (adsInfo.imgUrl.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) ||
                    adsInfo.imgUrl.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf())))
        ) {
            val dir = activity.filesDir.path + File.separator +
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + File.separator
            val imageId = digestHex(adsInfo.imgUrl)
            val imageFile = File("$dir$imageId")
            if (!imageFile.exists()) {
                // The download does not set currentImage, so this call ends with null and only a
                // later call finds the file.
                downloadImage(adsInfo.imgUrl, imageId)
            } else {
                currentImage = imageFile
            }
        }
    }

    fun downloadImage(url: String, id: String) {
        try {
            val dir = activity.filesDir.path + File.separator +
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + File.separator
            val dirFile = File(dir)
            if (!dirFile.exists()) {
                dirFile.mkdir()
            }
            // Download under a suffixed name, then rename to the final one
            val f = File(dir, "$id${ByteTransforms.decode(byteArrayOf(), byteArrayOf())}")
            ReaderCache.downloadToFile(f, url)
            // The final name appears only after downloadToFile returns; if it throws, the rename
            // is skipped and only the suffixed file remains, which prepareImage never checks for.
            f.renameTo(File(dir, id))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getCurrentAd() = ads.getOrNull(index)

    fun getCurrentImage() = currentImage

    fun pickRandomAd() {
        if (ads.isEmpty()) {
            index = -1
            currentImage = null
        } else {
            val random = Random(System.currentTimeMillis())
            // The upper bound is exclusive: with 3 ads this yields 0, 1 or 2.
            index = random.nextInt(0, ads.size)
            Log.v(TAG, "${ByteTransforms.decode(byteArrayOf(), byteArrayOf())}$index/${ads.size}")
            prepareImage(ads[index])
        }
    }

    companion object {

        fun digestHex(str: String): String {
            val md = MessageDigest.getInstance(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            val bytes = md.digest(str.toByteArray())
            return bytes.toHex()
        }

        fun ByteArray.toHex(): String {
            val sb = StringBuilder()
            for (i in indices) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff" and
                // byte 10 gives "a".
                val hex = Integer.toHexString(this[i].toInt() and 0xFF)
                // One-digit results get a decoded prefix appended before them.
                if (hex.length == 1)
                    sb.append(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))

                sb.append(hex)

            }
            return sb.toString()
        }

        private var instance: AdsManager? = null

        fun getInstance(): AdsManager? = instance

        /**
         * Only the first call stores its activity; later calls return the existing instance with
         * that original activity.
         */
        fun obtain(activity: Activity): AdsManager? {
            if (null === getInstance()) {
                instance = AdsManager()
                getInstance()?.activity = activity
            }
            return getInstance()
        }
    }

}
