/*
 * Builds a themed quote image from the ShareData passed in the launching intent, shows it in a
 * ShareImageView, and lets the user share or save it. onCreate loads the drawables and gives each
 * ReaderTheme its logo and quote bitmaps. It then calls refreshPreview, which pushes the current
 * theme, the data and any background bitmap into the view and re-renders it. Theme buttons clear
 * the background and re-render, and the background button launches ImagePickerActivity for a crop;
 * onActivityResult decodes the returned Uri into the background. Sharing sends the PNG the view
 * wrote through a FileProvider Uri, and saving inserts the view's bitmap into MediaStore once
 * storage permission is held, with onRequestPermissionsResult completing a save that had to wait
 * for a grant.
 */
package co.pririno.reader

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat

import app.reader.binding.ActivityShareBinding

import java.io.File
import java.io.IOException

class ShareActivity : PririnoBaseActivity() {

  companion object {
    /**
     * Request code that onActivityResult matches to recognise the cropper's result.
     */
    val REQUEST_PICK_IMAGE = 100

    /**
     * Launches ImagePickerActivity for a result with the aspect ratio locked to ratioX:ratioY; the
     * answer returns under REQUEST_PICK_IMAGE.
     */
    fun startCrop(act: Activity, ratioX: Int, ratioY: Int) {
      val intent = Intent(act, ImagePickerActivity::class.java)
      intent.putExtra("image_picker_option", 1)
      intent.putExtra("lock_aspect_ratio", true)
      intent.putExtra("aspect_ratio_x", ratioX)
      intent.putExtra("aspect_ratio_Y", ratioY)
      act.startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    /**
     * Sends imageUri to another app with ACTION_SEND, and does nothing when the Uri is null.
     * Subject and text are attached only when non-empty, and a non-empty chooserTitle wraps the
     * intent in a chooser. If no app can take the intent, the ActivityNotFoundException is caught
     * and nothing is shown.
     */
    fun shareImage(
      act: Activity,
      chooserTitle: String?,
      subject: String?,
      text: String?,
      imageUri: Uri?
    ) {
      if (imageUri == null) return
      val sharingIntent = Intent(Intent.ACTION_SEND)
      sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
      // Gives the receiving app temporary read access to the content Uri, which it needs to open a
      // FileProvider Uri.
      sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      // The MIME type is asked of the resolver for this Uri rather than fixed.
      sharingIntent.setDataAndType(imageUri, act.contentResolver.getType(imageUri))
      if (subject != null && "" != subject) sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
      if (text != null && "" != text) sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
      try {
        if (chooserTitle != null && "" != chooserTitle)
          act.startActivity(Intent.createChooser(sharingIntent, chooserTitle))
        else act.startActivity(sharingIntent)
      } catch (ex: ActivityNotFoundException) {
      }
    }
  }

  /**
   * Loads the six drawables that onCreate turns into theme bitmaps; each !! makes a missing
   * resource fail here at startup.
   */
  private fun loadDrawables() {
    logoDark = ResourcesCompat.getDrawable(resources, DrawableIds.logoDark, null)!!
    logo = ResourcesCompat.getDrawable(resources, DrawableIds.logo, null)!!
    quoteDark = ResourcesCompat.getDrawable(resources, DrawableIds.quoteDark, null)!!
    quote = ResourcesCompat.getDrawable(resources, DrawableIds.quote, null)!!
    quoteBlue = ResourcesCompat.getDrawable(resources, DrawableIds.quoteBlue, null)!!
    defaultImage = ResourcesCompat.getDrawable(resources, DrawableIds.defaultImage, null)!!
  }

  /**
   * Selects the clicked button in its group, switches the theme and drops any picked background,
   * so the next render fills the canvas with the theme colour instead.
   */
  private fun onThemeButtonClick(v: View) {
    val cv = v as ColorButton
    cv.group.selectButton(cv)
    theme = cv.theme
    bitmap = null
    refreshPreview()
  }

  /**
   * Uses the last rendered image's size as the crop ratio, so a picked background matches the
   * share image's proportions. For example, a 1080-pixel-wide render trimmed to 1600 pixels opens
   * the cropper at 1080:1600. This relies on an earlier render having set imageView.bitmap.
   */
  private fun onSizeButtonClick(v: View?) {
    onImageSizeReady(imageView.bitmap!!.width, imageView.bitmap!!.height)
  }

  /**
   * Returns true only when both read and write storage permissions are held. Otherwise it either
   * shows a toast, when the system says a rationale is due, or requests both permissions under
   * permissionRequestCode. It returns false in both cases, and a granted request completes the
   * save in onRequestPermissionsResult.
   */
  fun checkStoragePermission(): Boolean {
    val readPermission =
      ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
    val writePermission =
      ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    return if (readPermission == PackageManager.PERMISSION_GRANTED
      && writePermission == PackageManager.PERMISSION_GRANTED
    ) true
    else {
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          this,
          Manifest.permission.READ_EXTERNAL_STORAGE
        )
        || ActivityCompat.shouldShowRequestPermissionRationale(
          this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
      ) {
        Toast.makeText(this, StringIds.storagePermissionRequired, Toast.LENGTH_LONG).show()
      } else {
        ActivityCompat
          .requestPermissions(
            this, arrayOf(
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), permissionRequestCode
          )
      }
      false
    }
  }

