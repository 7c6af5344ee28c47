/*
 * Renders table-of-contents entries as indented rows, each a Pair of nesting depth and Link, and
 * reports a tapped row's Link through onLinkSelected.
 */
package co.pririno.reader

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.reader.binding.ImageTextItemBinding
import app.text.IntentFactory

import org.readium.r2.shared.publication.Link

class TocAdapter(
  private val fragment: ContentsFragment,
  private val onLinkSelected: (Link) -> Unit
) : ListAdapter<Pair<Int, Link>, TocAdapter.TocViewHolder>(PairDiffCallback()) {

  init {
    setHasStableIds(true)
  }

  inner class TocViewHolder(private val fragment: ContentsFragment, private val binding: ImageTextItemBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Pair<Int, Link>) {
      binding.labelText.text = item.second.title ?: item.second.href.toString()
      // The spacer grows by 20 dp per depth level: depth 0 gives zero width, depth 2 gives 40 dp
      // converted to pixels.
      val iconWidth = IntentFactory.dpToPx(binding.root.context, 20) * item.first
      binding.iconImage.setLayoutParams(LinearLayout.LayoutParams(iconWidth, ViewGroup.LayoutParams.MATCH_PARENT))
      binding.root.setOnClickListener { onLinkSelected(item.second) }
      // Marks the row whose href string equals the fragment's currentHref.
      binding.labelText.isActivated = fragment.currentHref == item.second.href.toString()
    }
  }

  override fun onBindViewHolder(holder: TocViewHolder, position: Int) {
    holder.bind(getItem(position)!!)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TocViewHolder {
    val binding = ImageTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false /* attachToParent */)
    return TocViewHolder(fragment, binding)
  }

  /**
   * Ids are positions, matching setHasStableIds, so an id follows the slot rather than the Link.
   */
  override fun getItemId(position: Int): Long = position.toLong()
}
