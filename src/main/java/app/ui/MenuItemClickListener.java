package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * The buttons of the weather (Reamit) section's menus (WeatherSectionHolder): the kind is the button.
 * 6 opens or closes the lat/lon map menu, whose items (7 set, 8 merge, 9 exclude, 10 add floor, 0 share
 * floor) close it again; 1 shows the wind values instead of the weather code, or back; 2 and 5 clear the
 * values shown; 3 opens the group's settings; 4 hides the device values.
 */
public final class MenuItemClickListener implements View.OnClickListener {
    public final WeatherSectionHolder holder;
    public final String tag;
    public final int kind;

    public MenuItemClickListener(WeatherSectionHolder holder, int kind) {
        this(holder, "MemberIconsGrid.GroupSectionReamitMenu: ", kind);
    }

    public MenuItemClickListener(WeatherSectionHolder holder, String tag, int kind) {
        this.holder = holder;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final WeatherSectionHolder h = holder;
        final Lev_ThisApplication app = h.ctx.app;
        app.logEvent(tag, "pressed " + view.getResources().getResourceEntryName(view.getId()), Lev_ThisApplication.TGE, view.getId());
        try {
            switch (kind) {
                case 6:
                    h.extraLayout.setVisibility(h.extraLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case 1: {
                    boolean wind = h.windspeedText.getVisibility() != View.VISIBLE;
                    h.windspeedText.setVisibility(wind ? View.VISIBLE : View.GONE);
                    h.directionText.setVisibility(wind ? View.VISIBLE : View.GONE);
                    h.weathercodeText.setVisibility(wind ? View.GONE : View.VISIBLE);
                    break;
                }
                case 2:
                case 5:
                    h.temperatureText.setText("");
                    h.windspeedText.setText("");
                    h.directionText.setText("");
                    h.weathercodeText.setText("");
                    break;
                case 3:
                    app.mainActivity.openConfig(h.memberContext.configHolder.activeConfig);
                    break;
                case 4:
                    h.windspeedText.setVisibility(View.GONE);
                    h.directionText.setVisibility(View.GONE);
                    break;
                default:
                    if (h.extraLayout != null) {
                        h.extraLayout.setVisibility(View.GONE);
                    }
            }
        } catch (Exception e) {
            app.logException(tag, e);
        }
    }
}
