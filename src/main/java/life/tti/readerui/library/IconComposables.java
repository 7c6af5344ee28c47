/*
 * Holds one shared composable lambda, created at class load, that wraps LabeledIconContent, so it
 * draws the icon with a content description; the getter returns that same static instance.
 */
package life.tti.readerui.library;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class IconComposables {
    public static final IconComposables INSTANCE;

    public static Function2 iconLambda;

    static {
        INSTANCE = new IconComposables();

        iconLambda = ComposableLambdaKt.composableLambdaInstance(
                1582741269,
                false,
                LabeledIconContent.INSTANCE
        );
    }

    public final Function2 getIconLambda() {
        return iconLambda;
    }
}
