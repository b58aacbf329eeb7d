// Stand-in for the banner library: an animation played on the selected indicator dot.
package com.flyco.banner.anim;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimator {

    protected long mDuration = 500;

    protected abstract Animator createAnimator(View view);

    public void playOn(View view) {
        Animator animator = createAnimator(view);
        animator.setDuration(mDuration);
        animator.start();
    }
}
