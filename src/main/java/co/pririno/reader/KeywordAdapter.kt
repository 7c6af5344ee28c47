/*
 * Lists a fixed set of KeywordItem rows in a RecyclerView, each inflated from item_keyword;
 * tapping a row hands its keyword to SearchFragment.setQuery.
 */
package co.pririno.reader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class KeywordAdapter(
    private val fragment: SearchFragment,
    private val keywords: List<KeywordItem>
) : RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_keyword, parent, false)
        return KeywordViewHolder(view)
    }

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        holder.keywordText.text = keywords[position].keyword

        // Clicking a keyword passes it to the fragment's query
        holder.itemView.setOnClickListener {
            // Reads the position captured at bind time; the adapter never changes the list.
            val keyword = keywords[position].keyword
            fragment.setQuery(keyword)
        }
    }

    override fun getItemCount(): Int = keywords.size

    class KeywordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row layout must contain tv_keyword, or the !! throws while building the holder.
         */
        val keywordText: TextView = itemView.findViewById<TextView>(ViewIds.tv_keyword)!!
    }
}
