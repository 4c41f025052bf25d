package app.ui;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Thumbnail category dialog: kind 0 is the close button; kinds 1 to 4 are the people, object, vehicle
 * and user categories, which are kept as chosen.
 */
public final class CategoryClick implements View.OnClickListener {
    public final ThumbnailCategoryDialog dialog;
    public final int kind;

    public CategoryClick(ThumbnailCategoryDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            dialog.close();
            return;
        }
        dialog.app.refreshToggle((ToggleButton) view);
        dialog.saveCategories();
    }
}
