/*
 * Holds the views of a gift code row: share and send buttons, a status icon, and name, date and
 * status texts. It also holds the gift code info that a subclass stores through setGiftCodeInfo
 * and writes into the views in its binding pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.pririno.model.GiftCodeInfo;

public abstract class GiftCodeItemBaseBinding extends androidx.databinding.ViewDataBinding {
  public final LinearLayout actionContainer;

  public final TextView dateText;

  public final TextView nameText;

  public final ImageButton sendButton;

  public final ImageButton shareButton;

  public final ImageView statusIcon;

  public final TextView statusText;

  protected GiftCodeInfo mGiftCodeInfo;

  /**
   * The views arrive in this parameter order, which differs from the field order, and subclasses
   * must match it.
   */
  protected GiftCodeItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton shareButton, ImageButton sendButton, LinearLayout actionContainer,
      ImageView statusIcon, TextView nameText, TextView dateText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionContainer = actionContainer;
    this.dateText = dateText;
    this.nameText = nameText;
    this.sendButton = sendButton;
    this.shareButton = shareButton;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  public abstract void setGiftCodeInfo(GiftCodeInfo giftCodeInfo);
}
