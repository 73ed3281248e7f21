/*
 * Splits a raw payment answer on semicolons and keeps the text inside the braces of the
 * resultStatus and result parts; a null answer leaves both fields null.
 */
package com.dralato.release.model;

/**
 * A payment answer of the form resultStatus={…};memo={…};result={…}; the memo is not kept.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Tested before "result" because "resultStatus" also starts with "result" and would
            // otherwise be stored as the result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private String valueOf(String part, String key) {
        String prefix = key + "={";
        // Takes the text after "key={" up to the part's last "}", e.g. result={ok} gives ok; a
        // part with no "}" makes substring throw.
        return part.substring(prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
