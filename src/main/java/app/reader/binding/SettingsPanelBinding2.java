/*
 * Binds a settings-panel layout whose root is a ConstraintLayout. bind performs 34 child lookups
 * in a fixed order, from the header text down to the end icon, stopping at the first null and
 * throwing a NullPointerException that names that id. When all succeed it calls the private
 * constructor, which stores them and then performs one more lookup of its own, for ttsSwitch,
 * through the root's findViewById. The ttsSwitch check therefore runs last, only after all 34 bind
 * lookups succeeded.
 */
package app.reader.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import co.pririno.reader.ViewIds;

/**
 * Holds typed references to every required child of the settings panel layout, looked up once so
 * that callers never search the view tree again. Every public field is non-null after construction
 * because bind() or the constructor throws if any lookup fails.
 */
public final class SettingsPanelBinding2 {
    /**
     * Returned by getRoot; it is also the view the constructor searches for ttsSwitch.
     */
    private final ConstraintLayout rootView;
    /**
     * toggle is filled by bind under the toggle id. ttsSwitch, declared next, is the only field
     * bind does not look up; the constructor fills it.
     */
    public final SwitchCompat toggle;
    /**
     * Being final, ttsSwitch must be assigned before the constructor returns, which is why its
     * lookup and null check sit inside the constructor rather than after it.
     */
    public final SwitchCompat ttsSwitch;
    public final TextView headerText;
    /**
     * divider comes from the headerDivider id. divider2 to divider5 come from ids of the same
     * names, each looked up between runs of other views.
     */
    public final View divider;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final View divider5;
    /**
     * icon is typed AppCompatImageView and icon2 only ImageView, so the casts in bind differ.
     * icon2 is filled from the endIcon id, not an icon2 id.
     */
    public final AppCompatImageView icon;
    public final ImageView icon2;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    /**
     * row1 is found third, row2 and row3 right after divider2, and row4 only near the end after
     * toggle, so the rows are not next to each other in the parameter list.
     */
    public final LinearLayout row1;
    public final LinearLayout row2;
    public final LinearLayout row3;
    public final LinearLayout row4;
    public final SeekBar seekBar;
    /**
     * The sixteen value fields are declared in string order (value1, value10 to value16, then
     * value2 to value9) but looked up in numeric order, in runs of eight, six and two separated by
     * divider3 and divider4.
     */
    public final TextView value1;
    public final TextView value10;
    public final TextView value11;
    public final TextView value12;
    public final TextView value13;
    public final TextView value14;
    public final TextView value15;
    public final TextView value16;
    public final TextView value2;
    public final TextView value3;
    public final TextView value4;
    public final TextView value5;
    public final TextView value6;
    public final TextView value7;
    public final TextView value8;
    public final TextView value9;

