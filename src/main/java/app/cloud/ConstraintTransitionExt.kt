package app.cloud

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.Transition

/**
 * Extension form of [ConstraintTransitionKt.beginTransitionWithEnd] for Kotlin callers, with the
 * transition defaulting to an AutoTransition.
 */
fun ConstraintLayout.beginTransitionWithEnd(
    transition: Transition = AutoTransition(),
    withActionOnEnd: () -> Unit
) = ConstraintTransitionKt.beginTransitionWithEnd(this, transition, withActionOnEnd)
