package app.ui;

/** The cost settings a group's cost dialog edits (GroupCostDialog.costModel.settings). */
public final class PaintSettings {
    public int includeThird;
    public int intervalMinutes;
    public int rangeStart;
    public int rangeStartMin;
    public int rangeEnd;
    public int rangeEndMin;
}
