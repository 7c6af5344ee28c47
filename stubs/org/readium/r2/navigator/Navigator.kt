/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: the navigator interfaces,
 * the text actions and the bridge listener (ReaderBridgeListener) the project's code implements, written from its callers.
 */
package org.readium.r2.navigator

import android.app.Activity
import kotlinx.coroutines.flow.StateFlow
import org.readium.r2.navigator.input.InputListener
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.AbsoluteUrl

interface Navigator {
    val publication: Publication

    /** The current position; it changes as the user moves through the publication. */
    val currentLocator: StateFlow<Locator>

    /** Moves to [locator]; false when it is not in the publication. */
    fun go(locator: Locator, animated: Boolean = false): Boolean

    /** Moves to the resource (and fragment) of [link]. */
    fun go(link: Link, animated: Boolean = false): Boolean
}

interface VisualNavigator : Navigator {
    fun addInputListener(listener: InputListener)
    fun removeInputListener(listener: InputListener)

    /** To the next resource (or page); false at the end. */
    fun goForward(animated: Boolean = false): Boolean

    /** To the previous resource (or page); false at the start. */
    fun goBackward(animated: Boolean = false): Boolean
}

/** Actions on a text selection, named by the injected scripts. */
enum class TextAction { Copy, Share, Note, Mark, Delete }

/**
 * Receives what the pages report (selection actions, taps on elements, loaded resources) and a few
 * reader commands. The EPUB navigator calls it; see EpubNavigatorFragment's "ReaderBridge" script
 * interface for the page side.
 */
abstract class ReaderBridgeListener {
    /** A text action [type] (a [TextAction] name) on the selection described by [json]. */
    open fun onTextAction(type: String, json: String) {}

    /** A tap on an element of the page at [url]: [html] is the element's HTML, [json] extra data. True when handled. */
    open fun onElementTapped(url: AbsoluteUrl, html: String?, json: String?): Boolean = false

    /** The resource at [url] has been loaded. */
    open fun onResourceLoaded(url: AbsoluteUrl, hidePanel: Boolean) {}

    /** Asks the host to enter immersive mode. */
    open fun onImmersive() {}

    /** Runs the host's pending callback with [activity]. */
    open fun onCallback(activity: Activity) {}

    /** Asks for the comments of the book. */
    open fun onComments() {}

    /** Toggles the book's finished flag. */
    open fun onFinishedToggled() {}
}
