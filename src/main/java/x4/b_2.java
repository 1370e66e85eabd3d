/*
 * Steps through integers from start toward end in steps of step, handing out each value through
 * b(), while hasNext() reports whether any remain.
 */
package x4;

import h4.y_2;

import java.util.NoSuchElementException;

public final class b_2 extends y_2 {
    private final int e;
    private final int h;
    private boolean f;
    private int g;

    public b_2(int start, int end, int step) {
        this.h = step;
        this.e = end;
        // For example, start 5, end 1 and step 1 give no elements, so f starts false and g starts
        // at end, and b() throws because g equals e while f is false.
        boolean hasElements = true;
        if (this.h > 0) {
            if (start > end) {
                hasElements = false;
            }
        } else {
            if (start < end) {
                hasElements = false;
            }
        }
        this.f = hasElements;
        this.g = this.f ? start : end;
    }

    @Override
    public int b() {
        int value = this.g;
        // Reaching the end value yields it once and clears f; for example, start 1, end 5 and step
        // 2 yield 1, 3 and 5, and then hasNext is false.
        if (value == this.e) {
            if (!this.f) {
                throw new NoSuchElementException();
            } else {
                this.f = false;
                return value;
            }
        } else {
            this.g = this.h + value;
            return value;
        }
    }

    @Override
    public boolean hasNext() {
        return this.f;
    }
}
