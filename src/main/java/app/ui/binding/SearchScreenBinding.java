/*
 * Binds the search screen layout, a `LinearLayout` root, to twelve typed child fields. `inflate`
 * creates the tree from a layout resource and passes it to `bind`. `bind` finds the list, texts,
 * input, three bars and toolbar by id in a fixed order, casting each to its field type. If any
 * lookup fails, the chain stops and an exception names the missing id's resource. Several
 * constructor parameter names differ from the fields they fill, so the assignments in the
 * constructor give the real mapping.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import life.readerui.ResIdsAttr;
import life.readerui.ItemIds;
import life.readerui.ByteTransforms;

public final class SearchScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from the parameter named `listView`.
     */
    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Filled from the `crownText` parameter.
     */
    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final LinearLayout filterBar;

    @NonNull
    public final LinearLayout sortBar;

    @NonNull
    public final LinearLayout footerBar;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Filled from `pageText`; in `bind` it is the view with id `itemIdP5`.
     */
    @NonNull
    public final TextView countText;

    /**
     * Filled from `viewText`, looked up by `itemIdUpperE5`.
     */
    @NonNull
    public final AppCompatTextView hintText;

    /**
     * Filled from `sortText`, looked up by `itemIdP7`.
     */
    @NonNull
    public final TextView moreText;

    /**
     * Stores each argument unchanged. Only `bind` calls this, after confirming every argument is
     * non-null.
     */
    private SearchScreenBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView crownText, @NonNull TextView emptyText, @NonNull EditText searchInput, @NonNull LinearLayout filterBar, @NonNull LinearLayout sortBar, @NonNull LinearLayout footerBar, @NonNull Toolbar toolbar, @NonNull TextView pageText, @NonNull AppCompatTextView viewText, @NonNull TextView sortText) {
        this.rootView = rootView;
        this.itemList = listView;
        this.titleText = titleText;
        this.subtitleText = crownText;
        this.emptyText = emptyText;
        this.searchInput = searchInput;
        this.filterBar = filterBar;
        this.sortBar = sortBar;
        this.footerBar = footerBar;
        this.toolbar = toolbar;
        this.countText = pageText;
        this.hintText = viewText;
        this.moreText = sortText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached with no parent; the caller must add the root to a container.
     */
    @NonNull
    public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching by `addView` below needs a
        // non-null parent when `attachToParent` is true.
        View root = inflater.inflate(ResIdsAttr.resIdUpperL, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * `id` is set before each lookup, so on a null result it names the first missing view. For
     * example, with the search input absent, `id` is `itemIdX1` when control leaves the chain, and
     * the later bars are never looked up.
     */
    @NonNull
    public static SearchScreenBinding bind(@NonNull View view) {
        int id = ItemIds.itemIdR;
        RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (listView != null) {
            id = ItemIds.itemIdUpperI;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                // The title and subtitle texts use the AppCompat class, and a plain `TextView`
                // under these ids would fail the cast.
                id = ItemIds.itemIdUpperL;
                AppCompatTextView crownText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (crownText != null) {
                    id = ItemIds.itemIdR0;
                    TextView emptyText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (emptyText != null) {
                        id = ItemIds.itemIdX1;
                        EditText searchInput = (EditText) ViewBindings.findChildViewById(view, id);
                        if (searchInput != null) {
                            id = ItemIds.itemIdW3;
                            LinearLayout filterBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (filterBar != null) {
                                id = ItemIds.itemIdX3;
                                LinearLayout sortBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (sortBar != null) {
                                    id = ItemIds.itemIdUpperA3;
                                    LinearLayout footerBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (footerBar != null) {
                                        id = ItemIds.itemIdJ5;
                                        // The view with this id must be an AppCompat `Toolbar`.
                                        // The web reader binding uses the same id for an included
                                        // title bar, but each lookup runs only within its own
                                        // layout.
                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                        if (toolbar != null) {
                                            id = ItemIds.itemIdP5;
                                            TextView pageText = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (pageText != null) {
                                                id = ItemIds.itemIdUpperE5;
                                                AppCompatTextView viewText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                if (viewText != null) {
                                                    id = ItemIds.itemIdP7;
                                                    TextView sortText = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (sortText != null) {
                                                        // The root is cast to `LinearLayout` only here,
                                                        // after every child has been found.
                                                        return new SearchScreenBinding((LinearLayout) view, listView, titleText, crownText, emptyText, searchInput, filterBar, sortBar, footerBar, toolbar, pageText, viewText, sortText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failing id to its resource name for the exception text.
        String missingId = view.getResources().getResourceName(id);
        // The message is the `ByteTransforms` result followed by the missing resource name.
        throw new NullPointerException(ByteTransforms.transform(new byte[] {}, new byte[] {}).concat(missingId));
    }
}
