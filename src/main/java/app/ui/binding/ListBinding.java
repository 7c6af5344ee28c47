/*
 * View binding for a ConstraintLayout root holding a single ListView. inflate creates the tree
 * unattached, optionally adds it to the parent, and bind finds the ListView by id or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ListBinding {
  private final ConstraintLayout mRootView;

  public final ListView listView;

  private ListBinding(ConstraintLayout rootView, ListView listView) {
    this.mRootView = rootView;
    this.listView = listView;
  }

  public ConstraintLayout getRoot() {
    return mRootView;
  }

  public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView is called on it.
    View root = inflater.inflate(ResIdsAttr.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListBinding bind(View rootView) {
    int id;

    id = ItemIds.listView;
    ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
    // If the ListView id is absent, the NullPointerException message ends with that id's resource
    // name, so the failing layout can be identified from the log.
    if (listView == null) {
      throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(rootView.getResources().getResourceName(id)));
    }

    return new ListBinding((ConstraintLayout) rootView, listView);
  }
}
