package colour;

import androidx.core.graphics.ColorUtils;

/** Colour helpers of the icon cache, on androidx's ColorUtils. */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** A colour from hue (degrees), saturation and lightness (0..1). */
    public static int hslToColour(float[] hsl) {
        return ColorUtils.HSLToColor(hsl);
    }
}
