/*
 * Talks to a remote sensor API and also shows a confirmation dialog with emoji icons. The request
 * methods fill in an ApiAsyncTask (URL, method, token, body, handlers) and start it. The handlers
 * get a mode number: 0 for devices, 1 for login, 2 for values. processLoginJson stores the session
 * token in the config, and requestDevices and requestSensorValues send that token, so a login
 * answer must be processed before the other requests can authenticate. parseDevicesJson turns the
 * device list into a WhysorDevice array, which the two value parsers need as input. The parsers
 * push readings into each device's linked beacon and keep the raw JSON and a text report in the
 * shared Object fields.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.beacon.BeaconDevice;
import app.device.LocationLogTable;
import app.device.LogEntry;
import app.device.SensorDialog;
import app.device.SqlUtils;
import app.device.TableBase;
import app.device.Util;

import app.callbacks.CancelCallback;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds and parses Whysor API requests and shows the emoji confirmation dialog.
 */
public final class WhysorApi {
   /**
    * The application object, set by both constructors and cast to Lev_ThisApplication wherever it
    * is used.
    */
   public final Object app;
   /**
    * The application's time formatter. It gives the server time used to stamp devices and formats
    * the filter and report timestamps.
    */
   public final Util clock;
   /**
    * Holds two kinds of value: the dialog's confirm Button in the dialog path, and the device
    * report string after parseDevicesJson. Casts elsewhere depend on which path ran last.
    */
   public Object summary;
   /**
    * Holds the AlertDialogHelper in the dialog path, and the values report text after either value
    * parser.
    */
   public Object output;
   /**
    * Holds the dialog's theme colour as a Long in the dialog path. The value parsers overwrite it
    * with the raw values JSON string, so showConfirmDialog's Long cast holds only before that
    * happens.
    */
   public Object timeout;
   /**
    * Holds the activity passed to the dialog constructor, which showConfirmDialog casts to
    * LocaleBaseActivity. processLoginJson replaces it with the login JSON.
    */
   public Object loginReply;
   /**
    * Holds the dialog's LinearLayout, then the login report text.
    */
   public Object executor;
   /**
    * Holds the dialog's ProgressBar, then the raw device-list JSON.
    */
   public Object lastJson;
   /**
    * A Context. The dialog constructor sets it to LocaleHelper.appContext, and
    * processLastValuesJson falls back to app when it is null before casting it to the application.
    */
   public Object host;
   // the application (ApiCallbackRunnable's name), and the last login and device list answers with their reports (the sensor view's names)
   public Object context;
   /**
    * Written only at the end of processLoginJson, even when the answer was null or failed to
    * parse.
    */
   public Object listStatus;
   public Object listDetail;
   /**
    * Written only at the end of parseDevicesJson, again whether or not parsing succeeded.
    */
   public Object deviceStatus;
   public Object deviceDetail;

   /**
    * Builds the dialog through AlertDialogHelper and wires the builder buttons and the layout's
    * own buttons to listeners. The title goes into a layout TextView, and two images show the
    * emoji for negativeLabel. Two preconditions come from the constructor: timeout must hold a
    * Long colour and loginReply must be a LocaleBaseActivity. negativeLabel is used only as the
    * emoji key, never as button text.
    */
   public void showConfirmDialog(String title, String negativeLabel, String positiveLabel, String positiveAdditionalLabel, CancelCallback cancelCallback) {
      // Tag handed to each listener, e.g. title "Save" gives "Dialog_ConfirmEmoji.showDialog: Save
      // ".
      String sourceMethod = "Dialog_ConfirmEmoji.showDialog: ".concat(title).concat(" ");
      Context context = LocaleHelper.appContext;
      this.host = context;
      context.getResources();
      // The helper supplies contentView and builder. It is kept in output so the later showDialog
      // and applyStyle calls reach the same instance.
      AlertDialogHelper thisDialog = new AlertDialogHelper((LocaleBaseActivity)this.loginReply, 2131492923, false);
      this.output = thisDialog;
      View dialogView = thisDialog.contentView;
      AlertDialog.Builder builder = thisDialog.builder;
      // No builder title, because the title text is set on a TextView inside the layout further
      // down.
      builder.setTitle(null);
      builder.setView(dialogView);
      // The three DialogButtonListener6 constructors differ by arity. Positive gets the callback
      // and positiveLabel, negative only the tag, and neutral the tag plus
      // positiveAdditionalLabel.
      builder.setPositiveButton((CharSequence)null, new DialogButtonListener6(this, cancelCallback, sourceMethod, positiveLabel));
      builder.setNegativeButton((CharSequence)null, new DialogButtonListener6(this, sourceMethod));
      builder.setNeutralButton((CharSequence)null, new DialogButtonListener6(this, sourceMethod, positiveAdditionalLabel));
      // The dialog must be created before the helper can show it.
      thisDialog.dialog = builder.create();
      ((AlertDialogHelper)this.output).showDialog();
      // Views are looked up in dialogView, the view the helper created, so the lookups do not
      // depend on the dialog window.
      this.executor = (LinearLayout)dialogView.findViewById(2131296995);
      ((AlertDialogHelper)this.output).applyStyle(((Long)this.timeout).intValue());
      ((TextView)dialogView.findViewById(2131298881)).setVisibility(View.GONE);
      ((TextView)dialogView.findViewById(2131298882)).setVisibility(View.GONE);
      ((TextView)dialogView.findViewById(2131298943)).setVisibility(View.GONE);
      // The progress bar is kept in lastJson and starts hidden.
      this.lastJson = (ProgressBar)dialogView.findViewById(2131297606);
      ((ProgressBar)this.lastJson).setVisibility(View.GONE);
      ((TextView)dialogView.findViewById(2131298771)).setText(title);
      // This button is wired to MultiClickListener index 0.
      Button btnNoModify = (Button)dialogView.findViewById(2131297424);
      btnNoModify.setOnClickListener(new MultiClickListener(0, this));
      // The confirm button goes to the same callback, tag and positiveLabel as the builder's
      // positive button, through ClickHandler4 variant 0.
      this.summary = (Button)dialogView.findViewById(2131298587);
      ((Button)this.summary).setOnClickListener(new ClickHandler4(this, cancelCallback, sourceMethod, positiveLabel, 0));
      ((Button)this.summary).setVisibility(View.VISIBLE);
      // The first image shows the plain emoji for negativeLabel. The second shows it drawn on a
      // background drawable.
      ImageView imageLeft = (ImageView)dialogView.findViewById(2131296859);
      ImageView imageNext = (ImageView)dialogView.findViewById(2131296853);
      Lev_ThisApplication app = (Lev_ThisApplication)this.app;
      imageLeft.setImageDrawable(app.emojiIcons.getIcon(negativeLabel));
      imageNext.setImageDrawable(app.emojiIcons.getIconOnBackground(2131231384, negativeLabel));
      ((AlertDialogHelper)this.output).showDialog();
   }

