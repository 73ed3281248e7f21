/*
 * Parses the body as one JSON object before handing it on: a body that is not a JSON object goes
 * to requestError along with the body, and nothing happens when no response is set.
 */
package com.dralato.release.net;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringRequest extends Request {

    @Override
    public void deliverResponse(String body) {
        if (getResponse() == null) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            getResponse().requestError("bad response: " + body);
            return;
        }
        getResponse().requestSuccess(json);
    }
}
