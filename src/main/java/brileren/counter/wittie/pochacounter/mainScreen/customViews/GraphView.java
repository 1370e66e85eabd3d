package brileren.counter.wittie.pochacounter.mainScreen.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.PlayerChart;
import app.ui.PointRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.math.MathKt;

import brileren.counter.wittie.pochacounter.R;

/**
 * Line chart of each player's scores by X position, with axes, ticks and labels inside a 10%
 * margin.
 */
public final class GraphView extends View {
    private final Paint linePaint;
    private final Paint labelPaint;
    private final ArrayList<PlayerChart> players;
    private final int backgroundColor;
    private final int textColor;

    /**
     * Set in onMeasure. paddingLeft and paddingTop are the 10% margins, not the View's own
     * padding, and originY equals plotBottom.
     */
    private float originY;
    private float paddingTop;
    private float paddingLeft;
    private float plotBottom;
    private float plotRight;
    private float plotLeft;

    /**
     * Number of X positions, always a multiple of 5. Before any player is added, the initial
     * minScore of 3 makes the Y labels start at -3.
     */
    private int xPositionCount;
    private int maxScore;
    private int minScore;
    private int xStep;
    private int yStep;
    private int yOffset;

    public GraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.textColor = ContextCompat.getColor(context, R.color.textColorPrimary);
        this.backgroundColor = ContextCompat.getColor(context, R.color.colorCardView);
        this.setBackgroundColor(backgroundColor);
        this.players = new ArrayList<>();

        var linePaint = new Paint();
        linePaint.setColor(textColor);
        linePaint.setStrokeWidth(7f);
        this.linePaint = linePaint;
        var labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(28f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint = labelPaint;

        this.xPositionCount = 5;
        this.maxScore = 10;
        this.minScore = 3;
    }

    /**
     * Updates the maximum value and the step on the Y axis, based on the highest and lowest of the
     * players' scores.
     */
    private void recomputeScale() {
        // Both start at 0, and an empty score list counts as 0, so with no players the range is 0.
        int biggestScore = 0;
        int worstScore = 0;
        var allMax = players.stream()
                .map(p -> p.getYValues().stream().max(Integer::compare).orElse(0))
                .max(Integer::compare);
        if (allMax.isPresent()) biggestScore = allMax.get();

        var allMin = players.stream()
                .map(p -> p.getYValues().stream().min(Integer::compare).orElse(0))
                .min(Integer::compare);
        if (allMin.isPresent()) worstScore = allMin.get();

        // Example: scores from -3 to 7 give a range of 10, raised by 1 or 2 depending on
        // isOddNumber. maxScore never goes below 10.
        var range = biggestScore - worstScore;
        range += PointRenderer.isOddNumber(range) ? 1 : 2;
        this.maxScore = Math.max(range, 10);

        // Before the first measure plotBottom and paddingTop are 0, so yStep stays 0 until
        // onMeasure recomputes it.
        this.yStep = MathKt.roundToInt((plotBottom - this.paddingTop) / this.maxScore);
        this.minScore = -worstScore;
        // Lifts the zero line by the lowest score: a lowest score of -3 with yStep 20 gives -60,
        // i.e. 60 px up. With only positive scores the offset is positive, and the X axis is
        // clamped to plotBottom.
        this.yOffset = this.minScore * this.yStep * -1;
    }

    // region X Axis

    /**
     * Draws the X axis
     */
    private void drawXAxis(Canvas canvas) {
        var yOnCanvas = Math.min(plotBottom, this.originY + this.yOffset);
        canvas.drawLine(plotLeft, yOnCanvas, plotRight, yOnCanvas, this.linePaint);
    }

