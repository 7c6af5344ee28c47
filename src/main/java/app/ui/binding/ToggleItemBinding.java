/*
 * Declares the data-binding base type for the toggle_item layout with two Boolean variables,
 * visibleFlag and selectedFlag. Their values live in protected fields that subclass setters write
 * and the getters read back. These inflate factories forward the caller's root and attachToRoot
 * flag to ViewDataBinding.inflateInternal, so attachment happens during inflation when requested.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import life.readerui.R;

public abstract class ToggleItemBinding extends ViewDataBinding {
  protected Boolean visibleFlag;

  protected Boolean selectedFlag;

  protected ToggleItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVisibleFlag(@Nullable Boolean visibleFlag);

  public Boolean getVisibleFlag() {
    return visibleFlag;
  }

  public abstract void setSelectedFlag(@Nullable Boolean selectedFlag);

  public Boolean getSelectedFlag() {
    return selectedFlag;
  }

  @NonNull
  public static ToggleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToggleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ToggleItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toggle_item, root, attachToRoot, component);
  }
}
