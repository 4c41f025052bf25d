package app.ui;

import android.content.Context;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.Util;
import app.net.ApiRequestTask;

/**
 * Holds one request, its texts and its result handlers. The constructor gives each instance its
 * own ApiRequestTask, so start() runs this instance's task; copy() builds a new instance for
 * sending the same request again.
 */
public final class ApiAsyncTask {

    // fields
    public final Lev_ThisApplication app;
    public final Util prefs;

    public String tag = "";
    public String message = null;
    public String label = null;
    public String detail = null;
    public Runnable onSuccess = null;
    public Runnable onFailure = null;
    public String url = null;
    public int retryCount = 0;
    public String errorText = null;
    // the request as the Whysor calls set it; body is sent, the answer is in errorText
    public String method = null;
    public String authToken = null;
    public String body = null;
    // the HTTP status also stands in retryCount and the answer in errorText, the names the result handlers read
    public int statusCode = 0;
    // run before the request is sent and after its answer came, like onSuccess and onFailure
    public Runnable completionHandler = null;
    public Runnable responseHandler = null;
    public final ApiRequestTask _task1;

    // constructor
    public ApiAsyncTask() {
        String TAG = "Lev_API_AsyncTask" + " NEW: ";
        // LocaleHelper.appContext must be set before any call is constructed, or this line throws.
        Context context = LocaleHelper.appContext; context.getResources();
        app = (Lev_ThisApplication)context.getApplicationContext();
        prefs = app.timeFormatter;
        _task1 = new ApiRequestTask(1, this);
    }

    // members
    public final void start() {
        _task1.execute(new String[0]);
    }

    @Override
    public final Object clone() {

        // Built through the constructor, so the clone gets its own _task1 and only the four texts
        // below. Handlers, retryCount, statusCode and errorText are never carried over.
        ApiAsyncTask newClone = new ApiAsyncTask();

        newClone.tag = tag;
        newClone.message = message;
        newClone.label = label;
        newClone.detail = detail;

        return newClone;
    }

    /** A new call like this one (its request, key and texts), to be sent again. */
    public final ApiAsyncTask copy() {
        ApiAsyncTask copy = (ApiAsyncTask) clone();
        copy.url = url;
        copy.method = method;
        copy.authToken = authToken;
        copy.body = body;
        return copy;
    }
}
