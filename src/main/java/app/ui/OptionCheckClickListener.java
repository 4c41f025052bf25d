/*
 * Copies the registration section's toggles into the app's registration data. Kind 0 stores
 * toggleB as firstOption, and any other kind stores toggleD as secondOption. Each click then calls
 * rememberFields and, after it, updateFieldState on the section.
 */
package app.ui;

import android.view.View;

public final class OptionCheckClickListener implements View.OnClickListener {
    public final int kind;
    public final RegistrationSection owner;

    public OptionCheckClickListener(RegistrationSection section, int kind) {
        this.kind = kind;
        this.owner = section;
    }


    @Override
    public final void onClick(View view) {
        RegistrationSection section;
        switch (this.kind) {
            case 0:

                section = this.owner;
                section.app.registration.firstOption = section.toggleB.isChecked();
                section.rememberFields();
                section.updateFieldState();
				break;
            
            default:

                section = this.owner;
                section.app.registration.secondOption=section.toggleD.isChecked();
                section.rememberFields();
                section.updateFieldState();

        }
    }
}
