package counter.ui

import android.animation.ValueAnimator
import android.widget.TextView

/**
 * Counts a total up or down in the given TextView. Every value is written as plain digits, so the
 * text can be read back as a number.
 */
class ScoreAnimator(private val scoreTextView: TextView) : ValueAnimator() {
    init {
        duration = DURATION
        addUpdateListener { animator -> scoreTextView.text = (animator.animatedValue as Int).toString() }
    }

    companion object {
        private const val DURATION = 300L
    }
}
