/*
 * Chooses which parts of the settings screen are visible from two Boolean flags read in
 * executeBindings. The primary flag swaps the list with the bottom section, the secondary flag
 * swaps the two toolbars, and the secondary section appears only when both flags are true. Bit 0x8
 * is the full-refresh bit from invalidateAll; the primary part runs under mask 0x9, the toolbars
 * under 0xa and the combined section under 0xb. Null flags unbox to false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import life.readerui.ItemIds;

public class SettingsBindingImpl extends SettingsBaseBinding  {

    /**
     * The title, subtitle and action button are looked up by id into slots 6 to 8. The other slots
     * hold the root and the views whose tags are cleared below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ItemIds.settingsTitle, 6);
        sViewsWithIds.put(ItemIds.settingsSubtitle, 7);
        sViewsWithIds.put(ItemIds.actionButton, 8);
    }
    private final LinearLayout primarySection;
    private final LinearLayout secondarySection;

    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.bottomSection.setTag(null);
        // Slot 0, the root, is kept as the primary section.
        this.primarySection = (LinearLayout) bindings[0];
        this.primarySection.setTag(null);
        this.secondarySection = (LinearLayout) bindings[5];
        this.secondarySection.setTag(null);
        this.listView.setTag(null);
        this.toolbar.setTag(null);
        this.secondaryToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with the full-refresh bit alone, which all three masks
                // include.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so bits set during the pass are kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean showPrimary = mShowPrimary;
        Boolean showSecondary = mShowSecondary;
        int secondarySectionVisibility = 0;
        boolean showPrimary1;
        int bottomSectionVisibility;
        int listViewVisibility;

        // For example, a true primary flag gives bottomSection GONE and listView VISIBLE, while
        // false or null gives the reverse.
        if ((dirtyFlags & 0x9L) != 0) {
                showPrimary1 = androidx.databinding.ViewDataBinding.safeUnbox(showPrimary);
                if((dirtyFlags & 0x9L) != 0) {
                    if(showPrimary1) {
                            dirtyFlags |= 0x8020L;
                    }
                    else {
                            dirtyFlags |= 0x4010L;
                    }
                }

                bottomSectionVisibility = showPrimary1 ? View.GONE : View.VISIBLE;
                listViewVisibility = showPrimary1 ? View.VISIBLE : View.GONE;
        } else {
                listViewVisibility = 0;
                bottomSectionVisibility = 0;
                showPrimary1 = false;
        }

        boolean showSecondary1;
        int secondaryToolbarVisibility;
        int toolbarVisibility;
        // showSecondary is unboxed whenever the combined section may change, but the toolbar
        // visibilities are computed only under mask 0xa.
        if ((dirtyFlags & 0xbL) != 0) {
                showSecondary1 = androidx.databinding.ViewDataBinding.safeUnbox(showSecondary);
                if((dirtyFlags & 0xbL) != 0) {
                    if(showSecondary1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0xaL) != 0) {
                        dirtyFlags |= showSecondary1
                                ?                         8704L
                                :                         4352L;
                }
                if((dirtyFlags & 0xaL) != 0) {
                    // For example, a true secondary flag shows secondaryToolbar and hides toolbar,
                    // while false or null does the opposite.
                    secondaryToolbarVisibility = showSecondary1 ? View.VISIBLE : View.GONE;
                    toolbarVisibility = showSecondary1 ? View.GONE : View.VISIBLE;
                } else {
                    secondaryToolbarVisibility = 0;
                    toolbarVisibility = 0;
                }
        } else {
                secondaryToolbarVisibility = 0;
                showSecondary1 = false;
                toolbarVisibility = 0;
        }

        // showPrimary is needed again when only showSecondary changed and is true
        if ((dirtyFlags & 0x80L) != 0) {
                // This re-read covers passes in which the first block did not run and showPrimary1
                // still held its default of false.
                showPrimary1 = androidx.databinding.ViewDataBinding.safeUnbox(showPrimary);
                if((dirtyFlags & 0x9L) != 0) {
                    if(showPrimary1) {
                            dirtyFlags |= 0x8020L;
                    }
                    else {
                            dirtyFlags |= 0x4010L;
                    }
                }
        }

        if ((dirtyFlags & 0xbL) != 0) {
                // the secondary section is visible only when both flags are set
                if (!showSecondary1) {
                    showPrimary1 = false;
                }
                if((dirtyFlags & 0xbL) != 0) {
                        dirtyFlags |= showPrimary1
                                ?                         2048L
                                :                         1024L;
                }
                // For example, primary true with secondary false leaves showPrimary1 false, so the
                // secondary section is GONE. Both flags true make it VISIBLE.
                secondarySectionVisibility = showPrimary1 ? View.VISIBLE : View.GONE;
        }
        // Each write is guarded by the same mask that computed its value, so a default local is
        // never written to a view.
        if ((dirtyFlags & 0x9L) != 0) {
            this.bottomSection.setVisibility(bottomSectionVisibility);
            this.listView.setVisibility(listViewVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.secondarySection.setVisibility(secondarySectionVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.toolbar.setVisibility(toolbarVisibility);
            this.secondaryToolbar.setVisibility(secondaryToolbarVisibility);
        }
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
}
