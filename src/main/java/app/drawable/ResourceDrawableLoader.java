/*
 * Loads a drawable by resource id. It tries AppCompatResources first, with or without a theme, and
 * falls back to ResourcesCompat when that path can't be used. loadDrawable uses one context for
 * both roles; loadDrawableNoTheme takes a separate origin context and never passes a theme.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * 统一的Drawable加载逻辑
 */
public abstract class ResourceDrawableLoader {

    /**
     * Shared across threads. It becomes false the first time the AppCompat path throws
     * NoClassDefFoundError, and after that every call goes straight to the ResourcesCompat path.
     */
    private static volatile boolean canUseFrameworkDrawable = true;

    public static Drawable loadDrawable(Context validatedContext, @DrawableRes int id, @Nullable Resources.Theme theme) {
        return loadDrawableInternal(validatedContext, validatedContext, id, theme);
    }

    private static Drawable loadCompatDrawable(Context context, int id, Resources.Theme theme) {
        Resources resources = context.getResources();
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    /**
     * With a theme, the context is wrapped with that theme and given the configuration of the
     * theme's own resources, so the lookup matches that theme's qualifiers.
     */
    private static Drawable loadFrameworkDrawable(Context context, int id, @Nullable Resources.Theme theme) {
        if (theme != null) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, theme);
            themedContext.applyOverrideConfiguration(theme.getResources().getConfiguration());
            return AppCompatResources.getDrawable(themedContext, id);
        }
        return AppCompatResources.getDrawable(context, id);
    }

    /**
     * Fallback order: an IllegalStateException is rethrown when both contexts report the same
     * package name, and otherwise answered by ContextCompat without a theme. A NotFoundException
     * is swallowed and the id retried through ResourcesCompat.
     */
    private static Drawable loadDrawableInternal(Context originContext, Context validatedContext, @DrawableRes int id, @Nullable Resources.Theme theme) {
        try {
            if (canUseFrameworkDrawable) {
                return loadFrameworkDrawable(validatedContext, id, theme);
            }
        } catch (NoClassDefFoundError exception) {
            canUseFrameworkDrawable = false;
        } catch (IllegalStateException exception) {
            if (originContext.getPackageName().equals(validatedContext.getPackageName())) {
                throw exception;
            }
            return ContextCompat.getDrawable(validatedContext, id);
        } catch (Resources.NotFoundException ignored) {
        }
        // The compat path always receives a theme; a null one becomes the validated context's own
        // theme.
        if (theme == null) {
            theme = validatedContext.getTheme();
        }
        return loadCompatDrawable(validatedContext, id, theme);
    }

    public static Drawable loadDrawableNoTheme(Context originContext, Context validatedContext, int id) {
        return loadDrawableInternal(originContext, validatedContext, id, null);
    }

}
