package graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.ui.IconGenerator;

/**
 * The map's bubble icons: maps-utils' IconGenerator whose content is a text view (or the layout
 * {@link #layoutId}) that can carry member images left of the label.
 */
public class BubbleIconFactory extends IconGenerator {
    public final Context context;
    /** layout of the bubble content, 0 for a plain text view */
    public int layoutId;
    /** drawn behind the content instead of the style's bubble; null keeps the bubble */
    public Drawable background;
    /** text view of the content, set by {@link #reset()} */
    public TextView textView;

    public BubbleIconFactory(Context context) {
        super(context);
        this.context = context;
    }

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOuterRotation(int degrees) {
        setRotation(degrees);
    }

    public void setInnerRotation(int degrees) {
        setContentRotation(degrees);
    }

    /** New empty content: the layout's text view, or a plain one. */
    public void reset() {
        View content = layoutId != 0 ? LayoutInflater.from(context).inflate(layoutId, null) : new TextView(context);
        setContentView(content);
        while (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        textView = (TextView) content;
        if (background != null) {
            setBackground(background);
        }
    }

    public Bitmap makeIconWithImage(String label, Drawable image, int density) {
        return makeIconWithImages(label, image == null ? null : new Drawable[]{image}, new int[]{density});
    }

    /**
     * Label with the images in a row left of it. An image made for a density (pixels per dp) is drawn at
     * its size in dp; 0 draws it at its own size.
     */
    public Bitmap makeIconWithImages(String label, Drawable[] images, int[] densities) {
        reset();
        textView.setText(label);
        float screenDensity = context.getResources().getDisplayMetrics().density;
        int width = 0;
        int height = 0;
        int count = images == null ? 0 : images.length;
        int[] widths = new int[count];
        int[] heights = new int[count];
        for (int i = 0; i < count; i++) {
            if (images[i] != null) {
                float scale = densities != null && i < densities.length && densities[i] > 0 ? screenDensity / densities[i] : 1.0F;
                widths[i] = Math.max(1, Math.round(images[i].getIntrinsicWidth() * scale));
                heights[i] = Math.max(1, Math.round(images[i].getIntrinsicHeight() * scale));
                width += widths[i];
                height = Math.max(height, heights[i]);
            }
        }
        Drawable row = null;
        if (width > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int left = 0;
            for (int i = 0; i < count; i++) {
                if (images[i] != null) {
                    images[i].setBounds(left, (height - heights[i]) / 2, left + widths[i], (height + heights[i]) / 2);
                    images[i].draw(canvas);
                    left += widths[i];
                }
            }
            row = new BitmapDrawable(context.getResources(), bitmap);
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(row, drawables[1], drawables[2], drawables[3]);
        return makeIcon();
    }
}
