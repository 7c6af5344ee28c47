/*
 * Abstract data-binding base for the reader screen layout. It exposes fifteen views, from the
 * toolbar and navigation buttons to the web view and related list, and holds the current BookItem
 * in mItem. Both inflate overloads go through ViewDataBinding.inflateInternal with no parent and
 * attachToRoot false, so the result is always a detached hierarchy that the caller places itself.
 * bindItem is left to the concrete binding for the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import co.pririno.model.BookItem;
import life.readerui.ResIdsAttr;

public abstract class ReaderActivityBinding extends ViewDataBinding {
  /**
   * Last item given to bindItem; it is null until one is set.
   */
  protected BookItem mItem;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button menuButton;

  @NonNull
  public final TextView pageLabel;

  @NonNull
  public final Button bookmarkButton;

  @NonNull
  public final TextView progressView;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final Button fontButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView chapterTitle;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RecyclerView relatedList;

  protected ReaderActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Button backButton, @NonNull Button nextButton, @NonNull TextView titleView,
      @NonNull Button menuButton, @NonNull TextView pageLabel, @NonNull Button bookmarkButton,
      @NonNull TextView progressView, @NonNull Button settingsButton, @NonNull Button fontButton,
      @NonNull LinearLayout bottomBar, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull TextView chapterTitle, @NonNull WebView webView, @NonNull RecyclerView relatedList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.titleView = titleView;
    this.menuButton = menuButton;
    this.pageLabel = pageLabel;
    this.bookmarkButton = bookmarkButton;
    this.progressView = progressView;
    this.settingsButton = settingsButton;
    this.fontButton = fontButton;
    this.bottomBar = bottomBar;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.chapterTitle = chapterTitle;
    this.webView = webView;
    this.relatedList = relatedList;
  }

  public abstract void bindItem(@Nullable co.pririno.model.BookItem item);

  @NonNull
  public static ReaderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent configured through DataBindingUtil, which is null
    // unless the app sets one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no layout parameters are derived from a container and nothing is
    // attached at this point.
    return ViewDataBinding.inflateInternal(inflater, ResIdsAttr.readerActivityLayout, null, false, component);
  }
}
