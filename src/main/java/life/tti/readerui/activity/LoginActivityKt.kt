/*
 * Extension and top-level functions for the login flow. One shows a confirmation dialog whose
 * negative button resends a verification email. The other stores a logged-in user's session and
 * then refreshes the launch configuration in the background. saveLoginInfo writes SessionState and
 * saves it to private preferences before it starts an IO coroutine, so the session is stored by
 * the time it returns while the network request may still be running. The coroutine reports its
 * outcome by posting an AddToShelfEvent on the default EventBus.
 */
@file:JvmName("LoginActivityKt")

package life.tti.readerui.activity

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import co.pririno.model.AdsPost
import co.pririno.model.UserInfo
import co.pririno.model.ApiSupport
import org.greenrobot.eventbus.EventBus
import events.AddToShelfEvent
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import life.readerui.ByteTransforms
import life.readerui.ReaderAppKt
import life.readerui.ResIdsString
import life.tti.common.model.SessionState
import dialog.AlertDialogHelper

/**
 * Builds a dialog with only a message and a negative button, and that negative button is what
 * triggers resending the verification email for the given address.
 */
fun AppCompatActivity.showConfirmDialog(email: String) {
    AlertDialogHelper.create(this)
        .setMessage(getString(ResIdsString.confirm_dialog_message))
        .setNegativeButton(ResIdsString.confirm_dialog_negative) { dialog, which ->
            onDialogNegativeClick(email)
        }
        .show()
}
private fun AppCompatActivity.onDialogNegativeClick(email: String) {
    // A new RegistCommon bound to this activity is created on each click.
    RegistCommon(this).resendVerificationEmail(email)
}
fun saveLoginInfo(userInfo: UserInfo, context: Context) {
    // Clears every session field first so values from an earlier account do not carry over into
    // the new one.
    SessionState.resetFields()
    SessionState.isLoggedIn = true
    // Locale.ROOT keeps the lowercasing the same whatever the device language is.
    SessionState.email = userInfo.email.lowercase(Locale.ROOT)
    // The user's name must be non-null, otherwise this throws before anything is written to
    // preferences.
    SessionState.name = userInfo.name!!
    SessionState.accessToken = userInfo.access_token
    SessionState.token = userInfo.token
    SessionState.statusCode = userInfo.sex
    SessionState.saveToPrefs(context.getSharedPreferences(SessionState.prefsName, Context.MODE_PRIVATE))

    // GlobalScope ties the request to no lifecycle, so it keeps running after the calling screen
    // is gone and saveLoginInfo does not wait for it.
    GlobalScope.launch(Dispatchers.IO) {
        try {
            Log.d(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            Log.d(
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + SessionState.email +
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) +
                    (if (!SessionState.token.isNullOrBlank()) ByteTransforms.decode(byteArrayOf(), byteArrayOf()) else ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            )
            // Runs on the IO dispatcher, and any exception from the network call or from reading
            // the response lands in the catch below.
            val response = ApiSupport.createApiService(context).getLaunchConfig(AdsPost().apply { this.onlyConfig = false })
            Log.d(
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + response.success +
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + response.result.books.size +
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + response.result.rents.size
            )
            if (response.success) {
                // The whole result is stored globally before the event is posted, so subscribers
                // reacting to the event can read it.
                ReaderAppKt.ads = response.result
                Log.d(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + response.result.books.size
                )
                EventBus.getDefault().post(AddToShelfEvent(ByteTransforms.decode(byteArrayOf(), byteArrayOf())))
                Log.d(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            } else {
                Log.w(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + response.errorMessages.firstOrNull()
                )
                // A failed response posts the no-argument event, as the exception path does, so
                // subscribers hear about both kinds of failure the same way.
                EventBus.getDefault().post(AddToShelfEvent())
            }

        } catch (e: Exception) {
            Log.e(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), ByteTransforms.decode(byteArrayOf(), byteArrayOf()), e)
            EventBus.getDefault().post(AddToShelfEvent())
        }

    }
}
