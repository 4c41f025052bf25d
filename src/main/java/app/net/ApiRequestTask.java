package app.net;

import android.os.AsyncTask;

import app.ui.ApiAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The HTTP exchange of a Lev_API_AsyncTask (kind 1, ApiAsyncTask.start): runs the call's pre-execute
 * handler, sends the request to the call's url, keeps the status and the answer on the call and then
 * runs its post-execute handler.
 */
public final class ApiRequestTask extends AsyncTask<String, Integer, String> {
    public final int kind;
    public final Object target;

    public ApiRequestTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPreExecute() {
        switch (kind) {
            case 1: {
                ApiAsyncTask call = (ApiAsyncTask) target;
                if (call.onSuccess != null) {
                    call.onSuccess.run();
                }
                if (call.completionHandler != null) {
                    call.completionHandler.run();
                }
                return;
            }
        }
    }

    @Override
    public final String doInBackground(String... params) {
        switch (kind) {
            case 1: {
                ApiAsyncTask call = (ApiAsyncTask) target;
                String answer = null;
                int status = -1;
                HttpURLConnection connection = null;
                try {
                    // the Whysor filter JSON is in the url as typed: the URI constructor percent-encodes it
                    URL typed = new URL(call.url);
                    URL url = new URI(typed.getProtocol(), typed.getUserInfo(), typed.getHost(), typed.getPort(), typed.getPath(), typed.getQuery(), typed.getRef()).toURL();
                    connection = (HttpURLConnection) url.openConnection();
                    String method = call.method != null ? call.method : (call.body != null ? "POST" : "GET");
                    connection.setRequestMethod(method);
                    connection.setRequestProperty("Accept", "application/json");
                    // a call repeated after a new login carries the new key in detail (PostRunnable)
                    String token = call.detail != null ? call.detail : call.authToken;
                    if (token != null) {
                        connection.setRequestProperty("Authorization", token);
                    }
                    if (call.body != null && !method.equals("GET")) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = connection.getOutputStream();
                        out.write(call.body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    status = connection.getResponseCode();
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    if (in != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        answer = bytes.toString("UTF-8");
                    }
                } catch (Exception e) {
                    call.app.logException(e, "Lev_API_AsyncTask.doInBackground: ", null);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                call.retryCount = call.statusCode = status;
                call.errorText = answer;
                return answer;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(String result) {
        switch (kind) {
            case 1: {
                ApiAsyncTask call = (ApiAsyncTask) target;
                if (call.onFailure != null) {
                    call.onFailure.run();
                }
                if (call.responseHandler != null) {
                    call.responseHandler.run();
                }
                return;
            }
        }
    }
}
