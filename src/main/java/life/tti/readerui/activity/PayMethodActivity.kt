/*
 * Lets the user pick a payment method (a saved credit card, Alipay or AlipayHK) and returns it to
 * the caller as a PayMethod result. loadSavedCards reads the saved cards and the selected card
 * number from preferences into cards and selectedCardNumber. refreshList pushes both to
 * ItemListViewModel and sets which toolbar buttons show. New cards come back from CardEditActivity
 * through onActivityResult with request code 1, and are appended and saved. onCreate must assign
 * binding and viewModel before reloadCards runs, because refreshList uses both.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ToolbarBaseBinding
import app.text.IntentFactory

import co.pririno.model.CardInfo
import co.pririno.model.PayMethod
import co.pririno.model.PayMethodType
import co.pririno.reader.PririnoBaseActivity

import life.readerui.ByteTransforms
import life.readerui.LayoutIds

class PayMethodActivity : PririnoBaseActivity() {
    lateinit var viewModel : ItemListViewModel
    private val adapter = CardAdapter()
    lateinit var binding: ToolbarBaseBinding
    private var selectedCardNumber = ""
    /**
     * Assigned only in loadSavedCards, so any use before reloadCards throws.
     */
    lateinit var cards : ArrayList<CardInfo>

    /**
     * A non-null card always wins: the type is CreditCard whatever ifAliHK says, and only without
     * a card does ifAliHK choose AlipayHK over Alipay. The choice is saved before the result is
     * set and the activity finishes.
     */
    fun finishWithMethod(cardInfo: CardInfo?, ifAliHK : Boolean) {
        val type = if (cardInfo != null) {
            PayMethodType.CreditCard
        } else {
            if (ifAliHK) {
                PayMethodType.AlipayHK
            } else {
                PayMethodType.Alipay
            }
        }

        val method = PayMethod(type)
        method.cardInfo = cardInfo
        saveMethod(method)
        val intent = Intent()
        intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), method)
        setResult(RESULT_OK, intent)

        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 matches startCardEdit, and a cancelled edit leaves the list unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val cardInfo = data?.getSerializableExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as CardInfo
            cards.add(cardInfo)

            // The whole list is rewritten so the new card is still there on the next
            // loadSavedCards.
            writeSerializable(this, prefsName(),
                cardListKey(), cards)
            refreshList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bd = DataBindingUtil.setContentView<ToolbarBaseBinding>(this, LayoutIds.pay_method)
        binding = bd
        val toolbar = bd.toolbar
        bindToolbarNavigation(toolbar) {
            // the last saved card with the selected number is used
            var currentCard: CardInfo? = null
            for (info in cards) {
                if (selectedCardNumber == info.cardNumber) {
                    currentCard = info
                }
            }
            // If no card matches selectedCardNumber, currentCard stays null and the stored
            // AlipayHK flag picks between the two Alipay types.
            finishWithMethod(currentCard, readBooleanPref(this, prefsName(), alipayHkKey()))
        }

        val recyclerView: RecyclerView = bd.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = this.adapter


        val model = ViewModelProvider(this)[ItemListViewModel::class.java]
        model.observe(this, this.adapter)
        viewModel = model


        bd.footerLayout.setOnClickListener { startCardEdit() }
        // The header row returns Alipay and the body row returns AlipayHK.
        bd.headerLayout.setOnClickListener { selectMethod(null) }
        bd.bodyLayout.setOnClickListener { selectMethod(null, true) }
        reloadCards()
    }

    fun startCardEdit() {
        startActivityForResult(IntentFactory.newIntent(this, CardEditActivity::class.java), 1)
    }

    fun reloadCards() {
        loadSavedCards()
        refreshList()
    }

    fun selectMethod( cardInfo: CardInfo?, ifAliHK : Boolean = false) {
        finishWithMethod(cardInfo, ifAliHK)
    }

    /**
     * Only the first card with a matching number is removed, and the break stops iteration right
     * after the list is modified.
     */
    fun removeCard(cardInfo: CardInfo) {
        for (info in cards) {
            if (info.cardNumber == cardInfo.cardNumber) {
                cards.remove(info)
                break
            }
        }

        // Clears the selection if the removed card was the selected one, so refreshList marks
        // nothing as selected.
        if (this.selectedCardNumber == cardInfo.cardNumber) {
            this.selectedCardNumber = ""
        }

        // With the AlipayHK flag set only the card list is written; otherwise the selection is
        // written too.
        if (readBooleanPref(this, prefsName(), alipayHkKey())) {
            writeSerializable(this, prefsName(), cardListKey(), cards)
        } else {
            writeSerializableWithFlag(this, prefsName(), cardListKey(), cards)
            writeSerializableWithFlag(this, prefsName(), cardNumberKey(), selectedCardNumber)
        }

        refreshList()
    }

    fun loadSavedCards() {
        // A missing list becomes a new empty list, and a missing selection means no card is
        // selected.
        val loadedCards = readSerializable(this, prefsName(),
            cardListKey()) as ArrayList<CardInfo>?
        if (loadedCards != null) {
            cards = loadedCards
        } else {
            cards = arrayListOf<CardInfo>()
        }

        selectedCardNumber = readSerializable(this, prefsName(),
            cardNumberKey()) as String? ?: ""
    }


    /**
     * Only the AlipayHK branch passes true to writeSerializableWithFlag, and CreditCard stores the
     * card's number. cardInfo is non-null here because finishWithMethod picks CreditCard only for
     * a non-null card.
     */
    fun saveMethod(method: PayMethod) {
        when (method.method) {
            PayMethodType.Alipay -> {
                writeSerializableWithFlag(this, prefsName(),
                    cardNumberKey(), "")
            }
            PayMethodType.AlipayHK -> {
                writeSerializableWithFlag(this, prefsName(),
                    cardNumberKey(), "", true)
            }
            PayMethodType.CreditCard -> {
                writeSerializableWithFlag(this, prefsName(),
                    cardNumberKey(), method.cardInfo!!.cardNumber)
            }
        }
    }

    /**
     * The flag set gives close shown and back hidden; a selected card with the flag off hides
     * both; no card and the flag off shows only back.
     */
    fun updateVisibility() {
        binding.closeButton.visibility = if (readBooleanPref(this, prefsName(), alipayHkKey())) View.VISIBLE else View.GONE
        binding.backButton.visibility = if (selectedCardNumber.isNotEmpty() || readBooleanPref(this, prefsName(), alipayHkKey())) View.GONE else View.VISIBLE
    }

    fun refreshList() {
        viewModel.update(this.cards, this.selectedCardNumber)
        updateVisibility()
    }
}
