/*
 * Binds the page view layout. inflate and inflateAndAttach produce the view tree, and bind
 * resolves each child by id in a fixed order. As soon as each of the three included sub-layouts is
 * found, it is wrapped in its own binding: ItemCardBinding, ButtonPairBinding or
 * StatsPanelBinding. The first null lookup ends the walk with a NullPointerException naming that
 * resource. The root ConstraintLayout fills both rootLayout and container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import life.readerui.StringFog;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the page view layout.
 * Holds the root {@link ConstraintLayout} and the bound child views.
 */
public final class PageViewBinding {
    /** Root layout of the page view. */
    @NonNull
    private final ConstraintLayout rootLayout;

    /** Header item binding. */
    @NonNull
    public final ItemCardBinding header;

    /** Top divider view. */
    @NonNull
    public final View topDivider;

    /** Bottom divider view. */
    @NonNull
    public final View bottomDivider;

    /** Footer button pair binding. */
    @NonNull
    public final ButtonPairBinding footer;

    /** Main content container. */
    @NonNull
    public final ConstraintLayout container;

    /** List view. */
    @NonNull
    public final RecyclerView recyclerView;

    /** Toolbar view. */
    @NonNull
    public final Toolbar toolbar;

    /** Page title text view. */
    @NonNull
    public final TextView titleText;

    /** Empty state binding. */
    @NonNull
    public final StatsPanelBinding emptyState;

    /** Count text view. */
    @NonNull
    public final TextView countText;

    /** Left panel container. */
    @NonNull
    public final ConstraintLayout panelLeft;

    /** Right panel container. */
    @NonNull
    public final ConstraintLayout panelRight;

    /**
     * Only bind calls this constructor, after all lookups and nested binds have succeeded.
     */
    private PageViewBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull ItemCardBinding header,
                            @NonNull View topDivider,
                            @NonNull View bottomDivider,
                            @NonNull ButtonPairBinding footer,
                            @NonNull ConstraintLayout container,
                            @NonNull RecyclerView recyclerView,
                            @NonNull Toolbar toolbar,
                            @NonNull TextView titleText,
                            @NonNull StatsPanelBinding emptyState,
                            @NonNull TextView countText,
                            @NonNull ConstraintLayout panelLeft,
                            @NonNull ConstraintLayout panelRight) {
        // rootLayout and container receive the same object from bind.
        this.rootLayout = rootLayout;
        this.header = header;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.footer = footer;
        this.container = container;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.emptyState = emptyState;
        this.countText = countText;
        this.panelLeft = panelLeft;
        this.panelRight = panelRight;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that was passed to bind.
        return rootLayout;
    }

    /**
     * Inflates the page view without parent attachment.
     *
     * @param inflater layout inflater
     * @return new binding instance
     */
    @NonNull
    public static PageViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the view gets no parent layout params and is not
        // attached.
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * Inflates the page view and optionally attaches it to the parent.
     *
     * @param inflater layout inflater
     * @param parent optional parent for layout params
     * @param attachToParent whether to attach to the parent
     * @return new binding instance
     */
    @NonNull
    public static PageViewBinding inflateAndAttach(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflates unattached, so a given parent only supplies layout params. When attachToParent
        // is true, parent must be non-null.
        View root = inflater.inflate(ResIdsAttr.page_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind can throw if the inflated layout lacks any expected child.
        return bind(root);
    }

    /**
     * Binds an existing view hierarchy to this binding.
     *
     * @param view root view of a page view
     * @return bound instance
     */
    @NonNull
    public static PageViewBinding bind(@NonNull View view) {
        // viewId always holds the id being looked up. When any check fails, control falls to the
        // end with the missing id still stored, and later ids are never searched.
        int viewId = ItemIds.header;
        // Resolve each binding slot and validate presence
        View card = ViewBindings.findChildViewById(view, viewId);
        if (card != null) {
            // The header is wrapped immediately, before the remaining lookups run.
            ItemCardBinding cardBinding = ItemCardBinding.bind(card);
            viewId = ItemIds.top_divider;
            View topDivider = ViewBindings.findChildViewById(view, viewId);
            if (topDivider != null) {
                viewId = ItemIds.bottom_divider;
                View bottomDivider = ViewBindings.findChildViewById(view, viewId);
                if (bottomDivider != null) {
                    viewId = ItemIds.footer;
                    View footer = ViewBindings.findChildViewById(view, viewId);
                    if (footer != null) {
                        // ButtonPairBinding.bind throws its own NullPointerException when the
                        // footer lacks primary_button or secondary_button. A broken footer is then
                        // reported with that button's id, not an id of this layout.
                        ButtonPairBinding footerBinding = ButtonPairBinding.bind(footer);
                        // The root is cast before the list lookup, so a root that is not a
                        // ConstraintLayout fails with ClassCastException even if later children
                        // are missing.
                        ConstraintLayout container = (ConstraintLayout) view;
                        viewId = ItemIds.list;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
                        if (recyclerView != null) {
                            viewId = ItemIds.toolbar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, viewId);
                            if (toolbar != null) {
                                viewId = ItemIds.title;
                                TextView title = (TextView) ViewBindings.findChildViewById(view, viewId);
                                if (title != null) {
                                    viewId = ItemIds.empty_state;
                                    View empty = ViewBindings.findChildViewById(view, viewId);
                                    if (empty != null) {
                                        // Wraps the empty_state view in its own binding as soon as
                                        // it is found.
                                        StatsPanelBinding emptyBinding = StatsPanelBinding.bind(empty);
                                        viewId = ItemIds.count;
                                        TextView count = (TextView) ViewBindings.findChildViewById(view, viewId);
                                        if (count != null) {
                                            viewId = ItemIds.panel_left;
                                            ConstraintLayout panelLeft = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                            if (panelLeft != null) {
                                                viewId = ItemIds.panel_right;
                                                ConstraintLayout panelRight = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                                if (panelRight != null) {
                                                    // The root is passed twice, as rootLayout and as
                                                    // container.
                                                    return new PageViewBinding(container,
                                                            cardBinding,
                                                            topDivider,
                                                            bottomDivider,
                                                            footerBinding,
                                                            container,
                                                            recyclerView,
                                                            toolbar,
                                                            title,
                                                            emptyBinding,
                                                            count,
                                                            panelLeft,
                                                            panelRight);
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
        // Reached only when some lookup returned null. The id left in viewId is turned into its
        // resource name.
        String resourceName = view.getResources().getResourceName(viewId);
        // The message ends with that resource name, which identifies the first missing child.
        throw new NullPointerException(StringFog.decrypt(new byte[] { }, new byte[] { }).concat(resourceName));
    }
}
