/*
 * Scroll handler that moves the edited image and the paint layer by the same offset, keeping
 * strokes aligned with the picture, and hides the editing tools while panning. In paint mode the
 * scroll is consumed without moving anything.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;

/// Pans the edited image and its paint layer together on scroll.
public final class PanGestureListener extends GestureDetector.SimpleOnGestureListener {
//==============================================================================================

    public final LevActivityFrag_EditImage editor;

    public PanGestureListener(LevActivityFrag_EditImage editor)
    {
        super();
        this.editor = editor;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        int    resId      = LevActivityFrag_EditImage.NO_VALUE;
        String methodName = "LevActivityFrag_EditImage".concat(".PanGestureListener.onScroll: ");

        if (editor.isPaintMode) return true;
        // distanceX and distanceY are the movement since the previous onScroll call, positive when
        // the finger moves left or up, so subtracting them makes the image follow the finger.
        float x = editor.panZoomImageView.getTranslationX() - distanceX;
        float y = editor.panZoomImageView.getTranslationY() - distanceY;
        // Both views receive the same target position, so clampTranslation applies its limits to
        // each view separately.
        editor.clampTranslation(x, y, editor.panZoomImageView);
        editor.clampTranslation(x, y, editor.paintImageView);

        // Hide our rotate and paint tools, the crop button only shows in crop mode
        editor.bottomLayout.setVisibility(View.GONE);
        editor.paintToolView.setVisibility(View.GONE);
        editor.rotateLeftView.setVisibility(View.GONE);
        editor.rotateRightView.setVisibility(View.GONE);
        // The crop button stays visible only while crop mode is on; the other tools are always
        // hidden here.
        editor.cropButton.setVisibility(editor.isCropMode ? View.VISIBLE : View.GONE);
        return true;
    }
}
