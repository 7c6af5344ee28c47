/*
 * Renders one book group as a card holding up to four cover images. setData copies the group's
 * first four children into books, then refreshCovers walks all four slots. It shows and loads a
 * cover for each slot that has a book and hides the cards that don't. coverViews and cardViews are
 * parallel lists indexed by slot.
 */
package life.tti.readerui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.CardGridBinding

import com.bumptech.glide.Glide

import java.io.File

import kotlin.math.min

import life.readerui.BookCoverUtil
import life.readerui.ByteTransforms
import life.readerui.GroupItem
import life.readerui.ListItem
import life.readerui.ViewIds

class BookGroupUnitView : ConstraintLayout {

    lateinit var binding: CardGridBinding
    val books = ArrayList<ListItem.BookItem2>()
    /**
     * Filled once, in slot order 1 to 4, so index i pairs with cardViews[i].
     */
    private val coverViews: ArrayList<ImageView?> = ArrayList<ImageView?>()
    private val cardViews: ArrayList<CardView> = ArrayList<CardView>()

    constructor(context: android.content.Context) : super(context) {
        initBinding()
    }

    constructor(context: android.content.Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
    }

    constructor(context: android.content.Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding()
    }

    // Children never receive touch events; the unit is handled as a whole.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    private fun initBinding() {
        binding = CardGridBinding.inflate(LayoutInflater.from(context), this, true)
        bindCardViews()
    }

    private fun bindCardViews() {
        coverViews.add(binding.image1)
        coverViews.add(binding.image2)
        coverViews.add(binding.image3)
        coverViews.add(binding.image4)

        cardViews.add(binding.card1)
        cardViews.add(binding.card2)
        cardViews.add(binding.card3)
        cardViews.add(binding.card4)
        // All cards start hidden until refreshCovers reveals the slots that have books.
        for (card in cardViews) {
            card.visibility = View.INVISIBLE
        }
    }

    private fun loadCover(iv: ImageView?, url: String) {
        // A URL starting with the transformed prefix is loaded as a local File; anything else goes
        // to Glide as a string. Both fall back to the default cover on error.
        if (url.startsWith(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))) {
            Glide.with(iv!!).load(File(url)).error(ViewIds.defaultCover).into(iv)
        } else {
            Glide.with(iv!!).load(url).error(ViewIds.defaultCover).into(iv)
        }
    }

    fun refreshCovers() {
        for (i in 0..3) {
            if (i < books.size) {
                cardViews[i].visibility = View.VISIBLE
                val book = books[i].book
                // Local cover repair runs asynchronously and is not awaited, so the load below
                // uses whatever path normalizeCoverUrl returns now.
                BookCoverUtil.repairLocalCoverAsync(context, book)
                loadCover(coverViews[i], BookCoverUtil.normalizeCoverUrl(context, book.imgUrl))
            } else {
                cardViews[i].visibility = View.INVISIBLE
                // Empty slots still go through loadCover, with an empty string, so the reused
                // ImageView gets a new load in place of a previous book's cover.
                loadCover(coverViews[i], "")
            }
        }
    }

    fun setData(bookGroup: GroupItem) {
        books.clear()
        // The range caps at four: six children copy indices 0 to 3, and zero children give the
        // empty range 0..-1.
        for (i in 0..min(bookGroup.children.size, 4)-1) {
            books.add(bookGroup.children[i])
        }
        refreshCovers()
    }
}
