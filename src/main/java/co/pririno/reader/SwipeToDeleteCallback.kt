/*
 * Base ItemTouchHelper callback for lists whose rows are removed by swiping left; subclasses
 * supply onSwiped.
 */
package co.pririno.reader

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Swiping a row to the left deletes it ([onSwiped]); rows cannot be moved. */
abstract class SwipeToDeleteCallback(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Drag directions are 0, so no drag starts and rows are never reordered.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false
}
