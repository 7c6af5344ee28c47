/*
 * Composes one row of a lazy list by casting the item at the given index to a reserved-book result
 * and drawing the activity's reserved-book card. The card gets a cancel action that forwards the
 * refresh callback. The skip logic matches the borrowed-book rows.
 */
package life.tti.readerui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import co.pririno.model.ReservedBookResult
import life.readerui.ByteTransforms

internal class ReservedBookItemsContent(
    private val items: List<Any?>,
    private val activity: BorrowCenterActivity,
    private val refreshBorrowingList: () -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var `$dirty` = changed
        if ((changed and 6) == 0) `$dirty` = changed or if (composer.changed(scope)) 4 else 2
        if ((changed and 48) == 0) `$dirty` = `$dirty` or if (composer.changed(index)) 32 else 16
        if (composer.shouldExecute((`$dirty` and 147) != 146, `$dirty` and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, `$dirty`, -1, ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            }
            // Throws if the index is out of range or the item is not a reserved-book result.
            val result = items[index] as ReservedBookResult
            // This group must be closed by the endReplaceGroup below. Its key differs from the
            // ones used by the borrowed and returned rows, but the trace key is shared by all
            // three.
            composer.startReplaceGroup(-1226400480)
            activity.ReservedBookCard(
                result, ReservedBookAction(
                    activity, result, refreshBorrowingList
                ), composer, 520
            ) // 0b1000001000
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }
}
