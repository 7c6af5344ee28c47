/*
 * Lists search result locators, each as a title and an excerpt with the matched text colored.
 * While isComplete is false, one footer row follows the results. Tapping a result tells the
 * fragment's view model which position was chosen and asks VisualReaderActivity to open that
 * locator.
 */
package co.pririno.reader

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.readium.r2.shared.publication.Locator

class SearchAdapter(private val fragment: SearchFragment, private var results: List<Locator>) : RecyclerView.Adapter<SearchAdapter.ResultViewHolder>() {

    /**
     * When false, getItemCount adds one row at index results.size. getItemViewType reports that
     * row as type 1, and onBindViewHolder leaves it unbound.
     */
    var isComplete = true

    class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView? = view.findViewById<View>(ViewIds.viewF) as? TextView
        val excerptView: TextView? = view.findViewById<View>(ViewIds.viewl1) as? TextView
    }

    private fun buildExcerpt(before: String?, highlight: String, after: String?): SpannableStringBuilder {
        // Only the highlight carries the color span, and SPAN_EXCLUSIVE_EXCLUSIVE stops the text
        // appended after it from taking on the color.
        val span = ForegroundColorSpan(Color.parseColor("#eb4742"))
        val sb = SpannableStringBuilder()
        if (before != null) sb.append(before)
        sb.append(highlight, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (after != null) sb.append(after)
        return sb
    }

    override fun getItemCount(): Int {
        return if (isComplete) results.size else results.size + 1 // +1 for the footer row
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 results and isComplete false, positions 0 to 2 are type 0 and position 3 is the
        // footer.
        return if (position == results.size) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val layout = if (viewType == 1) LayoutIds.layoutf else LayoutIds.layoutp
        // Inflated without a parent, so the row's root gets the match-width, wrap-height params
        // set below.
        val row = LayoutInflater.from(fragment.requireContext()).inflate(layout, null)
        val params = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        row.layoutParams = params
        return ResultViewHolder(row)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        // The footer row returns here, so the lookups below only run on result-layout rows.
        if (position == results.size) return
        val result = results.get(position)
        val before = result.text.before
        val after = result.text.after
        val highlight = result.text.highlight ?: ""
        val title = result.title
        holder.titleView!!.setText(title)
        holder.excerptView!!.setText(buildExcerpt(before, highlight, after))
        holder.itemView.setOnClickListener { v ->
            fragment.viewModel.select(position)
            val clickedResult = results.get(position)
            val activity = fragment.requireActivity() as VisualReaderActivity
            activity.openSearchResult(clickedResult, fragment)
        }
    }
}
