/*
 * Looks up views by id lazily and can run a setup callback on each one. Each bindView returns a
 * Lazy whose first access calls findViewById, passes the result to onBind if one is given, and
 * caches it. Later accesses skip both the lookup and the callback. lazyNone backs both variants
 * without locking, so each Lazy should be read from one thread, normally the main thread.
 */
package app.cloud;

import android.app.Activity;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewBindingKt {

    public static final <ViewT extends View> Lazy<ViewT> bindView(final Activity activity,
        final int viewId, final Function1<? super ViewT, Unit> onBind) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        return lazyNone(new Function0<ViewT>() {

            @Override
            public final ViewT invoke() {
                // Searches the whole window's decor view, so the first access must come after the
                // layout is set. A missing id throws in checkNotNullExpressionValue when a
                // callback is given; without a callback, null is cached and returned.
                View findViewById = activity.getWindow().getDecorView().findViewById(viewId);
                Function1<? super ViewT, Unit> callback = onBind;
                if (callback != null) {
                    Intrinsics.checkNotNullExpressionValue(findViewById, "this");
                    callback.invoke((ViewT) findViewById);
                }
                return (ViewT) findViewById;
            }
        });
    }

    public static /* synthetic */ Lazy bindView$default(Activity activity, int viewId,
        Function1 onBind, int mask, Object handler) {
        // Mask value 2 marks onBind as omitted, so the lookup runs without a callback.
        if ((mask & 2) != 0) {
            onBind = null;
        }
        return bindView(activity, viewId, onBind);
    }

    public static final <ViewT extends View> Lazy<ViewT> bindView(final View view, final int viewId,
        final Function1<? super ViewT, Unit> onBind) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        return lazyNone(new Function0<ViewT>() {

            @Override
            public final ViewT invoke() {
                // Searches only this view and its descendants, so the id must belong to that
                // subtree. A miss behaves as in the Activity variant.
                View findViewById = view.findViewById(viewId);
                Function1<? super ViewT, Unit> callback = onBind;
                if (callback != null) {
                    Intrinsics.checkNotNullExpressionValue(findViewById, "this");
                    callback.invoke((ViewT) findViewById);
                }
                return (ViewT) findViewById;
            }
        });
    }

    public static /* synthetic */ Lazy bindView$default(View view, int viewId, Function1 onBind,
        int mask, Object handler) {
        if ((mask & 2) != 0) {
            onBind = null;
        }
        return bindView(view, viewId, onBind);
    }

    public static final <T> Lazy<T> lazyNone(Function0<? extends T> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        // NONE skips synchronization, so concurrent first accesses could each run init, and the
        // callback with it.
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, init);
    }
}