   /**
    * Resolves the application and formatter and picks a theme colour, then shows the dialog only
    * when an activity is given. Any exception while building the dialog is logged rather than
    * thrown, so construction always completes. This constructor leaves the context field null.
    */
   public WhysorApi(final String title, final String negativeLabel, final String positiveLabel, final String positiveAdditionalLabel, final CancelCallback cancelCallback, final LevActivity_Main levActivity_Main) {
      String sourceMethod = "Dialog_ConfirmEmoji.NEW: ";
      this.host = LocaleHelper.appContext;
      Context thisContext = (Context)this.host;
      thisContext.getResources();
      this.app = (Lev_ThisApplication)thisContext.getApplicationContext();
      this.clock = ((Lev_ThisApplication)this.app).timeFormatter;
      this.loginReply = levActivity_Main;
      if (this.loginReply != null) {
         // getColor returns an ARGB int, and the long cast sign-extends it. The later intValue()
         // gets back the same bits, e.g. an int 0xFF102030 survives the round trip unchanged.
         this.timeout = (long)ContextCompat.getColor(thisContext, 2131100831);
         // The default colour is overridden by the tab page's themeColor only if the application
         // has a main activity, that activity is the one passed in, and it has a config with a tab
         // page.
         if (((Lev_ThisApplication)this.app).mainActivity != null) {
            ((Lev_ThisApplication)this.app).mainActivity.refreshConfig();
            // This is an identity check: the colour comes only from the very activity that will
            // host the dialog.
            if (((Lev_ThisApplication)this.app).mainActivity == this.loginReply) {
               ActiveConfig lev_Config = ((Lev_ThisApplication)this.app).mainActivity.activeConfig;
               if (lev_Config != null) {
                  TabPageGroup tabPage = lev_Config.tabPage;
                  if (tabPage != null) {
                     // showConfirmDialog casts this to Long, so themeColor must box to a Long.
                     this.timeout = tabPage.themeColor;
                  }
               }
            }
         }

         // Failures are logged under the constructor's tag; a partly built dialog may remain in
         // output.
         try {
            this.showConfirmDialog(title, negativeLabel, positiveLabel, positiveAdditionalLabel, cancelCallback);
         } catch (Exception e) {
            ((Lev_ThisApplication)this.app).logException(e, sourceMethod, null);
         }
      }

   }

