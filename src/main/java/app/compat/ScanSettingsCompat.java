package app.compat;

import android.bluetooth.le.ScanSettings;

// ScanSettings.Builder calls of API 23, kept apart from their callers.
public final class ScanSettingsCompat {

    private ScanSettingsCompat() {
    }

    public static ScanSettings.Builder withCallbackType(ScanSettings.Builder builder) {
        return builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
    }

    public static ScanSettings.Builder withMatchMode(ScanSettings.Builder builder) {
        return builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
    }

    public static ScanSettings.Builder withNumOfMatches(ScanSettings.Builder builder) {
        return builder.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
    }
}
