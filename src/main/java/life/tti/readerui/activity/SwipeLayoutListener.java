package life.tti.readerui.activity;

import com.daimajia.swipe.SwipeLayout;

public final class SwipeLayoutListener implements SwipeLayout.SwipeListener {
    private SwipeLayout swipeLayout;

    @Override
    public void a(SwipeLayout swipeLayout) {

    }

    @Override
    public void onHandRelease(SwipeLayout swipeLayout, float xVelocity, float yVelocity) {

    }

    @Override
    public void c(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void d(SwipeLayout swipeLayout) {
        this.swipeLayout = null;
    }

    @Override
    public void e(SwipeLayout swipeLayout) {
        SwipeLayout current = this.swipeLayout;
        if (current != null) {
            current.m();
        }
    }

    @Override
    public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

    }
}
