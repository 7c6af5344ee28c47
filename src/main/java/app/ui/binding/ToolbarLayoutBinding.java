/*
 * Data binding implementation for a toolbar page with a title, a bottom bar, a content area and a
 * submit button. It has no bound variables, so it only finds views and keeps the dirty-flag
 * bookkeeping the framework expects. mapBindings fills six slots, the root from its tag and the
 * rest by id, and the views are handed to the ListPageBinding constructor.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import life.readerui.ItemIds;

public class ToolbarLayoutBinding extends ListPageBinding  {

	/**
	 * Slots 1 to 5 come from these ids. Slot 0 is the root, found by its layout tag.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ItemIds.toolbar, 1);
		sViewsWithIds.put(ItemIds.titleText, 2);
		sViewsWithIds.put(ItemIds.bottomBar, 3);
		sViewsWithIds.put(ItemIds.contentLayout, 4);
		sViewsWithIds.put(ItemIds.submitButton, 5);
	}
	// views
	private final LinearLayout mboundView0;
	// dirty flags
	private long mDirtyFlags = -1L;

	public ToolbarLayoutBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
	}

	private ToolbarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (Button) bindings[5], (LinearLayout) bindings[4], (Toolbar) bindings[1],
				(TextView) bindings[2], (LinearLayout) bindings[3]);
		this.mboundView0 = (LinearLayout) bindings[0];
		// Clears the root's binding tag once mapBindings has read it.
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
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

	public void invalidateAll() {
		synchronized(this) {
			// A single bit marks a pending pass. executeBindings clears it without touching any
			// view.
			mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returns true for every id without storing the value.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are tracked, so nothing here ever requests a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Clearing the flags is all a pass does, so hasPendingBindings returns false after the
			// first pass until invalidateAll is called again.
			mDirtyFlags = 0;
		}
	}
}
