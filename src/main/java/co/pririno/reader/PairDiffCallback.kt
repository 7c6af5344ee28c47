/*
 * A DiffUtil item callback for lists of Int-value pairs. An item counts as the same, and as
 * unchanged, only when both the Int and the value are equal by equals.
 */
package co.pririno.reader

import androidx.recyclerview.widget.DiffUtil

class PairDiffCallback<T : Any> : DiffUtil.ItemCallback<Pair<Int, T>>() {
    override fun areItemsTheSame(oldItem: Pair<Int, T>, newItem: Pair<Int, T>): Boolean {
        // Both checks compare the same thing.
        return oldItem.first == newItem.first && oldItem.second == newItem.second
    }

    override fun areContentsTheSame(oldItem: Pair<Int, T>, newItem: Pair<Int, T>): Boolean {
        return oldItem.first == newItem.first && oldItem.second == newItem.second
    }

}
