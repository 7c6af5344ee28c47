/*
 * Shows the user's devotion plans, one row per MyDevotion in the devotions list, with cover,
 * purchase state and finished and total day counts. Each row shows either progress for the current
 * day or a restart button once the plan has run its length. The restart button opens a
 * confirmation dialog. Confirming posts a new plan start to the reader store, rewrites the stored
 * plan in the local database, resets the row's model and refreshes the list. The purchase controls
 * open the book detail screen only for plans not yet bought.
 */
package life.tti.readerui.Adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.app.AppCompatActivity
import co.pririno.model.MyDevotion
import co.pririno.model.ReaderDbUtils
import co.pririno.model.StartPlanPost
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.binding.AudioPlayerBinding
import dialog.AlertDialogHelper
import java.util.Date
import life.tti.common.model.SessionState
import life.readerui.R
import life.readerui.StringCipher
import life.tti.readerui.activity.BookDetailActivity
import life.readerui.getCoverPath
import life.readerui.launchRequest
import app.text.IntentFactory

/**
 * devotions is a var, so callers can swap the list; getCount and getItem read it on each call, and
 * notifyDataSetChanged makes the rows rebind from it.
 */
class MySpiritListViewAdapter(private val activity: AppCompatActivity, var devotions: List<MyDevotion>) : BaseAdapter() {
    private val inflater = activity.layoutInflater

    override fun getItem(position: Int): MyDevotion {
        return devotions[position]
    }

    /**
     * The position doubles as the item id, so ids are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return devotions.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
		// holder
		val holder = if (convertView == null) {
			val v = AudioPlayerBinding.inflate(inflater)
			v.root.tag = v
			v
        } else {
            convertView.tag as AudioPlayerBinding
		}

        getItem(position).also { mint ->
            // title
            val coverPath = getCoverPath(mint.book.bookImgUrl, activity)
            val r = IntentFactory.dpToPx(activity, 4)
            Glide.with(activity).load(coverPath)
                .transform(RoundedCorners(r))
                .placeholder(R.drawable.default_cover)
                .into(holder.coverImage)
            holder.titleText.text = mint.book.name

            // button
            if (mint.purchased) {
                holder.iconImage.setImageResource(R.drawable.ic_purchased)
                holder.iconImage.isEnabled = false
                holder.progressText.text = activity.getString(R.string.purchased)
                holder.progressText.isEnabled = false
            } else {
                holder.iconImage.setImageResource(R.drawable.ic_purchase)
                holder.iconImage.isEnabled = true
                holder.progressText.text = activity.getString(R.string.purchase)
                holder.progressText.isEnabled = true
            }
            // Both purchase controls get listeners even when disabled; openBookDetail itself
            // ignores purchased plans.
            holder.iconImage.setOnClickListener {
                openBookDetail(mint)
            }
            holder.progressText.setOnClickListener {
                openBookDetail(mint)
            }
            holder.button.setOnClickListener {
                confirmRestart(mint)   // 弹窗触发
            }

            // desc
            holder.authorText.text = String.format(activity.getString(R.string.finished_days_format), mint.finished.cardinality())
            holder.totalText.text = String.format(activity.getString(R.string.total_days_format), mint.book.days)
            val calcDay = mint.calcDay(Date(System.currentTimeMillis()))
            // While the current plan day is before the book's length the row shows progress. From
            // then on it hides progress and shows the restart button: with days 30, calcDay 29
            // still shows progress and calcDay 30 shows restart.
            if (calcDay < mint.book.days) {
                holder.button.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
                holder.timeText.visibility = View.VISIBLE
                holder.totalText.visibility = View.VISIBLE
            } else {
                holder.button.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
                holder.timeText.visibility = View.GONE
                holder.totalText.visibility = View.GONE
            }
            holder.timeText.text = String.format(StringCipher.transform(byteArrayOf(), byteArrayOf()), calcDay + 1)

            // progress
            val a = (calcDay + 1) * 100 / mint.book.days
            val progress = if (a <= 100) a else 100
            holder.progressBar.progress = progress
            holder.progressBar.isEnabled = false
        }

        return holder.root
    }

    /**
     * Only the positive button is wired, so dismissing the dialog leaves the plan unchanged.
     */
    fun confirmRestart(devotion: MyDevotion) {
        AlertDialogHelper.create(activity)
            .setTitle(R.string.restart_plan_title)
            .setMessage(R.string.restart_plan_message)
            .setPositiveButton(R.string.confirm) { d, _ ->
                restartPlan(devotion)
            }
            .show()
    }

    fun restartPlan(devotion: MyDevotion) {
        val planDao = ReaderDbUtils.getPririnoDB(activity).favoriteDao()
        // The network call and database writes run inside launchRequest, and the local plan is
        // touched only when the server reports success.
        activity.launchRequest {
            val startPlanPost = StartPlanPost().apply {
                bookId = devotion.book.bookId.toString()
            }
            val response = ReaderDbUtils.getReaderStore(activity).addDevotionPlan(startPlanPost)
            if (response.success) {
                // The stored plan takes its start, update time and purchase flag from the
                // response, and loses its finished days and done flag before being written back.
                val plan = planDao.getPlan(SessionState.email, devotion.book.bookId)!!.apply {
                    startFrom = response.result.startFrom
                    updateTime = response.result.updateTime
                    hasBuy = response.result.hasBuy
                    finished.clear()
                    doneStatus = false
                }
                planDao.insertPlan(plan)
                // The in-memory row model is updated too, so the next bind reflects the restart
                // without reloading the list.
                devotion.startFrom = plan.startFrom
                devotion.finished.clear()
                // The refresh is posted to the UI thread because adapter changes must be notified
                // there.
                activity.runOnUiThread {
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun openBookDetail(devotion: MyDevotion) {
        if (!devotion.purchased) {
            BookDetailActivity.Companion.start(activity, devotion.book.bookId)
        }
    }
}
