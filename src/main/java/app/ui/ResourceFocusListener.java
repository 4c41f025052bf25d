/*
 * Reacts to focus changes on input fields of many dialogs and screens. The kind given at
 * construction decides which class the target is cast to, and when a field loses focus that
 * target's field changes are applied. Every branch first looks up the resource entry name of the
 * view's id, then acts only on focus loss. Kinds 10 and 11 do the work inline: they copy the
 * search text into the dialog, call its restore method, and log any exception so it does not
 * escape the focus callback.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Focus change handler that applies a dialog's field changes when a field loses focus.
 */
public final class ResourceFocusListener implements android.view.View.OnFocusChangeListener {
    /**
     * Must match the runtime class of target, because each case casts target and a mismatch throws
     * ClassCastException. Any kind above 13 falls to the default branch, which expects a
     * RegistrationSection.
     */
    public final int kind;
    public final Object target;
    public ResourceFocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
        
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                switch (kind) {
                case 0: {
                    ActivityReportDialog dialog = (ActivityReportDialog) target;
                    // The entry-name lookup runs whether focus is gained or lost. Resources throws
                    // NotFoundException when the view's id is not a resource id, for example a
                    // view with no id.
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    // Only losing focus applies changes, so a field's edits are taken when focus
                    // moves away from it; gaining focus does nothing more.
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 1: {
                    EditGroupDialog dialog = (EditGroupDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 2: {
                    EditMemberDialog dialog = (EditMemberDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 3: {
                    MultiModeDialog dialog = (MultiModeDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 4: {
                    EditPlaceDialog dialog = (EditPlaceDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 5: {
                    EditWhysorDialog dialog = (EditWhysorDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 6: {
                    JourneyDialog dialog = (JourneyDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 7: {
                    NewMessageDialog dialog = (NewMessageDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 8: {
                    WhysorDevice dialog = (WhysorDevice) target;
                    ((Context) dialog.context).getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 9: {
                    ReportScreen dialog = (ReportScreen) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 10: {
                    SearchContactsDialog dialog = (SearchContactsDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        try {
                            // The text is stored in searchText before restoreSearchField runs, so
                            // the restore happens after searchText holds the new value. A failure
                            // in either step is logged through app.logError and the focus change
                            // goes on.
                            dialog.searchText = dialog.searchField.getText().toString();
                            dialog.restoreSearchField();
                        } catch (Exception e) {
                            dialog.app.logError("Dialog_SearchContacts.ApplyFieldChanges: ", e);}
                    }
                } break;
                case 11: {
                    MapSettingsDialog dialog = (MapSettingsDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        try {
                            // Same pattern as kind 10: savedSearch takes the text, then
                            // restoreSearchText runs, and exceptions are logged with a fixed
                            // prefix.
                            dialog.savedSearch = dialog.searchEdit.getText().toString();
                            dialog.restoreSearchText();
                        } catch (Exception e) {
                            dialog.app.logError("Dialog_SearchPlace.ApplyFieldChanges: ", e);}
                    }
                } break;
                case 12: {
                    EventEditorFragment dialog = (EventEditorFragment) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 13: {
                    TableReportDialog dialog = (TableReportDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                    default: {
                        com.torrenia.mobility.levmobility.LevActivity_Start.RegistrationSection panel = (com.torrenia.mobility.levmobility.LevActivity_Start.RegistrationSection) target;
                        // This target exposes resources directly rather than through a context,
                        // and it applies its changes on focus loss like the other kinds.
                        panel.resources.getResourceEntryName(v.getId());
                if (!hasFocus) {
                    panel.applyFieldChanges();
                }
            } break;}}}
