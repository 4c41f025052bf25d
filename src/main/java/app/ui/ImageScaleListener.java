/*
 * Pinch-zoom handler for an image editing screen. Each scale event multiplies the owner's
 * imageScale by the gesture factor, holds it within minZoomScale..zoomScale, and applies it to
 * both the pan/zoom image view and the paint overlay so the two stay aligned. When the scale
 * changes it also moves both views and hides the size, paint-tool and rotate controls. It does
 * nothing while paint mode is on.
 */
package app.ui;

import android.view.ScaleGestureDetector;

import android.view.View;
import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;

public final class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final LevActivityFrag_EditImage owner;

    public ImageScaleListener(LevActivityFrag_EditImage image) {
        this.owner = image;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        int i = LevActivityFrag_EditImage.NO_VALUE;
        // LevActivityFrag_EditImage.ScaleListener.onScale

        LevActivityFrag_EditImage fragEdit = this.owner;
        // Returning true even here keeps the detector treating the gesture as handled, so it goes
        // on sending events.
        if (fragEdit.isPaintMode) {
            return true;
        }
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        float imageScale = fragEdit.imageScale;
        // The upper limit is applied first and the lower limit second: with imageScale 2, factor
        // 1.5 and zoomScale 2.5, min(3.0, 2.5) gives 2.5 and max(minZoomScale, 2.5) stays 2.5.
        float min = Math.min(imageScale * scaleFactor, fragEdit.zoomScale);
        fragEdit.imageScale = min;
        fragEdit.imageScale = Math.max(fragEdit.minZoomScale, min);
        // The comparison is against the value read before this event, so a pinch that pushes
        // against a limit it has already reached leaves the views and controls as they are.
        if (imageScale != fragEdit.imageScale) {
            // f and f2 are the view's half-width and half-height minus its current translation on
            // each axis.
            float width = ((float) fragEdit.panZoomImageView.getWidth()) / 2.0f;
            float translationX = fragEdit.panZoomImageView.getTranslationX();
            float f = width - translationX;
            float height = ((float) fragEdit.panZoomImageView.getHeight()) / 2.0f;
            float translationY = fragEdit.panZoomImageView.getTranslationY();
            float f2 = height - translationY;
            fragEdit.panZoomImageView.setScaleX(fragEdit.imageScale);
            fragEdit.panZoomImageView.setScaleY(fragEdit.imageScale);
            fragEdit.paintImageView.setScaleX(fragEdit.imageScale);
            fragEdit.paintImageView.setScaleY(fragEdit.imageScale);
            // Shift so the view centre stays in place while scaling
            float translationX2 = fragEdit.panZoomImageView.getTranslationX() - (f * (scaleFactor - 1.0f));
            float translationY2 = fragEdit.panZoomImageView.getTranslationY() - (f2 * (scaleFactor - 1.0f));
            // Both views get the same requested translation, which keeps the paint layer over the
            // image.
            fragEdit.clampTranslation(translationX2, translationY2, fragEdit.panZoomImageView);
            fragEdit.clampTranslation(translationX2, translationY2, fragEdit.paintImageView);
            fragEdit.sizeView.setVisibility(View.INVISIBLE);
            fragEdit.paintToolView.setVisibility(View.GONE);
            fragEdit.rotateLeftView.setVisibility(View.GONE);
            fragEdit.rotateRightView.setVisibility(View.GONE);
            // Crop is the only control that can stay visible during zoom, and only when
            // hasMessageImage is set.
            int cropVisibility = View.GONE;
            if (fragEdit.hasMessageImage) {
                cropVisibility = View.VISIBLE;
            }
            fragEdit.cropButton.setVisibility(cropVisibility);
        }
        return true;
    }
}
