/*
 * Runs one of two jobs for the image editing activity, picked by mode. Mode 0 just finishes the
 * activity. Any other mode creates a fresh PaintView and sizes it to the image's aspect ratio
 * within the screen width and the frame height. It then picks the view's background colour by
 * whether the image view holds a bitmap, and swaps the view into the paint container as its only
 * child. Errors in that second path are logged and swallowed, so the task does not throw from it.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;

public final class EditImageLayoutTask implements Runnable {
    public final int mode;
    public final LevActivityFrag_EditImage activity;

    public EditImageLayoutTask(LevActivityFrag_EditImage activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LevActivityFrag_EditImage activity = this.activity;
        switch (mode) {
            case 0:
                {
                    activity.app.getClass();
                    activity.finish();
                    return;
                }
            default:
                {
                    int editMode = LevActivityFrag_EditImage.editMode;
                    activity.getClass();
                    try {
                        // Fit the paint view into the frame, keeping the image's aspect ratio.
                        activity.canvasFrame.getWidth();
                        float height = activity.canvasFrame.getHeight();
                        float aspectRatio = activity.imageHeight / activity.imageWidth;
                        float width = activity.app.displayMetrics.widthPixels;
                        float scaledHeight = width * aspectRatio;
                        // Width starts at the full screen width, and height follows from it. If
                        // that height would overflow the frame, the frame height is kept and the
                        // width shrinks instead. Example: a 1080 px screen with a ratio of 1.5
                        // gives 1620; in a 1400 px frame the width becomes 1400 / 1.5 ≈ 933 and
                        // the height stays 1400, while in an 1800 px frame the height becomes
                        // 1620.
                        if (scaledHeight > height) {
                            width = height / aspectRatio;
                        } else {
                            height = scaledHeight;
                        }
                        // The same new instance is stored in both fields, so later uses of either
                        // field refer to this view.
                        activity.paintView = activity.editGestureState = new PaintView(activity, activity.app.currentContext);
                        View paintView;
                        int colour;
                        // The cast assumes the image view holds a BitmapDrawable; any other
                        // drawable throws here and lands in the catch below.
                        if (((BitmapDrawable) activity.imageView.getDrawable()).getBitmap() == null) {
                            paintView = activity.paintView;
                            colour = activity.app.imageHelper.emptyBackgroundColour;
                        } else {
                            paintView = activity.paintView;
                            colour = activity.app.imageHelper.imageBackgroundColour;
                        }
                        paintView.setBackgroundColor(colour);
                        PaintView newPaintView = activity.paintView;
                        // The casts truncate rather than round, so 933.33 becomes 933.
                        int viewWidth = (int) width;
                        int viewHeight = (int) height;
                        newPaintView.setCanvasSize(viewWidth, viewHeight);
                        // Clearing first keeps a single paint view in the container, so running
                        // this again replaces the view instead of stacking another one.
                        activity.paintContainer.removeAllViews();
                        activity.paintContainer.addView(activity.paintView, viewWidth, viewHeight);
                    } catch (Exception e) {
                        activity.app.logException(e, "LevActivityFrag_EditImage.onCreate: ".concat("IsEditModePaint: "), null);
                    }
                    return;
                }
        }
    }
}
