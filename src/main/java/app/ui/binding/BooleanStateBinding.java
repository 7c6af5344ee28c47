/*
 * Abstract data-binding base holding one nullable Boolean flag; subclasses store it through
 * setFlag and react to changes, while getFlag simply returns it.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BooleanStateBinding extends ViewDataBinding {
    protected Boolean flag;

    protected BooleanStateBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public abstract void setFlag(Boolean flag);

    public Boolean getFlag() {
        return flag;
    }
}
