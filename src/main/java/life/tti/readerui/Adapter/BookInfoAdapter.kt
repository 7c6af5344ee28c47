/*
 * Binds each DevotionBookInfo held by the ArrayAdapter to a row showing its cover, its slogan and
 * a join button. A row shows as joined when its bookId is in the set given at construction.
 * Tapping the button on an unjoined row asks the fragment to add the plan once login is confirmed.
 */
package life.tti.readerui.Adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import co.pririno.model.DevotionBookInfo
import app.ui.binding.ReaderItemBinding
import life.readerui.R
import life.readerui.ResIdsAttr
import life.tti.readerui.activity.load
import life.readerui.getCoverPath
import life.readerui.ReaderAppKt
import life.tti.readerui.spirituality.AllSpiritualFragment

class BookInfoAdapter(private val activity: AppCompatActivity,
                      private val bookIds: Set<Int>,
                      private val fragment: AllSpiritualFragment
    ) : ArrayAdapter<DevotionBookInfo>(activity, ResIdsAttr.readerItemLayout) {

    private val inflater = activity.layoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // A new row stores its binding in the root view's tag, so a recycled convertView can
        // recover it here without inflating again.
        val holder = if (convertView == null) {
            val v = ReaderItemBinding.inflate(inflater)
            v.rootView.tag = v
            v
        } else {
            convertView.tag as ReaderItemBinding
        }

        getItem(position)!!.let { bookInfo ->
            val coverPath = getCoverPath(bookInfo.infoImgUrl, activity)
            load(activity, coverPath, R.drawable.default_info_image, holder.iconView)

            holder.subtitleView.text = bookInfo.slogan
            val hasTake = bookIds.contains(bookInfo.bookId)
            holder.titleView.apply {
                if (hasTake) {
                    setBackgroundResource(R.drawable.bg_plan_joined)
                    text = activity.resources.getString(R.string.plan_joined)
                    // The listener is cleared because a recycled row may still carry the join
                    // listener from an unjoined book it showed before.
                    setOnClickListener(null)
                } else {
                    setBackgroundResource(R.drawable.bg_plan_join)
                    text = activity.resources.getString(R.string.join_plan)
                    setOnClickListener {
                        // The plan is added only when requireLogin returns true; otherwise the tap
                        // goes no further here.
                        if (ReaderAppKt.requireLogin(activity)) {
                            fragment.addPlan(bookInfo)
                        }
                    }
                }
            }
        }
        return holder.rootView
    }
}
