/*
 * Supplies navigation menu rows from a fixed array of NavTarget entries that the companion object
 * picks once. It uses the full nine-entry list, or a five-entry list when DefaultStore.store is
 * not Store.Normal. getView binds each target's resources into a recycled IconRowBinding and
 * forwards taps to clickHandler with the position. Only the NewestTarget row can show the end
 * icon, and only while EndaohomeActivity.hasUnreadNotice reports unread notices. tabModes lives in
 * the companion, so every instance shares the same rows.
 */
package life.tti.readerui.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import co.pririno.model.Store

import app.ui.binding.IconRowBinding

import life.tti.readerui.activity.EndaohomeActivity
import life.readerui.DefaultStore

class TabModeAdapter(private var activity: Activity, private val clickHandler: (View, Int) -> Unit) : BaseAdapter() {
    override fun getItem(position: Int): NavTarget {
        return tabModes[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * indexOf gives -1 when the target is absent. Both lists contain NewestTarget, so this is 5 in
     * the full list and 1 in the filtered list.
     */
    fun defaultIndex(): Int {
        return tabModes.indexOf(NavTarget.NewestTarget)
    }

    override fun getCount(): Int {
        return tabModes.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding: IconRowBinding
        val rowView: View
        if (convertView == null) {
            binding = IconRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            rowView = binding.root
            rowView.tag = binding
        } else {
            rowView = convertView
            binding = rowView.tag as IconRowBinding
        }
        // titleRes is used as the icon image and descRes as the label text.
        val imageResource = getItem(position).titleRes
        val textResource = getItem(position).descRes

        binding.iconMiddle.setImageResource(imageResource)
        binding.labelView.setText(textResource)
        rowView.setOnClickListener { v ->
            clickHandler(
                v,
                position
            )
        }

        // The unread check runs again on every bind of the default row. Every other row sets
        // INVISIBLE explicitly, which clears any icon left over in a recycled view while keeping
        // its space. For example, with the filtered list only position 1 can show the icon.
        if (position == defaultIndex()) {
            if (EndaohomeActivity.hasUnreadNotice(activity)) {
                binding.iconEnd.visibility = View.VISIBLE
            } else {
                binding.iconEnd.visibility = View.INVISIBLE
            }
        } else {
            binding.iconEnd.visibility = View.INVISIBLE
        }
        return rowView
    }

    companion object {
        const val DEFAULT_SIZE = 8

        /**
         * The order of this array fixes the row positions, and with them the position clickHandler
         * receives for each target.
         */
        private val allTabs = arrayOf(
            NavTarget.ShoppingCartTarget,
            NavTarget.SubscribeTarget,
            NavTarget.OrderListTarget,
            NavTarget.GiftCodeListTarget,
            NavTarget.UseGiftCodeTarget,
            NavTarget.NewestTarget,
            NavTarget.ShareAppTarget,
            NavTarget.SettingsTarget,
            NavTarget.HelpTarget
        )

        private val filteredTabs = arrayOf(
            NavTarget.SubscribeTarget,
            NavTarget.NewestTarget,
            NavTarget.ShareAppTarget,
            NavTarget.SettingsTarget,
            NavTarget.HelpTarget
        )

        /**
         * This is chosen once, when the companion object is initialised, so a later change to
         * DefaultStore.store does not change the rows.
         */
        private var tabModes: Array<NavTarget> =
            if (DefaultStore.store != Store.Normal) filteredTabs else allTabs

        /**
         * The array itself is returned, not a copy, so writing to it changes what every adapter
         * displays.
         */
        fun getVisibleTabs(): Array<NavTarget> = tabModes
    }

}
