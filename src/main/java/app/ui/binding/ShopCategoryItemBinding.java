/*
 * Abstract data-binding holder for one shop category row, keeping its icon, name and count views
 * and the bound ShopCategoryInfo. The static inflate methods inflate the row layout without a
 * parent through ViewDataBinding.inflateInternal and cast the result. The layout must therefore be
 * mapped to a subclass of this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import life.readerui.ResIdsAttr;
import life.tti.readerui.bookstore.ShopCategoryInfo;

public abstract class ShopCategoryItemBinding extends ViewDataBinding {

    public final AppCompatImageView icon;

    public final TextView nameView;

    public final TextView countView;

    protected ShopCategoryInfo mCategoryInfo;

    protected ShopCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView icon, TextView nameView, TextView countView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.nameView = nameView;
        this.countView = countView;
    }

    public abstract void setCategoryInfo(ShopCategoryInfo categoryInfo);

    public ShopCategoryInfo getCategoryInfo() {
        return mCategoryInfo;
    }

    public static ShopCategoryItemBinding inflate(LayoutInflater inflater) {
        // Delegates using the default component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ShopCategoryItemBinding inflate(LayoutInflater inflater, Object component) {
        // Inflated with no parent and not attached, so the caller must add the root to a
        // container.
        return (ShopCategoryItemBinding) ViewDataBinding.inflateInternal(inflater, ResIdsAttr.shopCategoryItem, null, false, component);
    }
}
