/*
 * Binds a layout whose LinearLayout root holds a title, a close button, two option texts with
 * detail texts, a birthday text and button, and a submit button. inflate creates the view tree and
 * passes it to bind. bind finds all nine children by id in a fixed order and returns a binding
 * with every field set, or throws naming the first missing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class DialogUserInfoBinding {
    private final LinearLayout rootView;

    /**
     * Final and set once; it is non-null whenever bind has returned.
     */
    public final TextView titleText;

    public final ImageButton closeButton;

    /**
     * maleButton and femaleButton are TextViews, not Buttons, so only the TextView API is
     * available on them.
     */
    public final TextView maleButton;

    public final TextView femaleButton;

    public final TextView maleDetail;

    public final TextView femaleDetail;

    public final TextView birthdayText;

    public final Button birthdayButton;

    public final Button submitButton;

    private DialogUserInfoBinding(LinearLayout rootView, TextView titleText, ImageButton closeButton, TextView maleButton, TextView femaleButton, TextView maleDetail, TextView femaleDetail, TextView birthdayText, Button birthdayButton, Button submitButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.maleButton = maleButton;
        this.femaleButton = femaleButton;
        this.maleDetail = maleDetail;
        this.femaleDetail = femaleDetail;
        this.birthdayText = birthdayText;
        this.birthdayButton = birthdayButton;
        this.submitButton = submitButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating without a parent and without attaching.
     */
    public static DialogUserInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogUserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by hand after inflation, so a null parent together with true
        // throws NullPointerException.
        View root = inflater.inflate(ResIdsAttr.dialogUserInfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nine lookups run in field order; each sets id before searching, so the error below can name
     * the view that failed.
     */
    public static DialogUserInfoBinding bind(View rootView) {
        int id;
        missingId: {
            id = ItemIds.titleText;
            // Each result is cast to its declared widget type, so a view with the right id but a
            // different class throws ClassCastException instead of being reported as missing.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ItemIds.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = ItemIds.maleButton;
            TextView maleButton = ViewBindings.findChildViewById(rootView, id);
            if (maleButton == null) {
                break missingId;
            }
            id = ItemIds.femaleButton;
            TextView femaleButton = ViewBindings.findChildViewById(rootView, id);
            if (femaleButton == null) {
                break missingId;
            }
            id = ItemIds.maleDetail;
            TextView maleDetail = ViewBindings.findChildViewById(rootView, id);
            if (maleDetail == null) {
                break missingId;
            }
            id = ItemIds.femaleDetail;
            TextView femaleDetail = ViewBindings.findChildViewById(rootView, id);
            if (femaleDetail == null) {
                break missingId;
            }
            id = ItemIds.birthdayText;
            TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
            if (birthdayText == null) {
                break missingId;
            }
            id = ItemIds.birthdayButton;
            Button birthdayButton = ViewBindings.findChildViewById(rootView, id);
            if (birthdayButton == null) {
                break missingId;
            }
            id = ItemIds.submitButton;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws.
            return new DialogUserInfoBinding((LinearLayout) rootView, titleText, closeButton, maleButton, femaleButton, maleDetail, femaleDetail, birthdayText, birthdayButton, submitButton);
        }
        // A missing view surfaces as a NullPointerException carrying its full resource name, such
        // as one ending in id/submitButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
