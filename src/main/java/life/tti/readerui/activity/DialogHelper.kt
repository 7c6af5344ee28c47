/*
 * Top-level helpers for reading-plan screens: they convert between a plan's day index and calendar
 * dates, build and size alert dialogs, choose an image by book language, mark a plan day, write
 * bitmaps to PNG files and open a share chooser. The two title and message helpers both end in
 * showDialog. showDialog builds a dialog from a shared layout, lets the caller adjust the builder,
 * shows the dialog, and only then adjusts the title, the message view and the window width. Both
 * date helpers count from devotionPlan.startDate through DateUtils2, and markDay depends on
 * getDayIndex.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.DialogTitle

import co.pririno.model.BookLanguage
import co.pririno.model.DateUtils2
import co.pririno.model.DevotionBookInfo
import co.pririno.model.DevotionPlan

import life.readerui.FeatureIds
import life.readerui.LayoutIds
import life.readerui.ResIdsPlural
import life.readerui.StringCipher
import life.readerui.StringRes

import app.text.IntentFactory

import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Date

import kotlin.math.hypot

/**
 * The offset of date from the plan's start, as computed by DateUtils2.daysBetween; markDay passes
 * this value to DevotionPlan.mark.
 */
fun getDayIndex(devotionPlan: DevotionPlan, date: Date): Int {
    return DateUtils2.daysBetween(devotionPlan.startDate, date)
}

/**
 * Adds day to the plan's start date, counting from the same start that getDayIndex measures from.
 */
fun getDateForDay(devotionPlan: DevotionPlan, day: Int): Date {
    return DateUtils2.addDays(devotionPlan.startDate, day)
}

/**
 * Resolves the title from a string resource and passes the styled message through unchanged, so
 * its spans reach the message TextView.
 */
fun showTitledHtmlDialog(
    sourceActivity: Activity,
    stringResId: Int,
    msg: Spanned,
    onBuilder: (AlertDialog.Builder) -> Unit = builder_unused@{}
) {
    val title = sourceActivity.getString(stringResId)
    showDialog(sourceActivity, title, msg, onBuilder)
}

/**
 * Passes an empty title, so showDialog adds extra top padding to the message view in place of a
 * title.
 */
fun showMessageDialog(
    sourceActivity: Activity,
    stringResId: Int,
    onBuilder: (AlertDialog.Builder) -> Unit = builder_unused@{}
) {
    val msg = sourceActivity.getString(stringResId)
    showDialog(sourceActivity, "", msg, onBuilder)
}

