/*
 * Binds a layout whose FrameLayout root holds a RecyclerView, a LinearLayout and an ImageView into
 * typed fields. inflate passes the root to bind, which finds the three children in order and fails
 * on the first absent one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

public final class BookListAdapter2 {
    private final FrameLayout rootView;

    public final RecyclerView list;

    public final LinearLayout emptyView;

    public final ImageView ivEmptyPicture;

    private BookListAdapter2(FrameLayout rootView, RecyclerView list, LinearLayout emptyView,
            ImageView ivEmptyPicture) {
        this.rootView = rootView;
        this.list = list;
        this.emptyView = emptyView;
        this.ivEmptyPicture = ivEmptyPicture;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists here; passing attachToParent as true needs a non-null
     * parent.
     */
    public static BookListAdapter2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates LayoutIds.readerBookmarks; the parent, if any, supplies layout params only.
        View root = inflater.inflate(LayoutIds.readerBookmarks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is list, emptyView, ivEmptyPicture; when several are missing, the error names
     * the first in that order.
     */
    public static BookListAdapter2 bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            id = ViewIds.emptyView;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = ViewIds.ivEmptyPicture;
            ImageView ivEmptyPicture = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyPicture == null) {
                break missingId;
            }
            // A root that is not a FrameLayout throws ClassCastException here, after all three
            // lookups succeeded.
            return new BookListAdapter2((FrameLayout) rootView, list, emptyView, ivEmptyPicture);
        }
        // id still holds the id of the lookup that failed, and it is turned into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
