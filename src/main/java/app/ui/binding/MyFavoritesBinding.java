/*
 * Abstract data binding base for the favorites screen. It holds the toolbars, tab layout, lockable
 * pager, bottom bar and text views, plus two nullable Boolean visibility variables. Only
 * bottomVisible has an abstract setter; TabsBinding reads both values when it binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import life.tti.readerui.view.LockableViewPager;

public abstract class MyFavoritesBinding extends ViewDataBinding {

    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar topToolbar;
    @NonNull
    public final LinearLayout contentPanel;
    @NonNull
    public final Toolbar bottomToolbar;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final LockableViewPager viewPager;
    /**
     * Nullable; TabsBinding unboxes null as false and reads this only when bottomVisible is true.
     */
    @Nullable
    protected Boolean topVisible;
    /**
     * Nullable; set through setBottomVisible, and null behaves as false in TabsBinding.
     */
    @Nullable
    protected Boolean bottomVisible;

    /**
     * Only stores the views that the subclass found through mapBindings; nothing is looked up or
     * validated here.
     */
    protected MyFavoritesBinding(Object bindingComponent, View rootView, int localFieldCount, Button actionButton, TextView titleView, TextView subtitleView, View dividerView, LinearLayout bottomBar, TabLayout tabLayout, Toolbar topToolbar, LinearLayout contentPanel, Toolbar bottomToolbar, TextView emptyText, LockableViewPager viewPager) {
        super(bindingComponent, rootView, localFieldCount);

        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dividerView = dividerView;
        this.bottomBar = bottomBar;
        this.tabLayout = tabLayout;
        this.topToolbar = topToolbar;
        this.contentPanel = contentPanel;
        this.bottomToolbar = bottomToolbar;
        this.emptyText = emptyText;
        this.viewPager = viewPager;
    }

    public abstract void setBottomVisible(@Nullable Boolean bottomVisible);
}
