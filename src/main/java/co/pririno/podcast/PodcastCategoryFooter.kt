/*
 * Builds the footer item of the category lazy list from two flags: showLoading wins over
 * showEmpty, and with neither set no content is emitted. The loading branch emits one layout node
 * holding a progress indicator, a spacer and the loadingText string. The empty branch emits a box
 * node holding the emptyText string, then a spacer outside it. Strings are read from the activity
 * on each pass, and both texts use DimenIds.footerTextColor.
 */
package co.pririno.podcast

import N.a_2
import V.i_2
import V.x_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.i0_2
import androidx.compose.foundation.layout.l0_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ProgressIndicatorKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString

/**
 * Lazy list item content for the category list footer: a progress indicator
 * with a text while loading, a single text when [showEmpty] is set, otherwise nothing.
 *
 * @property showLoading shows the loading indicator and text.
 * @property showEmpty shows the end text.
 * @property activity used to read the footer strings.
 */
internal class PodcastCategoryFooter(
    private val showLoading: Boolean,
    private val showEmpty: Boolean,
    private val activity: PodcastCategoryActivity,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(`$this$item`: LazyItemScope, `$composer`: Composer, `$changed`: Int) {
        // Mask 81 keeps bits 0, 4 and 6, so the test needs bit 4 set and bits 0 and 6 clear:
        // $changed = 18 masks to 16 and, if $composer.j() is true, only $composer.N() runs;
        // $changed = 17 masks to 17 and the footer is built.
        if ((`$changed` and 81) == 16 && `$composer`.j()) {
            `$composer`.N()
        } else {
            val loading = this.showLoading
            val empty = this.showEmpty
            // Tested first, so showLoading and showEmpty both true still shows the indicator and
            // never the end text.
            if (loading) {
                // Each branch passes its own constant to $composer.X and ends with $composer.R();
                // keep that pair balanced when changing a branch.
                `$composer`.X(-1424416605)
                val modifier = Modifier.Companion
                // Differs from the empty branch only in the second padding argument, 16 here
                // against 12 there.
                val paddedModifier = PaddingKt.k(SizeKt.h(modifier, 0.0f, 1, null), 0.0f, i_2.j(16), 1, null)
                val arrangement = Arrangement.b()
                val alignment = Alignment.Companion.l()
                val mesurePolicy = i0_2.b(arrangement, alignment, `$composer`, 6)
                val compositeKeyHash = ComposablesKt.a(`$composer`, 0)
                val compositionContext = `$composer`.r()
                val resolvedModifier = ComposedModifierKt.f(`$composer`, paddedModifier)
                val nodeCompanion = ComposeUiNode.Q
                val factory = nodeCompanion.a()
                // Emit the layout node and apply its measure policy, locals and modifier.
                if (`$composer`.k() == null) {
                    ComposablesKt.c()
                }
                `$composer`.I()
                // The factory reaches $composer.M only when $composer.g() is true; otherwise
                // $composer.s() runs and the factory goes unused.
                if (`$composer`.g()) {
                    `$composer`.M(factory)
                } else {
                    `$composer`.s()
                }
                val uiNode = Updater.a(`$composer`)
                Updater.c(uiNode, mesurePolicy, nodeCompanion.e())
                Updater.c(uiNode, compositionContext, nodeCompanion.g())
                val setCompositeKeyHash = nodeCompanion.b()
                // Rewritten only when uiNode.g() is true or uiNode.D() differs; with D() equal to
                // compositeKeyHash and g() false, t and n are skipped.
                if (uiNode.g() || uiNode.D() != compositeKeyHash) {
                    uiNode.t(compositeKeyHash)
                    uiNode.n(compositeKeyHash, setCompositeKeyHash)
                }
                // Applied last, after measure policy, composition context and key hash; the
                // modifier was already resolved by ComposedModifierKt.f before the node was
                // emitted.
                Updater.c(uiNode, resolvedModifier, nodeCompanion.f())
                val scope = l0_2.a
                val color = a_2.a(DimenIds.progressColor, `$composer`, 0)
                // Children of this node in order: indicator, spacer, loading text; only the
                // indicator uses DimenIds.progressColor.
                ProgressIndicatorKt.b(SizeKt.t(modifier, i_2.j(18)), color, i_2.j(2), 0L, 0, `$composer`, 390, 24)
                SpacerKt.a(SizeKt.y(modifier, i_2.j(8)), `$composer`, 6)
                val string = this.activity.getString(ResIdsString.loadingText)
                val textColor = a_2.a(DimenIds.footerTextColor, `$composer`, 0)
                TextKt.c(string, null, textColor, x_2.f(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, `$composer`, 3072, 0, 131058)
                // Closes the node opened by $composer.I() before the group ends.
                `$composer`.v()
                `$composer`.R()
            } else if (empty) {
                `$composer`.X(-1423442244)
                val modifier = Modifier.Companion
                val paddedModifier = PaddingKt.k(SizeKt.h(modifier, 0.0f, 1, null), 0.0f, i_2.j(12), 1, null)
                val alignment = Alignment.Companion.e()
                val mesurePolicy = BoxKt.g(alignment, false)
                val compositeKeyHash = ComposablesKt.a(`$composer`, 0)
                val compositionContext = `$composer`.r()
                val resolvedModifier = ComposedModifierKt.f(`$composer`, paddedModifier)
                val nodeCompanion = ComposeUiNode.Q
                val factory = nodeCompanion.a()
                // Emit the layout node and apply its measure policy, locals and modifier.
                if (`$composer`.k() == null) {
                    ComposablesKt.c()
                }
                `$composer`.I()
                if (`$composer`.g()) {
                    `$composer`.M(factory)
                } else {
                    `$composer`.s()
                }
                val uiNode = Updater.a(`$composer`)
                Updater.c(uiNode, mesurePolicy, nodeCompanion.e())
                Updater.c(uiNode, compositionContext, nodeCompanion.g())
                val setCompositeKeyHash = nodeCompanion.b()
                if (uiNode.g() || uiNode.D() != compositeKeyHash) {
                    uiNode.t(compositeKeyHash)
                    uiNode.n(compositeKeyHash, setCompositeKeyHash)
                }
                Updater.c(uiNode, resolvedModifier, nodeCompanion.f())
                val boxScope = BoxScopeInstance.a
                val string = this.activity.getString(ResIdsString.emptyText)
                val color = a_2.a(DimenIds.footerTextColor, `$composer`, 0)
                TextKt.c(string, null, color, x_2.f(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, `$composer`, 3072, 0, 131058)
                `$composer`.v()
                // Comes after $composer.v() closed the box, so this spacer is a sibling following
                // the box, not a child of it, still inside the branch's group.
                SpacerKt.a(SizeKt.i(modifier, i_2.j(25)), `$composer`, 6)
                `$composer`.R()
            } else {
                // With neither flag set the key group is still opened and closed, just with no
                // content.
                `$composer`.X(-1422954459)
                `$composer`.R()
            }
        }
    }
}
