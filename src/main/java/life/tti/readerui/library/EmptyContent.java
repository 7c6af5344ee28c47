/*
 * A composable body that emits nothing. invoke unpacks the composer and the change flags and calls
 * content. content only tells the composer to skip its group when skipping is allowed.
 */
package life.tti.readerui.library;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class EmptyContent implements Function2 {
    public static final EmptyContent INSTANCE = new EmptyContent();

    EmptyContent() {
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        Composer $composer;
        content($composer = (Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void content(Composer $composer, int $changed) {
        // Neither branch draws anything; the skip path only lets the composer jump past this
        // group.
        if (($changed & 11) != 2 || !$composer.getSkipping()) {
            return;
        }
        $composer.skipToGroupEnd();
    }
}
