/*
 * Binds a layout holding one RecyclerView under a FrameLayout root. inflate builds the tree, and
 * bind finds the list by id, returning the binding or throwing if the list is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

public final class FragmentContentsBinding {
    private final FrameLayout rootView;

    public final RecyclerView contentsList;

    private FragmentContentsBinding(FrameLayout rootView, RecyclerView contentsList) {
        this.rootView = rootView;
        this.contentsList = contentsList;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Parentless inflate, so the root's layout_ attributes are not applied until it is added to a
     * container.
     */
    public static FragmentContentsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentContentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragmentContents, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With one required view, the labeled block has a single failure exit, and the list's id is
     * left in id when the lookup fails.
     */
    public static FragmentContentsBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.contentsList;
            RecyclerView contentsList = ViewBindings.findChildViewById(rootView, id);
            if (contentsList == null) {
                break missingId;
            }
            // Casting the root to FrameLayout throws ClassCastException for any other root type.
            return new FragmentContentsBinding((FrameLayout) rootView, contentsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
