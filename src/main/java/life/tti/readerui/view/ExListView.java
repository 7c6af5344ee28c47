/*
 * A ListView that asks a listener for more rows after scrolling stops on the last item, showing a
 * loading footer and, once setLoadCompleted(true) is called, an end footer. Each constructor
 * inflates both footers and registers the view as its own scroll listener. A caller that calls
 * setOnScrollListener afterwards replaces this view as the listener, which stops the loading
 * logic.
 */
package life.tti.readerui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import life.readerui.LayoutIds;

public class ExListView extends ListView implements AbsListView.OnScrollListener {

    private boolean isAtBottom;
    private boolean isLoading;
    private View loadingFooter;
    private View endFooter;
    private OnLoadMoreListener loadMoreListener;

    public ExListView(Context context) {
        super(context);
        initFooters(context);
    }

    private void initFooters(Context context) {
        loadingFooter = LayoutInflater.from(context).inflate(LayoutIds.loadingFooter, null);
        endFooter = LayoutInflater.from(context).inflate(LayoutIds.endFooter, null);
        setOnScrollListener(this);
    }

    public void removeFooters() {
        this.removeFooterView(loadingFooter);
        this.removeFooterView(endFooter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when every item is visible at once, for example 5 of 5; no load starts then,
        // because the list cannot scroll further.
        isAtBottom = totalItemCount == visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All five conditions must hold: the last adapter position is visible, scrolling has
        // settled, no load is pending, the list does not fit on screen, and a listener is set.
        if (view.getLastVisiblePosition() == getAdapter().getCount() - 1 &&
                scrollState == SCROLL_STATE_IDLE &&
                !isLoading && !isAtBottom && loadMoreListener != null
        ) {
            // Set before the post, so further idle events during the 1500 ms wait and the load
            // itself cannot start a second request.
            isLoading = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            }, 1500);
        }
        // The loading footer is added only when no footer is present yet, so repeated scroll
        // events do not stack copies.
        if (this.getFooterViewsCount() == 0 && !isAtBottom) {
            addFooterView(loadingFooter);
        }
    }

    public void setLoadCompleted(boolean isCompleted) {
        // On completion the end footer replaces any loading footer and the method returns without
        // clearing isLoading, so no later load can start; in every other case isLoading is cleared
        // to allow the next one.
        if (isCompleted && this.getFooterViewsCount() != 0) {
            this.removeFooterView(loadingFooter);
            this.removeFooterView(endFooter);
            this.addFooterView(endFooter);
            return;
        }
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public ExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooters(context);
    }

    public ExListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooters(context);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
