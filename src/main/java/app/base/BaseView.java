package app.base;

/**
 * Base of the app's marker view types (app.ui.views.PrimaryView, SecondaryView).
 */
public abstract class BaseView {
}
