/*
 * Gives typed access to the views of the search toolbar layout without data binding. inflate
 * builds the layout unattached, optionally adds it to the parent, and passes the root to bind.
 * bind looks up ten child views by id in a fixed order and either builds the holder or throws on
 * the first view it cannot find. The root must be a LinearLayout, because bind casts it when
 * constructing the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

import androidx.viewbinding.ViewBindings;

public final class SearchToolbarBinding {

    public final Button closeButton;

    public final AppCompatImageView logoImage;

    public final ImageView iconImage;

    public final ImageButton searchButton;

    public final EditText searchInput;

    public final ImageButton clearButton;
    public final Toolbar toolbar;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView hintView;

    private final LinearLayout rootView;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private SearchToolbarBinding(LinearLayout rootView, Button closeButton, ImageButton searchButton, ImageButton clearButton, EditText searchInput, AppCompatImageView logoImage, ImageView iconImage, Toolbar toolbar, TextView titleView, TextView subtitleView, TextView hintView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.searchButton = searchButton;
        this.clearButton = clearButton;
        this.searchInput = searchInput;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.hintView = hintView;
    }

    public static SearchToolbarBinding inflate(LayoutInflater inflater) {
        // Uses a null parent and no attachment, so the result is detached and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    public static SearchToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches by addView, so bind always receives the
        // inflated root rather than the parent. When attachToParent is true, parent must not be
        // null.
        View root = inflater.inflate(ResIdsAttr.searchToolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchToolbarBinding bind(View rootView) {
        // Holds the id last looked up, so after a break it names the missing view.
        int id;

        // Leaving this block means the view with the current id is missing
        missingId: {
            // The lookup order decides which missing view is reported when several are absent;
            // closeButton is checked first.
            id = ItemIds.closeButton;
            // A view of another class under this id throws ClassCastException here instead of
            // reaching the null check.
            Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = ItemIds.searchButton;
            ImageButton searchButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }
            id = ItemIds.clearButton;
            ImageButton clearButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            id = ItemIds.searchInput;
            EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }
            id = ItemIds.logoImage;
            AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }
            id = ItemIds.iconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ItemIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = ItemIds.titleView;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = ItemIds.subtitleView;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }
            id = ItemIds.hintView;
            TextView hintView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new SearchToolbarBinding((LinearLayout) rootView, closeButton, searchButton, clearButton, searchInput, logoImage, iconImage, toolbar, titleView, subtitleView, hintView);
        }
        // getResourceName turns the id into its full resource name and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message ends with the name of the first view not found.
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));

    }

    /**
     * Returns the inflated root LinearLayout that bind received.
     */
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
