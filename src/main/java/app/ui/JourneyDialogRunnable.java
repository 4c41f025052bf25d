package app.ui;

import tasks.PopulateTask;

/**
 * Mode 0 sends the journey place update. Any other mode applies the selected contact.
 */
public final class JourneyDialogRunnable implements Runnable
{
    public final JourneyDialog task;
    public final int mode;

    public JourneyDialogRunnable(JourneyDialog paramDialog_JourneyZZZ, int paramInt)
    {
        this.mode = paramInt;
        this.task = paramDialog_JourneyZZZ;
    }

    @Override
    public final void run()
    {
        switch (this.mode)
        {
            default:
                try {
                            ContactSelection selection = task.app.contactSelection;
                            // PopulateTask 15 is posted only when both the contact id and the
                            // contact name are set.
                            if (selection.selectedId != null && selection.selectedName != null)
                                task.titlePanel.post(new PopulateTask(15, this));
                        } catch (Exception e) {
                            task.app.handleException(e, "Dialog_JourneyZZZ.Runnable_ApplySelectedContact.run: ", null);
                        }
                      return;
            case 0:
                JourneyDialog tmm = task;
                try {
                    if (!tmm.sendRequested)
                    {
                        // sendRequested is set before locking so that a second run arriving during
                        // the send skips it.
                        tmm.sendRequested = true;

                        if (tmm.placeFinder.lock("Dialog_JourneyZZZ.Runnable_DB_TMM_Update_GotoPlace.run: "))
                        {
                            long serverTimeAtSend = tmm.timeUtil.getServerTime();

                            // The message has six lines: the send time, modeCode, placeName,
                            // smsText, then the formatted selected time and its raw millis.
                            String Msg = tmm.timeUtil.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss z", serverTimeAtSend) + "\n";
                            Msg += tmm.modeCode + "\n";
                            Msg += tmm.placeName + "\n";
                            Msg += tmm.smsText + "\n";

                            // Without a selected time, both lines read "null" so the line count
                            // stays at six.
                            if( tmm.selectedTime == null ) Msg += "null\nnull\n";
                            else
                              Msg += tmm.timeUtil.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss z", tmm.selectedTime) + "\n" + tmm.selectedTime + "\n";

                            tmm.placeFinder.sendUpdate( tmm.state, Msg );
                            // These are read after sendUpdate, so they reflect the state as the
                            // send left it.
                            tmm.pendingState = tmm.state.statusCode;
                            tmm.pendingMessage = tmm.state.statusText;
                            tmm.errorLabel.post(new PopulateTask(14, this ));
                        }
                    }
                } catch (Exception e) {
                    tmm.app.handleException(e, "Dialog_JourneyZZZ.Runnable_DB_TMM_Update_GotoPlace.run: ", null);
                } finally {
                    tmm.placeFinder.unlock("Dialog_JourneyZZZ.Runnable_DB_TMM_Update_GotoPlace.run: ");
                }

                // The flag is cleared after unlocking, including when the send threw.
                tmm.sendRequested = false;

            return;
        }
    }
}
