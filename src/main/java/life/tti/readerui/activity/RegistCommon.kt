/*
 * Resends an account activation email and reports the outcome in an alert dialog.
 * resendVerificationEmail builds and sends the request, and showResendResult displays the reply.
 */
package life.tti.readerui.activity

import androidx.appcompat.app.AppCompatActivity
import co.pririno.model.ResendPost
import co.pririno.model.ServiceLocator
import life.readerui.ReaderCache
import life.readerui.StringRes
import life.readerui.launchRequest
import dialog.AlertDialogHelper

class RegistCommon (val activity: AppCompatActivity) {
    //重新发送激活邮件
    fun resendVerificationEmail(email: String) {
        val param = ResendPost()
        param.email = email
        param.sign = RegisterActivity.buildSign(email, "", "")
        param.lang = ReaderCache.getLocaleName()
        activity.launchRequest {
            var api = ServiceLocator.getReaderStore(activity)
            // The !! throws if the store returns null, which ends the request block before any
            // dialog is shown.
            var result = api.resendActivationEmail(param)!!
            var msg: String? = result.message(activity)
            // The dialog is built on the UI thread, using the server message, or an empty string
            // when that message is null.
            activity.runOnUiThread{
                showResendResult(result.success, msg ?:"")
            }
        }
    }
    fun showResendResult(success: Boolean, message: String) {
        AlertDialogHelper.create(activity).let {
            // Success shows a fixed resend message, while failure shows the server-supplied
            // message instead.
            if (success) {
                it.setMessage(StringRes.resend_email_success).show()
            } else {
                it.setMessage(message).show()
            }
        }
    }
}
