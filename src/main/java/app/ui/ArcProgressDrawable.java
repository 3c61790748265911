/*
 * Draws a round progress indicator: a disc painted with strokePaint, first filled and then
 * outlined, with a pie slice from fillPaint on top. onBoundsChange sets the rectangles the shapes
 * use, onLevelChange turns the drawable level into the slice angle, and draw reads both, so bounds
 * and level must be set before the slice has its right size and place. Alpha and the colour filter
 * reach only fillPaint, not the disc.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

// draws a circle with a filled pie slice whose angle follows the drawable level
public final class ArcProgressDrawable extends Drawable {
    public final Paint fillPaint;
    public final Paint strokePaint;
    public RectF innerBounds;
    public RectF outerBounds;
    public float sweepAngle;

    public ArcProgressDrawable() {
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outerBounds = new RectF();
        this.innerBounds = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // drawArc measures 0 degrees from the three o'clock position. Rotating by -90 makes the
        // slice start at twelve o'clock and grow clockwise.
        // The rotation is undone at the end, so later drawing on the canvas is upright.
        int saveCount = canvas.save();
        canvas.rotate(-90.0f, getBounds().centerX(), getBounds().centerY());
        this.strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawOval(this.outerBounds, this.strokePaint);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(this.outerBounds, this.strokePaint);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // useCenter is true, so the arc is closed through the centre into a wedge; its rectangle
        // runs from (1,1) to the inner width and height less one.
        canvas.drawArc(new RectF(1.0f, 1.0f, this.innerBounds.width() - 1, this.innerBounds.height() - 1), 0.0f, this.sweepAngle, true, this.fillPaint);
        canvas.restoreToCount(saveCount);
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        this.outerBounds = new RectF(bounds);
        this.innerBounds = this.outerBounds;
        // Half the stroke width, truncated to whole pixels: a stroke width of 5 gives an inset of
        // 2.
        int insetBy = (int) (this.strokePaint.getStrokeWidth() / 2.0f);
        this.innerBounds.inset(insetBy, insetBy);
    }


    @Override
    public boolean onLevelChange(int level) {
        // Maps the level onto degrees with 30000 as a full turn: level 7500 gives 7500 × 360 /
        // 30000 = 90 degrees.
        float newAngle = (level * 360.0f) / 30000.0f;
        // Returning true only when the angle moved lets Drawable redraw just on a real change.
        boolean changed = newAngle != this.sweepAngle;
        this.sweepAngle = newAngle;
        return changed;
    }


    @Override
    public void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
    }


    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
    }
}
