/*
 * Routes each button of the Whysor edit dialog to one action on the shared EditWhysorDialog,
 * chosen by the integer code fixed at construction. Code 4 sets the advanced flag and any code
 * outside 0 to 4 clears it, both followed by a field refresh. Codes 3 and 2 collapse the title,
 * subtitle and details, code 1 closes the dialog, and code 0 hides the controls and starts a
 * DataSource task with the edits. All state lives in the dialog, so several listeners built with
 * different codes change the same dialog fields.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Button handler for the Whysor edit dialog; the button code selects the action. */
public final class DialogClickListener4 implements View.OnClickListener {

   public final EditWhysorDialog dialog;

   public DialogClickListener4(final EditWhysorDialog dlg, final int btn) {
      this.dialog      = dlg;
      this.mButton     = btn;
   }

   /**
    * Java matches case labels by value, so the default block written before cases 3, 1, 2 and 0
    * runs only for codes other than 0 to 4.
    */
   public final int mButton;
   @Override
   public void onClick(final View v) {
      switch (mButton) {
         case 4: {
            // The flag is set before updateFieldState is called, so that call sees the new value.
            dialog.showAdvanced = true;
            dialog.updateFieldState(false);
            break;
         }
         default: {
            // Any code outside 0 to 4 clears the flag, the reverse of case 4.
            dialog.showAdvanced = false;
            dialog.updateFieldState(false);
            break;
         }
         case 3: {
            final EditWhysorDialog dlg = dialog; 
            dlg.titleView.setVisibility(View.GONE);
            dlg.subtitleView.setVisibility(View.GONE);
            dlg.detailsLayout.setVisibility(View.GONE);
            // performClick runs the fetch button's own click listener, so the source panel does
            // its work as if the user had tapped it.
            dlg.sourcePanel.fetchButton.performClick();
            break;
         }
         case 1: {
            dialog.onCloseClicked();
            break;
         }
         case 2: {
            final EditWhysorDialog dlg = dialog;
            dlg.toggleButton.setChecked(false);
            // toggleSoftInput flips the keyboard's state rather than only hiding it, and is called
            // only while the manager reports itself active.
            final InputMethodManager mgr = (InputMethodManager) dlg.app.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr.isActive()) {
                  mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            dlg.titleView.setVisibility(View.GONE);
            dlg.subtitleView.setVisibility(View.GONE);
            dlg.detailsLayout.setVisibility(View.GONE);
            dlg.titleView.setVisibility(View.GONE);
            dlg.subtitleView.setVisibility(View.GONE);
            dlg.detailsLayout.setVisibility(View.GONE);
            break;
            }
         case 0:
         {
            final EditWhysorDialog dlg = dialog;
            final Lev_ThisApplication o = dlg.app;
            // One try covers every step up to starting the task, so a failure in applyFieldChanges
            // stops the save before any DataSource starts, and the failure is only reported.
            try {
               o.logAction(  "Dialog_EditWhysor.SaveClick: ", "action SaveClick", Lev_ThisApplication.TGI);
               dlg.titleView.setVisibility(View.GONE);
               dlg.subtitleView.setVisibility(View.GONE);
               dlg.detailsLayout.setVisibility(View.GONE);
               dlg.applyFieldChanges();
               final String nm = dlg.draft.name;

               // Hidden buttons cannot be tapped, so no second save starts from these buttons
               // while the task runs.
               dlg.nextButton.setVisibility(View.GONE);
               dlg.toggleButton.setVisibility(View.GONE);
               dlg.buttonsLayout.setVisibility(View.GONE);
               new DataSource(1, dlg).execute("");
            }
            catch (Exception me) {o.reportException(me, "Dialog_EditWhysor.SaveClick: ", null);}
            break;
         }
      }
      }
   }