    /**
     * Draws the ticks on the X axis, one for each round.
     */
    private void drawXTicks(Canvas canvas) {
        var arrayListX = new float[xPositionCount];
        for (var i = 0; i < xPositionCount; i++) arrayListX[i] = (i * this.xStep + this.plotLeft);

        var countX = arrayListX.length;
        var arrayListY = new float[countX];
        for (var i1 = 0; i1 < countX; i1++)
            arrayListY[i1] = (Math.min(this.plotBottom, this.originY + this.yOffset)) - 5F;


        PointRenderer.drawPoints(canvas, arrayListX, arrayListY, this.linePaint);
    }

    /**
     * Draws the round numbers under the ticks on the X axis, starting at the second tick.
     */
    private void drawXLabels(Canvas canvas) {
        Rect bounds = new Rect();
        labelPaint.getTextBounds("0", 0, "0".length(), bounds);
        var textHeight = bounds.height();
        var yAtCanvas = Math.min(this.originY + this.yOffset, this.plotBottom) + (1.25F * textHeight);
        // Starts at 1, so the origin tick gets no label. Labels sit 1.25 text heights below the
        // axis.
        for (int i = 1; i < xPositionCount; i++)
            canvas.drawText(String.valueOf(i), this.paddingLeft + (i * this.xStep), yAtCanvas, this.labelPaint);
    }
    // endregion

    // region Draw Main Lines

    /**
     * Draws multiple lines from the list given. This is used to connect the values on the graph.
     */
    private void drawLinesForValues(Canvas canvas, List<Integer> values, Paint paint) {
        var arrayListX = new float[values.size()];
        var countX = arrayListX.length;
        for (var i = 0; i < countX; ++i) arrayListX[i] = (this.plotLeft + this.xStep * i);

        var arrayListY = new float[values.size()];
        int count = arrayListY.length;
        for (int i1 = 0; i1 < count; ++i1)
            arrayListY[i1] = (this.originY + this.yOffset - values.get(i1) * this.yStep);

        PointRenderer.drawLines(canvas, arrayListX, arrayListY, paint);
    }

    /**
     * Draws the points of a player's scores and the lines connecting them.
     */
    private void drawPlayer(Canvas canvas, PlayerChart player) {
        drawPointsForValues(canvas, player.getYValues(), player.getThickPaint());
        drawLinesForValues(canvas, player.getYValues(), player.getThinPaint());
    }

    /**
     * Draws the points matching all of the player's scores.
     */
    private void drawPointsForValues(Canvas canvas, List<Integer> values, Paint paint) {
        var arrayListX = new float[values.size()];
        var countX = arrayListX.length;
        for (var i = 0; i < countX; ++i) arrayListX[i] = (this.plotLeft + this.xStep * i);

        var arrayListY = new float[values.size()];
        int count = arrayListY.length;
        for (int i1 = 0; i1 < count; ++i1)
            arrayListY[i1] = (this.originY + this.yOffset - values.get(i1) * this.yStep);

        PointRenderer.drawPoints(canvas, arrayListX, arrayListY, paint);
    }

    // endregion

    // region Y Axis

    /**
     * Draws the Y axis (the line) from the origin up to the top padding.
     */
    private void drawYAxis(Canvas canvas) {
        canvas.drawLine(plotLeft, originY, plotLeft, paddingTop, linePaint);
    }

    /**
     * Draws the ticks on the Y axis, one every getStepForGraph() points below maxScore.
     */
    private void drawYTicks(Canvas canvas) {
        int step = getStepForGraph();
        ArrayList<Float> arrayListY = new ArrayList<>();
        // Ticks are measured from originY, not from the zero line. The labels subtract minScore so
        // they read as scores; with minScore 3 the bottom label is -3.
        for (int l = 0; l < maxScore; l += step)
            arrayListY.add(originY - yStep * l);

        int countY = arrayListY.size();
        float[] valuesY = new float[countY];
        for (int i = 0; i < countY; i++) valuesY[i] = arrayListY.get(i);
        float[] arrayListX = new float[countY];
        for (int i = 0; i < countY; i++) arrayListX[i] = plotLeft + 5;

        PointRenderer.drawPoints(canvas, arrayListX, valuesY, linePaint);
    }