   /**
    * Requests readings for the given sensor ids by POST. A time filter is added only when both
    * bounds are non-null; with either bound null no query string is sent. onFinish is wrapped in
    * ChainedRunnable mode 1, and onError is passed to ApiCallbackRunnable mode 2 together with the
    * task and config.
    */
   public void requestSensorValues(ApiAsyncTask this_ApiAsyncTask,
                 ActiveConfig config,
                 Long readTimeMillisFrom, Long readTimeMillisTo,
                 ArrayList deviceSensorList,
                 Runnable onFinish, Runnable onError
   ) {
      // Stays empty when either bound is null, so the URL carries no filter at all.
      String trailer = "";
      String range;
      if (readTimeMillisFrom != null && readTimeMillisTo != null) {
         // In the pattern, %< reuses the same argument for each field, giving
         // year-month-dayThour:minute:second.millis followed by a literal Z.
         range = "\"where\":{\"datetimeMeasure\":{\"between\":[\""
            + this.clock.formatWithPattern(
            readTimeMillisFrom, "%tY-%<tm-%<tdT%<tH:%<tM:%<tS.%<tLZ")
            + "\", \""
            + this.clock.formatWithPattern(
               readTimeMillisTo, "%tY-%<tm-%<tdT%<tH:%<tM:%<tS.%<tLZ")
            + "\"]}}";
         // Gives ?filter={"where":{"datetimeMeasure":{"between":["<from>", "<to>"]}}}, appended to
         // the URL as plain text.
         trailer = "?filter={" + range + "}";
      }

      // apiUrl() is read on every request, so a changed setting takes effect on the next call.
      this_ApiAsyncTask.url = apiUrl() + "/sensors/read" + trailer;
      this_ApiAsyncTask.method = "POST";
      // This is the token stored by processLoginJson. It is null until a login answer has been
      // processed.
      this_ApiAsyncTask.authToken = config.sessionToken;
      StringBuilder sensorIdList = new StringBuilder();
      // Each entry must be a String, since the list is raw and every element is cast. Ids are
      // wrapped in quotes without escaping.
      int nsensors = deviceSensorList.size();
      if (nsensors > 0) {
         // The first id has no leading separator and later ids get ", ", so ["a","b"] gives "a",
         // "b". An empty list gives { "sensorIds": [] }.
         sensorIdList.append("" + '"' + ((String)deviceSensorList.get(0)) + '"');

         for(int i = 1; i < nsensors; ++i) {
            sensorIdList.append(", " + '"' + ((String)deviceSensorList.get(i)) + '"');
         }
      }

      this_ApiAsyncTask.body = "{ \"sensorIds\": [" + sensorIdList + "] }";
      // The handlers are set before start() so the task has them when it runs.
      this_ApiAsyncTask.completionHandler = new ChainedRunnable(this, onFinish, 1);
      this_ApiAsyncTask.responseHandler = new ApiCallbackRunnable(this, this_ApiAsyncTask, config, onError, 2);
      this_ApiAsyncTask.start();
   }

   /**
    * Fetches the organization's devices with their sensor templates and sensors by GET. onFinish
    * is wrapped in ChainedRunnable mode 0, and onError goes to ApiCallbackRunnable mode 0.
    */
   public void requestDevices(ApiAsyncTask this_ApiAsyncTask, ActiveConfig config, Runnable onFinish, Runnable onError) {
      EntryRecord settings = config.whysorLogin;
      String organizationId = settings.organizationId;
      // A null organizationId becomes an empty string, giving
      // ...{"where":{"organizationId":""},... rather than the word null. The id is inserted
      // without escaping.
      this_ApiAsyncTask.url = SqlUtils.concat(apiUrl() + "/devices?filter={\"where\":{\"organizationId\":\"", organizationId == null ? "" : organizationId, "\"},\"include\":[\"sensorTemplates\",\"sensors\"]}");
      this_ApiAsyncTask.method = "GET";
      this_ApiAsyncTask.authToken = config.sessionToken;
      // A GET carries no body. This also clears any body left from an earlier request on the same
      // task.
      this_ApiAsyncTask.body = null;
      this_ApiAsyncTask.completionHandler = new ChainedRunnable(this, onFinish, 0);
      this_ApiAsyncTask.responseHandler = new ApiCallbackRunnable(this, this_ApiAsyncTask, config, onError, 0);
      this_ApiAsyncTask.start();
   }

   /**
    * Logs in by POSTing the stored email, password and domain. There is no token yet, so authToken
    * is cleared. Completion goes through TaskDispatchRunnable type 2 instead of ChainedRunnable,
    * and onError goes to ApiCallbackRunnable mode 1.
    */
   public void requestLogin(ApiAsyncTask this_ApiAsyncTask, ActiveConfig config, Runnable onFinish, Runnable onError) {
      EntryRecord thisConfig = config.whysorLogin;
      Locale locale = ((Lev_ThisApplication)this.app).locale;
      String email = thisConfig.email;
      String password = thisConfig.password;
      String domain = thisConfig.domain;
      this_ApiAsyncTask.url = apiUrl() + "/users/login";
      this_ApiAsyncTask.method = "POST";
      this_ApiAsyncTask.authToken = null;
      // Values pass through jsonEscape so quotes and backslashes cannot break the JSON. A null
      // email or password yields null, which StringBuilder.append writes as the four letters null
      // inside the quotes.
      this_ApiAsyncTask.body = SqlUtils.build(new StringBuilder("{\"email\":\"").append(jsonEscape(email)).append("\",\"password\":\"").append(jsonEscape(password)).append("\",\"domain\":\""), jsonEscape(domain), "\"}");
      this_ApiAsyncTask.completionHandler = new TaskDispatchRunnable(2, onFinish);
      this_ApiAsyncTask.responseHandler = new ApiCallbackRunnable(this, this_ApiAsyncTask, config, onError, 1);
      this_ApiAsyncTask.start();
   }

