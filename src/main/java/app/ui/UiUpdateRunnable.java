package app.ui;

import android.view.View;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class UiUpdateRunnable implements Runnable {
    public final ApiAsyncTask data;
    public final int kind;
    public final WeatherSectionHolder owner;
    public UiUpdateRunnable(WeatherSectionHolder owner, ApiAsyncTask data, int i) {
        this.kind = i;
        this.owner = owner;
        this.data = data;
    }
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                WeatherSectionHolder the = this.owner;
                the.setToggleChecked(Boolean.TRUE);
                ApiAsyncTask aSyncTask = this.data;
                String str = "" + aSyncTask.message + " " + aSyncTask.tag;
                the.windspeedText.setTag(str);
                the.temperatureText.setTag("");
                the.weathercodeText.setTag("");
                the.windspeedText.setText(the.windspeedText.getTag().toString());
                the.temperatureText.setText("");
                the.weathercodeText.setText("");
                return;
            case 1:
                ApiAsyncTask aSyncTask2 = this.data;
                WeatherSectionHolder the2 = this.owner;
                TextView textView2 = the2.temperatureText;
                TextView textView3 = the2.weathercodeText;
                the2.setToggleChecked(Boolean.FALSE);
                try {
                    textView2.setVisibility(View.GONE);
                    if (aSyncTask2.retryCount == 200) {
                        textView2.setTextColor(the2.memberContext.app.appResources.successColour);
                        String str2 = this.data.errorText;
                        if (str2 != null) {
                            the2.processWeather(str2, "My Weather");
                            textView2.setTag(the2.json);
                            textView2.setText("");
                            textView3.setTag(the2.weatherText);
                            textView3.setText(textView3.getTag().toString());
                            return;
                        }
                        textView2.setTextColor(the2.memberContext.app.appResources.errorColour);
                        textView2.setTag("myAPI.jsonResultString == null");
                    } else {
                        textView2.setTextColor(the2.memberContext.app.appResources.errorColour);
                        textView2.setTag(aSyncTask2.url);
                    }
                    textView2.setText((String) textView2.getTag());
                    return;
                } catch (Exception exception) {
                    the2.memberContext.app.logException(exception, "MemberIconsGrid.myAPI.runnable_onPostExecute: ", null);
                    return;
                }
            case 2:
                WeatherSectionHolder the3 = this.owner;
                the3.setToggleChecked(Boolean.TRUE);
                StringBuilder sb = new StringBuilder();
                ApiAsyncTask aSyncTask3 = this.data;
                String str3 = sb.append("" + aSyncTask3.message + " " + aSyncTask3.tag).append("").toString();
                if (this.data.detail != null) {
                    str3 = str3 + "\n" + "Authorization: " + this.data.detail;
                }
                if (this.data.label != null) {
                    str3 = str3 + "\n" + this.data.label;
                }
                the3.windspeedText.setTag(str3);
                the3.temperatureText.setTag("");
                the3.weathercodeText.setTag("");
                the3.windspeedText.setText(the3.windspeedText.getTag().toString());
                the3.temperatureText.setText("");
                the3.weathercodeText.setText("");
                return;
            case 3:
                ApiAsyncTask aSyncTask4 = this.data;
                WeatherSectionHolder the4 = this.owner;
                TextView textView5 = the4.temperatureText;
                TextView textView6 = the4.weathercodeText;
                the4.setToggleChecked(Boolean.FALSE);
                try {
                    textView5.setVisibility(View.GONE);
                    if (aSyncTask4.retryCount == 200) {
                        textView5.setTextColor(the4.memberContext.app.appResources.successColour);
                        String str4 = this.data.errorText;
                        Lev_ThisApplication lev_ThisApplication = the4.memberContext.app;
                        if (str4 != null) {
                            lev_ThisApplication.weatherData.parse(str4);
                            textView5.setTag((String) lev_ThisApplication.weatherData.iconTag);
                            textView6.setTag((String) lev_ThisApplication.weatherData.textTag);
                            textView5.setText("");
                            textView6.setText((String) textView6.getTag());
                            return;
                        }
                        textView5.setTextColor(lev_ThisApplication.appResources.errorColour);
                        textView5.setTag("myAPI.jsonResultString == null");
                    } else {
                        textView5.setTextColor(the4.memberContext.app.appResources.errorColour);
                        textView5.setTag(aSyncTask4.url);
                    }
                    textView5.setText((String) textView5.getTag());
                    return;
                } catch (Exception exception2) {
                    the4.memberContext.app.logError("MemberIconsGrid.myAPI.runnable_onPostExecute: ", exception2);
                    return;
                }
            case 4:
                WeatherSectionHolder the5 = this.owner;
                the5.setToggleChecked(Boolean.TRUE);
                ApiAsyncTask aSyncTask5 = this.data;
                String str5 = "" + aSyncTask5.message + " " + aSyncTask5.tag;
                the5.windspeedText.setTag(str5);
                the5.temperatureText.setTag("");
                the5.weathercodeText.setTag("");
                the5.windspeedText.setText(the5.windspeedText.getTag().toString());
                the5.temperatureText.setText("");
                the5.weathercodeText.setText("");
                return;
            case 5:
                ApiAsyncTask aSyncTask6 = this.data;
                WeatherSectionHolder the6 = this.owner;
                TextView textView8 = the6.temperatureText;
                TextView textView9 = the6.weathercodeText;
                the6.setToggleChecked(Boolean.FALSE);
                try {
                    textView8.setVisibility(View.GONE);
                    if (aSyncTask6.retryCount == 200) {
                        textView8.setTextColor(the6.memberContext.app.appResources.successColour);
                        String str6 = this.data.errorText;
                        Lev_ThisApplication lev_ThisApplication2 = the6.memberContext.app;
                        if (str6 != null) {
                            lev_ThisApplication2.weatherData.parse(str6);
                            textView8.setTag((String) lev_ThisApplication2.weatherData.dayIconTag);
                            textView9.setTag((String) lev_ThisApplication2.weatherData.dayTextTag);
                            textView8.setText("");
                            textView9.setText((String) textView9.getTag());
                            return;
                        }
                        textView8.setTextColor(lev_ThisApplication2.appResources.errorColour);
                        textView8.setTag("myAPI.jsonResultString == null");
                    } else {
                        textView8.setTextColor(the6.memberContext.app.appResources.errorColour);
                        textView8.setTag(aSyncTask6.url);
                    }
                    textView8.setText((String) textView8.getTag());
                    return;
                } catch (Exception exception3) {
                    the6.memberContext.app.logError("MemberIconsGrid.myAPI.runnable_onPostExecute: ", exception3);
                    return;
                }
            case 6:
                WeatherSectionHolder the7 = this.owner;
                the7.setToggleChecked(Boolean.TRUE);
                StringBuilder sb2 = new StringBuilder();
                ApiAsyncTask aSyncTask7 = this.data;
                String str7 = sb2.append("" + aSyncTask7.message + " " + aSyncTask7.tag).append("").toString();
                if (this.data.detail != null) {
                    str7 = str7 + "\n" + "Authorization: " + this.data.detail;
                }
                if (this.data.label != null) {
                    str7 = str7 + "\n" + this.data.label;
                }
                the7.windspeedText.setTag(str7);
                the7.temperatureText.setTag("");
                the7.weathercodeText.setTag("");
                the7.windspeedText.setText(the7.windspeedText.getTag().toString());
                the7.temperatureText.setText("");
                the7.weathercodeText.setText("");
                return;
            case 7:
                ApiAsyncTask aSyncTask8 = this.data;
                WeatherSectionHolder the8 = this.owner;
                TextView textView11 = the8.temperatureText;
                TextView textView12 = the8.weathercodeText;
                the8.setToggleChecked(Boolean.FALSE);
                try {
                    textView11.setVisibility(View.GONE);
                    if (aSyncTask8.retryCount == 200) {
                        textView11.setTextColor(the8.memberContext.app.appResources.successColour);
                        String str8 = this.data.errorText;
                        Lev_ThisApplication lev_ThisApplication3 = the8.memberContext.app;
                        if (str8 != null) {
                            lev_ThisApplication3.weatherData.parse(str8);
                            textView11.setTag((String) lev_ThisApplication3.weatherData.iconTag);
                            textView12.setTag((String) lev_ThisApplication3.weatherData.textTag);
                            textView11.setText("");
                            textView12.setText((String) textView12.getTag());
                            return;
                        }
                        textView11.setTextColor(lev_ThisApplication3.appResources.errorColour);
                        textView11.setTag("myAPI.jsonResultString == null");
                    } else {
                        textView11.setTextColor(the8.memberContext.app.appResources.errorColour);
                        textView11.setTag(aSyncTask8.url);
                    }
                    textView11.setText((String) textView11.getTag());
                    return;
                } catch (Exception exception4) {
                    the8.memberContext.app.logError("MemberIconsGrid.myAPI.runnable_onPostExecute: ", exception4);
                    return;
                }
            case 8:
                WeatherSectionHolder the9 = this.owner;
                the9.setToggleChecked(Boolean.TRUE);
                ApiAsyncTask aSyncTask9 = this.data;
                String str9 = "" + aSyncTask9.message + " " + aSyncTask9.tag;
                the9.windspeedText.setTag(str9);
                the9.temperatureText.setTag("");
                the9.weathercodeText.setTag("");
                the9.windspeedText.setText(the9.windspeedText.getTag().toString());
                the9.temperatureText.setText("");
                the9.weathercodeText.setText("");
                return;
            default:
                ApiAsyncTask aSyncTask10 = this.data;
                WeatherSectionHolder the10 = this.owner;
                TextView textView14 = the10.temperatureText;
                TextView textView15 = the10.weathercodeText;
                TextView textView16 = the10.summaryText;
                the10.setToggleChecked(Boolean.FALSE);
                try {
                    textView14.setVisibility(View.GONE);
                    if (aSyncTask10.retryCount == 200) {
                        textView14.setTextColor(the10.memberContext.app.appResources.successColour);
                        String str10 = this.data.errorText;
                        if (str10 != null) {
                            the10.processWeather(str10, "Harpenden Weather");
                            textView14.setTag(the10.json);
                            textView14.setText("");
                            textView15.setTag(the10.weatherText);
                            textView15.setText("");
                            textView16.setTag(the10.weatherText);
                            textView16.setText(textView16.getTag().toString());
                            return;
                        }
                        textView14.setTextColor(the10.memberContext.app.appResources.errorColour);
                        textView14.setTag("myAPI.jsonResultString == null");
                    } else {
                        textView14.setTextColor(the10.memberContext.app.appResources.errorColour);
                        textView14.setTag(aSyncTask10.url);
                    }
                    textView14.setText((String) textView14.getTag());
                    return;
                } catch (Exception exception5) {
                    the10.memberContext.app.logException(exception5, "MemberIconsGrid.myAPI.runnable_onPostExecute: ", null);
                    return;
                }
        }
    }
}
