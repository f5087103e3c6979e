/*
 * Keeps a fixed set of white points that fall at per-star speeds and wrap to the top. The
 * constructor places them at random once. move shifts each star by its speed and draw paints each
 * one, so one move per frame animates the field.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class Starfield {

    private final int height;
    private final int starCount;
    private final int[] xs;
    private final int[] ys;
    private final int[] speeds;
    private final Paint paint;

    // 构造一个新的星场
    public Starfield(int viewWidth, int viewHeight, int margin, float strokeWidth, boolean ignoreArea) {
        // ignoreArea doubles the stars to 100 and sets the margin to 0.
        this.starCount = ignoreArea ? 100 : 50;
        this.height = viewHeight;  // 设置视图高度
        this.xs = new int[this.starCount];  // 星星的 X 坐标
        this.ys = new int[this.starCount];  // 星星的 Y 坐标
        this.speeds = new int[this.starCount];  // 星星的速度
        int adjustedMargin = margin;  // 使用传入的边距

        if (ignoreArea) {
            adjustedMargin = 0;  // 如果 ignoreArea 为 true，设置边距为 0
        }

        Random random = new Random();  // 创建随机数生成器

        // 生成星星的位置和速度
        for (int i = 0; i < this.starCount; i++) {
            // x falls in [0, viewWidth - margin). With width 800 and margin 100, an x of 40 is
            // pushed to 105.
            int xPosition = (int) ((viewWidth - adjustedMargin) * random.nextDouble());  // 随机 X 坐标
            if (xPosition < adjustedMargin) {
                xPosition = adjustedMargin + 5;  // 设置最小位置
            }
            this.xs[i] = xPosition;  // 存储 X 坐标
            this.ys[i] = (int) (this.height * random.nextDouble());  // 随机 Y 坐标
            // nextDouble times 6 truncates to 0 through 5, so speeds run from 1 to 6.
            this.speeds[i] = (int) (random.nextDouble() * 6.0) + 1;  // 随机速度
        }

        this.paint = new Paint();  // 创建画笔
        this.paint.setColor(Color.WHITE);
        if (strokeWidth > 1.0F) {
            this.paint.setStrokeCap(Paint.Cap.ROUND);  // 设置线条端点为圆形
        }
        this.paint.setStrokeWidth(strokeWidth);  // 设置画笔宽度
    }

    // 绘制星星
    public void draw(Canvas canvas) {
        // 遍历所有星星并绘制它们
        for (int i = 0; i < this.starCount; i++) {
            canvas.drawPoint(this.xs[i], this.ys[i], this.paint);  // 绘制单个星星
        }
    }

    // 移动星星
    public void move() {
        // 遍历所有星星并更新它们的位置
        for (int i = 0; i < this.starCount; i++) {

            ys[i] += speeds[i];  // 更新 Y 坐标
            // 如果星星超出视图范围，重置其位置
            if (ys[i] > this.height) {
                // Subtracting keeps the overshoot: with height 800, a star at 798 moving 5 lands
                // at 3.
                ys[i] -= this.height;  // 重置到顶部
            }
        }
    }
}
