/*
 * Abstract data binding base that holds a `RecyclerView` and a `SwipeRefreshLayout` as final
 * public fields, set once by subclasses through the protected constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RecyclerRefreshBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * `component`, `root` and `index` pass straight to `ViewDataBinding`.
     */
    protected RecyclerRefreshBinding(Object component, View root, int index, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(component, root, index);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }
}
