/*
 * Singleton Compose lambda body that draws one icon from the painter resource DrawableIds.d, with
 * a description produced by StringCipher.
 */
package life.readerui.bookshelf;

import ThemeColors.PainterResources;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.v0_2;

import co.pririno.reader.DrawableIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import life.readerui.StringCipher;

final class IconContent implements Function2 {
    public static final IconContent INSTANCE = new IconContent();

    IconContent() {
    }

    public final void drawIcon(Composer composer, int changed) {
        // When changed masked with 11 equals 2 and composer.j() returns true, drawing is skipped
        // through composer.N(); any other combination draws through IconKt.c with v0_2.b.f() as
        // its fourth argument.
        if ((changed & 11) != 2 || !composer.j()) {
            IconKt.c(PainterResources.c(DrawableIds.d, composer, 0), StringCipher.transform(new byte[]{}, new byte[]{}), null, v0_2.b.f(), composer, 3128, 4);
        } else {
            composer.N();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Adapts the untyped Function2 call, so the first argument must be a Composer and the
        // second a Number or the casts throw.
        drawIcon((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
