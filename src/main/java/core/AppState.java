package core;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** The app's log categories as the help buttons of the sensor forms name them: a press. */
public final class AppState {
    public static final Integer sessionId = Lev_ThisApplication.LOG_PRESS;
}
