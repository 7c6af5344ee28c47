/*
 * Sets a SwipeRefreshLayout's spinner color from DimenIds.accent; the plain function forwards to
 * the extension for Java callers.
 */
package life.readerui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.pririno.reader.DimenIds

/** Gives the pull-to-refresh spinner the app's accent colour. */
fun SwipeRefreshLayout.setRefreshColors() {
    setColorSchemeResources(DimenIds.accent)
}

@JvmName("setRefreshColorsOf")
fun setRefreshColors(layout: SwipeRefreshLayout) = layout.setRefreshColors()
