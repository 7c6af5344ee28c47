/*
 * Remembers the most recently opened SwipeLayout and closes it when another layout starts opening,
 * so open rows do not pile up.
 */
package life.tti.readerui.activity;

import com.daimajia.swipe.SwipeLayout;

public final class SwipeLayoutListener implements SwipeLayout.SwipeListener {
    /**
     * Null while no layout is known to be open.
     */
    private SwipeLayout swipeLayout;

    @Override
    public void onStartClose(SwipeLayout swipeLayout) {

    }

    @Override
    public void onHandRelease(SwipeLayout swipeLayout, float xVelocity, float yVelocity) {

    }

    @Override
    public void onOpen(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onClose(SwipeLayout swipeLayout) {
        // Clears the reference on any close event, whichever layout closed.
        this.swipeLayout = null;
    }

    @Override
    public void onStartOpen(SwipeLayout swipeLayout) {
        SwipeLayout current = this.swipeLayout;
        if (current != null) {
            current.close();
        }
    }

    @Override
    public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

    }
}
