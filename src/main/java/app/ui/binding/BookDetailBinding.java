package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.DiscountSummary;
import life.tti.readerui.activity.RecyclerViewNoScroll;

/**
 * {@link ViewDataBinding} for the book detail layout.
 * Exposes the data variables and view references used by the book detail layout.
 */
public abstract class BookDetailBinding extends ViewDataBinding {
    /** Title text view. */
    public final TextView titleText;

    /** Author text view. */
    public final TextView authorText;

    /** Info container layout. */
    public final LinearLayout infoLayout;

    /** Toolbar view for the detail screen. */
    public final Toolbar toolbar;

    /** Date text view. */
    public final TextView dateText;

    /** Summary text view. */
    public final TextView summaryText;

    /** Pages text view. */
    public final TextView pagesText;

    /** Rating text view. */
    public final TextView ratingText;

    /** Tag text view. */
    public final TextView tagText;

    /** Comment list. */
    public final RecyclerViewNoScroll commentList;

    /** Related list. */
    public final RecyclerViewNoScroll relatedList;

    /** Chapter list. */
    public final RecyclerViewNoScroll chapterList;

    /** Bound data backing the detail view. */
    protected DiscountSummary item;

    /** Current title value. */
    protected String title;

    /** Visibility flag for the info layout. */
    protected Boolean showInfo;

    /** Visibility flag for the notes layout. */
    protected Boolean showNotes;

    /** Visibility flag for the actions layout. */
    protected Boolean showActions;

    /** Visibility flag for the header layout. */
    protected Boolean showHeader;

    protected BookDetailBinding(@Nullable Object bindingComponent,
                                @NonNull View view,
                                int localFieldCount,
                                @NonNull TextView titleText,
                                @NonNull TextView authorText,
                                @NonNull LinearLayout infoLayout,
                                @NonNull Toolbar toolbar,
                                @NonNull TextView dateText,
                                @NonNull TextView summaryText,
                                @NonNull TextView pagesText,
                                @NonNull TextView ratingText,
                                @NonNull TextView tagText,
                                @NonNull RecyclerViewNoScroll commentList,
                                @NonNull RecyclerViewNoScroll relatedList,
                                @NonNull RecyclerViewNoScroll chapterList) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.authorText = authorText;
        this.infoLayout = infoLayout;
        this.toolbar = toolbar;
        this.dateText = dateText;
        this.summaryText = summaryText;
        this.pagesText = pagesText;
        this.ratingText = ratingText;
        this.tagText = tagText;
        this.commentList = commentList;
        this.relatedList = relatedList;
        this.chapterList = chapterList;
    }

    /**
     * Sets the show actions flag.
     *
     * @param showActions visibility for the actions layout
     */
    public abstract void setShowActions(@Nullable Boolean showActions);

    /**
     * Sets the show notes flag.
     *
     * @param showNotes visibility for the notes layout
     */
    public abstract void setShowNotes(@Nullable Boolean showNotes);

    /**
     * Sets the data object used across layouts.
     *
     * @param item discount summary object
     */
    public abstract void setItem(@Nullable DiscountSummary item);

    /**
     * Sets the title.
     *
     * @param title title string
     */
    public abstract void setTitle(@Nullable String title);

    /**
     * Sets the show info flag.
     *
     * @param showInfo visibility for the info layout
     */
    public abstract void setShowInfo(@Nullable Boolean showInfo);

    /**
     * Sets the show header flag.
     *
     * @param showHeader visibility for the header layout
     */
    public abstract void setShowHeader(@Nullable Boolean showHeader);
}
