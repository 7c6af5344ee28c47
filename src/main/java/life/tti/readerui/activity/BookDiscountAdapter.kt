/*
 * Turns a list of books into RecyclerView rows. It adds a header about a book set only after
 * setBookSet has been given a non-null value, and a footer that is always shown. Binding the
 * header fills in the set's abstract, discount pricing and up to two version buttons. Clicking a
 * version button makes the owning activity reload the set info and the first page of books. Item
 * rows subtract one from the adapter position when the header is present, so they line up with
 * items.
 */
package life.tti.readerui.activity

import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BookItemBinding
import app.ui.binding.ReaderItemBinding2
import app.ui.binding.ToggleItemBinding
import co.pririno.help.LocaleHelper
import co.pririno.model.BookItem
import co.pririno.model.BookSetInfo
import co.pririno.model.LocaleSettings
import co.pririno.model.Store
import life.readerui.DefaultStore
import life.readerui.StringCipher
import life.readerui.StringRes

class BookDiscountAdapter(private val activity: BookListDiscountActivity, list:List<*>):BaseHeaderFooterAdapter(list) {

    /**
     * A null value means no header row, because hasHeader checks this field.
     */
    private var bookSet:BookSetInfo?=null
    var showPrice=false
    private var showBadge=false



    override fun hasHeader(): Boolean {
        return bookSet!=null
    }

    override fun hasFooter(): Boolean {
        return true
    }

    override fun createHeaderViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        val binding = ReaderItemBinding2.inflate(inflater, group, false);
        return DataViewHolder(binding,binding.root)
    }

    override fun createFooterViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        val binding = ToggleItemBinding.inflate(inflater, group, false);
        return DataViewHolder(binding,binding.root)
    }

    override fun createItemViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        val binding = BookItemBinding.inflate(inflater, group, false);
        return DataViewHolder(binding,binding.root)
    }


    override fun bindFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding=(holder as DataViewHolder).data as ToggleItemBinding
        // The footer toggles simply mirror the current showPrice and showBadge flags each time the
        // footer is bound.
        binding.setVisibleFlag(showPrice)
        binding.setSelectedFlag(showBadge)
    }

    override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding=(holder as DataViewHolder).data as ReaderItemBinding2;
        val set = bookSet;
        // Throws if the set was cleared to null while the header is still being bound.
        set!!;

        binding.labelTwo.setHtmlText(set.setAbstract)

        if(set.setAbstract.isBlank())
            binding.labelTwo.visibility=View.GONE
        else
            binding.labelTwo.visibility=View.VISIBLE

        // The discount block appears only when isDiscountValid equals 1 and the store is not
        // Google.
        if(set.isDiscountValid==1 && DefaultStore.store!=Store.Google){
            binding.contentStart.visibility= View.VISIBLE

            val context =binding.root.context;

            // The locale is set before the percent and price formatting below, so those strings
            // follow the context's locale.
            LocaleSettings.setLocale(LocaleHelper.getLocale(context!!))

            val discount= BookItem.formatPercent(set.discountValue);
            binding.labelThree.text=context.getString(StringRes.discountPercent, discount)

            binding.strikeText.text= StringCipher.transform(byteArrayOf(),byteArrayOf())+BookItem.formatPrice(set.price)

            val priceActual= BookItem.formatPrice(set.priceDiscount)
            val priceSymbol= BookItem.formatPrice(set.priceCurrency)

            // Throws if formatPrice returned null for the discounted price or the currency.
            val actual= BookItem.buildPriceSpan(13, 13, priceActual!!, priceSymbol!!)
            binding.labelOne.text=actual

        }else{
            binding.contentStart.visibility= View.GONE
        }

        val bottomContent=listOf<LinearLayout>(binding.bottomStart,binding.bottomEnd)
        val bottomLabel=listOf<AppCompatTextView>(binding.titleView,binding.subtitleView)
        // bookVersions can hold at most two entries, because only two slots and two labels exist.
        if(set.bookVersions.size>0){
            binding.contentEnd.visibility= View.VISIBLE
            // Both slots are hidden first, so a set with one version leaves only bottomStart
            // visible.
            for(k in bottomContent.indices){
                bottomContent[k].visibility= View.GONE
            }

            for(k in set.bookVersions.indices){
                bottomContent[k].visibility= View.VISIBLE
                bottomLabel[k].text=if(activity.resources.configuration.locale.language== StringCipher.transform(byteArrayOf(),byteArrayOf()) && set.bookVersions[k].name.equals(StringCipher.transform(byteArrayOf(),byteArrayOf()))){
                    set.bookVersions[k].other
                }else{
                    set.bookVersions[k].name
                }
                bottomContent[k].setOnClickListener {
                    // parseInt throws NumberFormatException if the version value is not numeric,
                    // and the reload always starts from page 1.
                    activity.setId = Integer.parseInt(set.bookVersions[k].value);
                    activity.loadInfo()
                    activity.loadBooks(activity.listType,1);
                }
            }
        }else{
            binding.contentEnd.visibility= View.GONE
        }

        // Dividers are hidden when the sections next to them are empty
        val mid=binding.labelTwo.visibility==View.GONE && binding.contentStart.visibility==View.GONE
        val bottom=mid && binding.contentEnd.visibility==View.GONE

        binding.dividerBottom.visibility= if(mid) View.GONE else View.VISIBLE
        binding.dividerTop.visibility= if(bottom) View.GONE else View.VISIBLE
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder,element:Int) {
        // element is the adapter position. With a header, position 1 maps to items[0].
        var k=element
        if(hasHeader())
            k=k-1

        val position=k;


        val binding=(holder as DataViewHolder).data as BookItemBinding
        val actual = items[position] as BookItem
        binding.bindItem(actual)
        binding.root.setOnClickListener {
            // The item is read again when clicked, using the position captured during bind.
            val book = items[position] as BookItem;
            BookDetailActivity.launcher.launch(binding.root.context, book.bookId);
        }

        // Applies the bound values right away, so a recycled row does not briefly show the
        // previous book.
        binding.executePendingBindings()
    }

    fun setBookSet(bookSet: BookSetInfo?){
        this.bookSet=bookSet;
    }

    private fun TextView.setHtmlText(text:String) {
        // From Android N onward the compact HTML mode is used. LinkMovementMethod makes links in
        // the abstract clickable.
        this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(text)
        };
        this.movementMethod = LinkMovementMethod.getInstance()
    }
}
