package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.ChipGroup;

import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import life.readerui.StringFog;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the tag chips layout.
 * Holds references to the root layout and tag chip UI elements.
 */
public final class TagChipsBinding {
    /** Root layout of the tag chips view. */
    @NonNull
    private final ConstraintLayout rootLayout;

    /** Chip group container. */
    @NonNull
    public final ChipGroup chipGroup;

    /** Content container layout. */
    @NonNull
    public final ConstraintLayout contentLayout;

    /** Header icon image view. */
    @NonNull
    public final AppCompatImageView imageView;

    /** Header title text view. */
    @NonNull
    public final TextView headerTitle;

    /** Header count text view. */
    @NonNull
    public final TextView headerCount;

    private TagChipsBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull ChipGroup chipGroup,
                            @NonNull ConstraintLayout contentLayout,
                            @NonNull AppCompatImageView imageView,
                            @NonNull TextView headerTitle,
                            @NonNull TextView headerCount) {
        this.rootLayout = rootLayout;
        this.chipGroup = chipGroup;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.headerTitle = headerTitle;
        this.headerCount = headerCount;
    }

    /**
     * Inflates the tag chips view and optionally attaches it to the parent.
     *
     * @param inflater layout inflater
     * @param parent optional parent for layout params
     * @param attachToParent whether to attach to the parent
     * @return new binding instance
     */
    @NonNull
    public static TagChipsBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        View inflatedView = inflater.inflate(ResIdsAttr.tag_chips_view, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    /**
     * Binds an existing view hierarchy to this binding.
     *
     * @param view root view of a tag chips view
     * @return bound instance
     */
    @NonNull
    public static TagChipsBinding bind(@NonNull View view) {
        int viewId = ItemIds.chip_group;
        // Resolve each binding slot and validate presence
        ChipGroup group = (ChipGroup) ViewBindings.findChildViewById(view, viewId);
        if (group != null) {
            viewId = ItemIds.chip_content;
            ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
            if (content != null) {
                viewId = ItemIds.header_icon;
                AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(view, viewId);
                if (image != null) {
                    viewId = ItemIds.header_title;
                    TextView headerTitle = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (headerTitle != null) {
                        viewId = ItemIds.header_count;
                        TextView headerCount = (TextView) ViewBindings.findChildViewById(view, viewId);
                        if (headerCount != null) {
                            return new TagChipsBinding((ConstraintLayout) view, group, content, image, headerTitle, headerCount);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException(StringFog.decrypt(new byte[] { }, new byte[] { }).concat(resourceName));
    }
}
