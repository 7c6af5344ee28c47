/*
 * Abstract data-binding base for the item_reader layout, exposing fourteen views as public final
 * fields plus a protected text value that subclasses bind. The inflate entry points go through
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the concrete binding
 * created for it, then cast the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import life.readerui.ResIdsAttr;
import life.tti.readerui.activity.StrikeThroughTextView;

public abstract class ReaderItemBinding2 extends ViewDataBinding {
    /**
     * Subclasses read this when executing bindings; this class declares no setter for it.
     */
    protected String text;
    public final AppCompatImageView iconStart;
    public final AppCompatImageView iconEnd;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final View dividerTop;
    public final View dividerBottom;
    public final LinearLayout contentStart;
    public final LinearLayout contentEnd;
    public final StrikeThroughTextView strikeText;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelTwo;
    public final AppCompatTextView labelThree;
    public final LinearLayout bottomStart;
    public final LinearLayout bottomEnd;

    /**
     * Views arrive already resolved by the subclass and are stored as given; localFieldCount goes
     * to ViewDataBinding unchanged.
     */
    protected ReaderItemBinding2(Object component, View root, int localFieldCount,
                                 AppCompatImageView iconStart, AppCompatImageView iconEnd,
                                 AppCompatTextView titleView, AppCompatTextView subtitleView,
                                 View dividerTop, View dividerBottom,
                                 LinearLayout contentStart, LinearLayout contentEnd,
                                 StrikeThroughTextView strikeText,
                                 AppCompatTextView labelOne, AppCompatTextView labelTwo,
                                 AppCompatTextView labelThree,
                                 LinearLayout bottomStart, LinearLayout bottomEnd) {
        super(component, root, localFieldCount);
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.contentStart = contentStart;
        this.contentEnd = contentEnd;
        this.strikeText = strikeText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.bottomStart = bottomStart;
        this.bottomEnd = bottomEnd;
    }

    public static ReaderItemBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent from DataBindingUtil, which is null
        // unless one was installed.
        return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ReaderItemBinding2 inflateWith(LayoutInflater inflater,
                                                   ViewGroup root,
                                                   boolean attachToRoot,
                                                   Object component) {
        // The cast throws ClassCastException if the binding produced for item_reader does not
        // extend this class; attachToRoot is passed through, so the inflater itself attaches when
        // it is true.
        return (ReaderItemBinding2) ViewDataBinding.inflateInternal(
                inflater,
                ResIdsAttr.item_reader,
                root,
                attachToRoot,
                component
        );
    }
}
