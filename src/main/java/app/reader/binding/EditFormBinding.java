/*
 * Holds direct references to the views of the edit form layout, so callers reach them as fields
 * instead of repeated lookups. Both inflate methods build the view tree from the layout resource
 * and hand it to bind. bind looks up nine required children by id in a fixed order, then builds
 * the instance through the private constructor. If any child is missing, bind throws a
 * NullPointerException naming the first absent id, so a returned binding has every child field
 * non-null. The root must be a LinearLayout, since bind casts it to that type.
 */
package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

import com.google.android.material.textfield.TextInputLayout;

public final class EditFormBinding {
  /**
   * Set once from the view passed to bind and exposed only through getRoot.
   */
  private final LinearLayout rootView;

  public final AppCompatImageView avatarImage;

  public final AppCompatButton submitButton;

  public final TextView headerText;

  public final View dividerTop;

  public final View dividerBottom;

  public final EditText inputField;

  public final TextInputLayout inputLayout;

  public final Toolbar toolbar;

  public final TextView footerText;

  /**
   * Only bind calls this, and only after every child argument has been checked against null.
   */
  private EditFormBinding(LinearLayout rootView, AppCompatImageView avatarImage,
      AppCompatButton submitButton, TextView headerText,
      View dividerTop, View dividerBottom, EditText inputField,
      TextInputLayout inputLayout, Toolbar toolbar, TextView footerText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.submitButton = submitButton;
    this.headerText = headerText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.toolbar = toolbar;
    this.footerText = footerText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditFormBinding inflate(LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static EditFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false defers
    // attaching so the flag below decides it; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.editFormLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a child is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  public static EditFormBinding bind(View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Every successful lookup falls through to the return inside the block, so the statements
    // after the block run only when a break fired, and id then holds the missing view's id.
    missingId: {
      id = ViewIds.avatarImage;
      AppCompatImageView avatarImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.submitButton;
      AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.headerText;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ViewIds.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = ViewIds.inputField;
      EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new EditFormBinding((LinearLayout) rootView, avatarImage, submitButton, headerText,
          dividerTop, dividerBottom, inputField, inputLayout, toolbar, footerText);
    }
    // Example: if headerText and footerText are both absent, the lookups stop at headerText, so
    // only that name appears, in the full form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
