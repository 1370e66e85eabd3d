/*
 * Shows a whole number inside a filled circle and animates changes by turning the view about its Y
 * axis. The TextView's own text is made transparent; onDraw paints the circle and the number with
 * its own paints, centered with sizes measured in setText. startFlip stores the next value and
 * runs a 250 ms turn from 0 to 90 degrees; when it ends, the text is replaced while the view is
 * edge-on and a second 250 ms turn from -90 to 0 brings it back. Text that does not parse as an
 * integer is ignored.
 */
package brileren.counter.wittie.pochacounter.mainScreen.customViews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import kotlin.text.StringsKt;

import brileren.counter.wittie.pochacounter.R;

public final class FlippableTextView extends AppCompatTextView {
    private final Paint circlePaint;
    private final Paint textPaint;
    private final ObjectAnimator flipOutAnimator;
    private final ObjectAnimator flipInAnimator;
    private float radius;
    private float centerY;
    private float centerX;
    /**
     * Value shown at the end of the flip-out; -1 until startFlip sets it.
     */
    private int nextValue;
    /**
     * Size of the current text in textPaint, set by setText and used by onDraw to center it; -1
     * until measured.
     */
    private int textWidth;
    private int textHeight;

    public FlippableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlippableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.flippableTextViewCircleColor));
        this.circlePaint = paint;
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.flippableTextViewTextColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Uses the two-argument overload, which is not overridden here, because the one-argument
        // override writes to textPaint, still unassigned at this point.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.round_flippable_text_size));
        this.textPaint = paint;
        this.textPaint.setTextSize(this.getTextSize());
        // Copies the resource text color into textPaint before resetTextColor makes the TextView's
        // color transparent; in the other order the drawn text would be transparent too.
        this.textPaint.setColor(this.getCurrentTextColor());
        this.resetTextColor();
        this.nextValue = -1;
        this.textWidth = -1;
        this.textHeight = -1;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotationY", 0.0F, 90.0F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(250L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // String.valueOf of an int always parses, so the override accepts it and
                // remeasures while the view is edge-on and the change cannot be seen.
                FlippableTextView.this.setText(String.valueOf(nextValue));
                FlippableTextView.this.invalidate();
                // Starting at -90 degrees keeps the turn going the same way, from edge-on back to
                // face-on.
                flipInAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.flipOutAnimator = animator;
        animator = ObjectAnimator.ofFloat(this, "rotationY", -90.0F, 0.0F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(250L);
        this.flipInAnimator = animator;
    }

    /**
     * Hides the TextView's own text; the text is drawn in onDraw instead.
     */
    private void resetTextColor() {
        super.setTextColor(Color.TRANSPARENT);
    }

    /**
     * Turns the view away, shows the given value once it is edge-on and turns it back.
     */
    public final void startFlip(int nextValue) {
        this.nextValue = nextValue;
        this.flipOutAnimator.start();
    }

    /**
     * Draws the circle and the text for this widget.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: an 80 px high, 100 px wide view with 4 px top and bottom padding gets radius
        // 40, so the circle has radius 32 around (50, 40).
        canvas.drawCircle(centerX, centerY, this.radius - (float) this.getPaddingTop() - (float) this.getPaddingBottom(), circlePaint);
        // Example: text 60 wide on a 200 wide canvas starts at x 70; text 20 high on a 100 high
        // canvas gets baseline 60, putting it about midway.
        canvas.drawText(this.getText().toString(), ((float) canvas.getWidth() - this.textWidth) / 2, ((float) canvas.getHeight() + this.textHeight) / 2, textPaint);
    }

    /**
     * Updates the circle's center and radius when the layout changes
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            int height = bottom - top;
            int width = right - left;
            this.radius = (float) Math.min(height, width) / 2;
            this.centerX = (float) width / 2;
            this.centerY = (float) height / 2;
        }

    }

    /**
     * Sets the text of this widget. Text that is not a whole number is ignored.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        String value = String.valueOf(text);
        Integer number = StringsKt.toIntOrNull(value);
        // "12" is shown, while "1.5" or "" returns here and leaves the previous number in place.
        if (number == null) {
            return;
        }

        super.setText(text, type);
        // The paint is still missing while the TextView constructor sets its initial text
        if (textPaint != null) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(value, 0, value.length(), bounds);
            this.textHeight = bounds.height();
            this.textWidth = (int) textPaint.measureText(value, 0, value.length());
        }
    }

    /**
     * Colors the drawn text instead of the TextView's own text.
     */
    @Override
    public void setTextColor(int color) {
        // Not passed to super, so the TextView's own color stays transparent and only the text
        // drawn in onDraw changes color.
        this.textPaint.setColor(color);
    }

    /**
     * Sizes the drawn text instead of the TextView's own text.
     */
    @Override
    public void setTextSize(float size) {
        this.textPaint.setTextSize(size);
    }
}
