package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Focus change handler that applies a dialog's field changes when a field loses focus.
 */
public final class ResourceFocusListener implements android.view.View.OnFocusChangeListener {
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
                    EditorDialog dialog = (EditorDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 1: {
                    InputDialog dialog = (InputDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 2: {
                    FormDialog dialog = (FormDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 3: {
                    DetailsDialog dialog = (DetailsDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 4: {
                    PropertiesDialog dialog = (PropertiesDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 5: {
                    EntryDialog dialog = (EntryDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 6: {
                    OptionsDialog dialog = (OptionsDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 7: {
                    ParametersDialog dialog = (ParametersDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 8: {
                    FieldsDialog dialog = (FieldsDialog) target;
                    ((Context) dialog.context).getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 9: {
                    ValuesDialog dialog = (ValuesDialog) target;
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
                            dialog.savedSearch = dialog.searchEdit.getText().toString();
                            dialog.restoreSearchText();
                        } catch (Exception e) {
                            dialog.app.logError("Dialog_SearchPlace.ApplyFieldChanges: ", e);}
                    }
                } break;
                case 12: {
                    RecordDialog dialog = (RecordDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                case 13: {
                    ItemDialog dialog = (ItemDialog) target;
                    dialog.context.getResources().getResourceEntryName(v.getId());
                    if (!hasFocus) {
                        dialog.applyFieldChanges();
                    }
                } break;
                    default: {
                        FieldsPanel panel = (FieldsPanel) target;
                        panel.resources.getResourceEntryName(v.getId());
                if (!hasFocus) {
                    panel.applyFieldChanges();
                }
            } break;}}}
