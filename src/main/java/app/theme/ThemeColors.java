/*
 * Static helpers that resolve theme attributes to color ints through b_2 and blend two colors by
 * laying one over the other. The blend methods fetch both colors for a view, scale the top color's
 * alpha, and then composite it over the bottom color.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import text.appearance.b_2;

public class ThemeColors {
    public static int resolveThemeInt(Context context, int attrResId, int defaultColorInt) {
        TypedValue typedValue = b_2.a(context, attrResId);
        // Falls back to the caller's default only when resolving the attribute gives no
        // TypedValue; otherwise the raw data int is returned as is.
        return typedValue != null ? typedValue.data : defaultColorInt;
    }

    public static int resolveColorByName(Context context, int attrResId, String defaultColor) {
        return b_2.d(context, attrResId, defaultColor);
    }

    public static int resolveViewColor(View view, int attrResId) {
        return b_2.e(view, attrResId);
    }

    public static int resolveViewThemeInt(View view, int attrResId, int defaultColorInt) {
        return resolveThemeInt(view.getContext(), attrResId, defaultColorInt);
    }

    public static int overlayColor(final int colorOnBottom, final int colorOnTop) {
        // ColorUtils takes the foreground first, so the arguments are swapped here to keep this
        // method's bottom-then-top order.
        return ColorUtils.compositeColors(colorOnTop, colorOnBottom);
    }

    public static int overlayColorWithAlpha(final int colorOnBottom, final int colorOnTop, final float topColorAlphaCoefficient) {
        // Scales the top color's existing alpha, e.g. alpha 200 with a coefficient of 0.5 gives
        // 100. setAlphaComponent requires a result from 0 to 255, so a coefficient above 1 on an
        // opaque color throws.
        int colorOnTopWithAlphaComponent = ColorUtils.setAlphaComponent(colorOnTop, Math.round(Color.alpha(colorOnTop) * topColorAlphaCoefficient));
        return overlayColor(colorOnBottom, colorOnTopWithAlphaComponent);
    }

    public static int blendViewColors(View view, int colorOnBottomAttr, int colorOnTopAttr, float topColorAlphaCoefficient) {
        int colorOnBottom = resolveViewColor(view, colorOnBottomAttr);
        int colorOnTop = resolveViewColor(view, colorOnTopAttr);
        return overlayColorWithAlpha(colorOnBottom, colorOnTop, topColorAlphaCoefficient);
    }

}
