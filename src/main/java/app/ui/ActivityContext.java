package app.ui;

import androidx.gridlayout.widget.GridLayout;

/**
 * The section grid of a group page as its sections hold it: the {@link MainController}
 * of the page, which is also a context (it wraps the main activity).
 */
public class ActivityContext extends MainController {
    public ActivityContext(TabPageGroup page, GridLayout grid) {
        super(page, grid);
    }
}
