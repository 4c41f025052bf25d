/*
 * Freehand drawing layer for the image editor. Touch events extend a single Path, each move
 * invalidates only the rectangle it touched, and onDraw strokes the path in yellow. save() draws
 * the supplied layout onto the editor's current bitmap, or onto a blank one, and scales the result
 * to the editor's image size. It stores the result in sizeLabel both as the shown image and as
 * Base64 PNG text in the tag. Stroke width follows the shorter side of the display, or of the
 * canvas once setCanvasSize is called.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import android.util.Base64;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

/// Paint view of the image editor:
/// Tracks drawing paths and saves them to the Bitmap
///
public final class PaintView extends View {
//==============================================================================================

    public final LevActivityFrag_EditImage editor;

    /**
     * The style is set once in the constructor; only the stroke width changes afterwards, through
     * updateStrokeWidth.
     */
    public final Paint paint     = new Paint();
    /**
     * The path accumulates every stroke since creation, and nothing here resets it, so save() sees
     * all of them.
     */
    public final Path  path      = new Path();
    /**
     * lastX and lastY hold the previous touch point, which forms one corner of the next dirty
     * rectangle.
     */
    public float       lastX;
    public float       lastY;
    public float       strokeWidth;
    /**
     * Half the stroke width pads the invalidated rectangle, because a stroke extends that far on
     * either side of its centre line.
     */
    public float       halfStrokeWidth;

    public PaintView(LevActivityFrag_EditImage editor,
                     LevActivityFrag_EditImage context) {
        super(context, null);

        this.editor = editor;

        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFF00);        // Yellow
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.BEVEL);

        DisplayMetrics metrics = editor.app.displayMetrics;
        // The initial width comes from the full display size; setCanvasSize recomputes it from the
        // fitted canvas.
        updateStrokeWidth(metrics.widthPixels, metrics.heightPixels);
    }

    // Make a PNG representation of the drawing
    @SuppressWarnings("UnnecessaryLocalVariable")
    public void save(LinearLayout drawView) {

        int resId = LevActivityFrag_EditImage.NO_VALUE;

        // With nothing drawn there is nothing to save. The tag is cleared only when sizeLabel
        // holds no bitmap, so an earlier saved image keeps its tag.
        if (path.isEmpty()) {
            Drawable thumbnail = editor.sizeLabel.getDrawable();
            // The cast requires sizeLabel's drawable to be a BitmapDrawable.
            if (((BitmapDrawable) thumbnail).getBitmap() == null) // if no previous image set it to null
                editor.sizeLabel.setTag(null);
            return;
        }

        Drawable thumbnail;
        Bitmap bitmap;
        int width   = drawView.getWidth();
        int height  = drawView.getHeight();
        int maximum_width;

        thumbnail = editor.sizeLabel.getDrawable();
        bitmap = ((BitmapDrawable) thumbnail).getBitmap();
        // With no earlier image, the drawing goes onto a blank ARGB bitmap the size of drawView;
        // otherwise it goes onto the existing bitmap.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maximum_width = width;
        }
        else {
            maximum_width = bitmap.getWidth();
            bitmap.getHeight();
        }
        // Only widths are compared. For example, an existing 1080-wide bitmap under a 720-wide
        // view is scaled to 720 by the view's height before drawing, so the canvas matches the
        // view.
        if (width != maximum_width) {
            bitmap = editor.app.utils.getResizedBitmap(bitmap, width, height);
        }

        Canvas     canvas  = new Canvas(bitmap);
        ByteArrayOutputStream bytedata = null;

        try {
            bytedata = new ByteArrayOutputStream();
            // Drawing the whole layout paints its children, including this path, over the bitmap.
            drawView.draw(canvas);

            // Scales the result back to the editor's image dimensions; for example, a 720-wide
            // render of a 1440-wide image is enlarged to 1440 by imageHeight.
            if (width != (int) editor.imageWidth) {
                bitmap = editor.app.utils.getResizedBitmap(bitmap, (int) editor.imageWidth, (int) editor.imageHeight);
            }

            // PNG is lossless, so the quality argument 98 does not change the output. If compress
            // returns false, neither the tag nor the shown image changes.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 98, bytedata)) {
                bytedata.flush();
                byte[] bytes = bytedata.toByteArray();

                // The tag stays null when the encoding fails
                String base64idx1 = null;
                try {
                    base64idx1 = Base64.encodeToString(bytes, 0, bytes.length, Base64.NO_WRAP);
                } catch (Exception ignored) {
                }

                // A failed encoding stores a null tag while the new bitmap is still shown.
                editor.sizeLabel.setTag(base64idx1);
                editor.sizeLabel.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            editor.app.logException(e, "LevActivityFrag_EditImage.PaintView.save: ", null);
        } finally {
            // Closing happens in finally, so the stream is released both on success and after an
            // exception.
            if (bytedata != null) {
                try {
                    bytedata.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // Change the paint stroke
    public void updateStrokeWidth(int widthPixels, int heightPixels) {

        Locale locale = editor.app.locale;
        int    resId  = LevActivityFrag_EditImage.NO_VALUE;

        try {
            // Divides the shorter side by 64; for example, a 1080x2340 display gives 1080/64 =
            // 16.875 px, and half of that is 8.4375 px.
            if (widthPixels < heightPixels) // use the shorter side
                strokeWidth = widthPixels / 64f;
            else
                strokeWidth = heightPixels / 64f;
            halfStrokeWidth = strokeWidth / 2f;
            paint.setStrokeWidth(strokeWidth);
        } catch (Exception e) {
            editor.app.logError("LevActivityFrag_EditImage.setStrokeWidth: ", e);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The whole path is redrawn on each call; invalidation only limits the region of the
        // screen that gets updated.
        canvas.drawPath(path, paint);
    }

    public final RectF dirtyRect = new RectF();

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true for DOWN is what makes the view receive the following MOVE and UP events;
        // any other action returns false.
        boolean isPaint = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                path.moveTo(lastX, lastY);
                // The paint tool becomes visible as soon as a stroke starts.
                editor.paintToolView.setVisibility(View.VISIBLE);
                isPaint  = true;
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                // Start tracking the dirty region.
                dirtyRect.left = Math.min(lastX, x);
                dirtyRect.right = Math.max(lastX, x);
                dirtyRect.top = Math.min(lastY, y);
                dirtyRect.bottom = Math.max(lastY, y);

                // When the hardware tracks events faster than they are delivered,
                // the event will contain a history of those skipped points.
                int historySize = event.getHistorySize();
                for (int i = 0; i < historySize; i++) {
                    float historicalX = event.getHistoricalX(i);
                    float historicalY = event.getHistoricalY(i);

                    // Expand the dirty region to include the new point.
                    if (historicalX < dirtyRect.left) dirtyRect.left = historicalX;
                    else if (historicalX > dirtyRect.right) dirtyRect.right = historicalX;
                    if (historicalY < dirtyRect.top) dirtyRect.top = historicalY;
                    else if (historicalY > dirtyRect.bottom) dirtyRect.bottom = historicalY;

                    // Add the historical point to the path.
                    path.lineTo(historicalX, historicalY);
                }

                // Save the current x and y.
                lastX = x;
                lastY = y;

                // Add the current point to the path.
                path.lineTo(x, y);

                // Example: with a last point of (100,200), a new point of (110,190) and a half
                // width of 8, the repaint area is (92,182)-(118,208); the int casts truncate
                // toward zero.
                invalidate((int) (dirtyRect.left - halfStrokeWidth),
                           (int) (dirtyRect.top - halfStrokeWidth),
                           (int) (dirtyRect.right + halfStrokeWidth),
                           (int) (dirtyRect.bottom + halfStrokeWidth));
                isPaint  = true;
                break;
        }
        return isPaint;
    }

    /** Sizes the paint stroke to the canvas the editor fitted (its width and height in pixels). */
    public void setCanvasSize(int widthPixels, int heightPixels) {
        // Same computation as in the constructor, but with the fitted canvas size instead of the
        // display size.
        updateStrokeWidth(widthPixels, heightPixels);
    }
}
