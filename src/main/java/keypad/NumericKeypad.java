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

    public final void bindNames() {
        joinDialog = g = owner;
        promptView = titleView = captionView;
        codeView = valueView = e = inputView;
        keyButton = actionButton = f = enterButton;
        layout = keysLayout;
    }
}
