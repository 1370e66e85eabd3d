/*
 * Holds a single compile-time integer constant, layoutId.
 */
package app.resources;

public final class ResourceIds {
    public static final int layoutId = 2131230877;
}
