/*
 * Draws an arc starting at 225 degrees, measured clockwise from three o'clock, across a set sweep
 * angle inside a square. The chained setters only store values and do not redraw, so callers must
 * invalidate the view, and a paint must be set before the first draw.
 */
package app.view.arc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcView extends View {

    private final RectF arcBounds = new RectF();
    private Paint paint;
    private int sweepAngle;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDrawingCacheEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(this.arcBounds, 225.0f, this.sweepAngle, false, this.paint);
    }

    public ArcView setPaint(Paint paint) {
        this.paint = paint;
        return this;
    }

    public ArcView setBounds(float start, float end) {
        // The bounds form a square from (start, start) to (end, end) in the view's canvas
        // coordinates.
        this.arcBounds.set(start, start, end, end);
        return this;
    }

    public ArcView setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        return this;
    }
}
