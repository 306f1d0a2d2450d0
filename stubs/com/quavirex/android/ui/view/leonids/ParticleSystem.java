// Plain stand-in for the particle renderer: oneShot shows the drawable once over the emitter.
package com.quavirex.android.ui.view.leonids;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ParticleSystem {
    private final ViewGroup parentView;
    private final Drawable drawable;
    private final long timeToLive;

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable,
                          long timeToLive) {
        this.parentView = parentView;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    /**
     * Ignores its bounds, as setSpeedRange and the particle counts are ignored; Leonids emits that
     * many particles with random scale and speed within these ranges.
     */
    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        return this;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    /** Shows the drawable in the parent's overlay, centred on the emitter, for its time to live. */
    public void oneShot(View emitter, int numParticles) {
        int[] parentAt = new int[2];
        int[] emitterAt = new int[2];
        parentView.getLocationInWindow(parentAt);
        emitter.getLocationInWindow(emitterAt);
        int x = emitterAt[0] - parentAt[0] + (emitter.getWidth() - drawable.getBounds().width()) / 2;
        int y = emitterAt[1] - parentAt[1] + (emitter.getHeight() - drawable.getBounds().height()) / 2;
        drawable.setBounds(x, y, x + drawable.getBounds().width(), y + drawable.getBounds().height());
        parentView.getOverlay().add(drawable);
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                parentView.getOverlay().remove(drawable);
            }
        }, timeToLive);
    }
}
