package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** The address filter of the settings dialog (kind 3): a changed text is applied at once. */
public final class FilterTextWatcher implements TextWatcher {
    public final int kind;
    public final ActivationDialog dialog;

    public FilterTextWatcher(int kind, ActivationDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        dialog.applyFieldChanges();
    }
}
