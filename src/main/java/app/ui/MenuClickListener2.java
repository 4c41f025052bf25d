/*
 * Turns clicks on the weather section into actions on the MainController reached through the
 * holder, with the action code picking one of six branches. Code 0 collapses or expands the
 * sections depending on whether the collapse button is showing, and 1 opens the edit dialog or
 * shows a message. Code 2 reparses the weather tag stored on a text view, and 3 and 4 open the
 * help screen with different texts. Any other code opens the active config and posts a follow-up
 * runnable. The handler string is the tag for each branch that logs and is also handed to the
 * posted runnable.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import app.widget.MessageDialog;

import com.torrenia.mobility.levmobility.LevActivityFrag_Help;

/**
 * Click listener shared by several panel views; the action code selects what a click does.
 */
public final class MenuClickListener2 implements View.OnClickListener {

   public final int action;
   public final WeatherSectionHolder holder;
   /**
    * Log tag prefix. The default branch also passes it to PostedActionRunnable.
    */
   public final String handler;

   public MenuClickListener2(
         final WeatherSectionHolder h,
         final String handlerName,
         final int actionId) {
         this.action = actionId;
      this.holder = h;
      this.handler = handlerName;
   }

   @Override
   public final void onClick(final View v) {
      switch (action) {
         case 0:
         {
            final WeatherSectionHolder h = holder;
            final MainController panel = h.memberContext;
            try
            {
               final View  tvExpandCollapse = h.collapseButton;

               final boolean hidePanel;
               // A visible collapse button selects the hide path. INVISIBLE and GONE both select
               // the show path.
               if (tvExpandCollapse.getVisibility() == View.VISIBLE) {
                  hidePanel = true;
               } else {
                  hidePanel = false;
               }
               panel.app.logEvent( handler,"pressed llGroupReamitMenuGrid" + (hidePanel ? " HIDE" : " SHOW" ), Lev_ThisApplication.TGE,  2131297100 );

               if (hidePanel) {
               // The second log entry is written only when verbose logging is on.
               if (panel.app.state.verboseLog) {
                  panel.app.logEvent( handler,"renderSectionsDefault via llGroupReamitMenuGrid HIDE", Lev_ThisApplication.TGE,  2131297100 );
               }
               panel.renderSectionsDefault();
               } else {
               // The show path resets the sections before rendering them, and expands the holder
               // only after the content is in place.
               panel.resetSections();
               panel.renderSections();
               h.expand();
               }
            }
            catch (Exception e)
            {
               panel.app.logException(handler,  e  );
            }
            break;
         }
         case 1:
         {
            final WeatherSectionHolder h = holder;
            final MainController box = h.memberContext;
            box.app.logEvent( handler,"pressed tvEditWhysorAPI", Lev_ThisApplication.TGE,  2131298592 );
            final ActiveConfig se = box.configHolder.activeConfig;
            // The edit dialog is built only if the active config allows editing. Otherwise a
            // message from a string resource is shown on the main activity's root view.
            if (se.supportsEdit) {
               new EditWhysorDialog(se);
            } else {
               final String msg = box.resources.getString(2131887751);
               final MessageDialog md = MessageDialog.make(box.app.mainActivity.rootView,msg);
               md.prepare();
               md.show();
            }
            // The hint is cleared on both paths.
            h.detailButton.setHint(null);
            break;
         }
         case 2:
         {
            final WeatherSectionHolder h = holder;
            final TextView bFailure = h.weathercodeText;
            final TextView bSuccess = h.directionText;
            final MainController panel = h.memberContext;
            try
            {
               final String tag = (String) bSuccess.getTag();
               // The text to parse is kept in the tag of directionText. With a null tag, nothing
               // changes.
               if (tag != null)
               {
                  // parse fills iconTag and textTag on the shared weatherData. These become the
                  // two views' new tags, the direction text is blanked, and the weathercode text
                  // shows the new text tag.
                  panel.app.weatherData.parse(tag);
                  bSuccess.setTag((String) panel.app.weatherData.iconTag);
                  bFailure.setTag((String) panel.app.weatherData.textTag);
                  bSuccess.setText("");
                  bFailure.setText((String) bFailure.getTag());
               }
            }
            catch (Exception e)
            {
               panel.app.logException(handler + "tvAPI_HMF_parse.onClick: " ,  e  );
            }
            break;
         }
         case 3:
         {
            final MainController panel = holder.memberContext;
            panel.app.logEvent( handler,"pressed tvReamitHmfSensorForm", Lev_ThisApplication.TGE,  2131298691 );
            final int resId = 2131887810;
            // The URL, title and subtitle are stored on the app as well as put into the Intent
            // extras below.
            panel.app.helpUrl = panel.resources.getString(resId);
            panel.app.helpTitle = panel.resources.getString(2131887215);
            panel.app.helpSubTitle = panel.resources.getString(2131887216);

            final Intent i =new Intent(panel.context, LevActivityFrag_Help.class);

            i.putExtra("HelpURL"     ,panel.app.helpUrl);
            i.putExtra("HelpTitle"   ,panel.app.helpTitle);
            i.putExtra("HelpSubTitle",panel.app.helpSubTitle);
            panel.app.mainActivity.startActivity(i);
            break;

         }
         case 4:
         {
             // Same flow as case 3, except that the URL and subtitle come from other string
             // resources.
             final MainController panel = holder.memberContext;
             panel.app.logEvent( handler,"pressed tvReamitHmfSensorReport", Lev_ThisApplication.TGE,  2131298692 );
             final int resId = 2131887811;
             panel.app.helpUrl = panel.resources.getString(resId);
             panel.app.helpTitle = panel.resources.getString(2131887215);
             panel.app.helpSubTitle = panel.resources.getString(2131887217);

             final Intent i =new Intent(panel.context, LevActivityFrag_Help.class);

             i.putExtra("HelpURL"     ,panel.app.helpUrl);
             i.putExtra("HelpTitle"   ,panel.app.helpTitle);
             i.putExtra("HelpSubTitle",panel.app.helpSubTitle);
             panel.app.mainActivity.startActivity(i);
             break;
            }
         default:
         {
            final WeatherSectionHolder h = holder;
            final MainController box = h.memberContext;
            // The config screen is opened first. Then the runnable with code 17 goes onto the
            // view's message queue, so it runs after this click returns, not inside it.
            box.app.mainActivity.openConfig(box.configHolder.activeConfig);
            final Runnable r = new PostedActionRunnable(h, 17 , handler);
            h.rootCopy.post(r);
            break;
         }
      }
   }
}
