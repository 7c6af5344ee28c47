/*
 * Holds an avatar image view and a name text view for a data-binding item layout, plus a nullable
 * DiscoverBlogItem that a concrete subclass stores and binds through setBlogItem. The constructor
 * passes the binding component, root and field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.DiscoverBlogItem;

public abstract class DiscoverBlogItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView avatarView;

  @NonNull
  public final AppCompatTextView nameView;

  @Nullable
  protected DiscoverBlogItem blogItem;

  protected DiscoverBlogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarView, AppCompatTextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.nameView = nameView;
  }

  public abstract void setBlogItem(@Nullable DiscoverBlogItem blogItem);
}
