package app.device;

import com.torrenia.mobility.levmobility.Lev_ThisApplication.DeviceBase;

public final class MotionThresholds {

    // Default thresholds, replaced by stored preference values.
    public float stdRunning = 8.0f;
    public float stdWalking = 1.0f;
    public float stdStanding = 0.5f;
    public float stdSitting = 0.04f;

    public float stdRunningCurrent = 8.0f;
    public float stdWalkingCurrent = 1.0f;
    public float stdStandingCurrent = 0.5f;
    public float stdSittingCurrent = 0.04f;

    public final String[] activityLabels = {"Not moving", "Sitting", "Standing", "Walking", "Running"};

    public final int maxActivity = 4;

    public MotionThresholds(final DeviceBase deviceInfo) {
        stdRunning = deviceInfo.app.instance.prefs.getFloat("StdThresholdRunningDefault", stdRunning);
        stdWalking = deviceInfo.app.instance.prefs.getFloat("StdThresholdWalkingDefault", stdWalking);
        stdStanding = deviceInfo.app.instance.prefs.getFloat("StdThresholdStandingDefault", stdStanding);
        stdSitting = deviceInfo.app.instance.prefs.getFloat("StdThresholdSittingDefault", stdSitting);
        stdRunningCurrent = stdRunning;
        stdWalkingCurrent = stdWalking;
        stdStandingCurrent = stdStanding;
        stdSittingCurrent = stdSitting;
    }

    public String activityName(int act) {
        if (act < 0 || act > maxActivity) return "";
        return activityLabels[act];
    }
}
