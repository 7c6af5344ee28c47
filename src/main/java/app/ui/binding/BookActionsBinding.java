package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link ViewDataBinding} for the book actions layout.
 * Exposes the data variables and view references used by the actions layout.
 */
public abstract class BookActionsBinding extends ViewDataBinding {
    /** Action button. */
    public final Button actionButton;

    /** Left panel. */
    public final LinearLayout leftPanel;

    /** Right panel. */
    public final LinearLayout rightPanel;

    /** Bottom panel. */
    public final LinearLayout bottomPanel;

    /** Item list. */
    public final RecyclerView itemList;

    /** First visibility flag. */
    protected Boolean showFirst;

    /** Second visibility flag. */
    protected Boolean showSecond;

    protected BookActionsBinding(@Nullable Object bindingComponent,
                                 @NonNull View view,
                                 int localFieldCount,
                                 @NonNull Button actionButton,
                                 @NonNull LinearLayout leftPanel,
                                 @NonNull LinearLayout rightPanel,
                                 @NonNull LinearLayout bottomPanel,
                                 @NonNull RecyclerView itemList) {
        super(bindingComponent, view, localFieldCount);
        this.actionButton = actionButton;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        this.itemList = itemList;
    }

    /**
     * Sets the first visibility flag.
     *
     * @param showFirst first visibility flag
     */
    public abstract void setShowFirst(@Nullable Boolean showFirst);

    public Boolean getShowFirst() {
        return showFirst;
    }

    /**
     * Sets the second visibility flag.
     *
     * @param showSecond second visibility flag
     */
    public abstract void setShowSecond(@Nullable Boolean showSecond);

    public Boolean getShowSecond() {
        return showSecond;
    }
}
