/*
 * Shows a list of subscription items in a RecyclerView, with each row inflated from
 * OrderSummaryBinding. When a row is bound, bind fills a ConfigStore with localized labels and
 * lets the item format its status, begin, expiry, warning and usage texts from them. It then shows
 * or hides the buy, rent and detail views according to the item's flags. Buy and rent taps only
 * open a notice dialog, while the detail view launches SubscribeBooksActivity for the item's
 * folder.
 */
package co.pririno.subscribe

import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.pririno.model.ConfigStore
import co.pririno.model.SubscribeItem
import co.pririno.reader.DimenIds
import dialog.AlertDialogHelper
import life.readerui.StringCipher
import life.readerui.StringRes
import life.tti.readerui.activity.SubscribeBooksActivity
import app.text.IntentFactory
import app.ui.binding.OrderSummaryBinding

/**
 * bind reads items directly by position, so the positions RecyclerView passes must stay below the
 * size returned by getItemCount.
 */
class SubscribeAdapter(
    private val activity: SubscribeActivity,
    private val items: List<SubscribeItem>
) : RecyclerView.Adapter<SubscribeAdapter.SubscribeViewHolder>() {

    private fun onBuyClick(message: String, view: View) {
        showMessage(message)
    }

    private fun onRentClick(message: String, view: View) {
        showMessage(message)
    }

    /**
     * The activity held by this adapter is the launch context, and the item's folder tells
     * SubscribeBooksActivity which subscription's books to list.
     */
    private fun onDetailClick(item: SubscribeItem, view: View) {
        SubscribeBooksActivity.launch(activity, item.folder)
    }

    /**
     * Each call builds a new ConfigStore from eleven strings in the given Resources: three status
     * names, four labels, one unlimited-usage text and three time units. Because bind calls this
     * on every row bind, the labels follow the row context's current resources.
     */
    fun createStatusLabels(resources: Resources): ConfigStore {
        val statusLabels = ConfigStore()
        statusLabels.setStatusActive(resources.getString(StringRes.subscribeStatusActive))
        statusLabels.setStatusExpired(resources.getString(StringRes.subscribeStatusExpired))
        statusLabels.setStatusPending(resources.getString(StringRes.subscribeStatusPending))
        statusLabels.setBeginLabel(resources.getString(StringRes.subscribeBeginLabel))
        statusLabels.setExpireLabel(resources.getString(StringRes.subscribeExpireLabel))
        statusLabels.setWarnLabel(resources.getString(StringRes.subscribeWarnLabel))
        statusLabels.setUsedLabel(resources.getString(StringRes.subscribeUsedLabel))
        statusLabels.setUsedUnlimited(resources.getString(StringRes.subscribeUsedUnlimited))
        statusLabels.setDayUnit(resources.getString(StringRes.subscribeDayUnit))
        statusLabels.setHourUnit(resources.getString(StringRes.subscribeHourUnit))
        statusLabels.setMinuteUnit(resources.getString(StringRes.subscribeMinuteUnit))
        return statusLabels
    }

    /**
     * 构建绑定信息
     */
    fun bind(holder: SubscribeViewHolder, position: Int) {
        val binding = holder.binding
        val item = items[position]
        // The night-mode flag is used further down to choose the status badge's text and
        // background colors.
        val isNightMode = IntentFactory.isNightMode(activity)
        val resources = binding.root.context.resources
        val statusLabels = createStatusLabels(resources)

        binding.labelThreeView.text = item.title
        binding.valueTwoView.text = item.msgStatus(statusLabels)
        binding.labelTwoView.text = item.msgExpire(statusLabels)
        binding.labelOneView.text = item.msgBegin(statusLabels)

        // A null warning hides valueThreeView, and any non-null warning shows it with that text.
        val warn = item.msgWarn(statusLabels)
        if (warn == null) {
            binding.valueThreeView.visibility = View.GONE
        } else {
            binding.valueThreeView.visibility = View.VISIBLE
            binding.valueThreeView.text = warn
        }

        // 到期时间的文字颜色
        val textColor = if (warn == null && item.rentStatus == 1) {
            // The rent colour is used only when there is no warning and rentStatus is 1. For
            // example, rentStatus 1 with a null warning gives rentActiveText, while any warning or
            // any other rentStatus gives defaultText.
            DimenIds.rentActiveText
        } else {
            DimenIds.defaultText
        }
        // Passing a null theme resolves the colour resource without theme attributes.
        binding.labelTwoView.setTextColor(resources.getColor(textColor, null))

        // 购买按钮只弹出提示
        val message = StringCipher.transform(byteArrayOf(), byteArrayOf())
        // The listener is attached only when the view is made visible, and a GONE view receives no
        // taps, so a hidden buy view can't be clicked.
        if (item.canBuy) {
            binding.titleView.visibility = View.VISIBLE
            binding.titleView.setOnClickListener {
                onBuyClick(message, it)
            }
        } else {
            binding.titleView.visibility = View.GONE
        }

        // 使用情况
        val usedMessage = item.usedMessage(statusLabels)
        if (usedMessage == null) {
            binding.valueOneView.visibility = View.GONE
            // Clearing the text as well as hiding the view keeps a recycled holder from carrying
            // over the previous row's usage text.
            binding.valueOneView.text = ""
        } else {
            binding.valueOneView.visibility = View.VISIBLE
            binding.valueOneView.text = usedMessage
        }

        // 状态标识
        binding.valueTwoView.setTextColor(Color.parseColor(item.statusTextColor(isNightMode)))
        // Both colours come from strings the item picks for night or day mode. Color.parseColor
        // throws IllegalArgumentException on a string it cannot parse.
        binding.valueTwoView.setBackgroundColor(Color.parseColor(item.statusBgColor(isNightMode)))

        // 租赁按钮只弹出提示
        if (item.rentStatus == 1) {
            // Only rentStatus 1 shows the rent view, and every other value hides it.
            binding.subtitleView.visibility = View.VISIBLE
            binding.subtitleView.setOnClickListener {
                onRentClick(message, it)
            }
        } else {
            binding.subtitleView.visibility = View.GONE
        }

        // 进入订阅书籍列表
        if (item.isValid == 1) {
            // Only isValid 1 shows the entry to the subscription's book list.
            binding.amountView.visibility = View.VISIBLE
            binding.amountView.setOnClickListener {
                onDetailClick(item, it)
            }
        } else {
            binding.amountView.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscribeViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = OrderSummaryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SubscribeViewHolder(binding)
    }

    /**
     * The dialog text is always the subscribeActionNotice string, resolved through the activity.
     */
    fun showMessage(message: String) {
        AlertDialogHelper.create(activity)
            .setMessage(activity.getString(StringRes.subscribeActionNotice))
            .show()
    }

    override fun onBindViewHolder(holder: SubscribeViewHolder, position: Int) {
        bind(holder, position)
    }

    /**
     * The holder keeps the whole binding, so bind can reach every row view without looking them
     * up.
     */
    class SubscribeViewHolder(val binding: OrderSummaryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
