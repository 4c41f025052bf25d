/*
 * Handles the clickable controls of EditMemberDialog, with kind choosing the action: recalculating
 * statistics, choosing a type, switching the scanner, opening the linked member, or nudging a
 * temperature offset. The state it changes lives on the dialog (stats, entryCopy, accelData). The
 * statistics, scanner and temperature actions each end by calling the dialog's matching refresh
 * method.
 */
package app.ui;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {

    public final int kind;
    public final EditMemberDialog owner;

    public MainClickListener(EditMemberDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EditMemberDialog ed = owner;
        switch (kind) {
            case 0: {
                // The calculator is built on first use and kept on the dialog for later clicks.
                if (ed.stats == null) {
                    ed.stats = new StatsCalculator(ed.app);
                }
                // The last argument is the inverse of statsToggle, so a checked toggle runs the
                // calculation with false, as kind 1 always does.
                ed.stats.calculate(ed.entryCopy.entries, ed.entryCopy.rowId, ed.entryCopy.config, !ed.statsToggle.isChecked());
                // The summary is stored back on entryCopy before refreshStats is called.
                ed.entryCopy.summary = ed.stats.getSummary();
                ed.refreshStats();
                return;
            }
            case 1: {
                if (ed.stats == null) {
                    ed.stats = new StatsCalculator(ed.app);
                }
                ed.stats.calculate(ed.entryCopy.entries, ed.entryCopy.rowId, ed.entryCopy.config, false);
                ed.entryCopy.summary = ed.stats.getSummary();
                ed.refreshStats();
                return;
            }
            case 2: {
                // Kinds 2 to 5 map to types 1, 2, 3 and 5; no kind here selects type 4.
                ed.setSelectedType(1);
                return;
            }
            case 3: {
                ed.setSelectedType(2);
                return;
            }
            case 4: {
                ed.setSelectedType(3);
                return;
            }
            case 5: {
                ed.setSelectedType(5);
                return;
            }
            case 6: {
                // The toggle's state after the click decides the JSON; both forms carry an empty
                // scanner_members list.
                if (ed.scannerToggle.isChecked()) {
                    ed.accelData.eventsJson = "{\"enabled\":true,\"scanner_members\":[]}";
                } else {
                    ed.accelData.eventsJson = "{\"enabled\":false,\"scanner_members\":[]}";
                }
                ed.refreshStatusText();
                return;
            }
            case 7: {
                // Opens MemberDialog for the linked member with only the last boolean flag set.
                new MemberDialog(ed.settings, ed.app.mainActivity, false, false, false, false, true, ed.linkedMember.member);
                return;
            }
            case 8: {
                double newOffset = ed.accelData.tempAdjust - 0.1;
                // The step is kept only if the result stays at or above -9.9, and the display is
                // refreshed either way.
                if (newOffset >= -9.9) {
                    ed.accelData.tempAdjust = newOffset;
                }
                ed.refreshTemperature();
                return;
            }
            default: {
                double newOffset = ed.accelData.tempAdjust + 0.1;
                // Example: at 9.5 a press gives about 9.6, which is kept; at 9.9 the sum is about
                // 10.0, which exceeds 9.9, so the offset stays unchanged.
                if (newOffset <= 9.9) {
                    ed.accelData.tempAdjust = newOffset;
                }
                ed.refreshTemperature();
                return;
            }
        }
    }

    /**
     * The tag argument is accepted but not stored, so this builds the same listener as the
     * two-argument form.
     */
    public MainClickListener(EditMemberDialog owner, String tag, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
