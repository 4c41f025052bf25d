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

    // above this standard deviation of the acceleration the device is moving (AccelerometerListener)
    public double threshold = 0.5;

    public MotionThresholds(final DeviceBase deviceInfo) {
        stdRunning = deviceInfo.app.instance.prefs.getFloat("StdThresholdRunningDefault", stdRunning);
        stdWalking = deviceInfo.app.instance.prefs.getFloat("StdThresholdWalkingDefault", stdWalking);
        stdStanding = deviceInfo.app.instance.prefs.getFloat("StdThresholdStandingDefault", stdStanding);
        stdSitting = deviceInfo.app.instance.prefs.getFloat("StdThresholdSittingDefault", stdSitting);
        stdRunningCurrent = stdRunning;
        stdWalkingCurrent = stdWalking;
        stdStandingCurrent = stdStanding;
        stdSittingCurrent = stdSitting;
        syncLevels();
    }

    public String activityName(int act) {
        if (act < 0 || act > maxActivity) return "";
        return activityLabels[act];
    }

    // The activity report's names (ActivityReportDialog): level1..level4 are the thresholds being edited
    // (sitting, standing, walking, running: the *Current values the threshold buttons step), defaultLevel1..4
    // the stored ones. syncLevels reads them from those values, applyLevels writes the edited ones back.
    public float level1, level2, level3, level4;
    public float defaultLevel1, defaultLevel2, defaultLevel3, defaultLevel4;

    public final void syncLevels() {
        level1 = stdSittingCurrent;
        level2 = stdStandingCurrent;
        level3 = stdWalkingCurrent;
        level4 = stdRunningCurrent;
        defaultLevel1 = stdSitting;
        defaultLevel2 = stdStanding;
        defaultLevel3 = stdWalking;
        defaultLevel4 = stdRunning;
    }

    public final void applyLevels() {
        stdSittingCurrent = level1;
        stdStandingCurrent = level2;
        stdWalkingCurrent = level3;
        stdRunningCurrent = level4;
    }

    public String levelName(int level) {
        return activityName(level);
    }
}
