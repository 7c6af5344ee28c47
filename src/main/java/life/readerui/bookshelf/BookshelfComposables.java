/*
 * Wraps the IconContent and SizedIconContent singletons as Compose composable lambdas, each under
 * its own fixed integer key, and exposes them through getters that return the shared static
 * fields.
 */
package life.readerui.bookshelf;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class BookshelfComposables {
    public static final BookshelfComposables INSTANCE = new BookshelfComposables();
    public static Function2 iconContent = ComposableLambdaKt.composableLambdaInstance(-1070793795, false, IconContent.INSTANCE);
    public static Function2 sizedIconContent = ComposableLambdaKt.composableLambdaInstance(-155093925, false, SizedIconContent.INSTANCE);

    public final Function2 getIconContent() {
        return iconContent;
    }

    public final Function2 getSizedIconContent() {
        return sizedIconContent;
    }
}
