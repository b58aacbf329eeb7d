// Stand-in for the banner library: an animation played on the selected indicator dot.
package com.flyco.banner.anim;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimator {

    private static final long DURATION = 500;

    protected abstract Animator createAnimator(View view);

    public void playOn(View view) {
        Animator animator = createAnimator(view);
        animator.setDuration(DURATION);
        animator.start();
    }
}
