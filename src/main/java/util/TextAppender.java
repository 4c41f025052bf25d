package util;

import android.content.res.Resources;

/** Appends a string resource and a separator to a text being built (Start's registration summary). */
public final class TextAppender {

    public static StringBuilder append(Resources resources, int stringId, StringBuilder text, String separator) {
        return text.append(resources.getString(stringId)).append(separator);
    }
}
