/*
 * Each request's outcome goes into the slot with the same index, either the body String or the
 * thrown Exception, and onPostExecute uses that type to choose deliverResponse or deliverError.
 */
package com.dralato.release.net;

import android.os.AsyncTask;

/**
 * Runs its requests in the background and answers each one on the main thread.
 */
public class NetTask extends AsyncTask<Request, Void, Object[]> {

    /**
     * Saved in doInBackground so that onPostExecute, which receives only the results, can find the
     * matching request.
     */
    private Request[] requests;

    @Override
    protected Object[] doInBackground(Request... requests) {
        this.requests = requests;
        Object[] results = new Object[requests.length];
        for (int i = 0; i < requests.length; i++) {
            try {
                results[i] = HttpEngine.perform(requests[i]);
            } catch (Exception e) {
                results[i] = e;
            }
        }
        return results;
    }

    @Override
    protected void onPostExecute(Object[] results) {
        for (int i = 0; i < results.length; i++) {
            if (results[i] instanceof String) {
                requests[i].deliverResponse((String) results[i]);
            } else {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                requests[i].deliverError(String.valueOf(((Exception) results[i]).getMessage()));
            }
        }
    }
}
