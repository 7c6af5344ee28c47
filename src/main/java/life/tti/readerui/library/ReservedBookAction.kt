/*
 * No-argument callback that has the activity show the cancel-reservation dialog for one result,
 * forwarding the stored callback.
 */
package life.tti.readerui.library

import co.pririno.model.ReservedBookResult

internal class ReservedBookAction(
    private val activity: BorrowCenterActivity,
    private val result: ReservedBookResult,
    private val function: () -> Unit
) : Function0<Unit> {
    fun perform() {
        activity.showCancelReservationDialog(result, function)
    }

    override fun invoke() = perform()
}
