/*
 * Declares the data-binding base type for the list_page layout: five public view fields set once
 * through the constructor, plus static factories that inflate that layout. A subclass created by
 * the data binding library supplies the field values. The inflate methods return only what
 * ViewDataBinding.inflateInternal produces for R.layout.list_page, cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import life.readerui.R;

public abstract class ListPageBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout footerLayout;

  protected ListPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, LinearLayout contentLayout, Toolbar toolbar, TextView titleText,
      LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component that DataBindingUtil holds for the process.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Always inflates detached, with a null parent and no attachment, so the caller must place the
    // root view itself.
    return (ListPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_page, null, false, component);
  }
}
