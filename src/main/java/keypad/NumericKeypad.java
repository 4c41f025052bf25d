package keypad;

/**
 * The numeric keypad of the join and link dialogs (tag NumericKeypad): its owner dialog, its views and
 * the app. Its listeners name the same views differently; bindNames() gives them those names.
 */
public final class NumericKeypad {
    public Object owner;
    public Object app;
    public Object prefs;
    public Object keysLayout;
    public Object captionView;
    public Object inputView;
    public Object enterButton;

    // the same objects as the listeners name them
    public Object joinDialog, g;
    public Object promptView, titleView;
    public Object codeView, valueView, e;
    public Object keyButton, actionButton, f;
    public Object layout;
    // the app as the code-entry listener names it (ClickHandler kind 9)
    public Object a;
    // the app's resources (DialogLongClickListener kind 4)
    public Object resources;

    public final void bindNames() {
        joinDialog = g = owner;
        promptView = titleView = captionView;
        codeView = valueView = e = inputView;
        keyButton = actionButton = f = enterButton;
        layout = keysLayout;
        a = app;
        resources = (app instanceof android.content.Context) ? ((android.content.Context) app).getResources() : null;
    }

    /** A full code was keyed in (ClickHandler kind 9): submit it as the Enter key does (ClickDispatcher2 kinds 1, 2). */
    public final void a(String code) {
        submitText(code);
    }

    /** Submits the keyed code: the owner dialog's join button. */
    public final void submitText(String code) {
        ((app.ui.JoinGroupDialog) owner).dialog.positiveButton.performClick();
    }
}
