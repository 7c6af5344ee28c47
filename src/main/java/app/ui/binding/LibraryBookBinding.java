/*
 * Abstract data binding base for one library book row. It holds the title, author and date text
 * views together with the bound book, and leaves setBook to the generated subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.LibraryBook;

public abstract class LibraryBookBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView authorView;
    @NonNull
    public final TextView dateView;
    /**
     * May be null; subclasses store the value given to setBook here.
     */
    @Nullable
    protected LibraryBook book;

    /**
     * The three views come already located from the subclass; localFieldCount is the number of
     * observable fields that ViewDataBinding tracks.
     */
    protected LibraryBookBinding(Object bindingComponent, View rootView, int localFieldCount, TextView titleView, TextView authorView, TextView dateView) {
        super(bindingComponent, rootView, localFieldCount);

        this.titleView = titleView;
        this.authorView = authorView;
        this.dateView = dateView;
    }

    public abstract void setBook(@Nullable LibraryBook book);
}
