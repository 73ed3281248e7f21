package com.dralato.release.net;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public abstract class Request {

    private JsonResponse response;

    /**
     * An absolute url, or a path taken against Url.BASE_URL.
     */
    public abstract String getUrl();

    public abstract HttpEngine.Method getMethod();

    /**
     * The request's public fields that hold a value, by name.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(this);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public void setResponse(JsonResponse response) {
        this.response = response;
    }

    public JsonResponse getResponse() {
        return response;
    }

    /**
     * Hands the body that the server answered to the response, on the main thread.
     */
    public abstract void deliverResponse(String body);

    public void deliverError(String message) {
        if (response != null) {
            response.requestError(message);
        }
    }
}