   /** The Whysor API's base URL: the setting "WhysorApiUrl" (default https://api.whysor.com). */
   public static final String DEFAULT_API_URL = "https://api.whysor.com";

   /**
    * Reads the "WhysorApiUrl" preference on each call. A missing, null or empty value gives the
    * default. The value is used as-is, so request paths such as /users/login are appended directly
    * to it.
    */
   public String apiUrl() {
      String url = ((Lev_ThisApplication)this.app).getPrefs().getString("WhysorApiUrl", DEFAULT_API_URL);
      return (url == null || url.isEmpty()) ? DEFAULT_API_URL : url;
   }

   // Escapes a value for use inside a JSON string literal; null stays null.
   private static String jsonEscape(String value) {
      // A null value returns null instead of going to JSONObject.quote.
      if (value == null) {
         return null;
      }
      // JSONObject.quote escapes the text and adds surrounding quotes, e.g. a"b becomes "a\"b".
      String quoted = JSONObject.quote(value);
      // Dropping the first and last characters removes only the added quotes, e.g. "a\"b" becomes
      // a\"b.
      return quoted.substring(1, quoted.length() - 1);
   }

   /**
    * Parses a JSON array of devices into WhysorDevice objects. Devices whose constructor throws
    * are logged and dropped, and the result is compacted. It returns null for null input, text not
    * starting with "[", or an unparsable array. If a later step throws, e.g. an element that is
    * not an object, the outer catch returns the partly filled array with its null slots. The raw
    * JSON and report are always stored at the end.
    */
   public WhysorDevice[] parseDevicesJson(String whysorDevicesJson) {
      Lev_ThisApplication logger = (Lev_ThisApplication)this.app;
      String context = "Lev_WhysorAPI" + ".processWhysorDevices: ";
      StringBuilder reportBuilder = new StringBuilder();
      WhysorDevice[] thisWhysorDevices = null;
      if (whysorDevicesJson != null) {
         try {
            // Only a leading "[" is accepted, so text with leading whitespace is rejected.
            if (whysorDevicesJson.startsWith("[")) {
               JSONArray thisJsonArray = new JSONArray(whysorDevicesJson);
               // One server time is taken for all devices, so every device in this answer gets the
               // same stamp.
               long serverTime = this.clock.getServerTime();
               int numWhysorDevices = thisJsonArray.length();
               WhysorDevice[] thisWhysorDeviceList = new WhysorDevice[numWhysorDevices];

               for(int iDev = 0; iDev < numWhysorDevices; ++iDev) {
                  // Assigned inside the loop so that a later exception still returns the array
                  // built so far.
                  thisWhysorDevices = thisWhysorDeviceList;
                  JSONObject jsonDev = thisJsonArray.getJSONObject(iDev);
                  Locale g0 = logger.locale;

                  WhysorDevice thisDev;
                  try {
                     // The 0L and null are fixed constructor arguments for devices parsed from
                     // this list.
                     thisDev = new WhysorDevice(this, jsonDev, serverTime, 0L, null);
                  } catch (Exception exception) {
                     thisWhysorDevices = thisWhysorDeviceList;
                     logger.logError("Lev_WhysorAPI.newWhysorDevice: ", exception);
                     thisDev = null;
                  }

                  // A failed device keeps a null slot, which the compaction below removes.
                  if (thisDev == null) {
                     continue;
                  }
                  thisWhysorDeviceList[iDev] = thisDev;
                  reportBuilder.append("\n");
                  reportBuilder.append("id = " + thisDev.deviceId + "\n");
                  // %016x prints the key as 16 zero-padded lowercase hex digits, e.g. 255 becomes
                  // 00000000000000ff. SensorID uses uppercase %016X.
                  reportBuilder.append(String.format(
                     logger.locale, "  FullSensorID = StringDigest(id) = 0x%016x\n",
                     thisDev.deviceKey));
                  reportBuilder.append("externalDomain = " + (String)thisDev.app + "\n");
                  reportBuilder.append("externalId = " + (String)thisDev.externalId + "\n");
                  Long id = (Long)thisDev.sensorId;
                  if (id == null) {
                     reportBuilder.append("  SensorID = null\n");
                  } else {
                     reportBuilder.append(String.format(logger.locale, "  SensorID = f(externalId) = 0x%016X\n", id));
                  }

                  reportBuilder.append("name = " + (String)thisDev.context + "\n");
                  // A device may have no sensors array; only sensors with a template get a report
                  // line.
                  SensorDialog[] whysorSensorArray = (SensorDialog[])thisDev.sensors;
                  if (whysorSensorArray != null) {
                     reportBuilder.append(String.format(logger.locale, "%d sensors\n", whysorSensorArray.length));
                     SensorDialog[] sensorList = (SensorDialog[])thisDev.sensors;
                     int nSensors = sensorList.length;

                     for(int iSensor = 0; iSensor < nSensors; ++iSensor) {
                        SensorDialog sensor = sensorList[iSensor];
                        WhysorSensorTemplate template = (WhysorSensorTemplate)sensor.sensorTemplate;
                        if (template != null) {
                           reportBuilder.append("  tag = " + (String)sensor.iconGrid + ", unit = " + template.unit + "\n");
                        }
                     }
                  }
               }

               // Compacting keeps the order, e.g. three devices with the middle one failing give a
               // two-element array.
               ArrayList<WhysorDevice> parsedDevices = new ArrayList<>();
               for (WhysorDevice dev : thisWhysorDeviceList) {
                  if (dev != null) {
                     parsedDevices.add(dev);
                  }
               }
               thisWhysorDevices = parsedDevices.toArray(new WhysorDevice[0]);
            } else {
               // The report explains the rejection, and the method returns null.
               reportBuilder.append("JSONArray must start with [");
               reportBuilder.append("\n");
            }
         } catch (Exception exception) {
            logger.logException(exception, context, null);
         }
      }

      // The dialog objects held in these fields are replaced by the JSON string and report text.
      this.lastJson = whysorDevicesJson;
      this.summary = reportBuilder.toString();
      this.deviceStatus = this.lastJson;
      this.deviceDetail = this.summary;
      return thisWhysorDevices;
   }

