/*
 * Data binding implementation for a podcast album item. It shows an album's cover and title and a
 * checkbox driven by a StateHolder. The setters store their value, set a dirty bit under the
 * object lock and request a rebind; executeBindings later takes and clears those bits and updates
 * only the views they cover. The checkbox writes user changes back through an inverse listener to
 * the holder's setEnabled.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import co.pririno.model.PodcastAlbum;
import co.pririno.model.ViewUtils;

import life.readerui.ItemIds;
import life.tti.readerui.activity.StateHolder;

public class PodcastAlbumBinding extends ItemPodcastAlbumBinding {

    /**
     * Maps the card and album title ids to binding slots 4 and 5. Slots 0 to 3 are the tagged
     * views, whose tags the constructor clears.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ItemIds.albumContainer, 4);
        viewIdMap.put(ItemIds.albumTitle, 5);
    }

    // pushes the checkbox state back to the presenter
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean targetValue = checkBox.isChecked();
            StateHolder holder = item;

            if (holder != null) {
                holder.setEnabled(targetValue);
            }
        }
    };
    /**
     * Dirty bits: 0x1 means the item changed, 0x2 the album changed, and 0x4 a full rebind. The
     * initial -1 is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    public PodcastAlbumBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the four tagged views and the two ids in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private PodcastAlbumBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[1]
                , (CardView) bindings[4]
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
        );
        this.checkBox.setTag(null);
        this.itemLayout.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Marks the full-rebind bit so that the first executeBindings sets every view and attaches
        // the checkbox listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, but bit 0x4 falls inside both the item mask and the album
            // mask, so no update is lost.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(@Nullable StateHolder Presenter) {
        // The field is written before the dirty bit, so the binding pass that the bit triggers
        // reads the new value.
        this.item = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setAlbum(@Nullable PodcastAlbum Album) {
        this.album = Album;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Id 20 routes to setItem and id 5 to setAlbum. Any other id returns false, and a value of the
     * wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (20 == variableId) {
            setItem((StateHolder) variable);
        }
        else if (5 == variableId) {
            setAlbum((PodcastAlbum) variable);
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
        long flags;
        synchronized (this) {
            // Snapshot and reset happen under the lock, so a setter called during the pass sets
            // fresh bits and schedules another pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        StateHolder currentPresenter = this.item;
        PodcastAlbum currentAlbum = this.album;
        // Mask 5 selects an item change or a full rebind. After only setItem, flags is 1, so 1 & 5
        // = 1 refreshes the checkbox and 1 & 6 = 0 leaves the cover and title alone.
        long presenterFlags = flags & 5L;
        int checkVisibility = 0;
        boolean pinned;
        if (presenterFlags != 0L) {
            boolean loading;
            if (currentPresenter != null) {
                // The local loading takes isPinned() and controls visibility, while pinned takes
                // isEnabled() and sets the checked state.
                loading = currentPresenter.isPinned();
                pinned = currentPresenter.isEnabled();
            } else {
                pinned = false;
                loading = false;
            }
            if (presenterFlags != 0L) {
                flags |= loading ? 16L : 8L;
            }
            // Without isPinned() the checkbox becomes GONE (8); a null presenter gives an
            // unchecked, hidden checkbox.
            if (!loading) {
                checkVisibility = 8;
            }
        } else {
            pinned = false;
        }
        long albumFlags = 6L & flags;
        String currentAlbumCoverImageUrl;
        String currentAlbumTitle;
        // A null album, or a pass without an album bit, leaves both values null; with an album bit
        // set they are still applied as null.
        if (albumFlags != 0L && currentAlbum != null) {
            currentAlbumCoverImageUrl = currentAlbum.getCoverImageUrl();
            currentAlbumTitle = currentAlbum.getTitle();
        } else {
            currentAlbumTitle = null;
            currentAlbumCoverImageUrl = null;
        }
        if ((5L & flags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, pinned);
            this.checkBox.setVisibility(checkVisibility);
        }
        // The listener is attached only on a full rebind, with no plain OnCheckedChangeListener
        // next to it.
        if ((flags & 4L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(checkBox, (CompoundButton.OnCheckedChangeListener) null, checkedListener);
        }
        if (albumFlags != 0L) {
            // The cover URL goes to ViewUtils.loadImageDefault even when it is null.
            ViewUtils.loadImageDefault(this.coverImage, currentAlbumCoverImageUrl);
            TextViewBindingAdapter.setText(this.titleText, currentAlbumTitle);
        }
    }
}
