/*
 * Holds the tab strip, toolbar, title and view pager of the main tabs layout, all looked up by id.
 * inflate creates the layout detached, attaches it only on request, and delegates to bind. bind
 * checks the four views in a fixed order. It builds the holder when all four exist, or throws
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

import androidx.viewbinding.ViewBindings;

public final class MainTabsBinding {

    private final LinearLayout rootView;

    public final TabLayout tabLayout;

    public final Toolbar toolbar;

    public final TextView titleView;

    public final ViewPager viewPager;

    private MainTabsBinding(LinearLayout rootView, TabLayout tabLayout, Toolbar toolbar,
            TextView titleView, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainTabsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent true with a null parent fails at addView.
     */
    public static MainTabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(ResIdsAttr.mainTabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainTabsBinding bind(View rootView) {
        // id is reassigned before each lookup so the failure path reports the view that was not
        // found; for example, tabsTitleView when the tab layout and toolbar exist but the title
        // does not.
        int id = ItemIds.tabLayout;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabLayout != null) {
            id = ItemIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                id = ItemIds.tabsTitleView;
                TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleView != null) {
                    id = ItemIds.viewPager;
                    ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
                    if (viewPager != null) {
                        // rootView must be a LinearLayout for this cast.
                        return new MainTabsBinding((LinearLayout)rootView, tabLayout, toolbar, titleView,
                                viewPager);
                    }
                }
            }
        }
        // getResourceName turns the missing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[] {}, new byte[] {}).concat(missingId));
    }
}
