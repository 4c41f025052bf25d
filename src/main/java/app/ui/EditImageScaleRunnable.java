/*
 * Fits an ImageView's bitmap to its aspect ratio and applies the resulting scale to the view,
 * writing the computed sizes and scale into the owning edit-image activity. The scale mode chooses
 * between a base fit anchored at the top-left and a threefold zoom that shifts the translation
 * around the view centre. Both modes end by passing new offsets and the view to the activity's
 * clampTranslation.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;

import java.util.Locale;

public final class EditImageScaleRunnable implements Runnable {

    /**
     * Any value other than 0 selects the base fit, and 0 selects the threefold zoom.
     */
    public final int scaleMode;
    public final LevActivityFrag_EditImage activity;
    public final ImageView imageView;

    public EditImageScaleRunnable(LevActivityFrag_EditImage activity, ImageView imageView, int scaleMode) {
        this.scaleMode = scaleMode;
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        ImageView view = imageView;
        LevActivityFrag_EditImage parent = activity;
        Locale locale = parent.app.locale;
        switch (scaleMode) {

            default: {
                try {
                    // A missing drawable, or one that is not a BitmapDrawable, throws here and is
                    // logged by the catch. A null or recycled bitmap returns early. In both cases
                    // the activity's fields stay unchanged.
                    Bitmap source = ((BitmapDrawable)view.getDrawable()).getBitmap();
                    if ((source == null) || source.isRecycled()) return;
                    int width = source.getWidth();
                    int height = source.getHeight();
                    if (width >= height) {
                        // zoomScale is the long side over the short side, so it is never below 1.
                        // For example, a 1600x800 bitmap gives 2.0, and in a 1000x1000 view
                        // imageWidth becomes 1000 and imageHeight becomes 1000/2/2 = 250. A square
                        // bitmap takes this branch with zoomScale 1.
                        parent.zoomScale = (float)width/(float)height;
                        parent.imageWidth = view.getWidth();
                        parent.imageHeight =  view.getHeight()/parent.zoomScale/parent.zoomScale;
                    } else {
                        parent.zoomScale = (float)height/(float)width;
                        parent.imageWidth =  view.getWidth()/parent.zoomScale/parent.zoomScale;
                        parent.imageHeight = view.getHeight();
                    }
                    parent.imageScale = parent.zoomScale;
                    // The top-left pivot keeps the view's origin fixed while it scales, and the
                    // translation is then reset to 0,0 through clampTranslation.
                    view.setPivotX(0f);
                    view.setPivotY(0f);
                    view.setScaleX(parent.imageScale);
                    view.setScaleY(parent.imageScale);
                    parent.clampTranslation(0f, 0f, view);
                } catch (Exception e) {
                    parent.app.logException(e, "LevActivityFrag_EditImage.scaleToMIN.run: ", null);
                }
            } break;

            case 0: {
                try {
                    Bitmap source = ((BitmapDrawable)view.getDrawable()).getBitmap();
                    if ((source == null) || source.isRecycled()) return;
                    int width = source.getWidth();
                    int height = source.getHeight();
                    if (width >= height) {
                        parent.zoomScale = (float)width/(float)height;
                        parent.imageWidth = view.getWidth();
                        parent.imageHeight =  view.getHeight()/parent.zoomScale/parent.zoomScale;
                    } else {
                        parent.zoomScale = (float)height/(float)width;
                        parent.imageWidth =  view.getWidth()/parent.zoomScale/parent.zoomScale;
                        parent.imageHeight = view.getHeight();
                    }
                    // The zoom is three times the base fit, so the 1600x800 example gives
                    // imageScale 6.0. The pivot is not reset here, so scaling uses whatever pivot
                    // the view already has.
                    parent.imageScale = parent.zoomScale*3f;
                    // offset of the view centre from the current translation
                    float deltaX = view.getWidth()/2f - view.getTranslationX();
                    float deltaY = view.getHeight()/2f - view.getTranslationY();
                    view.setScaleX(parent.imageScale);
                    view.setScaleY(parent.imageScale);
                    // The translation moves by twice the centre offset before clamping. For
                    // example, a 1000-wide view at translationX 0 gives deltaX 500, so the
                    // requested X is 0 - 1000 = -1000.
                    parent.clampTranslation(view.getTranslationX()-2f*deltaX, view.getTranslationY()-2f*deltaY, view);
                } catch (Exception e) {
                    parent.app.logException(e, "LevActivityFrag_EditImage.scaleToMINx3.run: ", null);
                }
            } break;

        }
    }

}
