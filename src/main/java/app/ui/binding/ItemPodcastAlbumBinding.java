/*
 * Abstract data-binding base for a podcast album row. It keeps the row's views as final fields and
 * declares two bound variables, item and album, whose setters the concrete binding implements. The
 * constructor only forwards the binding component, root and local field count to ViewDataBinding
 * and stores the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.PodcastAlbum;

import life.tti.readerui.activity.StateHolder;

public abstract class ItemPodcastAlbumBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final CardView albumContainer;

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView titleText;

    /**
     * Both variables stay null until the matching setter runs, and the setters accept null too.
     */
    @Nullable
    protected StateHolder item;

    @Nullable
    protected PodcastAlbum album;

    protected ItemPodcastAlbumBinding(Object bindingComponent, View root, int localFieldCount,
            CheckBox checkBox, CardView albumContainer, LinearLayout itemLayout,
            ImageView coverImage, TextView descriptionText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.albumContainer = albumContainer;
        this.itemLayout = itemLayout;
        this.coverImage = coverImage;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }

    /**
     * The setter is abstract here, so every call goes through the concrete binding's
     * implementation.
     */
    public abstract void setItem(@Nullable StateHolder item);

    public abstract void setAlbum(@Nullable PodcastAlbum album);
}
