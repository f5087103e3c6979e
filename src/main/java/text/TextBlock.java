/*
 * Owns one string and one TextPaint. The setters change the paint, the outline colour or the
 * bounds; layout builds StaticLayouts from their current values, and draw only replays the layouts
 * built last. The outline gets a second layout with a stroke paint derived from the fill paint,
 * and it is drawn underneath the fill.
 */
package text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A block of text laid out in bounds and drawn with an optional shadow and outline. Set the
 * paint values and the bounds, then call layout before draw; later paint changes need another
 * layout.
 */
public class TextBlock {

    private final String text;
    private final TextPaint paint;
    /**
     * Its width sets the line width at layout time, and its left and top are where drawing starts.
     */
    private final RectF bounds;
    private int outlineColor;
    private boolean outlined;
    private boolean clipped;
    private StaticLayout fillLayout;
    private StaticLayout outlineLayout;

    public TextBlock(String text) {
        this.text = text;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * The outline is drawn around the letters in the colour given, at the alpha given (0 to 255).
     */
    public void setOutline(int color, int alpha) {
        // The colour's own alpha is replaced, so red with alpha 128 gives a half-transparent red
        // outline.
        outlineColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        // Nothing clears this flag, so once it is set every later layout builds an outline.
        outlined = true;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }

    /**
     * Breaks the text into lines as wide as the bounds, as StaticLayout does with these values.
     * With clip set, draw cuts off whatever falls outside the bounds.
     */
    public void layout(Layout.Alignment alignment, float spacingMult, float spacingAdd,
                       boolean includePad, boolean clip) {
        // Negative widths become zero, and the float width is truncated, so 99.9 becomes 99.
        int width = Math.max(0, (int) bounds.width());
        clipped = clip;
        fillLayout = new StaticLayout(text, paint, width, alignment, spacingMult, spacingAdd, includePad);
        outlineLayout = null;
        if (outlined) {
            // The outline paint copies the fill paint's size and typeface, so both layouts break
            // their lines at the same places.
            TextPaint outlinePaint = new TextPaint(paint);
            // Only the fill carries the shadow; otherwise the shadow would be drawn under both
            // layouts.
            outlinePaint.clearShadowLayer();
            outlinePaint.setStyle(Paint.Style.STROKE);
            // The stroke width grows with the text size, a fifteenth of it but at least 1: size 30
            // gives 2, and size 12 gives 1.
            outlinePaint.setStrokeWidth(Math.max(1.0f, paint.getTextSize() / 15.0f));
            outlinePaint.setColor(outlineColor);
            outlineLayout = new StaticLayout(text, outlinePaint, width, alignment, spacingMult, spacingAdd, includePad);
        }
    }

    /**
     * Draws the text at its bounds moved by dx and dy; nothing before the first layout.
     */
    public void draw(Canvas canvas, float dx, float dy) {
        if (fillLayout == null)
            return;
        // save and restore keep the clip and the translation from reaching later drawing on the
        // same canvas.
        canvas.save();
        // The clip is shifted by dx and dy just like the text, so it follows a moved block.
        if (clipped)
            canvas.clipRect(bounds.left + dx, bounds.top + dy, bounds.right + dx, bounds.bottom + dy);
        canvas.translate(bounds.left + dx, bounds.top + dy);
        // Outline first and fill on top, so the fill covers the inner half of the stroke.
        if (outlineLayout != null)
            outlineLayout.draw(canvas);
        fillLayout.draw(canvas);
        canvas.restore();
    }
}