  fun hideSystemUi() {
    // Enables regular immersive mode.
    // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
    // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    window.decorView
      .systemUiVisibility = (
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          // Hide navigation bar
          or View.SYSTEM_UI_FLAG_FULLSCREEN
          or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          // Keep the app content behind the bars even if user swipes them up
          or View.SYSTEM_UI_FLAG_IMMERSIVE)
        )
  }

  fun openCropper(width: Int, height: Int) {
    startCrop(this, width, height)
  }

  /**
   * Default display width in pixels, read fresh on each access; it sets the rendered image's width
   * and, times three, its maximum height.
   */
  val screenWidth: Int
    get() {
      val metrics = DisplayMetrics()
      windowManager.defaultDisplay.getMetrics(metrics)
      return metrics.widthPixels
    }

  /**
   * onImageSizeReady and openCropper only forward the size to startCrop.
   */
  fun onImageSizeReady(width: Int, height: Int) {
    openCropper(width, height)
  }

  /**
   * Filled by loadDrawables; onCreate passes these to the ReaderTheme objects as logo and quote
   * bitmaps.
   */
  lateinit var logoDark: Drawable
  lateinit var logo: Drawable
  lateinit var quoteDark: Drawable
  lateinit var quote: Drawable
  lateinit var quoteBlue: Drawable
  lateinit var defaultImage: Drawable
  lateinit var imageView: ShareImageView
  /**
   * Picked background image. Null makes the render use a solid theme colour; it is set in
   * onActivityResult and cleared on a theme change.
   */
  private var bitmap: Bitmap? = null

  lateinit var binding: ActivityShareBinding
  /**
   * Replaced by the "share" extra in onCreate.
   */
  private var shareData = ShareData()
  /**
   * Selected theme, light until a button is clicked.
   */
  private var theme: ReaderTheme = ReaderTheme.light

  /**
   * Sets theme and data on the view first, because updateImage renders from the view's own fields.
   * Each call re-renders the image and overwrites the PNG file.
   */
  fun refreshPreview() {
    imageView.theme = theme
    imageView.data = shareData
    imageView.updateImage(screenWidth, theme.logoBitmap, theme.quoteBitmap, bitmap)
  }

  /**
   * Drawables load before the themes get their bitmaps, and the themes get them before the first
   * refreshPreview reads theme.logoBitmap and theme.quoteBitmap.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    title = ""
    loadDrawables()
    binding = ActivityShareBinding.inflate(layoutInflater)
    setSupportActionBar(binding.toolbarLayout.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setTitle("")
    imageView = binding.imageView

    // Setup stops here when the intent carries no "share" extra; the cast expects a ShareData.
    val data = intent.extras?.getSerializable("share") ?: return
    shareData = data as ShareData

    // Dark, light and night use the regular logo with differing quote marks, while sepia uses the
    // dark variants of both.
    ReaderTheme.dark.setBitmapsFromDrawables(logo, quote)
    ReaderTheme.light.setBitmapsFromDrawables(logo, quote)
    ReaderTheme.sepia.setBitmapsFromDrawables(logoDark, quoteDark)
    ReaderTheme.night.setBitmapsFromDrawables(logo, quoteBlue)

    refreshPreview()

    // Adds one button per theme, in this order; each click goes to onThemeButtonClick.
    val cl = binding.rdGrp
    for (theme in
    listOf(
      ReaderTheme.light, ReaderTheme.dark,
      ReaderTheme.sepia, ReaderTheme.night
    )
    ) {
      val b = cl.addButton(theme)
      b.setOnClickListener { v -> onThemeButtonClick(v) }
    }
    binding.pickBackground.setOnClickListener { v -> onSizeButtonClick(v) }
    setContentView(binding.root)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(MenuIds.share, menu)
    return true
  }

  /**
   * Share sends the PNG the view last wrote to imagePath, through the FileProvider authority
   * formed from the package name plus ".fileprovider". Save stores the view's current bitmap,
   * titled with the book name and described by the content. Home acts as back.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val appPackageName: String = packageName
    when (item.itemId) {
      ViewIds.actionShare -> {
        shareImage(
          this, null, null, null,
          FileProvider.getUriForFile(
            this, "$appPackageName.fileprovider",
            File(imageView.imagePath)
          )
        )
        return true
      }
      ViewIds.actionSave -> {
        // When permission is missing, checkStoragePermission has already asked for it or shown a
        // toast.
        if (checkStoragePermission()) {
          val path: String? = MediaStore.Images.Media
            .insertImage(contentResolver, imageView.bitmap, shareData.bookName, shareData.content)
          // insertImage returns null when the insert fails, so the toast appears only after a
          // stored image.
          if (path != null && path.isNotEmpty()) {
            Toast.makeText(this, StringIds.imageSaved, Toast.LENGTH_LONG)
              .show()
          }
        }
        return true
      }
      android.R.id.home -> {
        onBackPressed()
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
  }

  /**
   * Ties the request made in checkStoragePermission to its answer in onRequestPermissionsResult.
   */
  private val permissionRequestCode = 101

  /**
   * Handles only a successful cropper result: the Uri under "path" is decoded into the background
   * bitmap and the preview is re-rendered. If decoding throws an IOException, the previous
   * background stays.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
      val uri = data!!.getParcelableExtra<Parcelable>(
        "path"
      )!! as Uri
      try {
        bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
        refreshPreview()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Only the first grant result is checked, which is READ_EXTERNAL_STORAGE in the order
    // requested.
    if (requestCode == permissionRequestCode) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.isNotEmpty() &&
        grantResults[0] == PackageManager.PERMISSION_GRANTED
      ) {
        // Repeats the save from onOptionsItemSelected now that permission was granted.
        val path: String? = MediaStore.Images.Media
          .insertImage(contentResolver, imageView.bitmap, shareData.bookName, shareData.content)
        if (path != null && path.isNotEmpty()) {
          Toast.makeText(this, StringIds.imageSaved, Toast.LENGTH_LONG)
            .show()
        }
      } else {
        //  permission denied, boo!
        Toast.makeText(this, StringIds.storagePermissionRequired, Toast.LENGTH_LONG).show()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Hides the system bars again each time the activity returns to the foreground.
    hideSystemUi()
  }
}
