/*
 * Displays one GiftCodeInfo passed in the launching intent. launch stores the object under a
 * decoded extra key and onCreate reads it back with the same key, so the two must stay in step.
 * onCreate formats the redeem date, picks a status label, fills four text views and a book count,
 * and lists the books with UseGiftCodeActivity's adapter and row type.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import co.pririno.model.GiftCodeInfo
import co.pririno.reader.PririnoBaseActivity
import app.ui.binding.ActivityListBinding
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import app.text.IntentFactory

class GiftCodeInfoActivity : PririnoBaseActivity() {

  companion object {

    fun launch(activity: Activity, giftCodeInfo: GiftCodeInfo) {
      activity.startActivity(
        IntentFactory.createIntent(
          activity,
          GiftCodeInfoActivity::class.java, ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to giftCodeInfo
        )
      )
    }
  }

  lateinit var binding: ActivityListBinding
  lateinit var giftCodeInfo: GiftCodeInfo

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.binding = ActivityListBinding.inflate(layoutInflater)
    val intent = this.intent
    val serializableValue =
      intent.getSerializableExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as GiftCodeInfo
    this.giftCodeInfo = serializableValue
    val redeemInfo = this.giftCodeInfo.redeemNoteInfo
    val dateToRedeem = redeemInfo.dateToRedeem ?: ""
    var date = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    // The first eight characters are split as four, two and two digits and joined with dashes. A
    // non-empty value shorter than eight characters makes substring throw.
    if (dateToRedeem.isNotEmpty()) {
      val year = dateToRedeem.substring(0, 4)
      val month = dateToRedeem.substring(4, 4 + 2)
      val day = dateToRedeem.substring(4 + 2, 4 + 2 + 2)
      date = "$year-$month-$day"
    }

    // Status 0 maps to the pending label; any other value shows the redeemed label.
    val actionTextId = if (this.giftCodeInfo.status == 0)
      ResIdsString.giftCodePending
    else
      ResIdsString.giftCodeRedeemed


    this.binding.apply {
      val redeemString = this@GiftCodeInfoActivity.resources.getString(actionTextId)
      val bookItemRows = this@GiftCodeInfoActivity.giftCodeInfo
        .booksToRedeem.map {
          UseGiftCodeActivity
            .BookItemRow(it, false)
        }
      val adapter = UseGiftCodeActivity.BookAdapter(bookItemRows)
      this.recyclerView.apply {
        this.layoutManager = LinearLayoutManager(this@GiftCodeInfoActivity)
        this.adapter = adapter
      }
      this.secondText.text = date
      this.fourthText.text = redeemString
      this.thirdText.text = redeemInfo.emailToGift ?: ByteTransforms.decode(byteArrayOf(), byteArrayOf())
      this.firstText.text = redeemInfo.emailToRedeem ?: ByteTransforms.decode(byteArrayOf(), byteArrayOf())
      val actionTip = this@GiftCodeInfoActivity.resources.getString(ResIdsString.giftCodeBookCount)
      this.actionText.text = java.lang.String.format(actionTip, bookItemRows.size)
    }

    // The content view is set only after the views are filled; they already exist because inflate
    // created them.
    setContentView(binding.root)
    this.bindToolbarNavigation(binding.toolbar)
  }
}
