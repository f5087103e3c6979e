/*
 * Draws a row of two toggle icons next to a high-score readout and a score readout, and tests taps
 * against the icons. The constructor measures the labels and an eight-digit number once with the
 * given paint. layoutRows then places the row and both icon boxes from the margins, the offsets
 * and the swap flag. draw and the hit tests read those boxes, so changes to the margins or to
 * swappedLayout take effect only after layoutRows runs again. draw changes the shared paint's text
 * alignment and leaves it at LEFT.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class ScoreRow {

    private final Paint paint;
    private final int firstLabelWidth;
    /**
     * Width reserved for a number: the measured width of eight zeros.
     */
    private final int numberWidth;
    /**
     * Height of the eight-zero text, used as the step between the two stacked lines.
     */
    private final int textHeight;
    private final String firstLabel;
    private final String secondLabel;
    private final int secondLabelWidth;
    private final int secondNumberWidth;
    private final RectF rowBounds = new RectF();
    private final Bitmap iconOn;
    private final RectF firstBounds;
    private final Bitmap iconOff;
    private final Bitmap secondIconOn;
    private final Bitmap secondIconOff;
    private final RectF secondBounds;
    private boolean firstVisible;
    /**
     * When set, text starts at rowBounds.right minus rightPadding, layoutRows ignores startX and
     * rightPadding, and both hit tests return false.
     */
    private boolean swappedLayout;
    private boolean secondVisible;
    /**
     * Chooses between two lines (high score, then score) and a single line.
     */
    private boolean stacked;
    private int startX;
    private int rightPadding;
    private int startY;
    private int bottomPadding;
    /**
     * Read only in the stacked layout. It raises the first baseline above the centre it is based
     * on and widens the gap between the lines.
     */
    private int lineSpacing;

    public ScoreRow(
            Bitmap iconOn,
            Bitmap iconOff,
            Bitmap secondIconOn,
            Bitmap secondIconOff,
            Paint paint,
            String firstLabel,
            String secondLabel
    ) {
        this.iconOn = iconOn;
        this.iconOff = iconOff;
        this.firstBounds = new RectF();
        this.secondIconOn = secondIconOn;
        this.secondIconOff = secondIconOff;
        this.secondBounds = new RectF();
        this.paint = paint;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        // The widths are measured once here, so they reflect the paint's size and typeface at
        // construction.
        Rect bounds = new Rect();
        paint.getTextBounds(firstLabel, 0, firstLabel.length(), bounds);
        this.firstLabelWidth = bounds.width();
        Rect numberBounds = new Rect();
        paint.getTextBounds("00000000", 0, 8, numberBounds);
        this.numberWidth = numberBounds.width();
        this.textHeight = numberBounds.height();
        Rect labelBounds = new Rect();
        paint.getTextBounds(secondLabel, 0, secondLabel.length(), labelBounds);
        this.secondLabelWidth = labelBounds.width();
        Rect secondNumberBounds = new Rect();
        paint.getTextBounds("00000000", 0, 8, secondNumberBounds);
        this.secondNumberWidth = secondNumberBounds.width();
    }

    /**
     * hasFirst and hasSecond only pick the on or off bitmap of each visible icon. The text is
     * drawn even when no icon is visible.
     */
    public void draw(Canvas canvas, GameStats stats, boolean hasFirst, boolean hasSecond) {
        int baseline;
        int labelX;
        int numberX;
        if (this.firstVisible) {
            canvas.drawBitmap(hasFirst ? this.iconOn : this.iconOff, this.firstBounds.left, this.firstBounds.top, null);
        }
        if (this.secondVisible) {
            canvas.drawBitmap(hasSecond ? this.secondIconOn : this.secondIconOff, this.secondBounds.left, this.secondBounds.top, null);
        }
        if (this.stacked) {
            // Numbers are right-aligned and labels left-aligned. Unswapped, the number ends at
            // rowBounds.right and the label starts firstLabelWidth + numberWidth to its left.
            // Swapped, with right 500, rightPadding 20 and widths 60 and 100, the label starts at
            // 480 and the number ends at 640.
            numberX = this.swappedLayout ? (int) this.rowBounds.right - this.rightPadding + (this.firstLabelWidth + this.numberWidth) : (int) this.rowBounds.right;
            // The first baseline sits lineSpacing above the centre of the second icon if it is
            // visible, else of the first icon, else of the row. Both boxes share a top, so the
            // taller icon has the lower centre.
            baseline = (int) (this.rowBounds.centerY() - this.lineSpacing);
            if (this.firstVisible && this.secondVisible) {
                baseline = (int) this.secondBounds.centerY() - this.lineSpacing;
            } else if (this.firstVisible) {
                baseline = (int) this.firstBounds.centerY() - this.lineSpacing;
            } else if (this.secondVisible) {
                baseline = (int) this.secondBounds.centerY() - this.lineSpacing;
            }
            this.paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(Long.toString(stats.getHighScore()), numberX, baseline, this.paint);
            labelX = this.swappedLayout ? (int) (this.rowBounds.right - this.rightPadding) : (int) (this.rowBounds.right - this.firstLabelWidth - this.numberWidth);
            this.paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(this.firstLabel, labelX, baseline, this.paint);
            // Moves down by one text height plus lineSpacing for the score line.
            baseline += this.textHeight + this.lineSpacing;
            // the second line's number ends where the second label and its number end
            numberX = this.swappedLayout ? (int) this.rowBounds.right - this.rightPadding + (this.secondLabelWidth + this.secondNumberWidth) : (int) this.rowBounds.right;
            this.paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(Long.toString(stats.getScore()), numberX, baseline, this.paint);
            labelX = this.swappedLayout ? (int) (this.rowBounds.right - this.rightPadding) : (int) (this.rowBounds.right - this.secondLabelWidth - this.secondNumberWidth);
            this.paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(this.secondLabel, labelX, baseline, this.paint);
            return;
        }

        // Single line: the high score beside secondLabel, placed using the second label's widths.
        numberX = this.swappedLayout ? (int) this.rowBounds.right - this.rightPadding + (this.secondLabelWidth + this.secondNumberWidth) : (int) this.rowBounds.right;
        // Subtracting half of ascent plus descent centres the glyphs on the chosen centre. Ascent
        // is negative, so with ascent -30 and descent 8 the baseline sits 11 below the centre.
        baseline = (int) (this.rowBounds.centerY() - (this.paint.ascent() + this.paint.descent()) / 2.0F);
        if (this.firstVisible && this.secondVisible) {
            baseline = (int) (this.secondBounds.centerY() - (this.paint.ascent() + this.paint.descent()) / 2.0F);
        } else if (this.firstVisible) {
            baseline = (int) (this.firstBounds.centerY() - (this.paint.ascent() + this.paint.descent()) / 2.0F);
        } else if (this.secondVisible) {
            baseline = (int) (this.secondBounds.centerY() - (this.paint.ascent() + this.paint.descent()) / 2.0F);
        }
        this.paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(Long.toString(stats.getHighScore()), numberX, baseline, this.paint);
        labelX = this.swappedLayout ? (int) (this.rowBounds.right - this.rightPadding) : (int) (this.rowBounds.right - this.secondLabelWidth - this.secondNumberWidth);
        this.paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(this.secondLabel, labelX, baseline, this.paint);
    }

    public void setSwappedLayout(boolean swappedLayout) {
        this.swappedLayout = swappedLayout;
    }

    /**
     * Hits are ignored in the swapped layout or while the icon is hidden.
     */
    public boolean isSecondAreaHit(int x, int y) {
        return !this.swappedLayout && this.secondVisible && this.secondBounds.contains(x, y);
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    public void setSecondVisible(boolean visible) {
        this.secondVisible = visible;
    }

    public void setFirstVisible(boolean visible) {
        this.firstVisible = visible;
    }

    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
    }

    /**
     * startY and bottomPadding are read only by layoutRows.
     */
    public void setMargins(int left, int right, int top, int bottom) {
        this.startX = left;
        this.rightPadding = right;
        this.startY = top;
        this.bottomPadding = bottom;
    }

    public void setStartX(int x) {
        this.startX = x;
    }

    public void setRightPadding(int padding) {
        this.rightPadding = padding;
    }

    /**
     * Row height is that of the tallest of the four bitmaps plus bottomPadding, so icons 48 and 40
     * tall with padding 8 give 56. When swapped, the row spans the full width from xOffset and
     * ignores startX and rightPadding.
     */
    public void layoutRows(float xOffset, float yOffset, float width) {
        int rowHeight = Math.max(
                Math.max(this.iconOn.getHeight(), this.iconOff.getHeight()),
                Math.max(this.secondIconOn.getHeight(), this.secondIconOff.getHeight())
        );
        if (!this.swappedLayout) {
            this.rowBounds.set(
                    this.startX + xOffset,
                    this.startY + yOffset,
                    this.startX + xOffset + width - this.rightPadding,
                    this.startY + yOffset + rowHeight + this.bottomPadding
            );
        } else {
            this.rowBounds.set(
                    xOffset,
                    this.startY + yOffset,
                    xOffset + width,
                    this.startY + yOffset + rowHeight + this.bottomPadding
            );
        }
        // The box takes the larger of the two bitmaps, so switching between on and off never moves
        // the second box.
        int firstWidth = Math.max(this.iconOn.getWidth(), this.iconOff.getWidth());
        int firstHeight = Math.max(this.iconOn.getHeight(), this.iconOff.getHeight());
        this.firstBounds.set(
                this.rowBounds.left,
                this.rowBounds.top,
                this.rowBounds.left + firstWidth,
                this.rowBounds.top + firstHeight
        );
        int secondWidth = Math.max(this.secondIconOn.getWidth(), this.secondIconOff.getWidth());
        int secondHeight = Math.max(this.secondIconOn.getHeight(), this.secondIconOff.getHeight());
        // The second box starts at the first box's right edge. With a first icon 64 wide, it
        // begins 64 right of rowBounds.left.
        this.secondBounds.set(
                this.firstBounds.right,
                this.rowBounds.top,
                this.firstBounds.right + secondWidth,
                this.rowBounds.top + secondHeight
        );
    }

    /**
     * Like isSecondAreaHit, this returns false when swapped or hidden, and it tests the box from
     * the last layoutRows call.
     */
    public boolean isFirstAreaHit(int x, int y) {
        return !this.swappedLayout && this.firstVisible && this.firstBounds.contains(x, y);
    }
}
