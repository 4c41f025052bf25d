package icons;

import android.graphics.Bitmap;

/** An icon drawn for a RemoteViews (notification) image: its bitmap. */
public final class ViewIcon {
    public final Bitmap bitmap;

    public ViewIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap bitmap() {
        return bitmap;
    }
}
