/*
 * Holds direct references to the views of the bookGroupUnit layout, whose root is a FrameLayout.
 * inflate inflates that layout without attaching it, adds it to the parent on request, and passes
 * the root to bind. bind looks up nine child views by id in a fixed order and builds the holder
 * only when all of them are found; otherwise it throws. getRoot returns the root so the caller can
 * place the whole unit.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import life.tti.readerui.view.BookGroupUnitView;

public final class BookGroupUnitBinding {
    /**
     * bind casts the view it receives to this type, so the layout root must be a FrameLayout or a
     * ClassCastException follows.
     */
    private final FrameLayout rootView;

    public final BookGroupUnitView groupUnitView;
    public final ImageView coverView;
    public final CardView cardView;
    public final TextView titleView;
    public final TextView authorView;
    public final TextView priceView;
    public final TextView countView;
    public final FrameLayout contentLayout;
    public final ImageView badgeView;

    /**
     * The arguments are positional, and the shelfImage argument is stored in badgeView. Callers
     * must follow this parameter order, not the order in which the fields are declared.
     */
    private BookGroupUnitBinding(FrameLayout rootView, BookGroupUnitView groupUnitView, ImageView coverView,
                                 CardView card_view, ImageView shelfImage,
                                 FrameLayout contentLayout,
                                 TextView titleView, TextView authorView, TextView priceView, TextView countView) {
        this.rootView = rootView;
        this.groupUnitView = groupUnitView;
        this.coverView = coverView;
        this.cardView = card_view;
        this.badgeView = shelfImage;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.authorView = authorView;
        this.priceView = priceView;
        this.countView = countView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the caller must add getRoot() to a container
     * itself.
     */
    public static BookGroupUnitBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BookGroupUnitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent while attachToRoot is false lets the parent supply layout parameters,
        // and the explicit addView controls attachment. If attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(ResIdsAttr.bookGroupUnit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BookGroupUnitBinding bind(View rootView) {
        // id always holds the last id tried. After a failed lookup it therefore identifies the
        // missing view for the error below.
        int id;
        id = ItemIds.groupUnitView;
        BookGroupUnitView groupUnitView = ViewBindings.findChildViewById(rootView, id);
        if (groupUnitView != null) {
            id = ItemIds.coverView;
            ImageView coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView != null) {
                id = ItemIds.cardView;
                CardView cardView = ViewBindings.findChildViewById(rootView, id);
                if (cardView != null) {
                    id = ItemIds.badgeView;
                    ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
                    if (badgeView != null) {
                        id = ItemIds.contentLayout;
                        FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                        if (contentLayout != null) {
                            id = ItemIds.titleView;
                            TextView titleView = ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                id = ItemIds.authorView;
                                TextView authorView = ViewBindings.findChildViewById(rootView, id);
                                if (authorView != null) {
                                    id = ItemIds.priceView;
                                    TextView priceView = ViewBindings.findChildViewById(rootView, id);
                                    if (priceView != null) {
                                        id = ItemIds.countView;
                                        TextView countView = ViewBindings.findChildViewById(rootView, id);
                                        if (countView != null) {
                                            return new BookGroupUnitBinding((FrameLayout) rootView, groupUnitView, coverView, cardView,
                                                    badgeView, contentLayout, titleView, authorView, priceView, countView);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only when a lookup returned null. getResourceName turns the
        // failing id into its resource name, which ends the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[0], new byte[0]).concat(missingId));
    }
}
