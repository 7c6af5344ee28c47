/*
 * Draws the same DrawableIds.icon image, with a ByteTransforms.transform description and a
 * modifier from SizeKt.t and 24, as LabeledIconContent. ToolbarComposables wraps it as its first
 * lambda. invoke casts the arguments and returns Unit after content runs.
 */
package life.tti.readerui.library;

import ThemeColors.PainterResources;

import V.i_2;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import co.pririno.reader.DrawableIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import life.readerui.ByteTransforms;

final class LabeledIconDetailContent implements Function2 {
    public static final LabeledIconDetailContent INSTANCE = new LabeledIconDetailContent();

    LabeledIconDetailContent() {
    }

    public final void content(Composer $composer, int $changed) {
        // Emits the image when the inputs changed or the composer is not skipping; otherwise the
        // whole group is skipped and nothing is recomposed.
        if (($changed & 11) != 2 || !$composer.getSkipping()) {
            ImageKt.Image(
                    PainterResources.painterResource(DrawableIds.icon, $composer, 0),
                    ByteTransforms.transform(new byte[]{}, new byte[]{}),
                    SizeKt.t(Modifier.Companion, i_2.j(24)),
                    null,
                    null,
                    0.0F,
                    null,
                    $composer,
                    440,
                    120
            );
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        Composer $composer;
        content($composer = (Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
