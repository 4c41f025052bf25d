/*
 * Applies the outcome of an ApiAsyncTask, with kind choosing the handler and target and arg1 to
 * arg3 cast to the types that handler expects, so mismatched arguments fail with
 * ClassCastException. Kind 0 writes a status text into three TextViews of a MemberDialog. Kind 1
 * merges a beacon device response into the device registry and ends the busy state when the last
 * outstanding request finishes. Any other kind reissues a call with a refreshed API key, or runs
 * the failure callback.
 */
package app.ui;

import android.widget.TextView;

import java.net.HttpURLConnection;

import com.torrenia.mobility.levmobility.LevActivity_Main;

import app.beacon.BeaconDevice;

public final class PostRunnable implements Runnable {
    public final int kind;
    public final ApiAsyncTask result;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public PostRunnable(Object target, ApiAsyncTask result, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.result = result;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
    @Override
    public final void run() {
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        ApiAsyncTask result = this.result;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                MemberDialog d = (MemberDialog) target;
                d.setLoading(true);

                // Builds "message tag", then an "Authorization:" line when detail is set and a
                // further line for label. Example: message M, tag T, detail D and null label give
                // "M T\nAuthorization: D".
                StringBuilder sb = new StringBuilder();

                sb.append(result.message);

                sb.append(" ").append(result.tag);

                if (result.detail != null) {
                    sb.append("\nAuthorization: ").append(result.detail);
                }
                if (result.label != null) {
                    sb.append("\n").append(result.label);
                }
                String tStatus = sb.toString();

                TextView store1 = (TextView) arg1;
                TextView store2 = (TextView) arg2;
                TextView store3 = (TextView) arg3;

                // The status text is stored as the first view's tag and displayed from that tag.
                // The other two views are cleared in both tag and text.
                store1.setTag(tStatus);
                store2.setTag("");
                store3.setTag("");

                store1.setText((String) store1.getTag());
                store2.setText("");
                store3.setText("");

                return;
            }
            case 1: {
                BeaconDevice i_device = (BeaconDevice) arg1;
                MemberRecord j = (MemberRecord) arg2;

                LevActivity_Main p = (LevActivity_Main) target;
                p.setBusy(Boolean.FALSE);
                // Decremented before the response is handled, so the count check below runs
                // whether or not the handling throws.
                p.pendingRequests--;
                try {
                    // retryCount is compared with HTTP_OK here, and errorText is passed to
                    // updateFromResponse as the response content.
                    int i_status = result.retryCount;
                    if (i_status == HttpURLConnection.HTTP_OK) {
                        String v_response_error = result.errorText;
                        if (v_response_error != null) {
                            WhysorDevice[] devices = new WhysorDevice[1];
                            devices[0] = i_device.deviceRecord;
                            p.appCore.deviceRegistry.updateFromResponse(devices, v_response_error);

                            // After the registry update, the device's scan and read times are
                            // copied back from its record, and the device is serialised into the
                            // member's profile JSON.
                            i_device.scanTime = (Long) i_device.deviceRecord.editText;
                            i_device.readTime = (Long) i_device.deviceRecord.dialog;
                            j.profile.deviceJson = i_device.toJson();
                        }
                    }

                } catch (Exception ex) {
                    p.appCore.logError(ex, "LevActivity_Main.myAPI.runnable_onPostExecute: ", null);
                }

                // the last finished request ends the busy state
                if (p.pendingRequests <= 0) {
                    p.appCore.syncIndicator.setComplete(true);
                    ((ActiveConfig) arg3).controller.refreshList();
                }
                return;
            }
            default: {
                WhysorApi api = (WhysorApi) target;

                // A successful key refresh reissues the call; any other status goes straight to
                // the caller's failure callback.
                if (result.retryCount == HttpURLConnection.HTTP_OK) {
                    ApiAsyncTask j = (ApiAsyncTask) arg1;
                    ActiveConfig authInfo = (ActiveConfig) arg2;

                    // repeat the original call with the refreshed key
                    ApiAsyncTask i_apiCall_with_tokenReset = j.copy();
                    // The copy carries the new key in detail and drops onSuccess. Its onFailure is
                    // a TaskRunnable2 of kind 1 holding the copy, the original call and the
                    // caller's failure runnable.
                    i_apiCall_with_tokenReset.detail = authInfo.apiKey;
                    i_apiCall_with_tokenReset.onSuccess = null;
                    i_apiCall_with_tokenReset.onFailure = new TaskRunnable2(
                            api, i_apiCall_with_tokenReset, j, (Runnable) arg3,
                            1);
                    i_apiCall_with_tokenReset.start();
                } else {
                    // A null failure callback is skipped.
                    Runnable onFailure = (Runnable) arg3;
                    if (onFailure != null) {
                        onFailure.run();
                    }
                }
                return;
            }
        }
    }

}
