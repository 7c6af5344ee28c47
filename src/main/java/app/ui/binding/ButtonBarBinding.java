/*
 * Abstract data-binding base for a bar with cancel, confirm and retry buttons plus a toolbar.
 * Subclasses supply the five views and implement setShowCancel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class ButtonBarBinding extends androidx.databinding.ViewDataBinding {

    protected Boolean mShowCancel;
    /**
     * No accessor for mShowConfirm is declared here; subclasses reach it directly as a protected
     * field.
     */
    protected Boolean mShowConfirm;

    public final Button cancelButton;
    public final Button confirmButton;
    public final Button retryButton;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final LinearLayout buttonBar;


    protected ButtonBarBinding(Object bagHolder, View view, int localBagsSize,
        Button cancelButton,
        Button confirmButton,
        Button retryButton,
        LinearLayout buttonBar,
        androidx.appcompat.widget.Toolbar toolbar) {
        super(bagHolder, view, localBagsSize);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.retryButton = retryButton;
        this.buttonBar = buttonBar;
        this.toolbar = toolbar;
    }

    /**
     * getShowCancel returns mShowCancel, so an implementation must assign that field for the
     * getter to reflect the value.
     */
    public abstract void setShowCancel(Boolean ShowCancel);

    public Boolean getShowCancel() {
        return mShowCancel;
    }
}