   /**
    * Parses a JSON object that maps each sensor's sessionId to an array of readings. For each
    * device it replaces the beacon's record lists D to P with fresh empty lists, then builds a
    * SensorValue per array index and passes each valid one to updateFromAnyBeacon. Preconditions:
    * whysorDevices must be non-null, have no null entries, and each device's toggleButton must be
    * a BeaconDevice. Otherwise the exception is caught, logged and the remaining devices are
    * skipped. The two time bounds appear only in the report.
    */
   public void processValuesJson(WhysorDevice[] whysorDevices, String whysorValuesJson, Long readTimeMillisFrom, Long readTimeMillisTo) {
      Util tFmtr = this.clock;
      Lev_ThisApplication logger = (Lev_ThisApplication)this.app;
      String context = "Lev_WhysorAPI" + ".processWhysorFromToValues: ";
      StringBuilder reportBuilder = new StringBuilder();
      reportBuilder.append(context + "\n");
      if (whysorValuesJson != null) {
         try {
            if (whysorValuesJson.startsWith("{")) {
               JSONObject jsonObj = new JSONObject(whysorValuesJson);
               // A null device array throws here, and the throw is caught below.
               int nDevices = whysorDevices.length;

               for(int iDev = 0; iDev < nDevices; ++iDev) {
                  // New lists are assigned rather than reused, so after this call the beacon holds
                  // only records from this answer.
                  WhysorDevice thisDev = whysorDevices[iDev];
                  ((BeaconDevice)thisDev.toggleButton).recordListD = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListE = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListF = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListG = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListH = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListI = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListJ = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListK = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListL = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListM = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListN = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListO = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListP = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListD.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListE.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListF.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListG.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListH.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListI.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListJ.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListK.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListL.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListM.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListN.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListO.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListP.clear();
                  reportBuilder.append("\n");
                  reportBuilder.append("id = " + thisDev.deviceId + "\n");
                  reportBuilder.append(String.format(logger.locale, "  FullSensorID = StringDigest(id) = 0x%016x\n", thisDev.deviceKey));
                  reportBuilder.append("externalDomain = " + (String)thisDev.app + "\n");
                  reportBuilder.append("externalId = " + (String)thisDev.externalId + "\n");
                  Long id = (Long)thisDev.sensorId;
                  if (id == null) {
                     reportBuilder.append("  SensorID = null\n");
                  } else {
                     reportBuilder.append(String.format(logger.locale, "  SensorID = f(externalId) = 0x%016X\n", id));
                  }

                  reportBuilder.append("name = " + (String)thisDev.context + "\n");
                  SensorDialog[] whysorSensorArray = (SensorDialog[])thisDev.sensors;
                  if (whysorSensorArray != null) {
                     reportBuilder.append(String.format(logger.locale, "%d sensors\n", whysorSensorArray.length));
                     // formatEpochMillisUtc takes the boxed bounds, which may be null if
                     // requestSensorValues ran without a filter.
                     reportBuilder.append("msFrom " + tFmtr.formatEpochMillisUtc(readTimeMillisFrom) + " UTC\n");
                     reportBuilder.append("  msTo " + tFmtr.formatEpochMillisUtc(readTimeMillisTo) + " UTC\n");
                     SensorDialog[] sensorList = (SensorDialog[])thisDev.sensors;
                     int nSensors = sensorList.length;

                     for(int iSensor = 0; iSensor < nSensors; ++iSensor) {
                        SensorDialog sensor = sensorList[iSensor];
                        WhysorSensorTemplate sensorTemplate = (WhysorSensorTemplate)sensor.sensorTemplate;
                        if (sensorTemplate != null) {
                           reportBuilder.append("  " + (String)sensor.iconGrid + " : " + sensorTemplate.unit + " (" + sensorTemplate.unitSymbol + ")\n");
                           reportBuilder.append(String.format(logger.locale, "    min:%.3f max:%.3f res:%.3f acc:%.3f\n", sensorTemplate.minimum, sensorTemplate.maximum, sensorTemplate.resolution, sensorTemplate.accuracy));
                           String sensorId = (String) sensor.sessionId;
                           // The value is fetched as a string and reparsed, so it must be JSON
                           // array text. A sensor with no key in the answer is skipped.
                           String dataStr = Util.getStringOrNull(jsonObj, sensorId);
                           if (dataStr != null) {
                              JSONArray jsonValues = new JSONArray(dataStr);
                              int nValues = jsonValues.length();
                              reportBuilder.append(String.format(logger.locale, "  nValues = %d\n", nValues));

                              for(int iVal = 0; iVal < nValues; ++iVal) {
                                 // Each SensorValue reads its own element by index; invalid
                                 // elements are ignored.
                                 SensorValue thisValue = new SensorValue(this, iVal, jsonValues, sensor);
                                 if (thisValue.valid) {
                                    Double v = (Double)thisValue.etaMillis;
                                    if (v != null) {
                                       sensorTemplate.unit.equals("xyz");
                                    }

                                    // Passes the device and sensor from this loop;
                                    // processLastValuesJson instead uses the sensor's owning
                                    // device.
                                    thisValue.updateFromAnyBeacon(thisDev, sensor);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            } else {
               // The text must start with "{" exactly; nothing is parsed otherwise.
               reportBuilder.append("Expected a JSONObject starting with {");
               reportBuilder.append("\n");
            }
         } catch (Exception exception) {
            logger.logException(exception, context, null);
         }
      }

      // timeout now holds the raw JSON string instead of a colour Long.
      this.timeout = whysorValuesJson;
      this.output = reportBuilder.toString();
   }

   /**
    * Reads one latest value per sensor from a JSON object. It resets each device's beacon record
    * lists, stores each templated sensor's SensorValue on the sensor, and pushes valid values into
    * the beacon. It then stamps the device and beacon with server time, serializes the device, and
    * updates the beacon manager and the beacon's stored record. The device-level steps run only
    * for devices whose sensors array is non-null. An exception stops the remaining devices and is
    * logged.
    */
   public void processLastValuesJson(WhysorDevice[] whysorDevices, String whysorLastValuesJson) {
      Util tFmtr = this.clock;
      String context = "Lev_WhysorAPI" + ".processWhysorLastValues: ";
      StringBuilder reportBuilder = new StringBuilder();
      reportBuilder.append(context + "\n");
      if (whysorLastValuesJson != null) {
         try {
            // Non-object text only adds a note to the report; devices are left untouched.
            if (!whysorLastValuesJson.startsWith("{")) {
               reportBuilder.append("Expected a JSONObject starting with {");
               reportBuilder.append("\n");
            } else {
               JSONObject jsonObj = new JSONObject(whysorLastValuesJson);

               WhysorDevice[] deviceList = whysorDevices;
               int nDevices = whysorDevices.length;

               for(int iDev = 0; iDev < nDevices; ++iDev) {
                  WhysorDevice thisDev = deviceList[iDev];
                  ((BeaconDevice)thisDev.toggleButton).recordListD = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListE = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListF = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListG = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListH = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListI = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListJ = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListK = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListL = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListM = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListN = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListO = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListP = new ArrayList<>();
                  ((BeaconDevice)thisDev.toggleButton).recordListD.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListE.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListF.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListG.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListH.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListI.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListJ.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListK.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListL.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListM.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListN.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListO.clear();
                  ((BeaconDevice)thisDev.toggleButton).recordListP.clear();
                  reportBuilder.append("\n");
                  reportBuilder.append("id = " + thisDev.deviceId + "\n");
                  reportBuilder.append(String.format(((Lev_ThisApplication)this.app).locale, "  FullSensorID = StringDigest(id) = 0x%016x\n", thisDev.deviceKey));
                  reportBuilder.append("externalDomain = " + (String)thisDev.app + "\n");
                  reportBuilder.append("externalId = " + (String)thisDev.externalId + "\n");
                  Long id = (Long)thisDev.sensorId;
                  if (id == null) {
                     reportBuilder.append("  SensorID = null\n");
                  } else {
                     reportBuilder.append(String.format(((Lev_ThisApplication)this.app).locale, "  SensorID = f(externalId) = 0x%016X\n", id));
                  }

                  reportBuilder.append("name = " + (String)thisDev.context + "\n");
                  SensorDialog[] whysorSensorArray = (SensorDialog[])thisDev.sensors;
                  if (whysorSensorArray != null) {
                     reportBuilder.append(String.format(((Lev_ThisApplication)this.app).locale, "%d sensors\n", whysorSensorArray.length));
                     SensorDialog[] sensorList = (SensorDialog[])thisDev.sensors;
                     int nSensors = sensorList.length;

                     for(int iSensor = 0; iSensor < nSensors; ++iSensor) {
                        SensorDialog sensor = sensorList[iSensor];
                        WhysorSensorTemplate sensorTemplate = (WhysorSensorTemplate)sensor.sensorTemplate;
                        if (sensorTemplate != null) {
                           // The SensorValue looks up its own entry in jsonObj by the sensor's
                           // sessionId.
                           SensorValue thisValue = new SensorValue(this, jsonObj, (String) sensor.sessionId, sensor);
                           // Stored on the sensor even when invalid, so the sensor always reflects
                           // this answer.
                           sensor.sensorValue = thisValue;
                           reportBuilder.append("  " + (String)sensor.iconGrid + " : " + sensorTemplate.unit + " (" + sensorTemplate.unitSymbol + ")\n");
                           reportBuilder.append(String.format(((Lev_ThisApplication)this.app).locale, "    min:%.3f max:%.3f res:%.3f acc:%.3f\n", sensorTemplate.minimum, sensorTemplate.maximum, sensorTemplate.resolution, sensorTemplate.accuracy));
                           if (thisValue.valid) {
                              Double v = (Double)thisValue.etaMillis;
                              if (v != null && sensorTemplate.unit.equals("xyz")) {
                                 // The scaled v is used only for the report text;
                                 // updateFromAnyBeacon receives thisValue unchanged.
                                 v = v * 0.015669291338582678;
                              }

                              String updateContext = "Lev_WhysorAPI".concat(".UpdateWhysorDeviceAndAnyBeacon(): ");
                              try {
                                 // The push goes through the sensor's owning device and happens
                                 // only when that device has a beacon. A failure is logged here so
                                 // the other sensors still run.
                                 SensorDialog valueSensor = thisValue.sensor;
                                 if (valueSensor != null) {
                                    WhysorDevice owner = (WhysorDevice)valueSensor.device;
                                    if (owner != null && (BeaconDevice)owner.toggleButton != null) {
                                       thisValue.updateFromAnyBeacon(owner, valueSensor);
                                    }
                                 }
                              } catch (Exception e) {
                                 ((Lev_ThisApplication)((WhysorApi)thisValue.context).app).logException(e, updateContext.concat("Exception: "), null);
                              }

                              reportBuilder.append("    ");
                              String valueText;
                              // A numeric value prints with three decimals in the app locale, e.g.
                              // 12.34567 becomes 12.346. Otherwise displayValue is used.
                              if (v != null) {
                                 valueText = String.format(((Lev_ThisApplication)this.app).locale, "%.3f", v);
                              } else {
                                 valueText = "" + thisValue.displayValue;
                              }

                              reportBuilder.append(valueText);
                              String units = sensorTemplate.unitSymbol;
                              if (units != null) {
                                 reportBuilder.append(" " + units);
                              }

                              // utcMillis is unboxed to long for the formatter, so it must not be
                              // null for a valid value.
                              reportBuilder.append(" @ " + tFmtr.formatEpochMillisUtc((long)thisValue.utcMillis) + " UTC\n");
                           }
                        }
                     }

                     // The dialog field is reused to hold the read time as a Long, and the beacon
                     // copies the same value.
                     thisDev.dialog = tFmtr.getServerTime();
                     ((BeaconDevice)thisDev.toggleButton).readTime = (Long)thisDev.dialog;
                     // Serialized after the read time is set, so the stored form includes it.
                     thisDev.serialize();
                     BeaconDevice thisBeacon = (BeaconDevice)thisDev.toggleButton;
                     if (thisBeacon != null) {
                        // host is cast to Lev_ThisApplication below. The application-only
                        // constructor leaves host null, so it falls back to the application
                        // object.
                        if (this.host == null) {
                           this.host = this.app;
                        }

                        thisBeacon.hasData = true;

                        LogEntry location;
                        // A location is sent only when both coordinates are present; otherwise
                        // updateBeacon gets null.
                        if ((Double)thisDev.latitude != null && (Double)thisDev.longitude != null) {
                           LocationLogTable locationTable = ((Lev_ThisApplication)this.app).locationTracker.locationTable;
                           location = new LogEntry(locationTable);
                           location.latitude = (Double)thisDev.latitude;
                           location.longitude = (Double)thisDev.longitude;
                        } else {
                           location = null;
                        }
                        ((Lev_ThisApplication)this.host).beaconManager.updateBeacon(thisBeacon, location);

                        // The stored record is refreshed only for beacons that have a source
                        // record.
                        MemberRecord source = thisBeacon.sourceRecord;
                        if (source != null) {
                           source.jsonData = thisBeacon.toJson();
                           MemberRecord updated = thisBeacon.sourceRecord;
                           long lastScanMs = tFmtr.getServerTime();
                           // Backdates the scan time by 20000 ms, e.g. a server time of 100000
                           // gives 80000.
                           updated.bmSensorLastScanMs = lastScanMs - 20000L;
                           GroupDevicesTable groupDevices = ((Lev_ThisApplication)this.host).groupDevices;
                           MemberRecord record = thisBeacon.sourceRecord;
                           ContentValues values = new ContentValues();
                           // Column names come from the group devices table fields, paired with
                           // the record's new values.
                           TableBase.putLong(values, groupDevices.bmSensorLastScanMs.name, record.bmSensorLastScanMs);
                           TableBase.putString(values, groupDevices.bmSensorJsonData.name, record.jsonData);

                           String fmt = "GroupDevices.SetContentValues_BMsensor_jsonData , thisBeacon.addr = " + thisBeacon.getAddress() + ", thisBeacon.name = " + thisBeacon.deviceName;
                           context.concat(fmt);
                           synchronized(tFmtr) {
                           }
                        }
                     }
                  }
               }
            }
         } catch (Exception exception) {
            ((Lev_ThisApplication)this.app).logException(exception, context, null);
         }
      }

      // As with the time-range parser, timeout and output end up holding the raw JSON string and
      // the report.
      this.timeout = whysorLastValuesJson;
      this.output = reportBuilder.toString();
   }

   /**
    * Parses a login answer. Its "id" becomes the session token, both in the config and in the
    * application's store under config.accountKey. "ttl", "created" and "userId" are only reported.
    * Each is checked only if the one before it was present, so userId is not reported when created
    * is missing. Any exception is logged, and the raw answer and report are always stored.
    */
   public void processLoginJson(ActiveConfig config, String jsonStringInfo) {
      Lev_ThisApplication app = (Lev_ThisApplication)this.app;
      String context = "Lev_WhysorAPI" + ".processWhysorLogin: ";
      StringBuilder reportBuilder = new StringBuilder();
      reportBuilder.append(context + "\n");
      if (jsonStringInfo != null) {
         try {
            JSONObject thisJsonObject = null;
            // Only text starting with "{" is parsed; otherwise thisJsonObject stays null for the
            // lookups below.
            if (jsonStringInfo.startsWith("{")) {
               thisJsonObject = new JSONObject(jsonStringInfo);
            } else {
               reportBuilder.append("JSONObject must start with {");
               reportBuilder.append("\n");
            }

            String sessionId = Util.getStringOrNull(thisJsonObject, "id");
            if (sessionId != null) {
               reportBuilder.append("id = " + sessionId + "\n");
               // Both copies are set together, so later requests on this config and other readers
               // of the application store see the same token.
               config.sessionToken = sessionId;
               String thisDomain = config.accountKey;
               app.putSessionToken(thisDomain, sessionId);
               String ttl = Util.getStringOrNull(thisJsonObject, "ttl");
               if (ttl != null) {
                  try {
                     // Example: a ttl of "3600" is reported as ttl = 3600, while "abc" adds the
                     // exception text instead, and processing continues with created.
                     int ttlInt = Integer.parseInt(ttl);
                     reportBuilder.append(String.format(app.locale, "ttl = %d\n", ttlInt));
                  } catch (Exception e) {
                     reportBuilder.append("ttl = " + String.format("Exception %s - ttl parseInt(%s)", e, ttl) + "\n");
                  }

                  String createdStr = Util.getStringOrNull(thisJsonObject, "created");
                  if (createdStr != null) {
                     reportBuilder.append("created = " + createdStr + "\n");
                     String userId = Util.getStringOrNull(thisJsonObject, "userId");
                     if (userId != null) {
                        reportBuilder.append("userId = " + userId + "\n");
                     }
                  }
               }
            }
         } catch (Exception exception) {
            app.logException(exception, context, null);
         }
      }

      // This replaces the activity held in loginReply; listStatus and listDetail mirror these two
      // values.
      this.loginReply = jsonStringInfo;
      this.executor = reportBuilder.toString();
      this.listStatus = this.loginReply;
      this.listDetail = this.executor;
   }

   /** The login answer (ApiCallbackRunnable's name for processLoginJson). */
   public void applyLogin(ActiveConfig config, String json) {
      // Forwards to processLoginJson unchanged.
      processLoginJson(config, json);
   }

   /** The values answer for a time range (the sensor report's name for processValuesJson). */
   public void handleResponse(WhysorDevice[] devices, String json, long fromMs, long toMs) {
      // The long bounds are boxed to Long on the way, so they are never null here.
      processValuesJson(devices, json, fromMs, toMs);
   }

   /**
    * Builds an instance without a dialog: host stays null, and timeout, loginReply and the other
    * dialog fields are unset. Only the request and parse methods should be used on it.
    */
   public WhysorApi(Lev_ThisApplication app) {
      this.host = null;
      // Lev_WhysorAPI NEW
      this.app = app;
      this.context = app;
      this.clock = app.timeFormatter;
   }

   /** Reads the sensors' last values of a response into their devices. */
   public void updateFromResponse(WhysorDevice[] devices, String json) {
      // Forwards to processLastValuesJson unchanged.
      processLastValuesJson(devices, json);
   }
}
