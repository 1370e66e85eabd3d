/*
 * Holds one player's id and y values together with two Paint objects of the same color, one with a
 * stroke width of 15 and one with 7. The getters return the stored list and Paint instances
 * themselves, so a change made through them is seen by every later caller.
 */
package app.ui;

import android.graphics.Paint;

import androidx.annotation.ColorInt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PlayerChart {
    private final String playerId;
    private final List<Integer> yValues;
    private final Paint thickPaint;
    private final Paint thinPaint;

    public PlayerChart(String playerId, List<Integer> yValues, @ColorInt int color) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        Intrinsics.checkNotNullParameter(yValues, "yValues");
        this.playerId = playerId;
        // The list is stored as passed, so later changes by the caller show through getYValues.
        this.yValues = yValues;
        thickPaint = new Paint();
        thickPaint.setStrokeWidth(15.0F);
        thinPaint = new Paint();
        thinPaint.setStrokeWidth(7.0F);
        // Both paints take the same @ColorInt ARGB value, so the thick and thin strokes of one
        // player match.
        thickPaint.setColor(color);
        thinPaint.setColor(color);
    }

    public final Paint getThinPaint() {
        return thinPaint;
    }

    public final String getPlayerId() {
        return playerId;
    }

    public final Paint getThickPaint() {
        return thickPaint;
    }

    public final List<Integer> getYValues() {
        return yValues;
    }
}
