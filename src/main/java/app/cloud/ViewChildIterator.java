/*
 * Walks a ViewGroup's children by index, fetching each child only when hasNext is called. The
 * index is read against the live group, so adding or removing children during the walk changes
 * what comes next. remove is not supported.
 */
package app.cloud;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ViewChildIterator implements Iterator<View>, KMappedMarker {
    /**
     * A child fetched by hasNext but not yet returned by next; next clears it, so the following
     * hasNext moves on to the next index.
     */
    private View current;
    /**
     * Set once getChildAt returns null, which ViewGroup does for an index out of range. For
     * example, with two children, indices 0 and 1 give views and index 2 ends the walk, with no
     * further lookups.
     */
    private boolean exhausted;
    private int index;
    final ViewGroup group;

    ViewChildIterator(ViewGroup viewGroup) {
        this.group = viewGroup;
    }

    @Override
    public View next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        View view = this.current;
        this.current = null;
        Intrinsics.checkNotNull((Object)view);
        return view;
    }

    @Override
    public boolean hasNext() {
        if (this.current == null && !this.exhausted) {
            this.current = this.group.getChildAt(this.index++);
            if (this.current == null) {
                this.exhausted = true;
            }
        }
        return this.current != null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
