package com.dalleza.videos.trends.hot.movies.three.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose text fades out, or back in, each time toggle() is called. The background and
 * the view itself stay as they are; only the alpha of the text colour changes.
 */
public class SecretTextView extends AppCompatTextView {

    private int duration = 1000;
    private boolean visible = true;
    /**
     * The current text alpha, from 0 to 1; each fade starts from this value.
     */
    private float textAlpha = 1f;
    // The text colour as set on the view, read each time a fade starts from fully shown text.
    private int baseColor;
    private ValueAnimator animator;

    public SecretTextView(Context context) {
        super(context);
    }

    public SecretTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Length of one fade, in milliseconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Fades the text out when it shows, or back in when it is hidden. A toggle during a fade
     * turns back from where the text is.
     */
    public void toggle() {
        // The state is flipped first, so the target alpha follows the new state.
        visible = !visible;
        // Cancelling the running fade means two animators never write the colour at the same time.
        if (animator != null) {
            animator.cancel();
        }
        // Only at full alpha is the current colour the real one. Mid-fade it already has a reduced
        // alpha, and reading it would shrink the alpha again on every toggle.
        if (textAlpha == 1f) {
            baseColor = getCurrentTextColor();
        }
        animator = ValueAnimator.ofFloat(textAlpha, visible ? 1f : 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTextAlpha((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops the fade, so it no longer updates a view that has left the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void setTextAlpha(float alpha) {
        textAlpha = alpha;
        // This scales the colour's own alpha. For example, a base alpha of 255 at 0.5 gives
        // Math.round(127.5) = 128.
        int newAlpha = Math.round((baseColor >>> 24) * alpha);
        // The RGB bits are kept, and only the top alpha byte is replaced.
        setTextColor((baseColor & 0x00FFFFFF) | (newAlpha << 24));
    }
}
