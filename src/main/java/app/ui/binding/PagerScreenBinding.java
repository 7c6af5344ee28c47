/*
 * Binds a pager-screen layout, a ConstraintLayout with three images, two linear sections and a
 * ViewPager2, to typed references. inflate builds the tree from ResIdsAttr.pagerScreen and hands
 * it to bind. bind runs six lookups in a fixed nested order. It either wraps all of them with the
 * root, exposed through getRoot, or throws a NullPointerException naming the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class PagerScreenBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView image1;
    public final AppCompatImageView image2;
    public final LinearLayout section;
    public final ViewPager2 pager;
    public final LinearLayout layout2;
    public final AppCompatImageView image3;

    private PagerScreenBinding(ConstraintLayout view, AppCompatImageView image1, AppCompatImageView image2,
                               LinearLayout section, ViewPager2 pager, LinearLayout layout2, AppCompatImageView image3) {
        this.rootView = view;
        this.image1 = image1;
        this.image2 = image2;
        this.section = section;
        this.pager = pager;
        this.layout2 = layout2;
        this.image3 = image3;
    }

    /**
     * Inflates without a parent, so the screen is detached and gets no parent layout parameters.
     */
    public static PagerScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to the inflater and adds the view itself when attach is true; parent must be
     * non-null in that case.
     */
    public static PagerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(ResIdsAttr.pagerScreen, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static PagerScreenBinding bind(View root) {
        int id;
        // Lookups run image1, image2, section, pager, layout2, image3. If image1 and image2 exist
        // but section does not, id still holds ItemIds.pagerScreenSection when the throw runs, and
        // the later views are never looked up.
        id = ItemIds.pagerScreenImage1; AppCompatImageView image1 = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (image1 != null) {
            id = ItemIds.pagerScreenImage2; AppCompatImageView image2 = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (image2 != null) {
                id = ItemIds.pagerScreenSection; LinearLayout section = (LinearLayout) ViewBindings.findChildViewById(root, id);
                if (section != null) {
                    id = ItemIds.pagerScreenPager; ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(root, id);
                    if (pager != null) {
                        id = ItemIds.pagerScreenLayout2; LinearLayout layout2 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                        if (layout2 != null) {
                            id = ItemIds.pagerScreenImage3; AppCompatImageView image3 = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
                            if (image3 != null) {
                                // Reached only when all six views were found; the root cast throws
                                // ClassCastException if the layout root is not a ConstraintLayout.
                                return new PagerScreenBinding((ConstraintLayout) root, image1, image2, section, pager, layout2, image3);
                            }
                        }
                    }
                }
            }
        }
        // The message joins the ByteTransforms.transform prefix to the resource name of the first
        // id whose lookup returned null.
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() { return rootView; }
}