    /**
     * Parameters follow bind's lookup order rather than field order, and 21 of them are TextViews.
     * The call in bind passes them by position, so any edit to this list and to that call must
     * stay in step; a misaligned edit still compiles and could store, say, the view found for
     * value5 in value4.
     */
    private SettingsPanelBinding2(ConstraintLayout constraintLayout, TextView textView, View view, LinearLayout linearLayout, AppCompatImageView imageView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view2, LinearLayout linearLayout2, LinearLayout linearLayout3, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, View view3, TextView textView14, TextView textView15, TextView textView16, TextView textView17, TextView textView18, TextView textView19, View view4, TextView textView20, TextView textView21, View view5, SwitchCompat switchCompat, LinearLayout linearLayout4, SeekBar seekBar, ImageView imageView2) {
        this.rootView = constraintLayout;
        this.headerText = textView;
        this.divider = view;
        this.row1 = linearLayout;
        this.icon = imageView;
        this.label1 = textView2;
        this.label2 = textView3;
        this.label3 = textView4;
        this.label4 = textView5;
        this.divider2 = view2;
        this.row2 = linearLayout2;
        this.row3 = linearLayout3;
        this.value1 = textView6;
        this.value2 = textView7;
        this.value3 = textView8;
        this.value4 = textView9;
        this.value5 = textView10;
        this.value6 = textView11;
        this.value7 = textView12;
        this.value8 = textView13;
        this.divider3 = view3;
        this.value9 = textView14;
        this.value10 = textView15;
        this.value11 = textView16;
        this.value12 = textView17;
        this.value13 = textView18;
        this.value14 = textView19;
        this.divider4 = view4;
        this.value15 = textView20;
        this.value16 = textView21;
        this.divider5 = view5;
        this.toggle = switchCompat;
        this.row4 = linearLayout4;
        this.seekBar = seekBar;
        this.icon2 = imageView2;
        // Unlike bind, this lookup uses the root's own findViewById, whose search also covers the
        // root itself. The cast throws ClassCastException if the view found under ttsSwitch is not
        // a SwitchCompat.
        this.ttsSwitch = (SwitchCompat) constraintLayout.findViewById(ViewIds.ttsSwitch);
        // The constructor throws after every other field was assigned, and the half-built object
        // is discarded, so bind never returns a partly filled binding. The caller of bind gets the
        // same message format as for the other ids.
        if (this.ttsSwitch == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(constraintLayout.getResources().getResourceName(ViewIds.ttsSwitch)));
        }
    }

    /**
     * Returns the ConstraintLayout that bind cast from its argument.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each step reassigns i before its lookup and nests the next step inside the null check, so
     * control reaches the constructor only when all 34 children were found; there is no partial
     * result. The lookups use ViewBindings.findChildViewById on the given view.
     */
    public static SettingsPanelBinding2 bind(View view) {
        // header_text fills headerText. Ids and field names do not always match, so check the
        // constructor call when renaming either.
        int i = ViewIds.header_text;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.headerDivider;
            // The headerDivider result is stored in the field divider.
            View headerDivider = ViewBindings.findChildViewById(view, i);
            if (headerDivider != null) {
                i = ViewIds.row1;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = ViewIds.icon;
                    // Cast to AppCompatImageView, so a plain ImageView under the icon id would
                    // throw ClassCastException here.
                    AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = ViewIds.label1;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = ViewIds.label2;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                i = ViewIds.label3;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView4 != null) {
                                    i = ViewIds.label4;
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView5 != null) {
                                        i = ViewIds.divider2;
                                        View divider2 = ViewBindings.findChildViewById(view, i);
                                        if (divider2 != null) {
                                            i = ViewIds.row2;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                            if (linearLayout2 != null) {
                                                i = ViewIds.row3;
                                                // row3 is looked up directly after row2, and the
                                                // value run begins right after it.
                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (linearLayout3 != null) {
                                                    i = ViewIds.value1;
                                                    // value1 to value8 arrive as textView6 to textView13
                                                    // and fill constructor positions 13 through 20,
                                                    // counting the root as position 1.
                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView6 != null) {
                                                        i = ViewIds.value2;
                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView7 != null) {
                                                            i = ViewIds.value3;
                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (textView8 != null) {
                                                                i = ViewIds.value4;
                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView9 != null) {
                                                                    i = ViewIds.value5;
                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                    if (textView10 != null) {
                                                                        i = ViewIds.value6;
                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (textView11 != null) {
                                                                            i = ViewIds.value7;
                                                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                            if (textView12 != null) {
                                                                                i = ViewIds.value8;
                                                                                TextView textView13 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                if (textView13 != null) {
                                                                                    i = ViewIds.divider3;
                                                                                    // divider3 ends the first run of values. value9 to
                                                                                    // value14 follow as textView14 to textView19.
                                                                                    View divider3 = ViewBindings.findChildViewById(view, i);
                                                                                    if (divider3 != null) {
                                                                                        i = ViewIds.value9;
                                                                                        TextView textView14 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                        if (textView14 != null) {
                                                                                            i = ViewIds.value10;
                                                                                            TextView textView15 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                            if (textView15 != null) {
                                                                                                i = ViewIds.value11;
                                                                                                TextView textView16 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                if (textView16 != null) {
                                                                                                    i = ViewIds.value12;
                                                                                                    TextView textView17 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                    if (textView17 != null) {
                                                                                                        i = ViewIds.value13;
                                                                                                        TextView textView18 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (textView18 != null) {
                                                                                                            i = ViewIds.value14;
                                                                                                            TextView textView19 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (textView19 != null) {
                                                                                                                i = ViewIds.divider4;
                                                                                                                // divider4 separates value14 from value15 and
                                                                                                                // value16, which arrive as textView20 and
                                                                                                                // textView21.
                                                                                                                View divider4 = ViewBindings.findChildViewById(view, i);
                                                                                                                if (divider4 != null) {
                                                                                                                    i = ViewIds.value15;
                                                                                                                    TextView textView20 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (textView20 != null) {
                                                                                                                        i = ViewIds.value16;
                                                                                                                        TextView textView21 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (textView21 != null) {
                                                                                                                            i = ViewIds.divider5;
                                                                                                                            View divider5 = ViewBindings.findChildViewById(view, i);
                                                                                                                            if (divider5 != null) {
                                                                                                                                i = ViewIds.toggle;
                                                                                                                                // Cast to SwitchCompat, so a view of another class
                                                                                                                                // under the toggle id throws ClassCastException
                                                                                                                                // rather than the missing-view error.
                                                                                                                                SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(view, i);
                                                                                                                                if (switchCompat != null) {
                                                                                                                                    i = ViewIds.row4;
                                                                                                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (linearLayout4 != null) {
                                                                                                                                        i = ViewIds.seekBar;
                                                                                                                                        // The settings seek bar uses the seekBar id, while
                                                                                                                                        // the player-controls binding looks up its own under
                                                                                                                                        // playerSeekBar.
                                                                                                                                        SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, i);
                                                                                                                                        if (seekBar != null) {
                                                                                                                                            i = ViewIds.endIcon;
                                                                                                                                            // endIcon is the 34th and last lookup, and it fills
                                                                                                                                            // icon2.
                                                                                                                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (imageView2 != null) {
                                                                                                                                                // The root is cast to ConstraintLayout only here, so
                                                                                                                                                // a wrongly typed root surfaces as
                                                                                                                                                // ClassCastException only when every child exists.
                                                                                                                                                // The ttsSwitch lookup then runs inside the
                                                                                                                                                // constructor.
                                                                                                                                                return new SettingsPanelBinding2((ConstraintLayout) view, textView, headerDivider, linearLayout, imageView, textView2, textView3, textView4, textView5, divider2, linearLayout2, linearLayout3, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, divider3, textView14, textView15, textView16, textView17, textView18, textView19, divider4, textView20, textView21, divider5, switchCompat, linearLayout4, seekBar, imageView2);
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
            }
        }
        // Reached from any failed step with i still holding that step's id. For example, if both
        // row2 and value1 were missing, the message names row2, because the chain stops there and
        // value1 is never looked up. getResourceName turns the numeric id into its
        // package:type/name form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
