/*
 * Attaches a listener to an androidx Transition that runs a Kotlin function when the transition
 * ends. Start, cancel, pause and resume only check their argument. A cancelled transition does not
 * run the function unless it also reports an end. The target is returned so calls can be chained.
 */
package app.cloud;

import androidx.transition.Transition;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TransitionExtensionsKt {
    public static final Transition addOnTransitionEndListener(Transition target, final Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter((Object)target, "<this>");
        Intrinsics.checkNotNullParameter(function0, "onTransitionEnd");
        // The listener is never removed, so a transition that is run again calls the function
        // again at each end.
        target.addListener(new Transition.TransitionListener(){

            @Override
            public void onTransitionStart(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
                function0.invoke();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }

            @Override
            public void onTransitionPause(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }

            @Override
            public void onTransitionResume(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }
        });
        return target;
    }
}
