/*
 * Binds the book info layout. inflate builds the view tree and passes it to bind, which looks up
 * twelve child views by id in a fixed order and wraps them, with the root, in a holder of final
 * fields. The lookup stops at the first missing child and throws a NullPointerException whose
 * message ends with that id's resource name. Every returned binding therefore has all of its
 * fields set. Callers reach the top view through getRoot and the children through the public
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import life.readerui.StringFog;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the book info layout.
 * Holds references to the book info UI components.
 */
public final class BookInfoBinding {
    /** Root layout of the book info view. */
    @NonNull
    private final ConstraintLayout rootLayout;

    /** Title text view. */
    @NonNull
    public final TextView titleText;

    /** Subtitle text view. */
    @NonNull
    public final TextView subtitleText;

    /** Author text view. */
    @NonNull
    public final TextView authorText;

    /** Date text view. */
    @NonNull
    public final TextView dateText;

    /** Summary text view. */
    @NonNull
    public final TextView summaryText;

    /** Rating text view. */
    @NonNull
    public final TextView ratingText;

    /** Page count text view. */
    @NonNull
    public final TextView pagesText;

    /** Cover image view. */
    @NonNull
    public final AppCompatImageView coverImage;

    /** Content container layout. */
    @NonNull
    public final ConstraintLayout contentLayout;

    /** List view. */
    @NonNull
    public final ListView listView;

    /** Tags container layout. */
    @NonNull
    public final LinearLayoutCompat tagsLayout;

    /** Actions container layout. */
    @NonNull
    public final LinearLayoutCompat actionsLayout;

    /**
     * Only bind calls this constructor, and only after every lookup succeeded.
     */
    private BookInfoBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull TextView titleText,
                            @NonNull TextView subtitleText,
                            @NonNull TextView authorText,
                            @NonNull TextView dateText,
                            @NonNull TextView summaryText,
                            @NonNull TextView ratingText,
                            @NonNull TextView pagesText,
                            @NonNull AppCompatImageView coverImage,
                            @NonNull ConstraintLayout contentLayout,
                            @NonNull ListView listView,
                            @NonNull LinearLayoutCompat tagsLayout,
                            @NonNull LinearLayoutCompat actionsLayout) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.summaryText = summaryText;
        this.ratingText = ratingText;
        this.pagesText = pagesText;
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.tagsLayout = tagsLayout;
        this.actionsLayout = actionsLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, cast to ConstraintLayout.
        return rootLayout;
    }

    /**
     * Inflates the book info view and optionally attaches it to the parent.
     *
     * @param inflater layout inflater
     * @param parent optional parent for layout params
     * @param attachToParent whether to attach to the parent
     * @return new binding instance
     */
    @NonNull
    public static BookInfoBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Inflates with attachToParent false, so a given parent only supplies layout params.
        // Attaching is done explicitly below and needs a non-null parent when attachToParent is
        // true.
        View inflatedView = inflater.inflate(ResIdsAttr.book_info_view, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        // bind can throw if the inflated layout lacks any expected child.
        return bind(inflatedView);
    }

    /**
     * Binds an existing view hierarchy to this binding.
     *
     * @param view root view of a book info view
     * @return bound instance
     */
    @NonNull
    public static BookInfoBinding bind(@NonNull View view) {
        // viewId always holds the id currently being looked up, so a failed check falls out of the
        // nesting with the missing id still in it. For example, if book_date is absent, the error
        // names book_date and no later ids are searched.
        int viewId = ItemIds.book_title;
        // Resolve each binding slot and validate presence
        TextView title = (TextView) ViewBindings.findChildViewById(view, viewId);
        // findChildViewById searches the children of view, not view itself. That is why the root
        // is taken from the view argument instead of being looked up.
        if (title != null) {
            viewId = ItemIds.book_subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (subtitle != null) {
                viewId = ItemIds.book_author;
                TextView author = (TextView) ViewBindings.findChildViewById(view, viewId);
                if (author != null) {
                    viewId = ItemIds.book_date;
                    TextView date = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (date != null) {
                        viewId = ItemIds.book_summary;
                        TextView summary = (TextView) ViewBindings.findChildViewById(view, viewId);
                        if (summary != null) {
                            viewId = ItemIds.book_rating;
                            TextView rating = (TextView) ViewBindings.findChildViewById(view, viewId);
                            if (rating != null) {
                                viewId = ItemIds.book_pages;
                                TextView pages = (TextView) ViewBindings.findChildViewById(view, viewId);
                                if (pages != null) {
                                    viewId = ItemIds.book_cover;
                                    AppCompatImageView cover = (AppCompatImageView) ViewBindings.findChildViewById(view, viewId);
                                    if (cover != null) {
                                        viewId = ItemIds.content;
                                        ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                        if (content != null) {
                                            viewId = ItemIds.list;
                                            ListView list = (ListView) ViewBindings.findChildViewById(view, viewId);
                                            if (list != null) {
                                                viewId = ItemIds.tags;
                                                LinearLayoutCompat tags = (LinearLayoutCompat) ViewBindings.findChildViewById(view, viewId);
                                                if (tags != null) {
                                                    viewId = ItemIds.actions;
                                                    LinearLayoutCompat actions = (LinearLayoutCompat) ViewBindings.findChildViewById(view, viewId);
                                                    if (actions != null) {
                                                        // The root is cast here, so a view that is not a
                                                        // ConstraintLayout fails with ClassCastException
                                                        // even after all children were found.
                                                        return new BookInfoBinding((ConstraintLayout) view,
                                                                title,
                                                                subtitle,
                                                                author,
                                                                date,
                                                                summary,
                                                                rating,
                                                                pages,
                                                                cover,
                                                                content,
                                                                list,
                                                                tags,
                                                                actions);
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
        // Reached only when some lookup returned null. getResourceName turns the numeric id left
        // in viewId into a readable resource name.
        String resourceName = view.getResources().getResourceName(viewId);
        // The message ends with that resource name, so the log shows which child is missing.
        throw new NullPointerException(StringFog.decrypt(new byte[] { }, new byte[] { }).concat(resourceName));
    }
}
