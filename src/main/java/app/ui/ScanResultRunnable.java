/*
 * Applies the stages of an ApiAsyncTask to a BeaconMemberView, with the kind fixed at construction
 * choosing the stage. Kinds 0 and 2 mark the start of a request: progress is turned on and a
 * description of the request goes into the name view's tag. Kind 1 and any other kind handle a
 * finished request. They turn progress off, reset the scan toggles and show either an error or the
 * parser's result. Kind 1 reads list status and detail from the application's parser. Other kinds
 * parse devices from the result and place one beacon view for each. Results are kept in view tags
 * while the visible texts are cleared.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

public final class ScanResultRunnable implements Runnable {

    public final BeaconMemberView view;
    public final ApiAsyncTask task;
    public final int kind;

    public ScanResultRunnable(BeaconMemberView view, ApiAsyncTask task, int kind) {
        this.kind = kind;
        this.view = view;
        this.task = task;
    }

    @Override
    public final void run() {
        switch(kind) {
            // Start stage: progress on, and the name tag becomes message and tag joined by a
            // space, so message "A" with tag "B" gives "A B". The status and signal tags and texts
            // are emptied.
            case 0: {
                final boolean success = true;
                view.setProgress(success);
                final ApiAsyncTask myAPI = task;
                String formattedDescription = myAPI.message + " " + myAPI.tag;
                view.txtNameView.setTag(formattedDescription);
                view.txtStatusView.setTag("");
                view.txtRsrpView.setTag("");
                view.txtStatusView.setText("");
                view.txtStatusView.setText("");
                view.txtRsrpView.setText("");
                break;
            }
            // List result stage: progress, pendingStart and both scan toggles are reset before the
            // result is read, so they are reset even if reading it throws.
            case 1: {
                final String methodName = "MemberIconsGrid.myAPI.runnable_onPostExecute: ";
                final ApiAsyncTask myAPI = task;
                final BeaconMemberView instance = view;
                final TextView txtRsrpView = instance.txtRsrpView;
                final MainController parentActivity = instance.controller;
                final TextView txtStatusView = instance.txtStatusView;
                final boolean success = false;
                instance.setProgress(success);
                instance.pendingStart = false;
                instance.txtScan.setChecked(success);
                instance.tmrScanOn.setChecked(success);
                try {
                    // The status view is hidden first, and nothing below makes it visible again.
                    txtStatusView.setVisibility(View.GONE);
                    // Only a retryCount of exactly 200 counts as success. Any other value shows
                    // the task's url as the status in the error colour.
                    if (myAPI.retryCount!=200) { // error getting data
                        txtStatusView.setTextColor(parentActivity.app.theme.errorTextColour);
                        txtStatusView.setTag(myAPI.url);
                        txtStatusView.setText((String)txtStatusView.getTag());
                    }
                    else {
                        txtStatusView.setTextColor(parentActivity.app.theme.okTextColour);
                        // A non-null errorText selects the parser's listStatus and listDetail as
                        // the status and signal tags, and their visible texts are cleared.
                        if (myAPI.errorText != null) {
                            txtStatusView.setTag((String)parentActivity.app.apiParser.listStatus);
                            txtRsrpView.setTag((String)parentActivity.app.apiParser.listDetail);
                            txtStatusView.setText("");
                            txtRsrpView.setText("");
                        }
                        else {
                            // A null result shows a fixed status text in the error colour.
                            txtStatusView.setTextColor(parentActivity.app.theme.errorTextColour);
                            txtStatusView.setTag("myAPI.jsonResultString == null");
                            txtStatusView.setText((String)txtStatusView.getTag());
                        }
                    }
                } catch (Exception ex) {
                    // Failures here are only logged, while the device branch below passes them to
                    // handleException.
                    parentActivity.app.logException(methodName, ex);
                }
                break;
            }
            // Start stage with extra lines. Message M, tag T, detail D and label L give "M
            // T\nAuthorization: D\nL". A null detail or null label drops its line.
            case 2:  {
                final boolean success = true;
                view.setProgress(success);
                final ApiAsyncTask myAPI = task;
                final StringBuilder sb = new StringBuilder();
                sb.append(myAPI.message + " " + myAPI.tag);
                if (myAPI.detail!=null) {
                    sb.append("\nAuthorization: " + myAPI.detail);
                }
                if (myAPI.label!=null) {
                    sb.append("\n" + myAPI.label);
                }
                String formattedDescription = sb.toString();
                view.txtNameView.setTag(formattedDescription);
                view.txtStatusView.setTag("");
                view.txtRsrpView.setTag("");
                view.txtNameView.setText("");
                view.txtStatusView.setText("");
                view.txtRsrpView.setText("");
                break;
            }
            // Device result stage: it has the same reset and the same 200 check as kind 1, but it
            // adds beacon views from the parsed result.
            default: {
                final String methodName = "MemberIconsGrid.myAPI.runnable_onPostExecute: ";
                final ApiAsyncTask myAPI = task;
                final BeaconMemberView instance = view;
                final TextView txtRsrpView = instance.txtRsrpView;
                final MainController parentActivity = instance.controller;
                final TextView txtStatusView = instance.txtStatusView;
                final boolean success = false;
                instance.setProgress(success);
                instance.pendingStart = false;
                instance.txtScan.setChecked(success);
                instance.tmrScanOn.setChecked(success);
                try {
                    txtStatusView.setVisibility(View.GONE);
                    if (myAPI.retryCount!=200) { // error getting data
                        txtStatusView.setTextColor(parentActivity.app.theme.errorTextColour);
                        txtStatusView.setTag(myAPI.url);
                        txtStatusView.setText((String)txtStatusView.getTag());
                    }
                    else {
                        txtStatusView.setTextColor(parentActivity.app.theme.okTextColour);
                        if (myAPI.errorText!=null) {
                            // Each parsed device is found or created and placed in leftList in
                            // array order. An empty array places nothing but still sets the status
                            // tags.
                            WhysorDevice [] dataArr = parentActivity.app.apiParser.parseDevicesJson(myAPI.errorText);

                            for (WhysorDevice data: dataArr) {
                                instance.placeBeaconView(instance.findOrCreateBeaconFromApi(data), instance.leftList);
                            }

                            txtStatusView.setTag((String)parentActivity.app.apiParser.deviceStatus);
                            txtRsrpView.setTag((String)parentActivity.app.apiParser.deviceDetail);
                            txtStatusView.setText("");
                            txtRsrpView.setText("");
                        } else {
                            txtStatusView.setTextColor(parentActivity.app.theme.errorTextColour);
                            txtStatusView.setTag("myAPI.jsonResultString == null");
                            txtStatusView.setText((String)txtStatusView.getTag());
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions go to handleException with no third argument.
                    parentActivity.app.handleException(ex, methodName, null);
                }
            }
        }
    }
}
