package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's RecyclerView, which no registry this build reaches serves:
 * only what the floating action button library calls (it can follow a RecyclerView's scrolling;
 * the app hands it none).
 */
public class RecyclerView extends ViewGroup {

    private OnScrollListener onScrollListener;

    public RecyclerView(Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null)
            onScrollListener.onScrolled(this, l - oldl, t - oldt);
    }

    /**
     * Children are never laid out here, unlike the real RecyclerView.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
