package app.cloud;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import s4.k_2;
import z4.d_2;

public final class ViewGroupExtensionsKt {
    public static final d_2<View> getChildren(final ViewGroup viewGroup) {
        k_2.d(viewGroup, "<this>");
        return new d_2<View>(){

            @Override
            public Iterator<View> iterator() {
                return new ViewChildIterator(viewGroup);
            }
        };
    }

    public static final String getStringFromRes(ViewGroup viewGroup, int n) {
        k_2.d(viewGroup, "<this>");
        String string = viewGroup.getContext().getString(n);
        k_2.c((Object)string, "context.getString(stringRes)");
        return string;
    }

    public static final void removeLastChild(ViewGroup viewGroup) {
        k_2.d(viewGroup, "<this>");
        viewGroup.removeViewAt(-1 + viewGroup.getChildCount());
    }
}
