package util;

/**
 * The motion state names of the device, in the app's language, as the activity report shows them:
 * data holds the names (String[]) by motion mode.
 */
public final class AlertDialogLocale {
    public Object data;
}
