// Plain stand-in for the particle renderer: a short burst of the drawable over the emitter.
package com.quavirex.android.ui.view.leonids;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plain stand-in for the particle renderer the SDK was built against. oneShot shows a small burst
 * of copies of the drawable over the emitter, drawn in the parent's overlay: each flies out from
 * the emitter's centre at a random angle, speed and scale within the ranges set, fades, and is
 * removed after the time to live.
 */
public class ParticleSystem {
    /**
     * At most this many particles are drawn, whatever is asked for.
     */
    private static final int MAX_SHOWN = 12;

    private final ViewGroup parentView;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable,
                          long timeToLive) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /**
     * Speeds in dp per millisecond.
     */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        int[] parentAt = new int[2];
        int[] emitterAt = new int[2];
        parentView.getLocationInWindow(parentAt);
        emitter.getLocationInWindow(emitterAt);
        final float cx = emitterAt[0] - parentAt[0] + emitter.getWidth() / 2f;
        final float cy = emitterAt[1] - parentAt[1] + emitter.getHeight() / 2f;
        float density = parentView.getResources().getDisplayMetrics().density;
        int count = Math.min(Math.min(numParticles, maxParticles), MAX_SHOWN);
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            count = Math.min(count, 1);
        }
        final List<Drawable> particles = new ArrayList<>();
        final List<float[]> motions = new ArrayList<>();
        final ViewGroupOverlay overlay = parentView.getOverlay();
        for (int i = 0; i < count; i++) {
            Drawable particle = state == null ? drawable
                    : state.newDrawable(parentView.getResources()).mutate();
            float scale = minScale + random.nextFloat() * (maxScale - minScale);
            float speed = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * density;
            double angle = random.nextDouble() * 2 * Math.PI;
            int w = particle.getIntrinsicWidth() > 0 ? particle.getIntrinsicWidth()
                    : emitter.getHeight();
            int h = particle.getIntrinsicHeight() > 0 ? particle.getIntrinsicHeight()
                    : emitter.getHeight();
            // half width, half height, x and y speed in px per ms
            motions.add(new float[]{w * scale / 2f, h * scale / 2f,
                    (float) (Math.cos(angle) * speed), (float) (Math.sin(angle) * speed)});
            particles.add(particle);
            place(particle, motions.get(i), cx, cy, 0f, 0f);
            overlay.add(particle);
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                for (int i = 0; i < particles.size(); i++) {
                    place(particles.get(i), motions.get(i), cx, cy, fraction * timeToLive,
                            fraction);
                }
                parentView.invalidate();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.cancel();
                for (Drawable particle : particles) {
                    overlay.remove(particle);
                }
                parentView.invalidate();
            }
        }, timeToLive);
        animator.start();
    }

    private static void place(Drawable particle, float[] motion, float cx, float cy, float millis,
                              float fraction) {
        float x = cx + motion[2] * millis;
        float y = cy + motion[3] * millis;
        particle.setBounds(Math.round(x - motion[0]), Math.round(y - motion[1]),
                Math.round(x + motion[0]), Math.round(y + motion[1]));
        particle.setAlpha(Math.round(255 * (1f - fraction)));
    }
}
