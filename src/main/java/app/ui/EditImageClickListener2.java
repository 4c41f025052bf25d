package app.ui;

import android.view.View;

/**
 * One listener class serves the cost dialog's controls, and the mode picks the action. Modes 0 to
 * 15 have their own branch, and every other value sets includeObservers. Each branch that changes
 * a setting refreshes the display right after, so the shown cost always matches costSettings.
 */
public final class EditImageClickListener2 implements View.OnClickListener {
    public final int mode;
    /** Dialog whose controls this listener handles. */
    public final GroupCostDialog dialog;

    public EditImageClickListener2(GroupCostDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        switch (mode) {
            /** Stores the third checkbox state as 1 or 0. */
            case 0: {
                // The setting is stored as int 1 or 0, not as boolean.
                dialog.costModel.costSettings.includeGoals = dialog.includeThirdCheck.isChecked() ? 1 : 0;
                dialog.updateCostDisplay();
                break;
            }
            /** Dismisses the dialog. */
            case 1: {
                dialog.dialog.dismissDialog();
                break;
            }
            /** Hides the controls, saves and dismisses the dialog. */
            case 2: {
                // The controls are hidden before saving, and the dialog is dismissed after
                // onSaveClick returns.
                dialog.saveButton.setVisibility(View.GONE);
                dialog.optionsLayout.setVisibility(View.GONE);
                dialog.onSaveClick();
                dialog.dialog.dismissDialog();
                break;
            }
            /** Refreshes the cost display. */
            case 3: {
                dialog.updateCostDisplay();
                break;
            }
            /** Refreshes the cost display. */
            case 4: {
                dialog.updateCostDisplay();
                break;
            }
            /** Refreshes the cost display. */
            case 5: {
                dialog.updateCostDisplay();
                break;
            }
            /** Shows the cost details in place of the breakdown button. */
            case 6: {
                // The breakdown button disappears, so the details can be revealed just once per
                // showing.
                dialog.breakdownButton.setVisibility(View.GONE);
                dialog.detailsTable.setVisibility( View.VISIBLE);
                dialog.firstRadio.setVisibility( View.VISIBLE);
                dialog.updateCostDisplay();
                break;
            }
            /** Sets a 1-minute interval. */
            case 7: {
                dialog.costModel.costSettings.presetInterval = 1;
                dialog.updateCostDisplay();
                break;
            }
            /** Sets a 5-minute interval. */
            case 8: {
                dialog.costModel.costSettings.presetInterval = 5;
                dialog.updateCostDisplay();
                break;
            }
            /** Sets a 15-minute interval. */
            case 9: {
                dialog.costModel.costSettings.presetInterval = 15;
                dialog.updateCostDisplay();
                break;
            }
            /** Sets a 60-minute interval. */
            case 10: {
                dialog.costModel.costSettings.presetInterval = 60;
                dialog.updateCostDisplay();
                break;
            }
            /** Lowers the range start by 5 while it stays at least 5 above its minimum. */
            case 11: {
                PaintSettings settings = dialog.costModel.costSettings;
                int increment = 5;
                int currentStart = settings.periodCount;
                // The start drops by 5 only while it exceeds 5 and stays at or above
                // rangeStartMin. For example, with a minimum of 10, 20 becomes 15, then 10, then
                // stays at 10. It never falls below 1.
                if (currentStart > increment) {
                    int lowerBound = settings.rangeStartMin;
                    boolean allowChange = currentStart >= lowerBound + increment;
                    if (allowChange) {
                        settings.periodCount = currentStart - increment;
                    }
                }
                dialog.updateCostDisplay();
                break;
            }
            /** Raises the range start by 5. */
            case 12: {
                PaintSettings settings = dialog.costModel.costSettings;
                // No upper limit is checked.
                settings.periodCount += 5;
                dialog.updateCostDisplay();
                break;
            }
            /** Lowers the range end by 5 while it stays at least 5 above its minimum. */
            case 13: {
                PaintSettings settings = dialog.costModel.costSettings;
                int increment = 5;
                int currentEnd = settings.categoryCount;
                // Same rule for the end with rangeEndMin. For example, with a minimum of 5, 12
                // becomes 7, then stays at 7, since 7 is below 5 + 5.
                if (currentEnd > increment) {
                    int lowerBound = settings.rangeEndMin;
                    boolean allowChange = currentEnd >= lowerBound + increment;
                    if (allowChange) {
                        settings.categoryCount = currentEnd - increment;
                    }
                }
                dialog.updateCostDisplay();
                break;
            }
            /** Raises the range end by 5. */
            case 14: {
                PaintSettings settings = dialog.costModel.costSettings;
                // No upper limit is checked.
                settings.categoryCount += 5;
                dialog.updateCostDisplay();
                break;
            }
            /** Stores the first checkbox state as 1 or 0. */
            case 15: {
                dialog.costModel.costSettings.includeGroups = dialog.includeFirstCheck.isChecked() ? 1 : 0;
                dialog.updateCostDisplay();
                break;
            }
            /** Stores the second checkbox state as 1 or 0. */
            default: {
                // Reached for every mode outside 0 to 15.
                dialog.costModel.costSettings.includeObservers = dialog.includeSecondCheck.isChecked() ? 1 : 0;
                dialog.updateCostDisplay();
            }
        }
    }
}
