/*
 * Holds two shared composable lambdas for list use: one wraps EmptyContent and draws nothing, the
 * other wraps LabeledIconListContent and draws the described icon. Both are created once in the
 * static block and returned by their getters.
 */
package life.tti.readerui.library;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ListComposables {
    public static final ListComposables INSTANCE;

    public static Function2 emptyLambda;

    public static Function2 labeledIconLambda;

    static {
        INSTANCE = new ListComposables();

        emptyLambda = ComposableLambdaKt.composableLambdaInstance(
                430559265,
                false,
                EmptyContent.INSTANCE
        );

        // Each lambda gets its own group key; the false argument creates it as an untracked
        // instance.
        labeledIconLambda = ComposableLambdaKt.composableLambdaInstance(
                364128064,
                false,
                LabeledIconListContent.INSTANCE
        );
    }

    public final Function2 getEmptyLambda() {
        return emptyLambda;
    }

    public final Function2 getLabeledIconLambda() {
        return labeledIconLambda;
    }
}