fun showDialog(
    sourceActivity: Activity,
    title: String,
    msg: CharSequence,
    onBuilder: (AlertDialog.Builder) -> Unit = builder_unused@{}
) {
    val alertDialogBuilder = AlertDialog.Builder(
        sourceActivity,
        ResIdsPlural.dialogTheme
    )
    alertDialogBuilder.setTitle(title)
        .setView(LayoutIds.messageDialog)
        .setPositiveButton(StringRes.positiveButton, null)
    // Runs before show(), so any buttons or listeners the caller adds are part of the built
    // dialog; the default lambda does nothing.
    onBuilder(alertDialogBuilder)
    // show() returns the AlertDialog, and the view lookups below must come after this call so the
    // dialog's views exist.
    val builder = alertDialogBuilder.show()

    // Looks up the title view by a resource name resolved at run time in the app package, so the
    // result can be null and is checked before use.
    val alertTitle: DialogTitle? = builder.findViewById(sourceActivity.resources.getIdentifier(StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()), sourceActivity.packageName))
    if (alertTitle != null) {
        alertTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    // The !! requires the message layout to contain FeatureIds.messageView;
    // ScrollingMovementMethod lets a long message scroll inside the TextView.
    val messageView = builder.findViewById<TextView>(FeatureIds.messageView)!!.apply {
        movementMethod = ScrollingMovementMethod()
        text = msg
        // With no title, the top padding becomes 34 dp converted to pixels, the left padding is
        // copied to the right side, and the bottom padding is kept.
        if (title.length == 0) {
            val top = IntentFactory.dpToPx(context, 34)
            val left = paddingLeft
            val bottom = paddingBottom
            setPadding(left, top, left, bottom)
        }
    }
    // On screens smaller than 7 inches the dialog takes 85% of the screen width.
    val metrics = sourceActivity.resources.displayMetrics
    // The physical size in inches is pixels divided by dots per inch, and hypot gives the
    // diagonal. Example: 1080/400 = 2.7 and 2160/400 = 5.4 give about 6.04 inches, which counts as
    // compact.
    val wi = metrics.widthPixels / metrics.xdpi
    val hi = metrics.heightPixels / metrics.ydpi
    val screenSize = hypot(wi, hi)
    val isCompact = screenSize < 7.0f
    if (isCompact) {
        val displayMetrics = DisplayMetrics()
        // The target width comes from the default display; for a display 1080 px wide the dialog
        // becomes 918 px wide.
        sourceActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        // window is nullable, so the layout is set only when the dialog has a window.
        val params23 = builder.window
        params23?.setLayout((width * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}

// Returns the fixed translation for a known key; unknown keys are logged and get a fallback value.
fun translate(cn: String): String {
    // The map is rebuilt on every call, and cn must match a key exactly.
    val dictionary = mapOf(
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf()),
        StringCipher.transform(byteArrayOf(), byteArrayOf()) to StringCipher.transform(byteArrayOf(), byteArrayOf())
    )
    // The containsKey check guards the !!; a missing key is printed to standard output after a
    // fixed prefix.
    return if (dictionary.containsKey(cn)) dictionary[cn]!! else {
        println(StringCipher.transform(byteArrayOf(), byteArrayOf()) + cn);  StringCipher.transform(byteArrayOf(), byteArrayOf())
    }
}

fun fitDialogWidth(dialog: AlertDialog) {
    // When the window is wider than 85% of the screen, its width is applied again with a wrap-content height.
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    // copyFrom reads the current attributes into a fresh LayoutParams. A width of MATCH_PARENT or
    // WRAP_CONTENT is negative and never passes the check; for a 1000 px screen, a width of 900 px
    // does.
    lp.copyFrom(window!!.attributes)
    val width = lp.width
    val screenWidth = dialog.context.resources.displayMetrics.widthPixels
    if (width > 0.85f * screenWidth) {
        dialog.window!!.setLayout(width,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}

/**
 * Traditional books get lectioDivinaImgHk, and any other BookLanguage gets lectioDivinaImgCn; both
 * are read from SplashActivity.spiritImgUrls.
 */
fun getLectioDivinaImage(bookInfo: DevotionBookInfo): String{
    return if (bookInfo.languageType == BookLanguage.Traditional)
        SplashActivity.spiritImgUrls.lectioDivinaImgHk
    else
        SplashActivity.spiritImgUrls.lectioDivinaImgCn
}

/**
 * Marks the index of date, then sets doneStatus to false whatever its earlier value was.
 */
fun markDay(devotionPlan: DevotionPlan, date: Date) {
    devotionPlan.mark(getDayIndex(devotionPlan, date))
    devotionPlan.doneStatus = false
}

/**
 * Creates or overwrites the file at path; PNG is lossless, so the quality value of 100 has no
 * effect. An IOException from opening the file reaches the caller.
 */
@Throws(IOException::class)
fun saveBitmapAsPng(bitmap: Bitmap, path: String) {
    val stream: OutputStream
    stream = FileOutputStream(path)
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
    stream.close()
}
/**
 * Opens a chooser to share the content at [contentUri] with read permission granted.
 * Does nothing when [contentUri] is null; [text] and [subject] are only added when not empty.
 */
fun shareContent(context: Context,
                 contentUri: Uri?, title: String? = null, text: String? = null, subject: String? = null ) {
    if (contentUri != null) {
        val shareIntent = Intent(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        shareIntent.putExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), contentUri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The MIME type comes from the content resolver and can be null for an unknown uri.
        shareIntent.setDataAndType(contentUri,
            context.contentResolver.getType(contentUri))
        if (text != null && "" != text) {
            shareIntent.putExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), text)
        }
        if (subject != null && "" != subject) {
            shareIntent.putExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), subject)
        }
        try {
            // title is passed to the chooser as given, including null.
            context.startActivity(Intent.createChooser(shareIntent,
                title))
        } catch (e: ActivityNotFoundException) {
            // No app can handle the share intent; ignored.
        }
    }
}
