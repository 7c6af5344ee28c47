/*
 * Singleton Compose lambda body that draws one line of text from string resource ResIdsString.e0,
 * colored from DimenIds.f and styled with x_2.f(15) and q_2.b.d().
 */
package life.readerui.bookshelf;

import ThemeColors.BookListAdapter2;
import ThemeColors.ColorResourceKt;

import V.x_2;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.q_2;

import co.pririno.reader.DimenIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import life.readerui.ResIdsString;

final class SubtitleTextContent implements Function2 {
    public static final SubtitleTextContent INSTANCE = new SubtitleTextContent();

    SubtitleTextContent() {
    }

    public final void drawSubtitle(Composer composer, int changed) {
        if ((changed & 11) != 2 || !composer.j()) {
            // Matches TitleTextContent except for the string resource id, so a style change
            // belongs in both; when changed masked with 11 equals 2 and composer.j() is true,
            // composer.N() runs instead.
            TextKt.c(BookListAdapter2.a(ResIdsString.e0, composer, 0), null, ColorResourceKt.a(DimenIds.f, composer, 0), x_2.f(15), null, q_2.b.d(), null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 199680, 0, 131026);
        } else {
            composer.N();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        drawSubtitle((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
