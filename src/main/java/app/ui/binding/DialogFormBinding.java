/*
 * Typed view holder for the dialog form layout: a label, a hint, a text input, and two radio
 * options inside a group. inflate inflates the layout and hands it to bind. bind looks up each
 * required child by id and builds the holder only when all six exist; otherwise it throws with the
 * resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class DialogFormBinding {
  /**
   * bind casts the root it is given to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final TextView hintText;

  public final EditText inputText;

  public final TextView labelText;

  public final RadioButton optionOne;

  public final RadioGroup optionGroup;

  public final RadioButton optionTwo;

  /**
   * The parameter order differs from the field order, and bind passes the views in this parameter
   * order.
   */
  private DialogFormBinding(LinearLayout rootView, TextView labelText, TextView hintText,
      EditText inputText, RadioButton optionOne, RadioButton optionTwo,
      RadioGroup optionGroup) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.inputText = inputText;
    this.labelText = labelText;
    this.optionOne = optionOne;
    this.optionGroup = optionGroup;
    this.optionTwo = optionTwo;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so root is the layout itself. If attachToParent is true
    // with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(ResIdsAttr.dialogFormLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id tracks the current lookup so the failure path can name it. The radio buttons are looked up
   * before their group, and each search starts at rootView.
   */
  public static DialogFormBinding bind(View rootView) {
    int id;
    missingId: {
      id = ItemIds.itemLabel;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ItemIds.hintText;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ItemIds.inputText;
      EditText inputText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ItemIds.optionOne;
      RadioButton optionOne = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = ItemIds.optionTwo;
      RadioButton optionTwo = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = ItemIds.optionGroup;
      RadioGroup optionGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      // Reached only when all six views were found, so no field is null.
      return new DialogFormBinding((LinearLayout) rootView, labelText, hintText, inputText,
          optionOne, optionTwo, optionGroup);
    }
    // The exception message is the ByteTransforms result followed by the resource name of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
