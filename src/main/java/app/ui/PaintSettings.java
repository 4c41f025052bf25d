package app.ui;

/** The cost settings a group's cost dialog edits (GroupCostDialog.costModel.settings). */
public final class PaintSettings {
    // the options the cost dialog's controls set: the preset interval (1, 5, 15 or 60 minutes), the period
    // and category counts (steps of 5, not below their minimums)
    public int presetInterval;
    public int periodCount;
    public int rangeStartMin;
    public int categoryCount;
    public int rangeEndMin;
    // the cost of the group: its base units, each included option (groups, observers, goals) times its units,
    // and the total the cost dialog works out (TabPageGroup.formatCostSummary/formatCostBreakdown)
    public int baseCost;
    public int includeGroups;
    public int groupsCost;
    public int includeObservers;
    public int observersCost;
    public int includeGoals;
    public int goalsCost;
    public int totalUnits;
    // the surcharge and adjustments per 5 periods/categories, the units a day is counted in, and the end of
    // the period paid for, as GroupCostDialog.updateCostDisplay works them out
    public float surchargeRate;
    public float periodAdjustment;
    public float categoryAdjustment;
    public int unitCount;
    public int usageUnits;
    public int chequesToApply;
    public long endMillis;
    public java.sql.Timestamp endTimestamp;
}