    /**
     * Draws the score labels to the left of the Y axis, next to each tick.
     */
    private void drawYLabels(Canvas canvas) {
        int step = getStepForGraph();
        for (int i = 0; i < maxScore; i += step)
            canvas.drawText(String.valueOf(i - minScore), paddingLeft - getPaddingHorizontal() / 2, originY - yStep * i + 5, labelPaint);
    }

    // endregion

    // region Private Helpers

    /**
     * The padding of the view on both sides
     */
    private float getPaddingHorizontal() {
        return getMeasuredWidth() * .1f;
    }

    /**
     * The padding of the view on top and bottom
     */
    private float getPaddingVertical() {
        return getMeasuredHeight() * .1f;
    }

    /**
     * Returns the distance in points between two ticks on the Y axis, depending on the score range.
     */
    private int getStepForGraph() {
        // A maxScore up to 10 gives step 1, 11 to 15 gives 2, and anything else gives 5. For
        // example, maxScore 12 puts ticks at 0, 2, ..., 10.
        int newStep = 1;
        if (maxScore < 0 || maxScore > 10) {
            newStep = (maxScore >= 0 && maxScore <= 15) ? 2 : 5;
        }

        return newStep;
    }
    // endregion

    // Public functions

    /**
     * Adds a player to be plotted in the graph
     */
    public final void addPlayer(PlayerChart playerLineDrawer) {
        players.add(playerLineDrawer);
        xPositionCount = Math.max(xPositionCount, playerLineDrawer.getYValues().size());
        // Rounds up to a multiple of 5, so a player with 7 scores makes it 10. The value never
        // shrinks, not even in removePlayer.
        xPositionCount = (int) Math.ceil(xPositionCount / 5.0) * 5;
        this.xStep = MathKt.roundToInt((plotRight - plotLeft) / xPositionCount);
        recomputeScale();
    }


    /**
     * Removes the given player from the chart.
     */
    public final void removePlayer(String playerId) {
        Iterator<PlayerChart> iterator = players.iterator();

        while (iterator.hasNext()) {
            PlayerChart player = iterator.next();
            if (Objects.equals(player.getPlayerId(), playerId)) {
                // Removing from the list during iteration works only because the method returns at
                // once and never uses the iterator again. Only the first match is removed.
                players.remove(player);
                recomputeScale();
                return;
            }
        }

        // Reached when no player has this id.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    // Overridden functions

    /**
     * Draws everything relating to the graph. First it draws the values on the X, and draws the
     * resulting labels. Then it does the same thing for y. Next it goes through all of the players
     * and draws their values.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawXAxis(canvas);
        drawXTicks(canvas);
        drawXLabels(canvas);
        drawYAxis(canvas);
        drawYTicks(canvas);
        drawYLabels(canvas);
        // Players are drawn after the axes so their lines lie on top.
        Iterator<PlayerChart> iterator = players.iterator();

        while (iterator.hasNext()) {
            PlayerChart player = iterator.next();
            drawPlayer(canvas, player);
        }

    }

    /**
     * Based on the padding, computes the plot area, and then sets the private variables.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.plotRight = ((float) this.getMeasuredWidth() - getPaddingHorizontal());
        this.paddingLeft = getPaddingHorizontal();
        this.plotBottom = ((float) this.getMeasuredHeight() - getPaddingVertical());
        this.paddingTop = getPaddingVertical();
        this.plotLeft = paddingLeft;
        this.originY = plotBottom;

        // Example: width 1000 gives margins of 100 and a plot from 100 to 900, so 5 X positions
        // give an xStep of 160. addPlayer recomputes it when the number of X positions grows.
        int value = MathKt.roundToInt((plotRight - plotLeft) / xPositionCount);
        this.xStep = value;
        value = MathKt.roundToInt((plotBottom - paddingTop) / maxScore);
        this.yStep = value;
        this.yOffset = minScore * value * -1;
    }
}
