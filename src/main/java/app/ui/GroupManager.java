package app.ui;

/**
 * What the application holds as its group manager (Lev_ThisApplication.groupManager): refreshed after a
 * group's settings change, e.g. its task icon in the emoji grid.
 */
public interface GroupManager {
    void refresh();
}
