/*
 * Typed holder for an item layout with a single text view. inflate builds the layout unattached,
 * optionally adds it to the parent, and calls bind, which looks up the text view and throws if it
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

import androidx.viewbinding.ViewBindings;

public final class TextItemBinding {
    public final AppCompatTextView textView;
    private final LinearLayout rootView;

    private TextItemBinding(LinearLayout rootView, AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    public static TextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaches by addView so bind gets the inflated root; parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(ResIdsAttr.textItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TextItemBinding bind(View rootView) {
        int id = ItemIds.itemText;
        AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            // The message ends with the resource name of the missing text view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
        }
        // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new TextItemBinding((LinearLayout) rootView, textView);

    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
