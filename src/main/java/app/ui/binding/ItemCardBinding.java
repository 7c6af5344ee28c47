/*
 * Gives typed access to the views of the item_card layout, whose root is a ConstraintLayout. The
 * inflate overloads create the view tree and hand its root to bind. bind resolves each child by id
 * in a fixed order and builds the binding from the results, or throws NullPointerException with
 * the resource name of the first absent child. The Java field names differ from the layout ids
 * (itemButton, itemCard, itemTitle and so on), so renaming an id in the layout means changing the
 * matching lookup in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import life.readerui.ByteTransforms;
import life.readerui.R;
import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView totalText;

  private ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull CardView cardView, @NonNull ImageView coverImage,
      @NonNull AppCompatImageView iconImage, @NonNull TextView titleText,
      @NonNull TextView authorText, @NonNull TextView timeText, @NonNull TextView progressText,
      @NonNull TextView totalText) {
    this.rootView = rootView;
    this.button = button;
    this.cardView = cardView;
    this.coverImage = coverImage;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.authorText = authorText;
    this.timeText = timeText;
    this.progressText = progressText;
    this.totalText = totalText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached card: there is no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step so the inflater returns the card's own root, which bind
    // expects. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // The label lets any failed lookup jump to the error path with id still set to the failing
    // lookup's id. For example, a card lacking only itemTime passes the first six checks and
    // breaks at the seventh.
    missingId: {
      id = R.id.itemButton;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.itemCard;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.itemCover;
      ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      // The icon is cast to AppCompatImageView, so a plain ImageView carrying this id throws
      // ClassCastException rather than failing the null check.
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.itemAuthor;
      TextView authorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.itemTime;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.itemProgress;
      TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.itemTotal;
      TextView totalText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // Reached only when all nine children were found; the root must be a ConstraintLayout for
      // this cast to pass.
      return new ItemCardBinding((ConstraintLayout) rootView, button, cardView, coverImage,
          iconImage, titleText, authorText, timeText, progressText, totalText);
    }
    // On this path id is the first id whose lookup returned null, and its full resource name is
    // appended to the ByteTransforms string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}
        ).concat(missingId));
  }
}
