package app.cloud;

import d1.m_2;
import g4.v_2;
import r4.a_2;
import s4.k_2;

public final class TransitionExtensionsKt {
    public static final m_2 addOnTransitionEndListener(m_2 target, final a_2<v_2> function0) {
        k_2.d((Object)target, "<this>");
        k_2.d(function0, "onTransitionEnd");
        target.b(new m_2.f_2(){

            @Override
            public void a(m_2 transition) {
                k_2.d(transition, "transition");
            }

            @Override
            public void b(m_2 transition) {
                k_2.d(transition, "transition");
                function0.b();
            }

            @Override
            public void c(m_2 transition) {
                k_2.d(transition, "transition");
            }

            @Override
            public void d(m_2 transition) {
                k_2.d(transition, "transition");
            }

            @Override
            public void e(m_2 transition) {
                k_2.d(transition, "transition");
            }
        });
        return target;
    }
}
