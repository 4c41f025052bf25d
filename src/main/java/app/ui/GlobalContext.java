package app.ui;

import android.widget.TextView;

/**
 * What the join/link keypad and the cost parameters of a group exchange with the server:
 * the key the user entered, the group it is for, and the server's answer.
 */
public class GlobalContext {
    public String userName;
    public Long groupId;
    public int resultCode;
    public String resultText;
    public TextView statusView;
    /** The page the keypad was opened from. */
    public TabPageGroup groupTab;
}
