/*
 * A data-binding class for a swipe-to-refresh list layout that has no variables or expressions. It
 * maps the root and two children and keeps the dirty-flag bookkeeping that ViewDataBinding
 * expects. The public constructor maps three slots, and the private one passes slots 2 and 1 to
 * the superclass and marks the binding dirty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import life.readerui.ItemIds;

public class SwipeListBinding extends SwipeListBaseBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 1 becomes swipeRefresh and slot 2 becomes listContainer; slot 0 is the root.
    sViewsWithIds.put(ItemIds.swipeRefresh, 1);
    sViewsWithIds.put(ItemIds.listContainer, 2);
  }

  private final ConstraintLayout root;

  private long dirtyFlags = -1;

  public SwipeListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for any ID without storing the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no expressions to evaluate, a pass only clears the flags so that hasPendingBindings
    // returns false.
    synchronized (this) {
      dirtyFlags = 0;
    }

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

  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value makes hasPendingBindings true until the next pass clears it.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private SwipeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (LinearLayout) bindings[2]
      , (SwipeRefreshLayout) bindings[1]
      );
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
