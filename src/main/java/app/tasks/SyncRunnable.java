package app.tasks;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Background work of the goto-place and journey dialogs: kind 2 sends a text to a phone number as an
 * SMS, through the app's Runnable_Send_SMS.
 */
public final class SyncRunnable implements Runnable {
    public final Lev_ThisApplication app;
    public final String phoneNumber;
    public final String text;
    public final int kind;

    public SyncRunnable(Lev_ThisApplication app, String phoneNumber, String text, int kind) {
        this.app = app;
        this.phoneNumber = phoneNumber;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                app.new SendSmsRunnable(phoneNumber, text).run();
                return;
        }
    }
}
