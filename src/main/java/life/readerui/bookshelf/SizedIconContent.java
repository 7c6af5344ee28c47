/*
 * Singleton Compose lambda body that draws a vector icon from the default icon set, tinted from a
 * color resource and held at a fixed size.
 */
package life.readerui.bookshelf;

import V.i_2;

import ThemeColors.ColorResourceKt;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import co.pririno.reader.DimenIds;

import iconsets.IconSets;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import life.readerui.StringCipher;

import vectors.VectorIcons;

final class SizedIconContent implements Function2 {
    public static final SizedIconContent INSTANCE = new SizedIconContent();

    SizedIconContent() {
    }

    public final void drawSizedIcon(Composer composer, int changed) {
        // Uses the same skip rule as the other content lambdas: mask 11 equal to 2 with
        // composer.j() true runs composer.N() and draws nothing.
        if ((changed & 11) != 2 || !composer.j()) {
            androidx.compose.ui.graphics.vector.c_2 icon = VectorIcons.of(IconSets.DEFAULT.getIconSet());
            long tint = ColorResourceKt.a(DimenIds.g, composer, 0);
            Modifier modifier = Modifier.M;
            Modifier iconModifier = modifier;
            // Size comes from SizeKt.t on the base Modifier.M with i_2.j(14); the return below
            // keeps the draw path from also reaching composer.N().
            IconKt.d(icon, StringCipher.transform(new byte[]{}, new byte[]{}), SizeKt.t(iconModifier, i_2.j(14)), tint, composer, 432, 0);
            return;
        }
        composer.N();
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        drawSizedIcon((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
