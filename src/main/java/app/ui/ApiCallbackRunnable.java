/*
 * Runs after an API call finishes, in the branch chosen by mode. Mode 1 handles a login result: on
 * status 200 it applies the returned text, then runs the callback. Every other mode checks for a
 * 401. On a 401 it logs in again through requestLogin with a mode-2 PostRunnable that carries the
 * original response, request and callback. Without a 401 it runs the callback directly.
 */
package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ApiCallbackRunnable implements Runnable {
   public final ApiAsyncTask response;
   public final Runnable callback;
   public final WhysorApi api;
   public final ActiveConfig request;
   /**
    * Selects the branch in run: 1 for a login result, any other value for the retry-on-401 check.
    */
   public final int mode;

   public ApiCallbackRunnable(WhysorApi whysorApi, ApiAsyncTask response, ActiveConfig request, Runnable callback, int i) {
      this.api =  whysorApi;
      this.response =  response;
      this.request =  request;
      this.callback =  callback;
      this.mode = i;
   }

   @Override
   public final void run() {
      switch (mode) {
         case 0: {
            WhysorApi api = this.api;
            ApiAsyncTask response = this.response;
            int statusCode = response.statusCode;
            Runnable callback = this.callback;
            // unauthorized: log in again before continuing
            if (statusCode == 401) {
               // A fresh task receives the login result, and the callback goes on to PostRunnable
               // instead of running here.
               ApiAsyncTask loginResponse = new ApiAsyncTask();
               ActiveConfig request = this.request;
               api.requestLogin(loginResponse, request, null, new PostRunnable(api, loginResponse, response, request, callback, 2));
            } else if (callback != null) {
               callback.run();
            }
            return;
         }
         case 1: {
            ApiAsyncTask response = this.response;
            ActiveConfig request = this.request;
            WhysorApi api = this.api;
            try {
               if (response.statusCode == 200) {
                  // The login body is read from errorText. A null body or any status other than
                  // 200 leaves the login unapplied but still runs the callback.
                  String body = response.errorText;
                  if (body != null) {
                     api.applyLogin(request, body);
                  }
               }
            } catch (Exception e) {
               ((Lev_ThisApplication) api.context).logException("Lev_WhysorAPI.API_WhysorLogin.runnable_onPostExecute: ", e);
            }
            // Runs even when applying the login threw, because that exception is logged and
            // swallowed above.
            Runnable callback = this.callback;
            if (callback != null) {
               callback.run();
            }
            return;
         }
         default: {
            WhysorApi api = this.api;
            ApiAsyncTask response = this.response;
            int statusCode = response.statusCode;
            Runnable callback = this.callback;
            // unauthorized: log in again before continuing
            if (statusCode == 401) {
               ApiAsyncTask loginResponse = new ApiAsyncTask();
               ActiveConfig request = this.request;
               api.requestLogin(loginResponse, request, null, new PostRunnable(api, loginResponse, response, request, callback, 2));
            } else if (callback != null) {
               callback.run();
            }
            return;
         }
      }
   }
}
