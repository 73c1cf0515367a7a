/*
 * Volley error used when a response cannot be parsed or decompressed, or when no parser was set;
 * it wraps the cause or a message.
 */
package com.lecloud.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ParseDataError extends VolleyError {
    public ParseDataError(NetworkResponse response) {
        super(response);
    }

    public ParseDataError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public ParseDataError(Throwable reason) {
        super(reason);
    }
}
