package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import life.readerui.ResIdsAttr;
import life.readerui.ItemIds;
import life.readerui.ByteTransforms;

public final class ReaderWebBinding2 {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View headerView;

    @NonNull
    public final TitleBarBinding toolbarLayout;

    @NonNull
    public final WebView webView;

    private ReaderWebBinding2(@NonNull LinearLayout rootView, @NonNull View header, @NonNull TitleBarBinding toolbar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.headerView = header;
        this.toolbarLayout = toolbar;
        this.webView = webView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReaderWebBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderWebBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResIdsAttr.resIdUpperI, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderWebBinding2 bind(@NonNull View view) {
        int id = ItemIds.itemIdT1;
        View headerView = ViewBindings.findChildViewById(view, id);
        if (headerView != null) {
            id = ItemIds.itemIdJ5;
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView != null) {
                TitleBarBinding toolbarBinding = TitleBarBinding.bind(toolbarView);

                id = ItemIds.itemIdA8;
                WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
                if (webView != null) {
                    return new ReaderWebBinding2((LinearLayout) view, headerView, toolbarBinding, webView);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[] {}, new byte[] {}).concat(missingId));
    }
}
