/*
 * Shows a list of CardInfo rows in a RecyclerView, each inside a SwipeLayout with a delete button.
 * Tapping a row selects that card and tapping delete removes it; both calls go to the hosting
 * PayMethodActivity. setCards replaces the list and the selected card number, then redraws every
 * row, and bindCard shows the left icon on the row whose number matches. The adapter-wide
 * clickEnabled flag is switched by the swipe callbacks and read when a row is tapped, so a swipe
 * gesture is not taken as a selection.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding
import co.pririno.model.CardInfo
import com.daimajia.swipe.SwipeLayout
import co.pririno.reader.findActivity
import life.readerui.ResIdsAttr

class CardAdapter(private val layoutId: Int = ResIdsAttr.cardItem) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        private var cards : List<CardInfo> = listOf();
        /**
         * An empty value marks no row, because bindCard also requires a non-zero length.
         */
        private var selectedCardNumber: String = "";
        /**
         * One flag for the whole adapter, so a swipe on any row blocks taps on every row until it
         * is set back to true.
         */
        private var clickEnabled: Boolean = true;

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding: CardItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false);
                return CardViewHolder(binding);
        }

        override fun getItemCount(): Int {
                return cards.size;
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                bindCard(holder as CardViewHolder, position);
        }

        fun setClickEnabled(enabled: Boolean) {
                clickEnabled = enabled;
        }

        fun bindCard(holder: CardViewHolder, position: Int) {
                // The card is stored in the binding first and then read back below, so the
                // listeners capture the card this holder is now showing.
                holder.binding.cardInfo = cards[position];
                val view: View = holder.binding.root;
                val cardInfo: CardInfo = holder.binding.cardInfo as CardInfo;
                val deleteButton: View = holder.binding.deleteButton;
                // Clicks stay blocked while the row is being swiped
                holder.binding.swipeLayout.addSwipeListener(object: SwipeLayout.SwipeListener {

                        override fun onClose(layout: SwipeLayout) {

                                setClickEnabled(false);
                        }

                        override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {}

                        override fun onOpen(layout: SwipeLayout) {

                                setClickEnabled(false);
                        }
                        override fun onStartOpen(layout: SwipeLayout) {
                                setClickEnabled(false);
                        }
                        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {}
                        override fun onStartClose(layout: SwipeLayout) {
                                // Taps come back 300 ms after closing starts, so the touch that
                                // closes the row is not also read as a selection; Handler() uses
                                // the looper of the binding thread.
                                Handler().postDelayed({
                                        setClickEnabled(true);
                                }, 300)
                        }

                })
                deleteButton.setOnClickListener{
                        onSelectCard(view, cardInfo, it)
                }
                // Holds the adapter itself, so the listener reads clickEnabled when the tap
                // happens, not when the row was bound.
                val contest_publish = this;
                view.setOnClickListener {
                    if(contest_publish.clickEnabled) {
                        onConfirm(view, cardInfo, it)
                    }
                }
                // With selectedCardNumber "1234", only the row whose cardNumber is "1234" shows
                // the icon; every other row sets it to GONE, so a recycled row does not keep an
                // old icon.
                if (cardInfo.cardNumber == selectedCardNumber && selectedCardNumber.length != 0) {
                        holder.binding.iconLeft.visibility = View.VISIBLE;
                } else {
                        holder.binding.iconLeft.visibility = View.GONE;
                }
                // Applies the new cardInfo at once, so a recycled row does not briefly show the
                // previous card.
                holder.binding.executePendingBindings();
        }

        private fun onSelectCard(view: View,cardInfo: CardInfo, v: View) {
                // The cast below means this adapter works only when its rows sit inside a
                // PayMethodActivity.
                val activity: Activity? = view.context.findActivity();
                (activity as PayMethodActivity).removeCard(cardInfo);
        }

        private fun onConfirm(view: View, cardInfo: CardInfo, v: View) {
                val activity: Activity? = view.context.findActivity();
                (activity as PayMethodActivity).selectMethod(cardInfo);
        }

        /**
         * Both values change together and notifyDataSetChanged rebinds all rows, so the selection
         * icon moves even when the list itself is unchanged.
         */
        fun setCards(cards: List<CardInfo>, selectedCardNumber: String) {
            this.cards = cards;
            this.selectedCardNumber = selectedCardNumber
            notifyDataSetChanged();
        }

        inner class CardViewHolder(val binding: CardItemBinding): RecyclerView.ViewHolder(binding.root)
}
