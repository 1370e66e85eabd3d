/*
 * Small ViewGroup helpers: iterate over the children as a Kotlin Sequence, read a string resource
 * through the group's Context, and drop the last child.
 */
package app.cloud;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

public final class ViewGroupExtensionsKt {
    /**
     * Each call to iterator() makes a new ViewChildIterator, so the sequence can be walked more
     * than once, each time from index 0.
     */
    public static final Sequence<View> getChildren(final ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        return new Sequence<View>(){

            @Override
            public Iterator<View> iterator() {
                return new ViewChildIterator(viewGroup);
            }
        };
    }

    public static final String getStringFromRes(ViewGroup viewGroup, int n) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        String string = viewGroup.getContext().getString(n);
        Intrinsics.checkNotNullExpressionValue((Object)string, "context.getString(stringRes)");
        return string;
    }

    /**
     * Precondition: the group has at least one child. With three children this removes index 2.
     */
    public static final void removeLastChild(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        viewGroup.removeViewAt(-1 + viewGroup.getChildCount());
    }
}
