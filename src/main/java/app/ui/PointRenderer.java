/*
 * Draws a series of points on an Android Canvas, either as separate dots or as connected line
 * segments. Coordinates arrive as two parallel arrays, and the helpers interleave them into the
 * flat x0, y0, x1, y1 array that Canvas.drawPoints and drawLines take. For lines, each coordinate
 * array first goes through duplicateEachValue, so a shared point can end one segment and start the
 * next.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PointRenderer {
    private static final void drawLinesFromPoints(Canvas $this$drawLinesFromPoints, float[] pointsX, float[] pointsY, Paint paint) {
        ArrayList<Float> linesX = duplicateEachValue(pointsX);
        ArrayList<Float> linesY = duplicateEachValue(pointsY);
        // Interleave x and y values as (x, y) pairs for Canvas.drawLines
        float[] arrayList = new float[linesX.size() * 2];
        int index = 0;
        int length = arrayList.length;
        while (index < length) {
            // Slot 2k takes value k of the x list and slot 2k+1 takes value k of the y list, so
            // pointsY must give at least as many values as pointsX.
            arrayList[index] = (index % 2 == 0 ? linesX.get(index / 2) : linesY.get(index / 2)).floatValue();
            index++;
        }
        $this$drawLinesFromPoints.drawLines(arrayList, paint);
    }

    private static final void drawPointsFromArrays(Canvas $this$drawPointsFromArrays, float[] pointsX, float[] pointsY, Paint paint) {
        // The output length comes only from pointsX, so pointsY must hold at least pointsX.length
        // values or the read below goes out of bounds.
        float[] arrayList = new float[pointsX.length * 2];
        int index = 0;
        int length = arrayList.length;
        while (index < length) {
            arrayList[index] = index % 2 == 0 ? pointsX[index / 2] : pointsY[index / 2];
            index++;
        }
        $this$drawPointsFromArrays.drawPoints(arrayList, paint);
    }

    public static final void drawLines(Canvas $this$drawLines, float[] pointsX, float[] pointsY, Paint paint) {
        drawLinesFromPoints($this$drawLines, pointsX, pointsY, paint);
    }

    public static final void drawPoints(Canvas $this$drawPoints, float[] pointsX, float[] pointsY, Paint paint) {
        drawPointsFromArrays($this$drawPoints, pointsX, pointsY, paint);
    }

    private static final boolean isOdd(int $this$isOdd) {
        // In Java a negative odd number gives -1 here, which is still non-zero, so -3 counts as
        // odd.
        return $this$isOdd % 2 != 0;
    }

    public static final boolean isOddNumber(int $this$isOddNumber) {
        return isOdd($this$isOddNumber);
    }

    // Repeats every value after the first so that consecutive values form line segments
    public static final ArrayList<Float> duplicateEachValue(float[] pointsX) {
        // An empty array gives an empty list; n values give 2n - 1 entries.
        Intrinsics.checkNotNullParameter(pointsX, "pointsX");
        ArrayList<Float> arrayList = new ArrayList<>();
        int index = 0;
        for (float d : pointsX) {
            int index2 = index;
            index++;
            arrayList.add(d);
            // index2 is the position of d, and it is always below the length, so only position 0
            // is added once: [1, 2, 3] becomes [1, 2, 2, 3, 3].
            if (1 <= index2 && index2 <= pointsX.length)
                arrayList.add(d);
        }
        return arrayList;
    }
}
