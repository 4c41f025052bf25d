package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import java.util.Locale;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

// Click listener for the language toggles (mode 0) and the country toggles (other modes)
public final class LocaleClickListener implements View.OnClickListener {
	/**
	 * 0 handles the language toggles. Any other value handles the country toggles.
	 */
	public final int mode;
	public final LocaleExitDialog holder;

	public LocaleClickListener(LocaleExitDialog dialog, int m) {
		mode = m;
		holder = dialog;
	}

	// Applies the selected locale and closes the dialog
	@Override
	public final void onClick(View view) {
		switch (mode) {

			case 0:

				// 0 = tbSelectLanguage
				holder.app.setToggleState(holder.langEnToggle, false);
				// Every language toggle is cleared before the clicked one is set, so exactly one
				// stays checked. A toggle left out of this list would stay on.
				holder.app.setToggleState(holder.langFrToggle, false);
				holder.app.setToggleState(holder.langDeToggle, false);
				holder.app.setToggleState(holder.langItToggle, false);
				holder.app.setToggleState(holder.langPtToggle, false);
				holder.app.setToggleState(holder.langEsToggle, false);
				holder.app.setToggleState(holder.langRuToggle, false);
                holder.app.setToggleState(holder.langJaToggle, false);
                holder.app.setToggleState(holder.langZhToggle, false);

				// Now handle the one that was clicked (it could be the same one)
				ToggleButton tbLanguage = (ToggleButton) view;
				holder.app.setToggleState(tbLanguage, true);

				// The toggle's tag must hold a Locale. Any other tag makes this cast throw, and
				// nothing here catches it.
				Locale newLocale = (Locale) tbLanguage.getTag();

				LocaleHelper.setNewLocale("Dialog_SelectLocale.tbSelectLanguage_OnClickListener.onClick: ", newLocale);

				//Notify
				holder.app.logEvent("Dialog_SelectLocale.tbSelectLanguage_OnClickListener.onClick: ",
					"action " + "new locale = " + holder.app.language + "-" + holder.app.country + " " + holder.app.locale.getDisplayName(), Lev_ThisApplication.LOG_ACTION);

				// Let the open activities refresh for the new locale
				if (holder.app.mainActivity != null) holder.app.mainActivity.refreshLocale.run();
				if (holder.app.startActivity != null) holder.app.startActivity.refreshLocale.run();

				holder.dialogHolder.close();
				break;

			default:

				// tbSelectCountry
				holder.countryEnGbToggle.setChecked(false);
				((ToggleButton) holder.countryEnUsView).setChecked(false);
				holder.countryFrToggle.setChecked(false);
				holder.countryDeToggle.setChecked(false);
				((ToggleButton) holder.countryItView).setChecked(false);
				((ToggleButton) holder.countryPtView).setChecked(false);
				((ToggleButton) holder.countryPtBrView).setChecked(false);
				holder.countryEsToggle.setChecked(false);
				// The views cleared next are cast to ToggleButton, like the Uk, It and Pt casts
				// above. Each must be a toggle in the layout, or the click throws.
				holder.countryRuToggle.setChecked(false);

				((ToggleButton) holder.statusText).setChecked(false);
				((ToggleButton) holder.warningText).setChecked(false);
				((ToggleButton) holder.hintText).setChecked(false);
				((ToggleButton) holder.batteryTitle).setChecked(false);


				// Now handle the one that was clicked (it could be the same one)
				tbLanguage = (ToggleButton) view;
				tbLanguage.setChecked(true);

				Locale newCountry = (Locale) tbLanguage.getTag();

				LocaleHelper.setNewLocale("Dialog_SelectLocale.tbSelectCountry_OnClickListener.onClick: ", newCountry);

				//Notify
				holder.app.logEvent("Dialog_SelectLocale.tbSelectCountry_OnClickListener.onClick: ", "action " + "new locale = " + holder.app.language + "-" + holder.app.country + " " + holder.app.locale.getDisplayName(), Lev_ThisApplication.LOG_ACTION);

				// Let the open activities refresh for the new locale
				if (holder.app.mainActivity != null) holder.app.mainActivity.refreshLocale.run();
				if (holder.app.startActivity != null) holder.app.startActivity.refreshLocale.run();

				holder.dialogHolder.close();
				break;
		}
	}

}
