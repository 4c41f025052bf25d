/*
 * Opens the help screen when one of two help toggles on the start activity is pressed, with the
 * index choosing which help page URL and title resource to use. The chosen values are stored in
 * the activity's globals. They are also passed as HelpURL, HelpTitle and HelpSubTitle extras to
 * LevActivityFrag_Help, which is started through the globals' host activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivityFrag_Help;
import com.torrenia.mobility.levmobility.LevActivity_Start;

public final class HelpClickListener2 implements View.OnClickListener {
    /**
     * 0 selects the first help page; any other value selects the second.
     */
    public final int index;
    public final LevActivity_Start activity;

    public HelpClickListener2(LevActivity_Start levActivity_Start, String tag, int index) {
        this.index = index;
        this.activity = levActivity_Start;
    }

    @Override
    public final void onClick(View v) {

        final LevActivity_Start owner = activity;
        switch (this.index) {
            case 0: {
                ((ToggleButton) v).setChecked(false);
                // The URL gets a googtrans fragment naming en and the current language code, so
                // language code de gives a URL ending in #googtrans(en|de).
                owner.globals.helpUrl = owner.resources.getString(2131887813) +
                        "#googtrans(en|" + owner.globals.languageCode + ")";
                owner.globals.helpTitle = owner.resources.getString(2131887537);
                // The subtitle is cleared on each press, so a subtitle left in the shared globals
                // by an earlier help screen is not carried over.
                owner.globals.helpSubTitle = "";
                Intent intent = new Intent(owner.context,
                        LevActivityFrag_Help.class);
                intent.putExtra("HelpURL", owner.globals.helpUrl);
                intent.putExtra("HelpTitle", owner.globals.helpTitle);
                intent.putExtra("HelpSubTitle", owner.globals.helpSubTitle);
                owner.globals.hostActivity.startActivity(intent);
                return;
            }
            default: {
                ((ToggleButton) v).setChecked(false);
                owner.globals.helpUrl = owner.resources.getString(2131887812) +
                        "#googtrans(en|" + owner.globals.languageCode + ")";
                owner.globals.helpTitle = owner.resources.getString(2131887530);
                owner.globals.helpSubTitle = "";
                Intent intent = new Intent(owner.context,
                        LevActivityFrag_Help.class);
                intent.putExtra("HelpURL", owner.globals.helpUrl);
                intent.putExtra("HelpTitle", owner.globals.helpTitle);
                intent.putExtra("HelpSubTitle", owner.globals.helpSubTitle);
                owner.globals.hostActivity.startActivity(intent);
                return;
            }
        }
    }
}
