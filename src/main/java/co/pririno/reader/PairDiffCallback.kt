package co.pririno.reader

import androidx.recyclerview.widget.DiffUtil

class PairDiffCallback : DiffUtil.ItemCallback<Pair<*, *>>() {
    override fun a(oldItem: Pair<*, *>, newItem: Pair<*, *>): Boolean {
        // Both checks compare the same thing; throws ClassCastException if first is not an Int.
        return (oldItem.first as Int) == (newItem.first as Int) && oldItem.second == newItem.second
    }

    override fun b(oldItem: Pair<*, *>, newItem: Pair<*, *>): Boolean {
        return (oldItem.first as Int) == (newItem.first as Int) && oldItem.second == newItem.second
    }

}
