/*
 * Binds the detail screen layout, whose root is a `ConstraintLayout`, to seventeen typed child
 * fields plus a private root. `inflate` creates the tree from a layout resource and hands it to
 * `bind`. `bind` finds each child by id in a fixed order and casts it to the type its field
 * declares. If any child is absent, the chain stops at that id and an exception reports its
 * resource name. The root view itself fills both `rootView` and `contentLayout`.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import life.readerui.ResIdsAttr;
import life.readerui.ItemIds;
import life.readerui.ByteTransforms;

public final class DetailScreenBinding {
    /**
     * Holds the same object as `contentLayout`; kept private and exposed through `getRoot`.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout buttonBar;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Typed as plain `View`, so any view class with this id is accepted without a cast.
     */
    @NonNull
    public final View dividerView;

    /**
     * Both image fields are cast to the AppCompat image view class, so a layout using a plain
     * `ImageView` for these ids fails with `ClassCastException` in `bind`.
     */
    @NonNull
    public final AppCompatImageView backImage;

    @NonNull
    public final AppCompatImageView menuImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    /**
     * The AppCompat `Toolbar`; a platform toolbar under this id would not pass the cast in `bind`.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView authorText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView tagText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView statusText;

    /**
     * All arguments are stored unchanged. Callers reach this only through `bind`, which checks
     * each one is non-null first.
     */
    private DetailScreenBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttonBar, @NonNull Button actionButton, @NonNull ScrollView scrollView, @NonNull View dividerView, @NonNull AppCompatImageView backImage, @NonNull AppCompatImageView menuImage, @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText, @NonNull Toolbar toolbar, @NonNull TextView subtitleText, @NonNull TextView authorText, @NonNull TextView dateText, @NonNull TextView bodyText, @NonNull TextView summaryText, @NonNull TextView tagText, @NonNull TextView countText, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.buttonBar = buttonBar;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
        this.dividerView = dividerView;
        this.backImage = backImage;
        this.menuImage = menuImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.subtitleText = subtitleText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.bodyText = bodyText;
        this.summaryText = summaryText;
        this.tagText = tagText;
        this.countText = countText;
        this.statusText = statusText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent; the returned binding's root must be added to a container
     * by the caller.
     */
    @NonNull
    public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is done by `addView` below, so
        // `attachToParent` true with a null parent cannot work.
        View root = inflater.inflate(ResIdsAttr.resIdUpperJ, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup assigns `id` before searching, so after a null result `id` names the first
     * missing view. For example, if the title view is absent, the first six lookups succeed and
     * `id` is `itemIdP5` when control leaves the chain.
     */
    @NonNull
    public static DetailScreenBinding bind(@NonNull View view) {
        int id = ItemIds.itemIdV;
        LinearLayout buttonBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (buttonBar != null) {
            id = ItemIds.itemIdU0;
            Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
            if (actionButton != null) {
                id = ItemIds.itemIdA1;
                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                if (scrollView != null) {
                    // This id is also looked up in the control panel and web reader bindings.
                    // Lookups are made within each layout's own tree, so the same id resolves
                    // separately per screen.
                    id = ItemIds.itemIdT1;
                    View dividerView = ViewBindings.findChildViewById(view, id);
                    if (dividerView != null) {
                        id = ItemIds.itemIdO3;
                        AppCompatImageView backImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (backImage != null) {
                            id = ItemIds.itemIdU3;
                            AppCompatImageView menuImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                            if (menuImage != null) {
                                // The root cast comes after the first six children are found. A
                                // non-`ConstraintLayout` root therefore throws
                                // `ClassCastException` only when those lookups succeed; otherwise
                                // the missing-view exception is thrown first.
                                ConstraintLayout contentLayout = (ConstraintLayout) view;

                                id = ItemIds.itemIdP5;
                                TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (titleText != null) {
                                    id = ItemIds.itemIdQ5;
                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                    if (toolbar != null) {
                                        id = ItemIds.itemIdU6;
                                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (subtitleText != null) {
                                            id = ItemIds.itemIdV6;
                                            TextView authorText = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (authorText != null) {
                                                id = ItemIds.itemIdY6;
                                                TextView dateText = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (dateText != null) {
                                                    id = ItemIds.itemIdZ6;
                                                    TextView bodyText = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (bodyText != null) {
                                                        id = ItemIds.itemIdF7;
                                                        TextView summaryText = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (summaryText != null) {
                                                            id = ItemIds.itemIdG7;
                                                            TextView tagText = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (tagText != null) {
                                                                id = ItemIds.itemIdI7;
                                                                TextView countText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (countText != null) {
                                                                    id = ItemIds.itemIdL7;
                                                                    TextView statusText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (statusText != null) {
                                                                        // `contentLayout` fills both the root argument and
                                                                        // the public field, so `getRoot()` and
                                                                        // `contentLayout` are one view.
                                                                        return new DetailScreenBinding(contentLayout, buttonBar, actionButton, scrollView, dividerView, backImage, menuImage, contentLayout, titleText, toolbar, subtitleText, authorText, dateText, bodyText, summaryText, tagText, countText, statusText);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failing id to its resource name for the exception text.
        String missingId = view.getResources().getResourceName(id);
        // The exception message is the `ByteTransforms` result with the missing resource name
        // appended.
        throw new NullPointerException(ByteTransforms.transform(new byte[] {}, new byte[] {}).concat(missingId));
    }
}
