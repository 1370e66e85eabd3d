/*
 * An integer range type, built with step 1 for its superclass, whose membership test, emptiness,
 * equality, hash and text form are all worked out from the inherited a() and b().
 */
package x4;

import s4.g_2;

public final class c_2 extends x4.a_2 {
    /**
     * A shared instance built as (1, 0), returned by e() and by the nested a_2.a().
     */
    private static final c_2 i = new c_2(1, 0);
    public static final c_2.a_2 j = new c_2.a_2((g_2) null);

    public c_2(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final c_2 e() {
        return i;
    }

    public boolean f(int value) {
        // Inclusive at both ends.
        return this.a() <= value && value <= this.b();
    }

    public Integer h() {
        return this.a();
    }

    public Integer g() {
        return this.b();
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, which agrees with equals treating all empty ranges as
        // equal; for example, a() 2 and b() 5 give 31*2+5 = 67.
        return this.isEmpty() ? -1 : 31 * this.a() + this.b();
    }

    @Override
    public boolean isEmpty() {
        return this.a() > this.b();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof c_2) {
            if (this.isEmpty() && ((c_2) other).isEmpty()) {
                return true;
            } else {
                int first = this.a();
                c_2 range = (c_2) other;
                if (first == range.a()) {
                    return this.b() == range.b();
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Printed as a()..b() even when the range is empty.
        return this.a() + ".." + this.b();
    }

    public static final class a_2 {
        private a_2() {
        }

        public final c_2 a() {
            return c_2.e();
        }

        public a_2(g_2 constructorMarker) {
            this();
        }
    }
}
