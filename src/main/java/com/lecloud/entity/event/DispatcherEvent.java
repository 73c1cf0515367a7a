/*
 * Static helpers that turn a Volley error into text. One returns only the HTTP status code, and
 * the other builds a readable message from the error type, status and response body. Both return
 * an empty string for a null error.
 */
package com.lecloud.entity.event;

import com.lecloud.base.common.LecloudErrorConstant;
import com.android.volley.AuthFailureError;
import com.lecloud.volley.NotFoundError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class DispatcherEvent implements LecloudErrorConstant {
    public static String getHttpStatusCode(VolleyError error) {
        // Returns "" when the error or its networkResponse is null, for example a timeout with no
        // response. Otherwise it returns the decimal code, such as "404".
        return (error == null || error.networkResponse == null) ? "" : String.valueOf(error.networkResponse.statusCode);
    }

    public static String parseVolleyError(VolleyError error) {
        StringBuilder strBuilder = new StringBuilder("");
        if (error != null) {
            // At most one type label is added, checked in this order. Other error types get no
            // label but still receive the HTTP section below.
            if (error instanceof TimeoutError) {
                strBuilder.append("请求超时\n");
            } else if (error instanceof NotFoundError) {
                strBuilder.append("404\n");
            } else if (error instanceof AuthFailureError) {
                strBuilder.append("安全认证失败\n");
            }
            if (error.networkResponse != null) {
                strBuilder.append("http 状态码：").append(error.networkResponse.statusCode).append(" ");
                try {
                    if (error.networkResponse.data != null) {
                        // The body is decoded with the platform default charset. Any failure is
                        // swallowed, so the message still keeps the status part.
                        strBuilder.append(new String(error.networkResponse.data));
                    }
                } catch (Exception e) {
                }
            }
        }
        return strBuilder.toString();
    }
}
