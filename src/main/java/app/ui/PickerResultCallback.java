package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.beacon.BeaconDevice;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.net.HttpURLConnection;

public final class PickerResultCallback implements Runnable {
    public final MemberDialog dialog;
    public final TextView statusView;
    public final ApiAsyncTask response;
    public final BeaconDevice request;
    public final Button resultView;
    public final MemberRecord member;
    public final TextView tagView;
    public PickerResultCallback(MemberDialog dialog, TextView tv, ApiAsyncTask response, BeaconDevice request,
                        MemberRecord member, Button btnEditMember, TextView tvBtnTag) {
        this.dialog = dialog;
        this.statusView = tv;
        this.response = response;
        this.request = request;
        this.resultView = btnEditMember;
        this.member = member;
        this.tagView = tvBtnTag;
    }

    @Override
    public final void run() {
        TextView tv = this.statusView; final ApiAsyncTask myAPI = this.response;
        BeaconDevice ble2 = this.request; final MemberRecord myMember = this.member;
        final Button btn = this.resultView; TextView tvBtnTag = this.tagView;
        MemberDialog srcDialog = this.dialog; final Lev_ThisApplication t1 = srcDialog.app;

        srcDialog.setLoading(false);
        try {
            //region hide status view ...
            tv.setVisibility(View.GONE);
            //endregion .. hide status view

            if (myAPI.statusCode == HttpURLConnection.HTTP_OK) {
                //region ... API.OK ...
                tv.setTextColor(t1.theme.colorOk);
                //region ... ensure a result string ...
                if (!(myAPI.errorText == null)) {
                    //region ... fill the device record from the result string ...
                    final WhysorDevice[] devices = new WhysorDevice[1];
                    devices[0] = ble2.deviceRecord;
                    t1.apiParser.processLastValuesJson(devices, myAPI.errorText);
                    ble2.scanTime = t1.timeFormatter.getServerTime();
                    String output = ble2.toJson();
                    //endregion .. fill the device record from the result string

                    //region ... update button, etc ...
                    myMember.details.deviceJson = output;
                    if (!(myMember.details.extraJson == null || myMember.details.extraJson.isEmpty()))
                        {output += myMember.details.extraJson;}
                    output = output.replace(":[", ":\n[")
                            .replace(",\"sensorTemplate\"", "\n,\"sensorTemplate\"")
                            .replace(",\"sensorValue\"", "\n,\"sensorValue\"")
                            .replace(",{\"id", "\n\t,{\"id")
                            .replace(",\"", ", \"")
                            .replace(",{", ", {");
                    btn.setText(output);tv.setTag((String) t1.apiParser.output);
                    tv.setTag(((String) tv.getTag()).replace(":[", ":\n\t[").replace("]", "]\n")
                            .replace("\",\"datetime", "\"\n,\"datetime")
                            .replace("\",\"value", "\"\n,\"value")
                    );
                    tvBtnTag.setTag((String) t1.apiParser.timeout);

                    tv.setText((String) tv.getTag());
                    tvBtnTag.setText((String) tvBtnTag.getTag());
                    //endregion .. update button, etc
                    return;
                }
                //endregion .. ensure a result string
                //region ... else: no result string in myAPI ...
                tv.setTextColor(t1.theme.colorError);
                tv.setTag("myAPI.jsonResultString == null");
                //endregion .. else: no result string in myAPI

                //endregion ... API.OK
            } else {
                //region ... API.NOT.OK ...
                tv.setTextColor(t1.theme.colorError);
                tv.setTag(myAPI.errorText);
                //endregion .. API.NOT.OK
            }
            tv.setText((String) tv.getTag());
        }
        //region .. catch: error handling
        catch (Exception e) {
            t1.handleError(e, "Dialog_MemberDetail.myAPI.runnable_onPostExecute: ", null);
        }
        //endregion .. catch: error handling
    }
}
