/*
 * Declares the views of a book summary layout and two static entry points that inflate it. Both
 * entry points call inflateInternal with the bookSummary layout, no parent and no attachment, then
 * cast the result. So the concrete binding created for that layout has to be a BookSummaryBinding
 * subclass, and that subclass supplies setItem and the code that moves the item into these views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.BookItem;

import life.readerui.ResIdsAttr;
import life.tti.readerui.activity.StrikeThroughTextView;

public abstract class BookSummaryBinding extends ViewDataBinding {

    public final ImageView coverImage;
    public final AppCompatImageView iconImage;
    public final TextView titleView;
    public final TextView subtitleView;
    public final StrikeThroughTextView originalPriceView;
    public final TextView discountView;

    protected BookItem item;

    protected BookSummaryBinding(Object bindingComponent, View root, int localFieldCount, ImageView coverImage, AppCompatImageView iconImage, TextView titleView, TextView subtitleView, StrikeThroughTextView originalPriceView, TextView discountView) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.originalPriceView = originalPriceView;
        this.discountView = discountView;
    }

    public static BookSummaryBinding inflate(LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil; to supply a different one, call
        // inflateWithBinding directly.
        return inflateWithBinding(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static BookSummaryBinding inflateWithBinding(LayoutInflater inflater, Object component) {
        // Returns a detached view tree, so the caller adds getRoot() to a parent itself. A binding
        // of another type for this layout would throw ClassCastException here.
        return (BookSummaryBinding) ViewDataBinding.inflateInternal(inflater, ResIdsAttr.bookSummary, null, false, component);
    }

    public abstract void setItem(BookItem item);
}
