/*
 * Binds the views of one card layout to typed fields, so callers reach them without repeated
 * lookups. A caller either inflates the layout through inflate, which hands the new root to bind,
 * or passes a root it already has straight to bind. bind resolves eighteen child views by id, one
 * at a time, and builds an instance only when every one is found; otherwise it throws a
 * NullPointerException naming the first absent id. All fields are final and set once in the
 * private constructor, so an instance always refers to the views it was built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.LayoutIds;
import life.readerui.ViewIds;

public final class BookCardBinding {
  /**
   * The inflated card itself, kept private and reached only through getRoot, which returns it
   * typed as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final AppCompatImageButton menuButton;

  /**
   * Filled from the view whose id is headerTitle, so search the layout for that id, not for this
   * field's name, when changing it.
   */
  @NonNull
  public final AppCompatTextView titleView;

  /**
   * Parameters arrive in the order bind looks the views up, which differs from the order the
   * fields are declared; a new view needs its parameter, its lookup and its call argument kept in
   * matching positions.
   */
  private BookCardBinding(@NonNull CardView rootView, @NonNull AppCompatImageButton backButton,
      @NonNull AppCompatImageButton menuButton, @NonNull LinearLayout row1,
      @NonNull LinearLayout row2, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout row3, @NonNull AppCompatImageView iconLeft,
      @NonNull AppCompatImageView iconRight, @NonNull LinearLayout row4, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull TextView label5, @NonNull AppCompatTextView titleView, @NonNull TextView label6,
      @NonNull TextView label7, @NonNull TextView label8) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.row1 = row1;
    this.row2 = row2;
    this.contentLayout = contentLayout;
    this.row3 = row3;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.row4 = row4;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.menuButton = menuButton;
    this.titleView = titleView;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout here, but a non-null parent still lets it build
    // layout params suited to that parent. When attachToParent is true, parent must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(LayoutIds.book_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths end in the same bind call, so inflating and binding an existing view share one
    // lookup routine.
    return bind(root);
  }

  @NonNull
  public static BookCardBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first one missing is reported by its resource name.
    int id;
    // A break leaves this labeled block as soon as a lookup returns null, and id still holds the
    // id that failed, which the code after the block turns into the message. Reaching the return
    // means that all lookups succeeded.
    missingId: {
      id = ViewIds.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.menuButton;
      AppCompatImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = ViewIds.row1;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = ViewIds.row2;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.row3;
      LinearLayout row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = ViewIds.iconLeft;
      AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = ViewIds.iconRight;
      AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = ViewIds.row4;
      LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = ViewIds.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ViewIds.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ViewIds.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ViewIds.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ViewIds.label5;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = ViewIds.headerTitle;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.label6;
      TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = ViewIds.label7;
      TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = ViewIds.label8;
      TextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CardView; any other root type throws
      // ClassCastException here, after every child was already found.
      return new BookCardBinding((CardView) rootView, backButton, menuButton, row1, row2,
          contentLayout, row3, iconLeft, iconRight, row4, label1, label2, label3, label4, label5,
          titleView, label6, label7, label8);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, and it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is whatever ByteTransforms.transform returns for two empty arrays, followed by
    // the resource name. The type is NullPointerException even though nothing null is
    // dereferenced.
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
