/*
 * Holds one shared composable lambda that draws the icon with no content description. It is built
 * once, when the class loads, by wrapping UnlabeledIconContent, and the getter returns that same
 * static instance.
 */
package life.tti.readerui.library;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class DrawableComposables {
    public static final DrawableComposables INSTANCE;

    public static Function2 iconLambda;

    static {
        INSTANCE = new DrawableComposables();

        iconLambda = ComposableLambdaKt.composableLambdaInstance(
                687949897,
                false,
                UnlabeledIconContent.INSTANCE
        );
    }

    public final Function2 getIconLambda() {
        return iconLambda;
    }
}
