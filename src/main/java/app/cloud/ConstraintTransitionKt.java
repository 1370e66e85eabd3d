/*
 * Starts an animated layout change on a ConstraintLayout and runs a callback when the transition
 * ends. The transition is first given an end listener through TransitionExtensionsKt.
 * TransitionManager.beginDelayedTransition then records the layout's current state. The caller
 * must apply its constraint changes right after this call, within the same frame, for them to be
 * animated and for the end action to fire.
 */
package app.cloud;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConstraintTransitionKt {

    public static final void beginTransitionWithEnd(ConstraintLayout constraintLayout,
        Transition transition, final Function0<Unit> withActionOnEnd) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<this>");
        Intrinsics.checkNotNullParameter(transition, "transition");
        Intrinsics.checkNotNullParameter(withActionOnEnd, "withActionOnEnd");
        TransitionManager.beginDelayedTransition(constraintLayout,
            TransitionExtensionsKt.addOnTransitionEndListener(transition, new Function0<Unit>() {

                public final void runEndAction() {
                    withActionOnEnd.invoke();
                }

                @Override
                public Unit invoke() {
                    runEndAction();
                    return Unit.INSTANCE;
                }
            }));
    }

    // Default-argument bridge: bit 0 of mask selects the default transition
    public static void beginTransitionWithEnd$default(ConstraintLayout constraintLayout,
        Transition transition, Function0 withActionOnEnd, int mask, Object handler) {
        // The handler argument is ignored. A mask of 0 keeps the caller's transition.
        beginTransitionWithEnd(constraintLayout, (mask & 1) != 0 ? new AutoTransition() : transition,
            withActionOnEnd);
    }
}
