/*
 * Binds a swipe-row layout whose root is a SwipeLayout. inflate creates the layout from
 * LayoutIds.swipe_item, optionally adds it to the parent, and passes it to bind. bind looks up
 * fourteen children by id in a fixed order and builds the holder only when all are found,
 * otherwise throwing a NullPointerException that names the first missing id. The root is stored
 * twice, as rootView for getRoot and as the public swipeLayout field.
 */
package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

import com.daimajia.swipe.SwipeLayout;

public final class SwipeItemBinding {
    private final SwipeLayout rootView;
    public final Button actionButton;
    public final LinearLayout row;
    public final LinearLayout row2;
    public final LinearLayout row3;
    public final LinearLayout row4;
    public final LinearLayout row5;
    public final AppCompatTextView titleView;
    public final FrameLayout frame;
    public final AppCompatImageView icon2;
    public final AppCompatImageView iconView;
    public final ImageView thumbView;
    public final SwipeLayout swipeLayout;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;

    /**
     * Parameter order differs from both field order and lookup order. The layout_more view goes to
     * icon2 and the play_button view to iconView; both are AppCompatImageView, so swapping them at
     * the call compiles without error.
     */
    private SwipeItemBinding(SwipeLayout swipeLayout, AppCompatTextView appCompatTextView, Button button, FrameLayout frameLayout, AppCompatImageView imageView, ImageView imageView2, AppCompatImageView appCompatImageView, TextView textView, TextView textView2, TextView textView3, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5) {
        this.rootView = swipeLayout;
        this.frame = frameLayout;
        this.icon2 = imageView;
        this.iconView = appCompatImageView;
        // The same object as rootView, exposed as a public field as well as through getRoot.
        this.swipeLayout = swipeLayout;
        this.text1 = textView;
        this.text2 = textView2;
        this.text3 = textView3;
        this.thumbView = imageView2;
        this.titleView = appCompatTextView;
        this.actionButton = button;
        this.row = linearLayout;
        this.row2 = linearLayout2;
        this.row3 = linearLayout3;
        this.row4 = linearLayout4;
        this.row5 = linearLayout5;
    }

    public SwipeLayout getRoot() {
        return this.rootView;
    }

    public static SwipeItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false but still passes viewGroup, so LayoutInflater generates
        // the root's layout parameters for that parent. Attaching is done separately by addView
        // when z is true, and then viewGroup must be non-null or addView throws
        // NullPointerException.
        View inflate = layoutInflater.inflate(LayoutIds.swipe_item, viewGroup, false);
        if (z) {
            // The view is added before bind runs, so if a child is missing the view stays attached
            // to the parent while the NullPointerException propagates.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static SwipeItemBinding bind(View view) {
        // layout_title fills titleView, layout_more fills icon2, row_card fills row, and
        // text_index, text_timestamp and text_snippet fill text1, text2 and text3.
        int i = ViewIds.layout_title;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
        if (appCompatTextView != null) {
            i = ViewIds.layout_more;
            AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = ViewIds.row_card;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = ViewIds.text_index;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = ViewIds.text_timestamp;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = ViewIds.text_snippet;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                // The root is cast to SwipeLayout here, mid-chain, so a root of
                                // another type throws ClassCastException once the first six
                                // children exist, before action_button is checked.
                                SwipeLayout swipeLayout = (SwipeLayout) view;
                                i = ViewIds.action_button;
                                Button button = (Button) ViewBindings.findChildViewById(view, i);
                                if (button != null) {
                                    i = ViewIds.thumb_image;
                                    // thumb_image is cast only to ImageView and fills thumbView,
                                    // and play_button fills iconView.
                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (imageView2 != null) {
                                        i = ViewIds.play_button;
                                        AppCompatImageView imageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView3 != null) {
                                            i = ViewIds.content_layout;
                                            // content_layout fills frame. The next four lookups,
                                            // row_audio, row_text, row_image and row_locked, fill
                                            // row2 to row5 in that order.
                                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                            if (frameLayout != null) {
                                                i = ViewIds.row_audio;
                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (linearLayout2 != null) {
                                                    i = ViewIds.row_text;
                                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                    if (linearLayout3 != null) {
                                                        i = ViewIds.row_image;
                                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                        if (linearLayout4 != null) {
                                                            i = ViewIds.row_locked;
                                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                            if (linearLayout5 != null) {
                                                                return new SwipeItemBinding(swipeLayout, appCompatTextView, button, frameLayout, imageView, imageView2, imageView3, textView, textView2, textView3, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5);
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
        // For example, if only row_locked is missing, all thirteen earlier children were found and
        // the root was already cast, and the message names row_locked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
