/*
 * Checks for a newer app release. A background request fetches JSON, Gson parses it into
 * VersionInfo, and its versionCode is compared on the UI thread with the installed one. A higher
 * remote code opens showUpdateDialog; otherwise a no-new-version message appears only when
 * fromUser is set. The dialog's positive button calls openUpdateUrl to start an activity.
 * checkForUpdate must run first, because showUpdateDialog reads mustUpdate from latestInfo.
 */
package life.tti.readerui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import dialog.AlertDialogHelper
import life.readerui.ByteTransforms
import life.readerui.ReaderCache
import life.readerui.ResIdsPlural
import life.readerui.StringIds
import life.readerui.StringRes
import life.readerui.launchRequest

class CheckUpdate(private val mContext: Context) {

    /**
     * Set only after a successful parse; showUpdateDialog dereferences it with !!, so it must be
     * non-null before that call.
     */
    var latestInfo: VersionInfo? = null
    /**
     * Holds the installed app's code from getVersionCode, not the remote one; it is 0 when that
     * lookup fails.
     */
    var latestVersionCode: Int = 0
    /**
     * Decides whether the no-update case shows a message; only checkForUpdate can change it.
     */
    var fromUser: Boolean = false
        private set
    private var context: Context? = null

    fun checkForUpdate(fromUser: Boolean) {
        this.fromUser = fromUser
        // The constructor's context must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        val activity = mContext as AppCompatActivity
        activity.launchRequest {
            val s1 = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            val s2 = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            val s3 = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            // The request URL is the three transformed strings joined in order.
            val sss = "$s1$s2$s3"
            val json = ReaderCache.fetchUrlBody(sss)
            try {
                // A null parse result ends the request without any dialog or message.
                latestInfo =
                    Gson().fromJson(json, VersionInfo::class.java) ?: return@launchRequest
            } catch (e: JsonSyntaxException) {
                return@launchRequest
            }

            // For example, remote 12 against installed 10 opens the dialog; 10 against 10 shows
            // the message only when fromUser is set.
            latestVersionCode = getVersionCode(mContext)

            activity.runOnUiThread {  // showUpdateDialog 一定要在 runOnUiThread
                if (latestInfo!!.versionCode > latestVersionCode) {
                    showUpdateDialog(mContext, latestInfo)
                } else if (this@CheckUpdate.fromUser) {
                    AlertDialogHelper.create(mContext)
                        .setMessage(StringRes.noNewVersion)
                        .show()
                }
            }

        }
    }

    fun showUpdateDialog(context: Context?, latest: VersionInfo?) {
        if (context == null) return
        this.context = context
        // Taken from latestInfo, not from the latest parameter, so both must describe the same
        // release.
        val mustUpdate = latestInfo!!.mustUpdate
        val dialog = AlertDialog.Builder(context, ResIdsPlural.resIdA).apply {
            // Back presses and outside taps cannot close the dialog; only its buttons can.
            setCancelable(false)
            // The format string is transformed text; its arguments are the title resource and
            // versionName.
            setTitle(String.format(ByteTransforms.transform(
                byteArrayOf(),
                byteArrayOf()
            ), this@CheckUpdate.context!!.resources.getString(StringRes.updateTitle), latest!!.versionName))
            val releaseNote = latest.releaseNote
            // A forced update puts the notice above the release note, and trimIndent strips the
            // literal's shared indentation.
            setMessage(
                if (mustUpdate)
                    """
     ${context.getString(StringRes.mustUpdateNotice)}
     $releaseNote
     """.trimIndent()
                else
                    releaseNote
            )

            // 动态按钮文本
            val positiveText = if (mustUpdate) StringRes.mustUpdateButton else StringRes.updateButton
            setPositiveButton(positiveText) { _, _ -> openUpdateUrl() }

            // 只有非强制更新才显示取消按钮
            if (!mustUpdate) {
                setNegativeButton(StringRes.cancel) { dialog, _ -> dialog?.dismiss() }
            }
        }.show()

        // getButton returns the buttons only after show(), so the colours are set here; the
        // negative one is coloured only when it was added.
        dialog.apply {
            // 强制更新时只高亮确认按钮
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.resources.getColor(StringIds.stringIdB))
            if (!mustUpdate) {
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.resources.getColor(StringIds.stringIdA))
            }
        }
    }

    fun openUpdateUrl() {
        val s = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        // The URI is the transformed prefix, then s, then the transformed suffix; the intent
        // action is transformed as well.
        val uri = Uri.parse(ByteTransforms.transform(
            byteArrayOf(),
            byteArrayOf()
        ) + s + ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        val intent = Intent(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), uri)
        mContext.startActivity(intent)
    }

    companion object VersionHelper {

        /**
         * Any failure is logged and yields 0, so every remote versionCode above 0 then counts as
         * newer.
         */
        fun getVersionCode(context: Context): Int =
            try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: Exception) {
                Log.e(ByteTransforms.transform(
                    byteArrayOf(),
                    byteArrayOf()
                ), ByteTransforms.transform(
                    byteArrayOf(),
                    byteArrayOf()
                ), e)
                0
            }
    }

}
