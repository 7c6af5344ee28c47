/*
 * Binds the reader settings panel and splits its views into two groups. Thirteen children are
 * required: the font, theme, paging, bold and italic buttons, the brightness slider, three
 * switches and two text views. bind looks each of these up in order and throws a
 * NullPointerException naming the first one missing. Seven more fields, three appearance images,
 * two text views and two switches, are fetched inside the constructor with rootView.findViewById
 * and are not checked, so they may be null when the layout lacks them. The inflate methods build
 * the tree from the layout resource and always finish through bind.
 */
package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

public final class SettingsPanelBinding {
  /**
   * The panel's root view; the constructor also searches under it for the seven unchecked views.
   */
  private final LinearLayout rootView;

  public final AppCompatImageButton fontSmallerButton;

  public final AppCompatImageButton fontLargerButton;

  public final AppCompatImageButton themeButton;

  public final SeekBar brightnessSlider;

  public final AppCompatImageButton prevButton;

  public final AppCompatImageButton nextButton;

  public final AppCompatImageButton boldButton;

  public final AppCompatImageButton italicButton;

  public final SwitchCompat nightSwitch;

  public final SwitchCompat autoScrollSwitch;

  public final TextView fontSizeText;

  public final TextView pageNumberText;

  public final SwitchCompat fullscreenSwitch;

  /**
   * First of the seven fields that bind does not pass in; the constructor fills them from
   * rootView, and a null here means the layout has no view with that id.
   */
  public final ImageView appearanceDefault;

  public final ImageView appearanceSepia;

  public final ImageView appearanceNight;

  public final TextView syBoldtype;

  public final TextView sySongtype;

  public final SwitchCompat systemBrightness;

  public final SwitchCompat pageNumDisplay;

  /**
   * Takes only the thirteen checked children; the other seven fields are resolved here from
   * rootView rather than passed in.
   */
  private SettingsPanelBinding(LinearLayout rootView,
      AppCompatImageButton fontSmallerButton,
      AppCompatImageButton fontLargerButton, AppCompatImageButton themeButton,
      SeekBar brightnessSlider, AppCompatImageButton prevButton,
      AppCompatImageButton nextButton, AppCompatImageButton boldButton,
      AppCompatImageButton italicButton, SwitchCompat nightSwitch,
      SwitchCompat autoScrollSwitch, TextView fontSizeText,
      TextView pageNumberText, SwitchCompat fullscreenSwitch) {
    this.rootView = rootView;
    this.fontSmallerButton = fontSmallerButton;
    this.fontLargerButton = fontLargerButton;
    this.themeButton = themeButton;
    this.brightnessSlider = brightnessSlider;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.boldButton = boldButton;
    this.italicButton = italicButton;
    this.nightSwitch = nightSwitch;
    this.autoScrollSwitch = autoScrollSwitch;
    this.fontSizeText = fontSizeText;
    this.pageNumberText = pageNumberText;
    this.fullscreenSwitch = fullscreenSwitch;
    // findViewById searches rootView and its descendants and returns null instead of throwing when
    // the id is absent; a view of another type still fails the cast with a ClassCastException.
    this.appearanceDefault = (ImageView) rootView.findViewById(ViewIds.appearanceDefault);
    this.appearanceSepia = (ImageView) rootView.findViewById(ViewIds.appearanceSepia);
    this.appearanceNight = (ImageView) rootView.findViewById(ViewIds.appearanceNight);
    this.syBoldtype = (TextView) rootView.findViewById(ViewIds.syBoldtype);
    this.sySongtype = (TextView) rootView.findViewById(ViewIds.sySongtype);
    this.systemBrightness = (SwitchCompat) rootView.findViewById(ViewIds.systemBrightness);
    this.pageNumDisplay = (SwitchCompat) rootView.findViewById(ViewIds.pageNumDisplay);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsPanelBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's own layout params from the XML are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static SettingsPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below, not by the inflater; a true flag with a
    // null parent throws there.
    View root = inflater.inflate(LayoutIds.settingsPanelLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the required-view checks run however the panel is created.
    return bind(root);
  }

  public static SettingsPanelBinding bind(View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Thirteen lookups run in declaration order; any null breaks out with id still set to that
    // view's id.
    missingId: {
      id = ViewIds.fontSmallerButton;
      AppCompatImageButton fontSmallerButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (fontSmallerButton == null) {
        break missingId;
      }

      id = ViewIds.fontLargerButton;
      AppCompatImageButton fontLargerButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (fontLargerButton == null) {
        break missingId;
      }

      id = ViewIds.themeButton;
      AppCompatImageButton themeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (themeButton == null) {
        break missingId;
      }

      id = ViewIds.brightnessSlider;
      SeekBar brightnessSlider = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlider == null) {
        break missingId;
      }

      id = ViewIds.prevButton;
      AppCompatImageButton prevButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = ViewIds.nextButton;
      AppCompatImageButton nextButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ViewIds.boldButton;
      AppCompatImageButton boldButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = ViewIds.italicButton;
      AppCompatImageButton italicButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (italicButton == null) {
        break missingId;
      }

      id = ViewIds.nightSwitch;
      SwitchCompat nightSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (nightSwitch == null) {
        break missingId;
      }

      id = ViewIds.autoScrollSwitch;
      SwitchCompat autoScrollSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (autoScrollSwitch == null) {
        break missingId;
      }

      id = ViewIds.fontSizeText;
      TextView fontSizeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fontSizeText == null) {
        break missingId;
      }

      id = ViewIds.pageNumberText;
      TextView pageNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageNumberText == null) {
        break missingId;
      }

      id = ViewIds.fullscreenSwitch;
      SwitchCompat fullscreenSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (fullscreenSwitch == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeeded; the cast requires the layout's root to
      // be a LinearLayout.
      return new SettingsPanelBinding((LinearLayout) rootView, fontSmallerButton, fontLargerButton,
          themeButton, brightnessSlider, prevButton, nextButton, boldButton, italicButton,
          nightSwitch, autoScrollSwitch, fontSizeText, pageNumberText, fullscreenSwitch);
    }
    // Example: with fontLargerButton missing, the second lookup breaks, nothing after it is
    // checked, and the message names fontLargerButton's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
