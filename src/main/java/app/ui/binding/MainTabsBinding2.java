/*
 * Declares the data-binding base type for the main_tabs layout, exposing its ViewPager2,
 * TabLayout, toolbar and title view as final fields set by the constructor. The inflate factories
 * delegate to ViewDataBinding.inflateInternal for R.layout.main_tabs with no parent and no
 * attachment, and cast the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import life.readerui.R;

public abstract class MainTabsBinding2 extends ViewDataBinding {
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  protected MainTabsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 viewPager, TabLayout tabLayout, Toolbar toolbar, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  public static MainTabsBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Falls back to DataBindingUtil's default component when the caller supplies none.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static MainTabsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (MainTabsBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.main_tabs, null, false, component);
  }
}
