/*
 * Cuts one grid cell out of a preview bitmap, converting cell sizes given for a layout of size
 * width by height into the preview's own pixels.
 */
package app.util.graphics;

import android.graphics.Bitmap;

abstract public class BitmapCropUtils {

    public static Bitmap cropScaled(Bitmap preview, float width, float height, int column, int row,
                                    int cellWidth, int cellHeight) {
        float cropWidth = cellWidth;
        float cropHeight = cellHeight;

        // Both branches amount to cellWidth times preview width over width: a 200 px wide preview
        // laid out 400 wide with 100 px cells gives cropWidth 50, so column 2 starts at x 100.
        if (width > preview.getWidth()) {
            cropWidth = cropWidth / (width / preview.getWidth());
        } else if (width < preview.getWidth()) {
            cropWidth = cropWidth * (preview.getWidth() / width);
        }
        if (height > preview.getHeight()) {
            cropHeight = cropHeight / (height / preview.getHeight());
        } else if (height < preview.getHeight()) {
            cropHeight = cropHeight * (preview.getHeight() / height);
        }
        // The cell must lie inside the preview, or createBitmap throws.
        return Bitmap
                .createBitmap(preview, (int) (column * cropWidth),
                        (int) (row * cropHeight), (int) cropWidth,
                        (int) cropHeight);
    }

    public static Bitmap cropSquare(Bitmap preview, float width, int column, int row,
                                     int cellSize) {
        float squareCrop = cellSize;
        if (width > preview.getWidth()) {
            squareCrop = squareCrop / (width / preview.getWidth());
        } else if (width < preview.getWidth()) {
            squareCrop = squareCrop * (preview.getWidth() / width);
        }
        // The square side is capped at the preview height so a row-zero square fits vertically.
        if (squareCrop > preview.getHeight()) {
            squareCrop = preview.getHeight();
        }
        return Bitmap.createBitmap(preview, (int) (column * squareCrop),
                (int) (row * squareCrop), (int) squareCrop, (int) squareCrop);
    }
}
