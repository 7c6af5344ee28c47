/*
 * Drives DiffUtil for highlight lists: rows match by mark id and rebind only when colour,
 * annotation, first-of-resource flag or selection changes.
 */
package co.pririno.reader

import androidx.recyclerview.widget.DiffUtil

/** Highlight rows are the same item when they show the same mark (its id). */
class HighlightDiffCallback : DiffUtil.ItemCallback<HighlightItem>() {
    override fun areItemsTheSame(oldItem: HighlightItem, newItem: HighlightItem): Boolean =
        oldItem.sync.id == newItem.sync.id

    /**
     * Any other field may differ without a rebind, and a selection toggle alone rebinds the row in
     * place rather than moving it.
     */
    override fun areContentsTheSame(oldItem: HighlightItem, newItem: HighlightItem): Boolean =
        oldItem.sync.id == newItem.sync.id &&
            oldItem.sync.color == newItem.sync.color &&
            oldItem.sync.annotation == newItem.sync.annotation &&
            oldItem.isFirstOfResource == newItem.isFirstOfResource &&
            oldItem.isSelected == newItem.isSelected
}
