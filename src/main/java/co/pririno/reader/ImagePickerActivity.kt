/*
 * Picks an image through the system content picker, decodes it, optionally centre-crops it to the
 * requested ratio and returns a file Uri to a PNG in the cache directory. A cancel, a foreign
 * request code or an undecodable image all end with RESULT_CANCELED.
 */
package co.pririno.reader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.FileOutputStream

/**
 * Picks an image from the device and crops it to the requested aspect ratio. Extras: "image_picker_option"
 * (1: from the gallery), "lock_aspect_ratio", "aspect_ratio_x", "aspect_ratio_Y". The result carries the
 * cropped image's Uri under "path".
 */
class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped after recreation, when the first picker is still pending and will deliver its
        // result.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            startActivityForResult(pick, REQUEST_GALLERY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val source = data?.data
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK || source == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
        if (bitmap == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val cropped = if (intent.getBooleanExtra("lock_aspect_ratio", false)) {
            crop(bitmap, intent.getIntExtra("aspect_ratio_x", 1), intent.getIntExtra("aspect_ratio_Y", 1))
        } else {
            bitmap
        }
        // The file name is fixed, so each pick overwrites the previous image.
        val file = File(cacheDir, "picked_image.png")
        FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.PNG, 100, it) }
        setResult(RESULT_OK, Intent().putExtra("path", Uri.fromFile(file)))
        finish()
    }

    /** The largest centred part of [bitmap] with the aspect ratio [x]:[y]. */
    private fun crop(bitmap: Bitmap, x: Int, y: Int): Bitmap {
        // A zero or negative side cannot describe a ratio, so the image is returned uncropped.
        if (x <= 0 || y <= 0) return bitmap
        var w = bitmap.width
        // Full width is tried first, and full height is used when that overflows. Example:
        // 1000x800 at 16:9 gives h = 9000/16 = 562 by integer division, which fits, so the crop is
        // 1000x562 at (0, 119).
        var h = w * y / x
        if (h > bitmap.height) {
            h = bitmap.height
            w = h * x / y
        }
        return Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
    }

    companion object {
        private const val REQUEST_GALLERY = 1
    }
}
