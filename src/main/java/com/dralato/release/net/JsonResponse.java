/*
 * Receiver of a request's outcome: subclasses must handle the parsed JSON, while errors are only
 * logged unless a subclass overrides requestError.
 */
package com.dralato.release.net;

import com.dralato.release.util.SDKLog;

import org.json.JSONObject;

public abstract class JsonResponse {

    public abstract void requestSuccess(JSONObject jsonObject);

    public void requestError(String message) {
        SDKLog.e("JsonResponse", "request error: " + message);
    }
}
