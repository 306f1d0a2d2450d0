// Stand-in for the image loading library's fixed-size target: the loader fits the image within
// width x height and hands the result to onResourceReady (or calls onLoadFailed) on the main
// thread.
package image.loader.core.request.target;

import android.graphics.drawable.Drawable;

import image.loader.core.request.animation.ResourceAnimation;

public abstract class SizedTarget<Z> {
    private final int width;
    private final int height;

    public SizedTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract void onResourceReady(Z resource, ResourceAnimation<? super Z> animation);

    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }
}
