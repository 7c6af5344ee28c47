/*
 * Binds a reader screen, rooted at a ConstraintLayout, to typed fields: a container, back and menu
 * buttons, a toolbar include, a title and a WebView. Both inflate overloads hand the new root to
 * bind, which resolves six children by id in a fixed order and throws, naming the first one
 * absent. The toolbar include is not kept as a raw view: bind wraps it in a ToolbarTitleBinding,
 * so callers reach its children through toolbarInclude.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.reader.binding.ToolbarTitleBinding;
import life.readerui.ByteTransforms;
import life.readerui.LayoutIds;
import life.readerui.ViewIds;

public final class ReaderWebBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageButton menuButton;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * Built by ToolbarTitleBinding.bind over the included view, so those nested lookups run inside
   * this class's bind call.
   */
  @NonNull
  public final ToolbarTitleBinding toolbarInclude;

  /**
   * Bound to the view with id readerWebView.
   */
  @NonNull
  public final WebView webView;

  private ReaderWebBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageButton menuButton,
      @NonNull ToolbarTitleBinding toolbarInclude, @NonNull AppCompatTextView titleView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.backButton = backButton;
    this.menuButton = menuButton;
    this.toolbarInclude = toolbarInclude;
    this.titleView = titleView;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the root is added by hand, so
    // parent must then be non-null.
    View root = inflater.inflate(LayoutIds.reader_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderWebBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.menuButton;
      AppCompatImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = ViewIds.toolbarInclude;
      // Looked up as a plain View because only its id is checked here; its own children are
      // resolved by ToolbarTitleBinding.bind.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Runs only after the include was found, so a missing include is reported by this method and
      // not by the nested bind.
      ToolbarTitleBinding binding_toolbarInclude = ToolbarTitleBinding.bind(toolbarInclude);

      id = ViewIds.headerTitle;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.readerWebView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ReaderWebBinding((ConstraintLayout) rootView, container, backButton, menuButton,
          binding_toolbarInclude, titleView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is ByteTransforms.transform's output for two empty arrays, with the failing id's
    // resource name appended.
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
