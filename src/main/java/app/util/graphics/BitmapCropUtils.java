package app.util.graphics;

import android.graphics.Bitmap;

/**
 * width and height are the size the cell grid was laid out for. Cells are scaled to preview pixels
 * by preview size / layout size.
 */
abstract public class BitmapCropUtils {

    public static Bitmap cropScaled(Bitmap preview, float width, float height, int column, int row,
                                    int cellWidth, int cellHeight) {
        float cropWidth = (float) cellWidth;
        float cropHeight = (float) cellHeight;

        // Both branches give cellWidth * previewWidth / width; when the sizes match, the cell size
        // is kept. Example: preview 500, width 1000, cellWidth 100 gives cropWidth 50, so column 2
        // starts at x 100.
        if (width > (float) preview.getWidth()) {
            cropWidth = cropWidth / (width / (float) preview.getWidth());
        } else if (width < (float) preview.getWidth()) {
            cropWidth = cropWidth * ((float) preview.getWidth() / width);
        }
        if (height > (float) preview.getHeight()) {
            cropHeight = cropHeight / (height / (float) preview.getHeight());
        } else if (height < (float) preview.getHeight()) {
            cropHeight = cropHeight * ((float) preview.getHeight() / height);
        }
        // Positions and sizes are truncated to whole pixels. The region must lie inside preview.
        return Bitmap
                .createBitmap(preview, (int) (((float) column) * cropWidth),
                        (int) (((float) row) * cropHeight), (int) cropWidth,
                        (int) cropHeight);
    }

    public static Bitmap cropSquare(Bitmap preview, float width, int column, int row,
                                     int cellSize) {
        float squareCrop = (float) cellSize;
        if (width > (float) preview.getWidth()) {
            squareCrop = squareCrop / (width / (float) preview.getWidth());
        } else if (width < (float) preview.getWidth()) {
            squareCrop = squareCrop * ((float) preview.getWidth() / width);
        }
        // The square is capped at the preview height.
        if (squareCrop > (float) preview.getHeight()) {
            squareCrop = (float) preview.getHeight();
        }
        return Bitmap.createBitmap(preview, (int) (((float) column) * squareCrop),
                (int) (((float) row) * squareCrop), (int) squareCrop, (int) squareCrop);
    }
}
