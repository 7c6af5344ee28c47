/*
 * Stand-in of com.daimajia.swipe.SwipeLayout (the AndroidSwipeLayout library, which is not served here):
 * a FrameLayout whose last child is the surface and whose other children lie under it; open() slides
 * the surface aside by the width of the first child, close() slides it back, and listeners hear both.
 * No drag gestures.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private Status status = Status.Close;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public Status getOpenStatus() {
        return status;
    }

    /**
     * Moves the surface at once and calls the start, update and open callbacks within this call;
     * the library's open slides the surface with an animation and reports onOpen once it settles.
     */
    public void open() {
        if (status == Status.Open) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        View surface = getSurfaceView();
        int offset = getChildCount() > 1 ? -getChildAt(0).getWidth() : 0;
        if (surface != null) surface.setTranslationX(offset);
        status = Status.Open;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onUpdate(this, offset, 0);
            l.onOpen(this);
        }
    }

    public void close() {
        if (status == Status.Close) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(0);
        status = Status.Close;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onUpdate(this, 0, 0);
            l.onClose(this);
        }
    }

    public void toggle() {
        if (status == Status.Open) close();
        else open();
    }
}
