package layouts;

import android.view.View;
import android.view.ViewGroup;

/**
 * Enables or disables a layout and every view in it (the new-group tabs while the
 * main screen prepares them, the second panel of the place selection).
 */
public final class DbPlace {
    public final ViewGroup layout;
    public final boolean enabled;

    public DbPlace(ViewGroup layout, boolean enabled) {
        this.layout = layout;
        this.enabled = enabled;
        setEnabled(layout, enabled);
    }

    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
