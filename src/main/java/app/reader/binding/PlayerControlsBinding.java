/*
 * Binds a player-controls layout. bind looks up nine required children of a LinearLayout root by
 * id (a seek bar, six image buttons, a divider and a time label) and hands them to the private
 * constructor, so every public field is non-null once a binding exists. The lookups run in a fixed
 * order and stop at the first missing child, whose id's resource name goes into a
 * NullPointerException.
 */
package app.reader.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import co.pririno.reader.ViewIds;

public final class PlayerControlsBinding {
    private final LinearLayout rootView;
    public final ImageButton closeButton;
    public final View divider;
    public final ImageButton forwardButton;
    public final ImageButton nextButton;
    public final ImageButton playButton;
    public final ImageButton prevButton;
    public final ImageButton rewindButton;
    public final SeekBar seekBar;
    public final TextView timeText;

    /**
     * Parameters follow bind's lookup order, not field order. The six ImageButton arguments share
     * a type, so swapping two at the call site still compiles but stores the wrong button in a
     * field.
     */
    private PlayerControlsBinding(LinearLayout linearLayout, SeekBar seekBar, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, View view, TextView textView) {
        this.rootView = linearLayout;
        this.seekBar = seekBar;
        this.prevButton = imageButton;
        this.playButton = imageButton2;
        this.nextButton = imageButton3;
        this.rewindButton = imageButton4;
        this.forwardButton = imageButton5;
        this.closeButton = imageButton6;
        this.divider = view;
        this.timeText = textView;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static PlayerControlsBinding bind(View view) {
        // The seek bar is found under the playerSeekBar id, not a seekBar id. i is reassigned
        // before every lookup so the throw reports the one that failed.
        int i = ViewIds.playerSeekBar;
        SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, i);
        if (seekBar != null) {
            i = ViewIds.prevButton;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, i);
            if (imageButton != null) {
                i = ViewIds.playButton;
                ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, i);
                if (imageButton2 != null) {
                    i = ViewIds.nextButton;
                    ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view, i);
                    if (imageButton3 != null) {
                        i = ViewIds.rewindButton;
                        ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(view, i);
                        if (imageButton4 != null) {
                            i = ViewIds.forwardButton;
                            ImageButton imageButton5 = (ImageButton) ViewBindings.findChildViewById(view, i);
                            if (imageButton5 != null) {
                                i = ViewIds.closeButton;
                                ImageButton imageButton6 = (ImageButton) ViewBindings.findChildViewById(view, i);
                                if (imageButton6 != null) {
                                    i = ViewIds.divider;
                                    // The divider is kept as a plain View with no cast, so any
                                    // view type under that id is accepted; every other lookup
                                    // casts and throws ClassCastException on a view of another
                                    // type.
                                    View dividerView = ViewBindings.findChildViewById(view, i);
                                    if (dividerView != null) {
                                        i = ViewIds.timeText;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView != null) {
                                            // Casting the root to LinearLayout throws
                                            // ClassCastException if the root is some other
                                            // ViewGroup, even after all nine children were found.
                                            return new PlayerControlsBinding((LinearLayout) view, seekBar, imageButton, imageButton2, imageButton3, imageButton4, imageButton5, imageButton6, dividerView, textView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if prevButton is missing, i still
        // holds ViewIds.prevButton and the message names that resource; playButton and every later
        // id are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
