/*
 * Shows a gift code record in a row. setGiftCodeInfo stores the record, sets dirty bit 0x1 and
 * requests a rebind; executeBindings then reads the name, send permission, status and buy date and
 * writes them to the views. A status of 1 selects the used icon, colour and label, and every other
 * value selects the unused ones. Bit 0x2 is the full-refresh bit set by invalidateAll, so mask 0x3
 * covers both causes and every view is rewritten on either.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import co.pririno.model.GiftCodeInfo;
import co.pririno.model.ViewUtils;

import androidx.appcompat.content.res.AppCompatResources;

import life.readerui.ItemIds;
import life.readerui.ResIdsString;
import life.readerui.StringIds;
import life.readerui.ViewIds;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;

public class GiftCodeItemBindingImpl extends GiftCodeItemBaseBinding  {

    /**
     * The action container and share button are looked up by id into slots 6 and 7. The other
     * views fill the remaining slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ItemIds.actionContainer, 6);
        sViewsWithIds.put(ItemIds.shareButton, 7);
    }
    private final ConstraintLayout rootLayout;

    public GiftCodeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots are used, with index 0 holding the root layout.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private GiftCodeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The views found by id, the share button and action container, keep their tags. The rest
        // are cleared.
        this.sendButton.setTag(null);
        this.statusIcon.setTag(null);
        this.nameText.setTag(null);
        this.dateText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits, including the initial -1, with the full-refresh bit
                // alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setGiftCodeInfo(GiftCodeInfo GiftCodeInfo) {
        // The field is written before the bit is set under the lock, so a pass that sees bit 0x1
        // reads the new record.
        this.mGiftCodeInfo = GiftCodeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 16 is accepted. Any other id returns false and leaves the record unchanged.
        boolean variableSet = true;
        if (16 == variableId) {
            setGiftCodeInfo((GiftCodeInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock keeps a bit set by a concurrent setter for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String giftCodeInfoRedeemNameDescription = null;
        Object giftCodeInfoBuyDate = null;
        String statusString = null;
        String dateString = null;
        boolean giftCodeInfoCanSend = false;
        GiftCodeInfo giftCodeInfo = mGiftCodeInfo;
        Drawable statusDrawable = null;
        int giftCodeInfoStatus = 0;
        int statusTextColor = 0;
        int statusIconTint = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null record, the status stays 0 and shows as unused, the send button is
                // disabled, and the date is formatted from a null buy date.
                if (giftCodeInfo != null) {
                    // read giftCodeInfo.redeemNameDescription
                    giftCodeInfoRedeemNameDescription = giftCodeInfo.getRedeemNameDescription();
                    // read giftCodeInfo.canSend
                    giftCodeInfoCanSend = giftCodeInfo.getCanSend();
                    // read giftCodeInfo.status
                    giftCodeInfoStatus = giftCodeInfo.getStatus();
                    // read giftCodeInfo.buyDate
                    giftCodeInfoBuyDate = giftCodeInfo.getBuyDate();
                }

                // For example, status 1 picks icGiftUsed, giftUsedColor and giftStatusUsed, while
                // status 0 or 2 picks the unused resources.
                boolean statusUsed = giftCodeInfoStatus == 1;
                dateString = dateText.getResources().getString(ResIdsString.buyDateFormat, giftCodeInfoBuyDate);
                if((dirtyFlags & 0x3L) != 0) {
                    if(statusUsed) {
                            dirtyFlags |= 680L;
                    }
                    else {
                            dirtyFlags |= 340L;
                    }
                }

                statusDrawable = AppCompatResources.getDrawable(statusIcon.getContext(), statusUsed ? ViewIds.icGiftUsed : ViewIds.icGiftUnused);
                // The text colour and the icon tint come from the same colour resource, resolved
                // once through each view.
                statusTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(statusText, statusUsed ? StringIds.giftUsedColor : StringIds.giftUnusedColor);
                statusString = statusText.getResources().getString(statusUsed ? ResIdsString.giftStatusUsed : ResIdsString.giftStatusUnused);
                statusIconTint = androidx.databinding.ViewDataBinding.getColorFromResource(statusIcon, statusUsed ? StringIds.giftUsedColor : StringIds.giftUnusedColor);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A record without send permission, or no record at all, disables the send button but
            // leaves the share button alone.
            this.sendButton.setEnabled(giftCodeInfoCanSend);
            ViewUtils.setImageTint(this.statusIcon, statusIconTint);
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusDrawable);
            TextViewBindingAdapter.setText(this.nameText, giftCodeInfoRedeemNameDescription);
            TextViewBindingAdapter.setText(this.dateText, dateString);
            this.statusText.setTextColor(statusTextColor);
            TextViewBindingAdapter.setText(this.statusText, statusString);
        }
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
}
