/*
 * View binding for a layout whose root is a LinearLayout holding one EditText. inflate builds the
 * tree unattached, optionally adds it to the parent, then bind finds the EditText by id and wraps
 * both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class EditTextBinding {
  private final LinearLayout mRootView;

  public final EditText editText;

  private EditTextBinding(LinearLayout rootView, EditText editText) {
    this.mRootView = rootView;
    this.editText = editText;
  }

  public LinearLayout getRoot() {
    return mRootView;
  }

  public static EditTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards means bind always
    // receives the layout root, not the parent; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(ResIdsAttr.editTextLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditTextBinding bind(View rootView) {
    int id;

    id = ItemIds.editText;
    EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
    // A missing EditText fails at once with a NullPointerException whose message ends with the
    // resource name of the missing id.
    if (editText == null) {
      throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(rootView.getResources().getResourceName(id)));
    }

    return new EditTextBinding((LinearLayout) rootView, editText);
  }
}
