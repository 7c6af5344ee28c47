/*
 * Holds the icon content function, built once at class load from a fixed key and
 * IconContentLambda.INSTANCE. The field is public and non-final, so getIconContent returns
 * whatever was last assigned.
 */
package co.pririno.podcast;

import androidx.compose.runtime.internal.b_2;

import kotlin.jvm.functions.Function2;

public final class PodcastComposables {
    public static final PodcastComposables INSTANCE = new PodcastComposables();
    public static Function2 iconContent = b_2.c(-1072524646, false, IconContentLambda.INSTANCE);

    public final Function2 getIconContent() {
        return iconContent;
    }
}
