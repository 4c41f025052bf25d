package app.device;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Log kinds passed to Lev_ThisApplication.logMessage. */
public final class LogKind {
    /** Messages of the start screen's start-up steps. */
    public static final Integer startup = Lev_ThisApplication.messageLogType;
}
