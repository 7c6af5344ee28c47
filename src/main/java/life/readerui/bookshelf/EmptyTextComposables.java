/*
 * Wraps TitleTextContent and SubtitleTextContent as Compose composable lambdas under fixed integer
 * keys, so callers can place the two text lines through getTitleContent and getSubtitleContent.
 */
package life.readerui.bookshelf;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class EmptyTextComposables {
    public static final EmptyTextComposables INSTANCE = new EmptyTextComposables();
    public static Function2 titleContent = ComposableLambdaKt.composableLambdaInstance(-1100037009, false, TitleTextContent.INSTANCE);
    public static Function2 subtitleContent = ComposableLambdaKt.composableLambdaInstance(-891424552, false, SubtitleTextContent.INSTANCE);

    public final Function2 getTitleContent() {
        return titleContent;
    }

    public final Function2 getSubtitleContent() {
        return subtitleContent;
    }
}
