/*
 * Holds the header, list, toolbar and title views of the chapter list layout, found by id through
 * ViewBindings. Both inflate overloads produce the root and hand it to bind. bind checks the four
 * ids one after another and returns a holder only when all four views are present. Otherwise it
 * throws a NullPointerException that names the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

import androidx.viewbinding.ViewBindings;

public final class ChapterListBinding {

    private final LinearLayout rootView;

    public final View headerView;

    public final ListView listView;

    public final Toolbar toolbar;

    public final TextView titleView;

    private ChapterListBinding(LinearLayout rootView, View headerView, ListView listView,
            Toolbar toolbar, TextView titleView) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.listView = listView;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChapterListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required whenever attachToParent is true, since addView is called on
     * it.
     */
    public static ChapterListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes the result the layout root, which bind needs.
        View root = inflater.inflate(ResIdsAttr.chapterList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChapterListBinding bind(View rootView) {
        // Each lookup reassigns id before searching, so a failure leaves id pointing at the view
        // that was not found.
        int id = ItemIds.chapterHeader;
        View headerView = ViewBindings.findChildViewById(rootView, id);
        if (headerView != null) {
            id = ItemIds.chapterList;
            ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (listView != null) {
                id = ItemIds.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    id = ItemIds.titleView;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        // Reached only when all four lookups succeeded; rootView must be a
                        // LinearLayout for the cast.
                        return new ChapterListBinding((LinearLayout)rootView, headerView, listView, toolbar,
                                titleView);
                    }
                }
            }
        }
        // Converts the failing id to its resource name and appends it to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[] {}, new byte[] {}).concat(missingId));
    }
}
