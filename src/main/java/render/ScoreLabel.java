package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A bottom-bar label made of a toggle icon at the left of its bounds, the text "label score", and,
 * when lives are above 0, a life icon with "x lives". Call layout before draw, since both
 * rectangles stay empty until then.
 */
public class ScoreLabel {
    private final RectF bounds;  // 标签的矩形边界
    private final RectF hitBox;  // 点击区域的矩形边界
    private final Bitmap normalIcon;  // 正常状态的图标
    private final Bitmap highlightIcon;  // 高亮状态的图标
    private final Bitmap icon;  // 生命图标
    private final Paint paint;  // 绘画对象
    private final Rect textBounds;  // 文本的矩形边界
    private final String label;  // 标签文本
    private final int gap;
    private boolean rightAligned;  // 是否右对齐
    private boolean visible;  // 是否可见
    private int stripWidth;
    private int verticalOffset;  // 垂直偏移量
    private int padding;  // 内边距
    private int sideMargin;
    private int iconSpacing;  // 图标间距

    public ScoreLabel(Paint paint, Bitmap normalIcon, Bitmap highlightIcon, Bitmap icon, int gap, String label) {
        this.paint = paint;
        this.normalIcon = normalIcon;  // 正常图标
        this.highlightIcon = highlightIcon;  // 高亮图标
        this.icon = icon;
        this.gap = gap;
        this.label = label;
        this.bounds = new RectF();  // 初始化边界
        this.hitBox = new RectF();  // 初始化点击区域
        this.textBounds = new Rect();  // 初始化文本边界
    }

    // 绘制标签，包括图标和文本
    public void draw(Canvas canvas, int score, int lives, boolean paused) {
        // visible hides only the toggle icon. The score text and lives are drawn either way.
        if (this.visible) {
            if (paused) {
                // 如果是高亮状态，绘制高亮图标
                canvas.drawBitmap(this.highlightIcon, this.hitBox.left, this.hitBox.top, null);
            } else {
                // 否则绘制正常图标
                canvas.drawBitmap(this.normalIcon, this.hitBox.left, this.hitBox.top, null);
            }
        }

        // 绘制标签文本
        String text = this.label + " " + score;
        // textBounds is measured only when right-aligned. Otherwise the text starts at
        // hitBox.right, just past the toggle icon.
        if (this.rightAligned) {
            // 获取文本的边界，以便进行右对齐
            this.paint.getTextBounds(text, 0, text.length(), this.textBounds);
        }
        // 绘制分数文本，若右对齐则计算相应的位置
        canvas.drawText(text, this.rightAligned ?
                this.bounds.left + this.stripWidth - this.textBounds.width() - this.gap - this.sideMargin : this.hitBox.right,
                this.bounds.centerY() + this.paint.descent() + 3.0F,
                this.paint);

        // 如果生命值大于0，绘制生命图标和血量文本
        if (lives <= 0) {
            return;
        }

        String lifeText = "x " + lives;  // 生命文本
        this.paint.getTextBounds(lifeText, 0, lifeText.length(), this.textBounds);
        // This measures the lives text into textBounds, replacing the score measurement above.
        int textX = (int) this.bounds.right - this.textBounds.width() - this.gap;

        // When right-aligned, the life icon sits iconSpacing inside the left end of the stripWidth
        // span, with the count a gap past the icon. Otherwise the count ends a gap before
        // bounds.right and the icon touches its left side.
        if (this.rightAligned) {
            // 如果右对齐，计算生命图标的位置
            int iconX = (int) (this.bounds.right - this.stripWidth) + this.icon.getWidth() + this.iconSpacing;
            canvas.drawBitmap(this.icon, this.bounds.right - this.stripWidth + this.iconSpacing, this.bounds.top, null);
            canvas.drawText(lifeText, iconX + this.gap, this.bounds.centerY() + this.paint.descent() + 3.0F, this.paint);
        } else {
            // 否则绘制生命文本和其左侧的图标
            canvas.drawText(lifeText, textX, this.bounds.centerY() + this.paint.descent() + 3.0F, this.paint);
            canvas.drawBitmap(this.icon, textX - this.icon.getWidth(), this.bounds.top, null);
        }
    }

    // 设置标签是否右对齐
    public void setRightAligned(boolean rightAligned) {
        this.rightAligned = rightAligned;
    }

    // 获取图标的高度
    public int getIconHeight() {
        return this.icon.getHeight();
    }

    // 判断一个点是否在点击区域内
    public boolean containsPoint(int x, int y) {
        return this.hitBox.contains(x, y);
    }

    // 设置标签的可见性
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // 设置垂直偏移量
    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public void setSideMargin(int sideMargin) {
        this.sideMargin = sideMargin;
    }

    // 设置图标之间的间距
    public void setIconSpacing(int iconSpacing) {
        this.iconSpacing = iconSpacing;
    }

    // 设置内边距
    public void setPadding(int padding) {
        this.padding = padding;
    }

    // 计算标签区域和点击区域
    public void layout(int stripWidth, int viewWidth, int viewHeight) {
        // When right-aligned, the bounds span the whole view width less sideMargin. Otherwise
        // stripWidth is also cut from both sides: stripWidth 100, viewWidth 800 and sideMargin 10
        // give left 110 and right 690. The height is one icon, ending verticalOffset above the
        // bottom.
        int marginX = this.rightAligned ? 0 : stripWidth;
        this.stripWidth = stripWidth;
        this.bounds.set(this.sideMargin + marginX, viewHeight - this.icon.getHeight() - this.verticalOffset,
                viewWidth - marginX - this.sideMargin,
                viewHeight - this.icon.getHeight() - this.verticalOffset + this.icon.getHeight());

        // 设置点击区域
        this.hitBox.set(this.bounds.left, this.bounds.top, this.bounds.left + this.normalIcon.getWidth(), this.bounds.bottom);
    }
}
