/*
 * Starts a devotion plan for a book on the server and keeps a local copy when it succeeds. addPlan
 * posts the book id through the reader store inside activity.launchRequest. It then takes one of
 * three routes: a specific server error, any other failure, or success, which saves a DevotionPlan
 * row first. Each route reports back through the action callback on the UI thread, so callers can
 * update views directly.
 */
package life.tti.readerui.spirituality

import androidx.appcompat.app.AppCompatActivity
import co.pririno.model.DevotionBookInfo
import co.pririno.model.DevotionPlan
import co.pririno.model.ServiceLocator
import co.pririno.model.StartPlanPost
import co.pririno.model.StartPlanResult
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.tti.readerui.activity.BookDetailActivity
import life.readerui.launchRequest
import life.tti.readerui.view.SharedPrefsHelper
import life.tti.common.model.SessionState
import life.tti.readerui.activity.DialogHelper

class DevotionPlanCommon(val activity: AppCompatActivity) {
    fun addPlan(
        item: DevotionBookInfo,
        action: (Int, StartPlanResult) -> Unit
    ) {
        SharedPrefsHelper.readIntArray(activity)
        val localId = item.bookId
        activity.launchRequest {
            val bookId = item.bookId
            val postData = StartPlanPost()
            postData.bookId = bookId.toString()
            // The post carries only the book id as a string; the reply's startFrom and hasBuy are
            // used later to build the local plan.
            val result = ServiceLocator.getReaderStore(activity).addDevotionPlan(postData)
            // For this error the caller is notified and the book detail page is offered
            if (result.errorMessages.contains(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))) {
                activity.runOnUiThread {
                    // The callback runs before the confirm dialog opens, so the caller sees the
                    // failed result whether or not the user taps the button.
                    action(localId, result)
                    DialogHelper.showConfirmDialog(
                        activity,
                        ResIdsString.planDialogTitle,
                        ResIdsString.planDialogMessage,
                        ResIdsString.planDialogButton
                    ) {
                        BookDetailActivity.launcher.start(activity, localId)
                    }
                }
                return@launchRequest
            }
            // Any other failure stops before the database write, so no local plan exists for a
            // book the server did not accept.
            if (!result.success) {
                activity.runOnUiThread {
                    action(bookId, result)
                }
                return@launchRequest
            }
            // The plan belongs to the current SessionState.email, so plans are kept apart per
            // signed-in account.
            val plan = DevotionPlan(
                item.bookId,
                item.name,
                SessionState.email,
                result.result.startFrom,
            )
            plan.hasBuy = result.result.hasBuy
            // The row is inserted before the callback is posted, so a caller that reloads from the
            // database in the callback finds the new plan.
            ServiceLocator.getPririnoDB(activity).favoriteDao().insertPlan(plan)
            activity.runOnUiThread {
                action(bookId, result)
            }
        }
    }
}
