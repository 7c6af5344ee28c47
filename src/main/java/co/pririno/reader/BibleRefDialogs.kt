/*
 * Shows a Bible passage for a reference string in an AlertDialog. A background thread opens the
 * bundled database, parses the reference into a range, reads the title and content for the given
 * offset, and fills the inflated views. The UI thread then shows the dialog. On devices whose
 * screen diagonal is under seven inches, it widens the dialog to 94% of the screen width. The
 * object offers the same entry for callers that pass the activity as an argument.
 */
package co.pririno.reader

import android.app.Activity
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import co.pririno.reader.bible.BibleRepository
import co.pririno.reader.bible.VerseRange
import app.reader.binding.BibleDialogBinding
import kotlin.concurrent.thread
import kotlin.math.hypot

/**
 * 在对话框中显示经文引用
 */
fun Activity.showBibleRef(ref: String, offset: Int) {

    val dialogView = BibleDialogBinding.inflate(LayoutInflater.from(this))

    val dialogStyle = StyleIds.alertDialog
    val builder = AlertDialog.Builder(this, dialogStyle)
    builder.setView(dialogView.root)                   // 绑定视图根

    // Opening the database, parsing and reading run on this thread. Only showing and sizing the
    // dialog go back through runOnUiThread.
    thread {

        // 打开圣经数据库
        val book = "pririno/db/cbcs2.db"
        val db = BibleRepository.openDatabase(this, book)

        // 解析引用并读取内容
        val parser = VerseRange.parser
        val range = parser.parse(ref)
        val (title, content) = BibleRepository.readPassage(db, offset, range)

        // 绑定到控制器
        dialogView.contentText.apply {
            movementMethod = ScrollingMovementMethod()
            text = content
        }
        dialogView.titleText.text = title

        // The controller gets the same binding, database and range as the passage, and is set up
        // with the same offset used to read it.
        val control = BibleVersionController(dialogView, db, range, this)
        control.apply {
            bindOptions(offset)
            applyTextColors(offset)     // 应用颜色
        }

        runOnUiThread {

            val dialog = builder.show()

            // 获取屏幕尺寸
            val d = calculateSizeInches()
            // For example, 1080x2340 pixels at 400 dpi is about 2.7 by 5.85 inches, a diagonal
            // near 6.44. That is under 7, so the width becomes 1015 pixels (1080 × 0.94,
            // truncated).
            if (d < 7.0f) {
                // 设置对话框占屏宽度的 94%
                val windowWidth = getScreenWidth()      // 动态获取屏宽（见下方）
                val dialogWidth = (windowWidth * 0.94f).toInt()
                // This runs after show(), and the height stays WRAP_CONTENT. The null-safe call
                // skips sizing if the dialog has no window.
                dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }
}

private fun Activity.getScreenWidth(): Int {
    val metrics = resources.displayMetrics
    return metrics.widthPixels
}

/**
 * 计算屏幕尺寸（英寸）
 */
private fun Activity.calculateSizeInches(): Float {
    val metrics = resources.displayMetrics

    val widthPixels = metrics.widthPixels
    val heightPixels = metrics.heightPixels
    val xdpi = metrics.xdpi
    val ydpi = metrics.ydpi

    // Pixels divided by dots per inch on each axis give physical inches, and hypot of the two
    // gives the diagonal.
    val widthInch = widthPixels / xdpi
    val heightInch = heightPixels / ydpi

    val d = hypot(widthInch.toDouble(), heightInch.toDouble())
    return d.toFloat()
}

/** [showBibleRef] for callers that pass the activity first. */
object BibleRefDialogs {
    @JvmStatic
    fun showBibleRef(activity: Activity, ref: String, offset: Int) = activity.showBibleRef(ref, offset)
}
