/*
 * Routes clicks from many unrelated views through one listener class, where the kind fixed at
 * construction selects the action and the target is cast to the type that action needs. Actions
 * include dismissing dialogs, deleting the last digit of a keypad code, swapping the visibility of
 * two text views, returning to the home panel while a session is active or paused, and updating
 * tab and toggle state. Kind and target must match: a target of another type for its kind fails
 * with a ClassCastException when clicked.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import keypad.NumericKeypad;
import android.util.Pair;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Each kind must be paired with a target of the type its case casts to; the switch has no
     * default, so a kind above 10 makes a click do nothing.
     */
    public MultiClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Always builds kind 9, so the tab group becomes the target whose tabs are updated when its
     * toggle is clicked.
     */
    public MultiClickListener(TabPageGroup tabPageGroup, String str) {
        this.kind = 9;
        this.target = tabPageGroup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((AlertDialogHelper) ((WhysorApi) this.target).output).dismissDialog();
                return;
            case 1:
                // Kind 1 works as a backspace on the join-group code: it resets the prompt text,
                // drops the last code character, hides the hint and subtitle, and disables the
                // keypad's key button and the dialog's positive button.
                NumericKeypad keypadRefs = (NumericKeypad) this.target;
                JoinGroupDialog joinGroupDialog = (JoinGroupDialog) keypadRefs.owner;
                String string = joinGroupDialog.resources.getString(2131886697);
                TextView textView = (TextView) keypadRefs.promptView;
                textView.setText(string);
                TextView codeView = (TextView) keypadRefs.codeView;
                String charSequence = codeView.getText().toString();
                // Removes one character, so "1234" becomes "123"; an empty code stays empty
                // because substring is not called with a negative end.
                String substring = charSequence.length() > 0 ? charSequence.substring(0, charSequence.length() - 1) : "";
                codeView.setText(substring);
                TextView hintView = joinGroupDialog.hintView;
                hintView.setVisibility(View.GONE);
                joinGroupDialog.subtitleView.setVisibility(View.GONE);
                ((Button) keypadRefs.keyButton).setEnabled(false);
                joinGroupDialog.dialog.positiveButton.setEnabled(false);
                return;
            case 2:
                // Kind 2 runs exactly the same steps as kind 1 on its own keypad target.
                NumericKeypad keypadRefs2 = (NumericKeypad) this.target;
                JoinGroupDialog joinGroupDialog2 = (JoinGroupDialog) keypadRefs2.owner;
                String string2 = joinGroupDialog2.resources.getString(2131886697);
                TextView keypadPromptView = (TextView) keypadRefs2.promptView;
                keypadPromptView.setText(string2);
                TextView keypadCodeView = (TextView) keypadRefs2.codeView;
                String charSequence2 = keypadCodeView.getText().toString();
                String substring2 = charSequence2.length() > 0 ? charSequence2.substring(0, charSequence2.length() - 1) : "";
                keypadCodeView.setText(substring2);
                TextView joinHintView = joinGroupDialog2.hintView;
                joinHintView.setVisibility(View.GONE);
                joinGroupDialog2.subtitleView.setVisibility(View.GONE);
                ((Button) keypadRefs2.keyButton).setEnabled(false);
                joinGroupDialog2.dialog.positiveButton.setEnabled(false);
                return;
            case 3:
                LocaleExitDialog localeExitDialog = (LocaleExitDialog) this.target;
                // The start screen may be null; closeTask runs only when it exists, while the
                // dialog is dismissed in both cases.
                LevActivity_Start levActivity_Start = localeExitDialog.app.startScreen;
                if (levActivity_Start != null) {
                    levActivity_Start.closeTask.run();
                }
                localeExitDialog.dialogHolder.dismissDialog();
                return;
            case 4:
                ((StoryFilterMember) this.target).dialog.dismissDialog();
                return;
            case 5:
                Pair viewPair = (Pair) this.target;
                TextView firstView = (TextView) viewPair.first;
                // Each view flips on its own: GONE becomes VISIBLE (0) and anything else,
                // INVISIBLE included, becomes GONE (8). If one starts visible and the other gone,
                // every click swaps them.
                firstView.setVisibility(firstView.getVisibility() == View.GONE ? 0 : 8);
                TextView secondView = (TextView) viewPair.second;
                // The same flip rule, written with the comparison inverted.
                secondView.setVisibility(secondView.getVisibility() != View.GONE ? 8 : 0);
                return;
            case 6:
                MainScreenHost memberIconsGrid = (MainScreenHost) this.target;
                // The track toggle is hidden on every click, before the session check decides
                // whether anything else happens.
                memberIconsGrid.trackToggle.setVisibility(View.GONE);
                ActivityContext activityContext = memberIconsGrid.activityContext;
                boolean active = activityContext.app.isSessionActive();
                Lev_ThisApplication lev_ThisApplication = activityContext.app;
                boolean paused = lev_ThisApplication.isSessionPaused();
                // Only while a session is active or paused does the main screen open its home
                // panel and simulate a press of its home button; otherwise hiding the toggle is
                // the only effect.
                if (active || paused) {
                    LevActivity_Main levActivity_Main = lev_ThisApplication.mainScreen;
                    levActivity_Main.panelController.open(levActivity_Main.homePanel);
                    lev_ThisApplication.mainScreen.homeButton.performClick();
                    return;
                }
                return;
            case 7:
                MemberSectionView memberSectionView = (MemberSectionView) this.target;
                memberSectionView.secondToggle.setChecked(false);
                // The second toggle is unchecked before the owner's tab group updates, so the
                // update sees the cleared state.
                memberSectionView.owner.tabGroup.updateTabs(true, true, false);
                return;
            case 8:
                GroupPlacesSection groupPlacesSection = (GroupPlacesSection) this.target;
                ToggleButton toggleButton = groupPlacesSection.homeToggle;
                toggleButton.setChecked(false);
                toggleButton.setTag(null);
                // Clearing the toggle tag, selecting group id 0 and nulling the home place id all
                // happen before refreshButtons, which then runs on the fully reset state.
                groupPlacesSection.selectGroup(0L, false);
                groupPlacesSection.homePlaceId = null;
                groupPlacesSection.refreshButtons();
                return;
            case 9:
                TabPageGroup tabPageGroup = (TabPageGroup) this.target;
                tabPageGroup.getClass();
                ((ToggleButton) view).setChecked(true);
                tabPageGroup.updateTabs(true, false, true);
                return;
            case 10:
                ((TextView) this.target).setVisibility(View.GONE);
                return;
        }
    }
}
