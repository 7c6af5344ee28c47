/*
 * No-argument callback that has the activity show the return-book dialog for one result,
 * forwarding the stored callback.
 */
package life.tti.readerui.library

import co.pririno.model.BorrowedBookResult

internal class BorrowedBookAction(
    private val activity: BorrowCenterActivity,
    private val result: BorrowedBookResult,
    private val function: () -> Unit
) : Function0<Unit> {
    fun perform() {
        activity.showReturnBookDialog(result, function)
    }

    override fun invoke() = perform()
}
