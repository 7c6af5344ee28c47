/*
 * Base activity for screens that share or save a bitmap provided by a subclass. The options menu's
 * share item builds a FileProvider URI for the file at getSharedImagePath and passes it to
 * ShareActivity. The save item inserts getSharedImage into the MediaStore images collection, but
 * only after checkStoragePermission succeeds. If permission is missing, it either requests it or
 * shows a denied toast, and onRequestPermissionsResult calls saveImage once the request is
 * granted. Subclasses supply the bitmap and may override the title, description and path.
 */
package co.pririno.discover

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import co.pririno.reader.PririnoBaseActivity
import co.pririno.reader.ShareActivity
import co.pririno.reader.StringIds
import life.readerui.ByteTransforms
import life.readerui.ItemIds
import life.readerui.ResIdsDimen
import java.io.File

abstract class ImageShareActivity : PririnoBaseActivity() {
    private val title = ""
    private val description = ""
    /**
     * Used to recognise the result of this activity's own permission request in
     * onRequestPermissionsResult.
     */
    private val requestCode = 100

    abstract fun getSharedImage(): Bitmap?

    open fun getImageTitle() = title
    open fun getDescription() = description

    /**
     * Returns true only when both checks report granted; otherwise it returns false after
     * requesting or toasting, so a granted request is handled by the callback instead.
     */
    fun checkStoragePermission(): Boolean {
        val write = ContextCompat.checkSelfPermission(this, ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        val read = ContextCompat.checkSelfPermission(this, ByteTransforms.transform(byteArrayOf(), byteArrayOf()))

        if (write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED) {
            return true
        }

        // On a first request the platform reports no rationale for either permission, so the
        // request is made; if a rationale is due for either one, only the denied toast is shown.
        val noTip = !ActivityCompat.shouldShowRequestPermissionRationale(this, ByteTransforms.transform(byteArrayOf(), byteArrayOf())) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, ByteTransforms.transform(byteArrayOf(), byteArrayOf()))

        if (noTip) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), requestCode)
        } else {
            Toast.makeText(this, StringIds.permissionDenied, Toast.LENGTH_LONG).show()
        }

        return false
    }

    fun saveImage() {
        // insertImage returns the new image's URL string, or null on failure; the saved toast
        // appears only for a non-empty result, and failure shows nothing.
        val mediaUrl = MediaStore.Images.Media.insertImage(contentResolver, getSharedImage(), getImageTitle(), getDescription())
        if (mediaUrl != null && mediaUrl.isNotEmpty()) {
            Toast.makeText(this, StringIds.imageSaved, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The directory is created under filesDir, and an existing directory is fine because the mkdir
     * result is ignored; this method only builds the path and does not write the image there.
     */
    open fun getSharedImagePath(): String {
        val parent = this.filesDir.absolutePath + ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        File(parent).mkdir()

        return parent + ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResIdsDimen.shareMenu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val packageName = this.packageName

        when (item.itemId) {
            ItemIds.shareItem -> {
                // The authority is the package name plus a suffix, and getUriForFile throws unless
                // a FileProvider with that authority is declared.
                val url = FileProvider.getUriForFile(this, "$packageName${ByteTransforms.transform(byteArrayOf(), byteArrayOf())}", File(getSharedImagePath()))
                ShareActivity.shareImage(this, null, null, null, url)
                return true
            }
            ItemIds.saveItem -> {
                if (checkStoragePermission()) {
                    saveImage()
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == this.requestCode) {
            // Only the first grant result is checked before saving.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage()
            } else {
                Toast.makeText(this, StringIds.permissionDenied, Toast.LENGTH_LONG).show()
            }
        }
    }
}
