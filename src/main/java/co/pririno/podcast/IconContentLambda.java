/*
 * Renders one fixed icon as a Compose content function and keeps no state of its own.
 * PodcastComposables wraps the shared INSTANCE. invoke unboxes the composer and change flags and
 * passes them to render, which either skips the group or passes four argument values and the
 * composer to IconKt.d.
 */
package co.pririno.podcast;

import V.i_2;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.k_2;
import androidx.compose.ui.l_2;

import co.pririno.reader.DimenIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import life.readerui.ByteTransforms;

import v.b_2;

final class IconContentLambda implements Function2 {
    public static final IconContentLambda INSTANCE = new IconContentLambda();

    IconContentLambda() {
    }

    public final void render(k_2 composer, int changed) {
        // nothing to recompose: skip the group
        if ((changed & 11) == 2 && composer.j()) {
            composer.N();
            return;
        }
        IconKt.d(x.c_2.a(b_2.a.a()), ByteTransforms.transform(new byte[0], new byte[0]), SizeKt.t(l_2.M, i_2.j(25)), N.a_2.a(DimenIds.dimenf, composer, 0), composer, 432, 0);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        // A second argument that is not a Number throws ClassCastException here. The Unit return
        // fills Function2's Object result.
        render((k_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
