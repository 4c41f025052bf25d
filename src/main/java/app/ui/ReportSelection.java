package app.ui;

/** The member report picked on a group page (TabPageGroup.selection). */
public final class ReportSelection {
    public ReportState report;
}
