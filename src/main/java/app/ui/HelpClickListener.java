/*
 * Opens the help screen for one of two sensor help topics when a view is clicked. The kind given
 * at construction picks the topic: 0 selects the form topic and any other value selects the report
 * topic. Each branch logs the press through the application object, stores the help URL, title and
 * subtitle on that object, then starts the help activity from the application's start screen with
 * the same three values as intent extras.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_Help;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import core.AppState;

public final class HelpClickListener implements View.OnClickListener {
    /**
     * Only 0 is treated specially; every other value, negative ones included, falls to the report
     * branch.
     */
    public final int kind;
    public final WhysorDevice owner;
    public final String tag;

    /**
     * The panel supplies the application object, resources and context used on click; str is
     * passed through unchanged as the first argument of logAction.
     */
    public HelpClickListener(WhysorDevice sensorInfoPanel, String str, int i) {
        this.kind = i;
        this.owner = sensorInfoPanel;
        this.tag = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WhysorDevice sensorInfoPanel = this.owner;
                sensorInfoPanel.getClass();
                Integer sessionId = AppState.sessionId;
                Integer num = 2131298691;
                Lev_ThisApplication lev_ThisApplication = (Lev_ThisApplication) sensorInfoPanel.app;
                lev_ThisApplication.logAction(this.tag, "pressed tvReamitHmfSensorForm", sessionId, num);
                // The three strings are read from the panel's Resources and stored on the
                // application object before the intent is built, so they remain there after this
                // click as well as travelling in the extras.
                lev_ThisApplication.helpUrl = ((Resources) sensorInfoPanel.resources).getString(2131887810);
                lev_ThisApplication.helpTitle = ((Resources) sensorInfoPanel.resources).getString(2131887215);
                lev_ThisApplication.helpSubTitle = ((Resources) sensorInfoPanel.resources).getString(2131887216);
                Intent intent = new Intent((Context) sensorInfoPanel.context, LevActivityFrag_Help.class);
                intent.putExtra("HelpURL", lev_ThisApplication.helpUrl);
                intent.putExtra("HelpTitle", lev_ThisApplication.helpTitle);
                intent.putExtra("HelpSubTitle", lev_ThisApplication.helpSubTitle);
                // The activity is launched through the application's start screen rather than the
                // panel's context, so that screen must be set when the click arrives.
                lev_ThisApplication.startScreen.startActivity(intent);
                return;
            default:
                WhysorDevice sensorInfoPanel2 = this.owner;
                sensorInfoPanel2.getClass();
                Integer sessionId2 = AppState.sessionId;
                Integer num2 = 2131298692;
                Lev_ThisApplication app = (Lev_ThisApplication) sensorInfoPanel2.app;
                app.logAction(this.tag, "pressed tvReamitHmfSensorReport", sessionId2, num2);
                app.helpUrl = ((Resources) sensorInfoPanel2.resources).getString(2131887811);
                // The title resource is the same one the form branch uses; only the URL and
                // subtitle resources differ between the two topics.
                app.helpTitle = ((Resources) sensorInfoPanel2.resources).getString(2131887215);
                app.helpSubTitle = ((Resources) sensorInfoPanel2.resources).getString(2131887217);
                Intent helpIntent = new Intent((Context) sensorInfoPanel2.context, LevActivityFrag_Help.class);
                helpIntent.putExtra("HelpURL", app.helpUrl);
                helpIntent.putExtra("HelpTitle", app.helpTitle);
                helpIntent.putExtra("HelpSubTitle", app.helpSubTitle);
                app.startScreen.startActivity(helpIntent);
                return;
        }
    }
}
