/*
 * Abstract data-binding base for a screen with a swipe-refresh list, tabs, chips, header buttons
 * and empty, loading and error panes. Subclasses hand in the fifteen views from their own binding
 * array and implement the two flag setters. The getters only return the stored Boolean, which
 * stays null until a setter runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

public abstract class BaseSwipeBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Both flags are boxed, so null is possible; how null is treated is decided by each subclass's
     * rebinding code.
     */
    protected Boolean mShowHeader;
    protected Boolean mShowFooter;

    public final RecyclerView listView;
    public final ImageButton backButton;
    public final ConstraintLayout rootLayout;
    public final View divider;
    public final LinearLayout emptyLayout;
    public final FrameLayout loadingFrame;
    public final ConstraintLayout errorLayout;
    public final TabLayout sortTabs;
    public final ChipGroup chipGroup;
    public final ImageButton searchButton;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout bannerLayout;
    public final SwipeRefreshLayout refreshLayout;
    public final TabLayout tabLayout;
    public final ConstraintLayout filterLayout;


    /**
     * The parameter order differs from the field order, so subclasses must pass views in this
     * parameter order. Swapping two same-typed arguments, such as the two TabLayouts or the five
     * ConstraintLayouts, would compile but bind the wrong view.
     */
    protected BaseSwipeBinding(Object bagHolder, View view, int localBagsSize,
        ImageButton backButton,
        ImageButton searchButton,
        ConstraintLayout bannerLayout,
        ChipGroup chipGroup,
        View divider,
        LinearLayout emptyLayout,
        ConstraintLayout contentLayout,
        FrameLayout loadingFrame,
        ConstraintLayout errorLayout,
        ConstraintLayout filterLayout,
        SwipeRefreshLayout refreshLayout,
        TabLayout tabLayout,
        TabLayout sortTabs,
        ConstraintLayout rootLayout,
        RecyclerView listView) {
        // The first three arguments go straight to ViewDataBinding as the binding component, the
        // root view and the count of observed local fields.
        super(bagHolder, view, localBagsSize);
        this.backButton = backButton;
        this.searchButton = searchButton;
        this.bannerLayout = bannerLayout;
        this.chipGroup = chipGroup;
        this.divider = divider;
        this.emptyLayout = emptyLayout;
        this.contentLayout = contentLayout;
        this.loadingFrame = loadingFrame;
        this.errorLayout = errorLayout;
        this.filterLayout = filterLayout;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.sortTabs = sortTabs;
        this.rootLayout = rootLayout;
        this.listView = listView;
    }

    /**
     * getShowHeader returns mShowHeader, so an implementation has to assign it along with
     * scheduling a rebind.
     */
    public abstract void setShowHeader(Boolean ShowHeader);

    public Boolean getShowHeader() {
        return mShowHeader;
    }

    /**
     * Same contract as setShowHeader, but for mShowFooter.
     */
    public abstract void setShowFooter(Boolean ShowFooter);

    public Boolean getShowFooter() {
        return mShowFooter;
    }
}
