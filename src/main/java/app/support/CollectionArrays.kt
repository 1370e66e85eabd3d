/*
 * Copies a collection into an array by walking its iterator rather than trusting its size. The
 * size only sets the starting length: the array grows if the iterator yields more elements and is
 * trimmed if it yields fewer. toArrayInto fills the caller's array when it is long enough, and
 * otherwise allocates one of the same element type.
 */
package app.support

object CollectionArrays {
    fun toArray(c: Collection<*>): Array<Any?> {
        val size = c.size
        if (size == 0) return EMPTY_ARRAY
        val itr = c.iterator()
        if (!itr.hasNext()) return EMPTY_ARRAY
        var len = size
        var idx = 0
        // The 0 fillers are either overwritten or cut off by the trim before return.
        var r = Array<Any?>(len) { 0 }
        while (true) {
            r[idx] = itr.next()
            if (++idx >= len) {
                if (!itr.hasNext()) return r
                // More elements than the reported size: grow by about half
                val rem = (idx * 3 + 1).ushr(1)
                // For example, idx 4 yields 6. When the result does not exceed idx, the length is
                // capped at 2147483645, and an array already that long throws OutOfMemoryError.
                len = if (rem <= idx) {
                    if (idx >= 2147483645) throw OutOfMemoryError()
                    2147483645
                } else {
                    rem
                }

                r = r.copyOf(len)
                continue
            }
            if (!itr.hasNext()) return r.copyOf(idx)
        }
    }

    fun toArrayInto(c: Collection<*>, a: Array<Any?>): Array<Any?> {
        val size = c.size
        if (size == 0) {
            if (a.isNotEmpty()) a[0] = null
            return a
        }
        val itr = c.iterator()
        if (!itr.hasNext()) {
            if (a.isNotEmpty()) a[0] = null
            return a
        }
        val len: Int = size
        var idx = 0
        var r: Array<Any?>
        if (len <= a.size) {
            r = a
        } else {
            val componentType = a::class.java.componentType
            r = java.lang.reflect.Array.newInstance(componentType, len) as Array<Any?>
        }

        while (true) {
            r[idx] = itr.next()
            if (++idx >= r.size) {
                if (!itr.hasNext()) return r
                // More elements than the reported size: grow by about half
                var rem2 = (idx * 3 + 1).ushr(1)
                if (rem2 <= idx) {
                    if (idx >= 2147483645) throw OutOfMemoryError()
                    rem2 = 2147483645
                }
                r = r.copyOf(rem2)
                continue
            }
            if (!itr.hasNext()) {
                // An allocated array is trimmed to idx, while the caller's array gets a null right
                // after the last element; for example, an array of length 5 holding two elements
                // gets a[2] = null.
                if (r !== a) return r.copyOf(idx)
                a[idx] = null
                return a
            }
        }
    }

    private val EMPTY_ARRAY = arrayOfNulls<Any>(0)
}
