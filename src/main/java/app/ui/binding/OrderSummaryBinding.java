/*
 * View binding for an order summary layout with a title, subtitle, amount and three label and
 * value pairs. inflate creates the tree under the optional parent and passes it to bind. bind
 * finds the nine children by id in a fixed order and builds the holder only if every one exists;
 * otherwise it throws a NullPointerException carrying the missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import life.readerui.ResIdsAttr;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;

public final class OrderSummaryBinding {
    private final LinearLayout rootView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView amountView;

    /**
     * Each label field pairs with the value field of the same number. All six are
     * AppCompatTextView while the three header views are plain TextView, so a layout that uses
     * another class for any of them fails in bind with a ClassCastException.
     */
    public final AppCompatTextView labelOneView;

    public final AppCompatTextView valueOneView;

    public final AppCompatTextView labelTwoView;

    public final AppCompatTextView valueTwoView;

    public final AppCompatTextView labelThreeView;

    public final AppCompatTextView valueThreeView;

    private OrderSummaryBinding(LinearLayout rootView, TextView titleView,
            TextView subtitleView, TextView amountView,
            AppCompatTextView labelOneView, AppCompatTextView valueOneView,
            AppCompatTextView labelTwoView, AppCompatTextView valueTwoView,
            AppCompatTextView labelThreeView, AppCompatTextView valueThreeView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.amountView = amountView;
        this.labelOneView = labelOneView;
        this.valueOneView = valueOneView;
        this.labelTwoView = labelTwoView;
        this.valueTwoView = valueTwoView;
        this.labelThreeView = labelThreeView;
        this.valueThreeView = valueThreeView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static OrderSummaryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is done separately with addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResIdsAttr.orderSummaryLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrderSummaryBinding bind(View rootView) {
        int id;
        // id is updated before every lookup, so when a lookup returns null and breaks out of this
        // block, id names that child. The search stops at the first missing view, so only one name
        // is reported even if several are absent.
        missingId: {
            id = ItemIds.summaryTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ItemIds.summarySubtitle;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ItemIds.summaryAmount;
            TextView amountView = ViewBindings.findChildViewById(rootView, id);
            if (amountView == null) {
                break missingId;
            }

            id = ItemIds.summaryLabelOne;
            AppCompatTextView labelOneView = ViewBindings.findChildViewById(rootView, id);
            if (labelOneView == null) {
                break missingId;
            }

            id = ItemIds.summaryValueOne;
            AppCompatTextView valueOneView = ViewBindings.findChildViewById(rootView, id);
            if (valueOneView == null) {
                break missingId;
            }

            id = ItemIds.summaryLabelTwo;
            AppCompatTextView labelTwoView = ViewBindings.findChildViewById(rootView, id);
            if (labelTwoView == null) {
                break missingId;
            }

            id = ItemIds.summaryValueTwo;
            AppCompatTextView valueTwoView = ViewBindings.findChildViewById(rootView, id);
            if (valueTwoView == null) {
                break missingId;
            }

            id = ItemIds.summaryLabelThree;
            AppCompatTextView labelThreeView = ViewBindings.findChildViewById(rootView, id);
            if (labelThreeView == null) {
                break missingId;
            }

            id = ItemIds.summaryValueThree;
            AppCompatTextView valueThreeView = ViewBindings.findChildViewById(rootView, id);
            if (valueThreeView == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root must be a LinearLayout for
            // the cast to pass.
            return new OrderSummaryBinding((LinearLayout) rootView, titleView, subtitleView, amountView,
                    labelOneView, valueOneView, labelTwoView, valueTwoView, labelThreeView,
                    valueThreeView);
        }
        // The message ends with the resource name of the id left over from the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
