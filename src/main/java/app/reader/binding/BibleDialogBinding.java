package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

public final class BibleDialogBinding {
  private final LinearLayout rootView;

  public final TextView titleText;

  public final TextView contentText;

  public final TextView title;

  public final TextView text;

  public final TextView tvCopyRight;

  public final TextView version1;

  public final TextView version2;

  private BibleDialogBinding(LinearLayout rootView, TextView titleText, TextView contentText,
      TextView title, TextView text, TextView tvCopyRight, TextView version1, TextView version2) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.title = title;
    this.text = text;
    this.tvCopyRight = tvCopyRight;
    this.version1 = version1;
    this.version2 = version2;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static BibleDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BibleDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent to the inflater while attachToRoot is false lets the root's layout params
    // come from the parent without adding the root yet.
    View root = inflater.inflate(LayoutIds.bibleDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BibleDialogBinding bind(View rootView) {
    int id;
    // Leaving this labelled block early is the only way to reach the throw below, and a full pass
    // returns from inside the block.
    missingId: {
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }
      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = ViewIds.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
      id = ViewIds.tvCopyRight;
      TextView tvCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyRight == null) {
        break missingId;
      }
      id = ViewIds.version1;
      TextView version1 = ViewBindings.findChildViewById(rootView, id);
      if (version1 == null) {
        break missingId;
      }
      id = ViewIds.version2;
      TextView version2 = ViewBindings.findChildViewById(rootView, id);
      if (version2 == null) {
        break missingId;
      }
      return new BibleDialogBinding((LinearLayout) rootView, titleText, contentText, title, text,
          tvCopyRight, version1, version2);
    }
    // getResourceName turns the failing id into its package:type/name form for the message, so a
    // missing version2 is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
