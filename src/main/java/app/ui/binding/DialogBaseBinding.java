/*
 * Abstract data-binding holder for a dialog layout. It exposes a button, the layout around it and
 * a list view, and keeps two nullable Boolean variables, loading and empty, for a concrete
 * subclass to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogBaseBinding extends ViewDataBinding {

    public final Button button;

    public final LinearLayout buttonContainer;

    public final RecyclerView recyclerView;

    /**
     * Read back by getLoading. Nothing in this class assigns it, so it stays null until a subclass
     * setter stores a value; mEmpty behaves the same way.
     */
    protected Boolean mLoading;

    protected Boolean mEmpty;

    protected DialogBaseBinding(Object bindingComponent, View root,
            int localFieldCount, Button button, LinearLayout buttonContainer,
            RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.buttonContainer = buttonContainer;
        this.recyclerView = recyclerView;
    }

    public abstract void setEmpty(Boolean empty);

    public Boolean getEmpty() {
        return mEmpty;
    }

    public abstract void setLoading(Boolean loading);

    public Boolean getLoading() {
        return mLoading;
    }
}
