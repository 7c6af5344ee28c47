/*
 * Holds three shared composable lambdas for a toolbar. They wrap LabeledIconDetailContent,
 * LabeledIconAltContent and LabeledIconAltTwoContent, each drawing a described icon, and each
 * getter returns the matching static instance.
 */
package life.tti.readerui.library;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ToolbarComposables {
    public static final ToolbarComposables INSTANCE;

    /**
     * Static field initializers run in textual order before the static block, so all three lambdas
     * exist before INSTANCE is assigned.
     */
    public static Function2 firstLambda = ComposableLambdaKt.composableLambdaInstance(
            1572831888,
            false,
            LabeledIconDetailContent.INSTANCE
    );

    public static Function2 secondLambda = ComposableLambdaKt.composableLambdaInstance(
            -1887265439,
            false,
            LabeledIconAltContent.INSTANCE
    );

    public static Function2 thirdLambda = ComposableLambdaKt.composableLambdaInstance(
            -64089016,
            false,
            LabeledIconAltTwoContent.INSTANCE
    );

    static {
        INSTANCE = new ToolbarComposables();
    }

    public final Function2 getFirstLambda() {
        return firstLambda;
    }

    public final Function2 getSecondLambda() {
        return secondLambda;
    }

    public final Function2 getThirdLambda() {
        return thirdLambda;
    }
}
