/*
 * Holds typed references to the views of the audio_player layout so callers need no lookups of
 * their own. Both inflate overloads lead into bind, which finds each required child by id under
 * the inflated root and passes them all to the private constructor. A failed lookup ends the
 * sequence and throws NullPointerException naming that id. After bind returns, the object only
 * keeps these references, and every field is final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import life.readerui.ByteTransforms;
import life.readerui.R;
import androidx.viewbinding.ViewBindings;

public final class AudioPlayerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final SeekBar progressBar;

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

  private AudioPlayerBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton button,
      @NonNull CardView cardView, @NonNull ImageView coverImage, @NonNull ImageView iconImage,
      @NonNull SeekBar progressBar, @NonNull TextView titleText, @NonNull TextView authorText,
      @NonNull TextView timeText, @NonNull TextView progressText, @NonNull TextView totalText) {
    this.rootView = rootView;
    this.button = button;
    this.cardView = cardView;
    this.coverImage = coverImage;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.authorText = authorText;
    this.timeText = timeText;
    this.progressText = progressText;
    this.totalText = totalText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater for layout params, but attachment is false so the inflater
    // returns the layout's own root rather than the parent, which is what bind needs. A true
    // attachToParent requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. For example,
    // if coverImage and titleText are both absent, the break happens at coverImage and only that
    // name reaches the message.
    missingId: {
      id = R.id.button;
      AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SeekBar progressBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.authorText;
      TextView authorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast requires the root itself to be a
      // FrameLayout; any other root type throws ClassCastException here instead of the
      // missing-view error.
      return new AudioPlayerBinding((FrameLayout) rootView, button, cardView, coverImage, iconImage,
          progressBar, titleText, authorText, timeText, progressText, totalText);
    }
    // getResourceName turns the numeric id into its package:type/name form, which is appended to
    // the string ByteTransforms returns to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}
        ).concat(missingId));
  }
}
