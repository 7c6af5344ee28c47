/*
 * Abstract Glide resource base that holds one required Drawable, gets bitmap-backed drawables
 * ready to draw on initialize, and hands out a copy per get() where the drawable supports it.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

/**
 * A resource wrapping a {@link Drawable}.
 */
public abstract class DrawableResource implements Resource, Initializable {
    protected final Drawable drawable;

    public DrawableResource(Drawable drawable) {
        // A null drawable is rejected here through Glide's Preconditions, so subclasses can rely
        // on a non-null field.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    public void initialize() {
        // Only BitmapDrawable and GifDrawable are warmed, the GIF through its first frame; any
        // other type is left untouched.
        Drawable current = drawable;
        if (current instanceof BitmapDrawable) {
            ((BitmapDrawable) current).getBitmap().prepareToDraw();
        } else if (current instanceof GifDrawable) {
            ((GifDrawable) current).getFirstFrame().prepareToDraw();
        }
    }

    @Override
    public final Drawable get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A new drawable from the constant state lets each caller change bounds or alpha without
        // affecting others; with no constant state, the shared instance is returned.
        return constantState == null ? drawable : constantState.newDrawable();
    }
}
