/*
 * Binds a layout that holds a reload ImageButton and a WebView under a LinearLayout root. inflate,
 * with or without a parent, builds the tree and calls bind, which finds both children or throws a
 * NullPointerException naming the first missing id.
 */
package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

public final class WebPageBinding {
  private final LinearLayout rootView;

  public final ImageButton reloadButton;

  public final WebView webView;

  private WebPageBinding(LinearLayout rootView, ImageButton reloadButton,
      WebView webView) {
    this.rootView = rootView;
    this.reloadButton = reloadButton;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WebPageBinding inflate(LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  public static WebPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.webPageLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebPageBinding bind(View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // reloadButton is checked first, so if both children are absent the message names it, not
    // webView.
    missingId: {
      id = ViewIds.reloadButton;
      ImageButton reloadButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = ViewIds.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new WebPageBinding((LinearLayout) rootView, reloadButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
