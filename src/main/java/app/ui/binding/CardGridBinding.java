/*
 * Binds a card-grid layout to typed references for its container, four cards and four images,
 * either inflating ResIdsAttr.cardGrid first or taking an existing root. inflate creates the view
 * tree and hands it to bind. bind makes nine id lookups in a fixed order, each nested inside the
 * success of the one before. Once every view is found, it wraps them with the root, which must be
 * a FrameLayout. The first missing view instead ends the chain and falls through to a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class CardGridBinding {
    private final FrameLayout rootView;

    public final ConstraintLayout container;
    public final CardView card1;
    public final CardView card2;
    public final CardView card3;
    public final CardView card4;
    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;
    public final ImageView image4;

    private CardGridBinding(FrameLayout view, ConstraintLayout container,
                            CardView card1, CardView card2, CardView card3, CardView card4,
                            ImageView image1, ImageView image2, ImageView image3, ImageView image4) {
        this.rootView = view;
        this.container = container;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.card4 = card4;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout parameters, and adds
     * the view itself when attach is true. In that case parent must be non-null, because addView
     * is called on it.
     */
    public static CardGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(ResIdsAttr.cardGrid, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static CardGridBinding bind(View root) {
        int id;
        // id is overwritten before every lookup, and nothing after a failed lookup runs, so at the
        // throw it holds the first missing id. For example, with container and card1 found but
        // card2 absent, id is still ItemIds.cardGridCard2.
        id = ItemIds.cardGridContainer; ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
        if (container != null) {
            id = ItemIds.cardGridCard1; CardView card1 = (CardView) ViewBindings.findChildViewById(root, id);
            if (card1 != null) {
                id = ItemIds.cardGridCard2; CardView card2 = (CardView) ViewBindings.findChildViewById(root, id);
                if (card2 != null) {
                    id = ItemIds.cardGridCard3; CardView card3 = (CardView) ViewBindings.findChildViewById(root, id);
                    if (card3 != null) {
                        id = ItemIds.cardGridCard4; CardView card4 = (CardView) ViewBindings.findChildViewById(root, id);
                        if (card4 != null) {
                            id = ItemIds.cardGridImage1; ImageView image1 = (ImageView) ViewBindings.findChildViewById(root, id);
                            if (image1 != null) {
                                id = ItemIds.cardGridImage2; ImageView image2 = (ImageView) ViewBindings.findChildViewById(root, id);
                                if (image2 != null) {
                                    id = ItemIds.cardGridImage3; ImageView image3 = (ImageView) ViewBindings.findChildViewById(root, id);
                                    if (image3 != null) {
                                        id = ItemIds.cardGridImage4; ImageView image4 = (ImageView) ViewBindings.findChildViewById(root, id);
                                        if (image4 != null) {
                                            // Reached only when all nine lookups succeeded; the
                                            // root cast throws ClassCastException if the layout
                                            // root is not a FrameLayout.
                                            return new CardGridBinding((FrameLayout) root, container, card1, card2, card3, card4, image1, image2, image3, image4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check falls out of its if block to here. The message is the
        // ByteTransforms.transform prefix followed by the missing view's resource name.
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(id)));
    }
}
