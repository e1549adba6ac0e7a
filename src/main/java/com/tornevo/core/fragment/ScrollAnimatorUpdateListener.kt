/*
 * Drives the fragment's NestedScrollView from a ValueAnimator: on each frame, the animated value
 * becomes the vertical scroll position, with x fixed at 0.
 */
package com.tornevo.core.fragment

import android.animation.ValueAnimator
import androidx.core.widget.NestedScrollView

class ScrollAnimatorUpdateListener(
    val mainFragment: MainFragment,
    val animationType: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // animatedValue must be an Int, for example from ValueAnimator.ofInt(0, 600), which moves
        // y from 0 to 600.
        if (animationType == 0) {
            (mainFragment.binding.scrollView as NestedScrollView).scrollTo(0, (animation.animatedValue as Int))
        } else if (animationType == 1) {
            (mainFragment.binding.scrollView as NestedScrollView).scrollTo(0, (animation.animatedValue as Int))
        } else {
            (mainFragment.binding.scrollView as NestedScrollView).scrollTo(0, (animation.animatedValue as Int))
        }
    }
}
