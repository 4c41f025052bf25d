/*
 * Builds and drives one collapsible weather section inside a grid layout. The constructor looks up
 * the child views, attaches click and long-click listeners that carry numeric codes, and sets the
 * first visibilities. These depend on the site's map id, the application's lat/lon setting and
 * whether the section has info. processWeather turns a JSON weather response into multi-line text
 * in weatherText and keeps the raw string in json. expand shows this section after asking the
 * context to collapse sections, and updateVisibility then switches the title, details and summary
 * based on the collapse button.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import org.json.JSONObject;

public final class WeatherSectionHolder extends ViewModelBase {

    public final RelativeLayout detailsLayout;
    public final LinearLayout collapseButton;
    public final LinearLayout expandButton;
    public final Button detailButton;
    public final TextView titleText;
    public final TextView summaryText;
    public final ToggleButton toggle;
    public final ProgressBar progress;
    /**
     * Assigned only when the lat/lon menu is enabled; otherwise this field and extraText stay
     * null.
     */
    public LinearLayout extraLayout;
    public TextView extraText;

    /**
     * Raw response from the last processWeather call, set even when parsing stopped early.
     */
    public String json;

    public final TextView temperatureText;
    public final TextView windspeedText;
    public final TextView directionText;
    public final TextView weathercodeText;
    /**
     * Formatted text from the last processWeather call; it is empty when the response was null.
     */
    public String weatherText;
    public final ActivityContext ctx;
    // the page controller, as the section's menu (MenuClickListener2, PostedActionRunnable kind 17) names it
    public final ActivityContext memberContext;
    /** the section's log name */
    public String indent;
    /**
     * Holds the same group as root: the view passed to the constructor.
     */
    public final ViewGroup rootCopy;
    public final ViewGroup root;



    public WeatherSectionHolder(ActivityContext context, GridLayout view, ActivityState ActivityState) {
        ctx = context;
        memberContext = context;
        // With ": " appended, this becomes the prefix handed to the menu listeners below.
        indent = "MemberIconsGrid".concat(".GroupSectionReamitMenu");
        String indentName = indent.concat(": ");
        ViewGroup v = view;
        rootCopy = v;
        // subtitle starts as the weather string and is written into both the title and the
        // summary. It is read back from summaryText below, so it ends up as whatever the summary
        // holds.
        subtitle = ctx.context.getString(R.string.weather);
        root = v;
        host = ActivityState;

        expandButton = (LinearLayout) v.findViewById(R.id.widget_expand_icon_layout);
        expandButton.setOnClickListener(new MenuClickListener2(this, indentName,0));
        expandButton.setVisibility(View.VISIBLE);

        collapseButton =  (LinearLayout) v.findViewById(R.id.widget_expand_layout);
        collapseButton.setOnClickListener(new ConsumeClickListener(0));
        collapseButton.setVisibility(View.VISIBLE);

        detailsLayout =  (RelativeLayout) v.findViewById(R.id.weather_details_layout);
        detailsLayout.setVisibility(View.VISIBLE);

        titleText =  (TextView) v.findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(subtitle);

        summaryText =  (TextView) v.findViewById(R.id.summary_text);
        summaryText.setText(subtitle);
        summaryText.setVisibility(View.GONE);
        // The summary's left compound drawable becomes the section icon.
        icon = summaryText.getCompoundDrawables()[0];
        subtitle = summaryText.getText().toString();

        toggle =  (ToggleButton) v.findViewById(R.id.toggle);
        toggle.setVisibility(View.GONE);

        progress =  (ProgressBar) v.findViewById(R.id.progressbar);
        progress.setVisibility(View.GONE);

        // The toggle and progress bar are shown during setup and hidden again by
        // setToggleChecked(false) at the end of the constructor.
        setToggleChecked(true);
        v.invalidate();

        final LinearLayout weatherPartsLayout =  (LinearLayout) v.findViewById(R.id.weather_parts_layout);
        final LinearLayout weatherLevelChartsLayout =  (LinearLayout) v.findViewById(R.id.weather_level_layout);

        weatherPartsLayout.setVisibility(View.VISIBLE);

        // The level charts appear only for one fixed map id; a site without a map id hides them.
        final String mapInfo = ctx.page.section.site.mapId;
        if (mapInfo == null) {
            weatherLevelChartsLayout.setVisibility(View.GONE);
        }
        else {
            final boolean isTheMonitorMap = mapInfo.equals("496cfa85-0873-49ad-aa22-6d633d2d6465");
            weatherLevelChartsLayout.setVisibility((isTheMonitorMap) ? View.VISIBLE : View.GONE);
        }

        final LinearLayout reportMenuLayout =  (LinearLayout) v.findViewById(R.id.device_report_menu_layout);
        final LinearLayout settingsMenuLayout =  (LinearLayout) v.findViewById(R.id.settings_menu_layout);
        reportMenuLayout.setVisibility(View.VISIBLE);
        settingsMenuLayout.setVisibility(View.VISIBLE);

        Button weatherBarometerToggleButton = (Button) v.findViewById(R.id.weather_barometer_toggle_button);
        weatherBarometerToggleButton.setOnClickListener(new MenuItemClickListener(this, 1));
        weatherBarometerToggleButton.setVisibility(View.VISIBLE);

        TextView sensorReportButton =  (TextView) v.findViewById(R.id.sensorReportButton);
        sensorReportButton.setOnClickListener(new MenuClickListener2(this, indentName, 3));
        sensorReportButton.setVisibility(View.VISIBLE);

        Button weatherToggleButton = (Button) v.findViewById(R.id.weather_toggle_button);
        weatherToggleButton.setOnClickListener(new MenuClickListener2(this, indentName, 4));
        weatherToggleButton.setVisibility(View.VISIBLE);

        temperatureText =  (TextView) v.findViewById(R.id.weather_text);
        // Each value text gets its own long-click code, 3 to 6, and starts with an empty tag and
        // text. Temperature and weather code start visible; wind speed and direction start hidden.
        temperatureText.setOnLongClickListener(new ToggleTextLongClickListener(3));
        temperatureText.setTag("");
        temperatureText.setText("");
        temperatureText.setVisibility(View.VISIBLE);
        windspeedText =  (TextView) v.findViewById(R.id.wind_speed_text);
        windspeedText.setOnLongClickListener(new ToggleTextLongClickListener(4));
        windspeedText.setTag("");
        windspeedText.setText("");
        windspeedText.setVisibility(View.GONE);
        directionText =  (TextView) v.findViewById(R.id.wind_direction_text);
        directionText.setOnLongClickListener(new ToggleTextLongClickListener(5));
        directionText.setTag("");
        directionText.setText("");
        directionText.setVisibility(View.GONE);

        weathercodeText =  (TextView) v.findViewById(R.id.weather_code_text);
        weathercodeText.setOnLongClickListener(new ToggleTextLongClickListener(6));
        weathercodeText.setTag("");
        weathercodeText.setText("");
        weathercodeText.setVisibility(View.VISIBLE);

        Button weatherRateSettings = (Button) v.findViewById(R.id.weather_rate_settings);
        weatherRateSettings.setOnClickListener(new MenuItemClickListener(this, 3));
        weatherRateSettings.setVisibility(View.VISIBLE);

        Button weatherClearChartData = (Button) v.findViewById(R.id.weather_clear_chart_data);
        weatherClearChartData.setOnClickListener(new MenuItemClickListener(this, 2));
        weatherClearChartData.setVisibility(View.GONE);

        Button weatherIgnoreDeviceData = (Button) v.findViewById(R.id.weather_ignore_device_data);
        weatherIgnoreDeviceData.setOnClickListener(new MenuItemClickListener(this, 4));
        weatherIgnoreDeviceData.setVisibility(View.GONE);

        Button weatherClearDeviceData = (Button) v.findViewById(R.id.weather_clear_device_data);
        weatherClearDeviceData.setOnClickListener(new MenuItemClickListener(this, 5));
        weatherClearDeviceData.setVisibility(View.GONE);

        // Upload is offered only for map ids matching the application's pattern
        Button weatherUploadDeviceData = (Button) v.findViewById(R.id.weather_upload_device_data);
        final String mapId = ctx.page.section.site.mapId;
        // A null map id hides the button without consulting the pattern. matches() requires the
        // whole id to fit the pattern, not just part of it.
        weatherUploadDeviceData.setVisibility((mapId != null && ctx.app.mapIdPattern.matcher(mapId).matches()) ? View.VISIBLE : View.GONE);
        weatherUploadDeviceData.setOnClickListener(new MenuClickListener2(this, indentName, 5));

        LinearLayout     weatherAreaLayout =  (LinearLayout) v.findViewById(R.id.weather_area_latlon_menu);

        // When the setting is off, none of the lat/lon buttons get listeners, and extraLayout and
        // extraText are never looked up.
        if (!ctx.app.latLonMenuEnabled) {
            weatherAreaLayout.setVisibility(View.GONE);
        }
        else {
            weatherAreaLayout.setVisibility(View.VISIBLE);

            final ImageView latLonImage =  (ImageView) v.findViewById(R.id.weather_area_latlon_img);
            latLonImage.setImageDrawable(ctx.app.themeRes.latLonIcon);

            extraLayout = (LinearLayout) v.findViewById(R.id.weather_area_latlon_menu_layout);
            extraText = (TextView) v.findViewById(R.id.weather_latlon_menu_text);
            extraLayout.setVisibility(View.GONE);
            Lev_ThisApplication.setTextDrawable(extraText,ctx.app.themeRes.menuArrow);

            weatherAreaLayout.setOnClickListener(new MenuItemClickListener(this, 6));

            Button set_latlon_map_info = (Button) v.findViewById(R.id.set_latlon_map_info);
            // Codes 7 to 10 and the share item (code 0) also receive the log prefix, unlike codes
            // 1 to 6 of the same listener type.
            set_latlon_map_info.setOnClickListener(new MenuItemClickListener(this, indentName, 7));
            //noinspection SpellCheckingInspection
            Button merge_latlon_map_info = (Button) v.findViewById(R.id.merge_latlon_map_info);
            merge_latlon_map_info.setOnClickListener(new MenuItemClickListener(this, indentName, 8));
            Button excl_latlon_map_info = (Button) v.findViewById(R.id.excl_latlon_map_info);
            excl_latlon_map_info.setOnClickListener(new MenuItemClickListener(this, indentName, 9));
            Button latlon_add_floor_menu = (Button) v.findViewById(R.id.latlon_add_floor_menu);
            latlon_add_floor_menu.setOnClickListener(new MenuItemClickListener(this, indentName, 10));
            Button latlon_share_floor_menu = (Button) v.findViewById(R.id.latlon_share_floor_menu);
            latlon_share_floor_menu.setOnClickListener(new MenuItemClickListener(this, indentName, 0));
        }

        detailButton =  (Button) v.findViewById(R.id.info_detail);
        // hasInfo is checked again in expand, after the pager has bound the page.
        detailButton.setVisibility((ctx.page.section.hasInfo) ? View.VISIBLE : View.GONE);
        detailButton.setOnClickListener(new MenuClickListener2(this, indentName, 1));

        Button justTapButton = (Button) v.findViewById(R.id.just_tap_section);
        justTapButton.setOnClickListener(new MenuClickListener2(this, indentName, 2));
        justTapButton.setVisibility(View.GONE);

        // Setup ends with the toggle unchecked and both the toggle and the progress bar hidden.
        setToggleChecked(false);
        v.invalidate();
    }

    /**
     * Reads the response field by field into a report: the title line, latitude and longitude,
     * optional elevation, then current_weather's temperature, windspeed, winddirection,
     * weathercode and time. A field that is present but not a number adds an "Exception ..." line,
     * and parsing goes on. Formatting follows ctx.app.locale, so the decimal separator may be a
     * comma. For example, "latitude":"52.52" gives "  latitude = 52.520000".
     */
    @Override
    public final void processWeather(String res, String title) {
        String info = "MemberIconsGrid".concat(".processWeatherMeteo: ");
        StringBuilder sb = new StringBuilder();
        // A missing value ends the parsing; the text gathered so far is kept
        parse:
        try {
            JSONObject jsonObject = null;
            // A null response skips all parsing, leaving weatherText empty and json null.
            if (res != null) {
                if (res.startsWith("{")) {
                    jsonObject = new JSONObject(res);
                }
                else {
                    sb.append("JSONObject must start with {").append("\n");
                }
                sb.append(title).append("\n");

                String latStr = ctx.utils.getStringOrNull(jsonObject,"latitude");
                if (latStr == null) {
                    break parse;
                }
                try {
                    double x = Double.parseDouble(latStr);
                    sb.append(String.format(ctx.app.locale, "  latitude = %.6f\n",x));
                } catch (Exception e) {
                    final String s = String.format("Exception %s - latitude parseDouble(%s)",e,latStr);
                    sb.append("latitude = ").append(s).append("\n");
                }

                String lonStr = ctx.utils.getStringOrNull(jsonObject,"longitude");
                if (lonStr == null) {
                    break parse;
                }
                try {
                    double x = Double.parseDouble(lonStr);
                    sb.append(String.format(ctx.app.locale, "  longitude = %.6f\n",x));
                } catch (Exception e) {
                    final String s = String.format("Exception %s - longitude parseDouble(%s)",e,lonStr);
                    sb.append("longitude = ").append(s).append("\n");
                }

                // Elevation is the only optional field; without it, parsing goes on to
                // current_weather. For example, "38" gives "  elevation = 38.0 m".
                String elevStr = ctx.utils.getStringOrNull(jsonObject,"elevation");
                if (elevStr != null) {
                    try {
                        double x = Double.parseDouble(elevStr);
                        sb.append(String.format(ctx.app.locale, "  elevation = %.1f m\n",x));
                    } catch (Exception e) {
                        final String s = String.format("Exception %s - elevation parseDouble(%s)",e,elevStr);
                        sb.append("elevation = ").append(s).append("\n");
                    }
                }

                String curStr = ctx.utils.getStringOrNull(jsonObject,"current_weather");
                if (curStr == null) {
                    break parse;
                }
                // current_weather is fetched as a string and parsed again as its own object. A
                // malformed value throws into the outer catch, which logs it.
                JSONObject curObj = new JSONObject(curStr);
                sb.append("current_weather:").append("\n");

                String temperatureStr = ctx.utils.getStringOrNull(curObj, "temperature");
                if (temperatureStr == null) {
                    break parse;
                }
                try {
                    float x = Float.parseFloat(temperatureStr);
                    sb.append(String.format(ctx.app.locale, "  temperature = %.1f \u00b0C\n", x));
                } catch (Exception e) {
                    final String s = String.format("Exception %s - temperature parseFloat(%s)", e, temperatureStr);
                    sb.append("temperature = ").append(s).append("\n");
                }
                String windspeedStr = ctx.utils.getStringOrNull(curObj, "windspeed");
                if (windspeedStr == null) {
                    break parse;
                }
                try {
                    float x = Float.parseFloat(windspeedStr);
                    sb.append(String.format(ctx.app.locale, "  windspeed = %.1f km/h\n", x));
                } catch (Exception e) {
                    final String s = String.format("Exception %s - windspeed parseFloat(%s)", e, windspeedStr);
                    sb.append("windspeed = ").append(s).append("\n");
                }
                String winddirectionStr = ctx.utils.getStringOrNull(curObj, "winddirection");
                if (winddirectionStr == null) {
                    break parse;
                }
                try {
                    float x = Float.parseFloat(winddirectionStr);
                    sb.append(String.format(ctx.app.locale, "  winddirection = %.1f\u00b0\n", x));
                } catch (Exception e) {
                    final String s = String.format("Exception %s - winddirection parseFloat(%s)", e, winddirectionStr);
                    sb.append("winddirection = ").append(s).append("\n");
                }
                String weathercodeStr = ctx.utils.getStringOrNull(curObj, "weathercode");
                if (weathercodeStr == null) {
                    break parse;
                }
                try {
                    // For example, "63" gives "  weathercode = 63 = Moderate rain".
                    final int x = Integer.parseInt(weathercodeStr);
                    final String desc = weatherDescription(x);
                    sb.append(String.format(ctx.app.locale, "  weathercode = %d = %s\n", x, desc));
                } catch (Exception e) {
                    final String s = String.format("Exception %s - weathercode parseInt(%s)",e,weathercodeStr);
                    sb.append("weathercode = ").append(s).append("\n");
                }
                String timeStr = ctx.utils.getStringOrNull(curObj, "time");
                if (timeStr == null) {
                    break parse;
                }
                try {
                    // time holds whole seconds; multiplying by 1000L in long arithmetic gives
                    // milliseconds, so 60 becomes 60000 before UTC formatting. A value such as
                    // "60.5" fails parseInt and becomes an exception line.
                    int sc = Integer.parseInt(timeStr);
                    String millisStr = ctx.utils.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm", sc * 1000L);
                    sb.append(String.format(ctx.app.locale, "  time = %d = %s UTC\n", sc, millisStr));
                } catch (Exception e) {
                    final String s = String.format("Exception %s - time parseInt(%s)",e,timeStr);
                    sb.append("time = ").append(s).append("\n");
                }
            }
        } catch (Exception e) {
            ctx.app.logException(e, info,null);
        }
        // Both fields are stored after the try, so they are updated whatever point parsing
        // reached.
        json = res;
        weatherText = sb.toString();
    }

    /**
     * Returns English text for each listed code. Any other value yields "<code> = Unknown
     * weathercode": for example, 4 gives "4 = Unknown weathercode", which processWeather prints as
     * "weathercode = 4 = 4 = Unknown weathercode".
     */
    public final String weatherDescription(int wmo) {
        switch (wmo) {
            case 0: return "Clear sky";
            case 1: return "Mainly clear";
            case 2: return "Partly cloudy";
            case 3: return "Overcast";
            case 45: return "Fog";
            case 48: return "Depositing rime fog";
            case 51: return "Light drizzle";
            case 53: return "Moderate drizzle";
            case 55: return "Dense drizzle";
            case 56: return "Light freezing drizzle";
            case 57: return "Dense freezing drizzle";
            case 61: return "Slight rain";
            case 63: return "Moderate rain";
            case 65: return "Heavy rain";
            case 66: return "Light freezing rain";
            case 67: return "Heavy freezing rain";
            case 71: return "Slight snow";
            case 73: return "Moderate snow";
            case 75: return "Heavy snow";
            case 77: return "Snow grains";
            case 80: return "Slight rain showers";
            case 81: return "Moderate rain showers";
            case 82: return "Violent rain showers";
            case 85: return "Slight snow showers";
            case 86: return "Heavy snow showers";
            case 95: return "Slight or moderate Thunderstorm";
            case 96: return "Thunderstorm with slight hail";
            case 99: return "Thunderstorm with heavy hail";
        }
        return String.format(ctx.app.locale,"%d = Unknown weathercode",wmo);
    }
    /**
     * Collapses the context's sections first and only then shows this section's buttons, so the
     * visibility set here is what this section keeps. The expand button is restyled and given
     * WRAP_CONTENT height, checked is set, and the page is relaid out. Because the collapse button
     * was just made visible, updateVisibility then hides the title, details and summary.
     */
    @Override
    public final void expand() {
        ctx.collapseSections();
        expandButton.setVisibility(View.VISIBLE);
        collapseButton.setVisibility(View.VISIBLE);
        ctx.app.styleLayout(expandButton);
        final ViewGroup.LayoutParams lp = expandButton.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        expandButton.setLayoutParams(lp);
        checked = true;
        detailButton.setVisibility((ctx.page.section.hasInfo) ? View.VISIBLE : View.GONE); // known once the pager bound the page
        host.page.relayout();
        updateVisibility();
    }

    /**
     * Keys off the collapse button: when it is visible, the title and details are hidden;
     * otherwise they are shown. The summary stays hidden either way.
     */
    @Override
    public final void updateVisibility() {
        final int collapseVisibility = collapseButton.getVisibility();
        if (collapseVisibility == View.VISIBLE) {
            titleText.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);
        }
        else {
            summaryText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always clears the toggle's checked state; x only decides whether the toggle and progress bar
     * show, and they show or hide together. x is unboxed, so it must not be null.
     */
    public final void setToggleChecked(Boolean x) {
        toggle.setChecked(false);
        toggle.setVisibility((x) ? View.VISIBLE : View.GONE);
        progress.setVisibility((!x) ? View.GONE : View.VISIBLE);
    }
}
