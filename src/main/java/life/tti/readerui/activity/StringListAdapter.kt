/*
 * Adapts a nullable list of strings to an AdapterView and shows each string in a row built from
 * TitleItemBinding. getView reuses a recycled row's binding or inflates a new one without a
 * parent. It then sets the text from getItem and makes the row visible.
 */
package life.tti.readerui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import app.ui.binding.TitleItemBinding

class StringListAdapter(private val context: Context, private var items: List<String>?) :
    BaseAdapter() {
    private val inflater = LayoutInflater.from(context)

    fun inflateBinding(
        context: Context,
        parent: ViewGroup? = null,
    ): TitleItemBinding = TitleItemBinding.inflate(LayoutInflater.from(context), parent, false)

    fun bindText(binding: TitleItemBinding, txt: String) {
        binding.titleText.text = txt
    }

    override fun getCount(): Int = items!!.count()

    /**
     * A position equal to the count, or a null list, yields an empty string instead of indexing
     * the list.
     */
    override fun getItem(position: Int) = if (position == count || items == null) ""
    else items!![position]

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row's binding is kept in the root view's tag for reuse
        val binding = if (convertView == null)
            inflateBinding(context).also { it.root.tag = it }
        else
            convertView.tag as TitleItemBinding

        bindText(binding, getItem(position))
        return binding.root.apply { visibility = View.VISIBLE }
    }
}
