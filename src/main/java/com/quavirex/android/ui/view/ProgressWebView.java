/*
 * Shows a thin horizontal loading bar across the top of a WebView and forwards scroll changes to
 * an optional listener. The constructor installs an inner chrome client whose progress callbacks
 * call setProgress. setProgress hides the bar at 100 and otherwise shows and fills it. Each scroll
 * change moves the bar by the new offset before the listener is told.
 */
package com.quavirex.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

    private ProgressBar progressbar;
    /**
     * Null until setOnScrollChangeCallback is called; onScrollChanged checks for null first.
     */
    private OnScrollChangeCallback onScrollChangeCallback;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 3 pixels high, placed at (0, 0) in the absolute layout; onScrollChanged
        // later rewrites x and y.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                3, 0, 0));
        addView(progressbar);
        // Replacing this chrome client later through setWebChromeClient stops the progress
        // callbacks that drive the bar.
        setWebChromeClient(new WebChromeClient());
    }

    public interface OnScrollChangeCallback {
        void onScroll(int x, int y, int oldl, int oldt);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Keep the progress bar pinned to the visible top edge while scrolling
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeCallback != null) {
            onScrollChangeCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setOnScrollChangeCallback(OnScrollChangeCallback onScrollChangeCallback) {
        this.onScrollChangeCallback = onScrollChangeCallback;
    }

    /**
     * At 100 the bar is hidden without its value being set. Any other value makes a GONE bar
     * visible again and sets it, so 40 shows it 40 percent full against ProgressBar's default max
     * of 100.
     */
    public void setProgress(int newProgress) {

        if (newProgress == 100) {
            progressbar.setVisibility(GONE);
        } else {
            if (progressbar.getVisibility() == GONE)
                progressbar.setVisibility(VISIBLE);
            progressbar.setProgress(newProgress);
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

    }
}
