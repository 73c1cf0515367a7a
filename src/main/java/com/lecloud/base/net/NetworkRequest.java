/*
 * Volley request that carries headers, timeouts, a string body and its charset, a callback and a
 * DataParser. parseNetworkResponse unzips gzip bodies and hands the response to the parser.
 * deliverResponse or deliverError then forward the outcome to mCallback.
 */
package com.lecloud.base.net;

import android.text.TextUtils;

import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.ZipUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetworkRequest<T> extends Request<T> {

    private static final String TAG = "NetworkRequest";
    private static final String GZIP = "gzip";
    protected Map<String, String> mHeaders;
    protected int mConnectTimeout;
    protected int mReadTimeout;
    protected String mPostBody;
    protected String mCharset;
    protected Callback<T> mCallback;
    protected DataParser<T> mDataParser;
    protected boolean mUseGzip;

    protected NetworkRequest(int method, String url) {
        super(method, url, null);
    }

    /**
     * Results and errors are dropped when no callback is set.
     */
    @Override
    public void deliverError(VolleyError error) {
        if (mCallback != null) {
            mCallback.onFail(error);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mCallback != null) {
            mCallback.onSuccess(response);
        }
    }

    /**
     * An empty or null body returns null, so no body is sent. An unsupported charset is turned
     * into a RuntimeException.
     */
    @Override
    public byte[] getBody() {
        byte[] result = null;
        if (!TextUtils.isEmpty(mPostBody)) {
            LeLog.d(TAG, "Request body : " + mPostBody);
            try {
                result = mPostBody.getBytes(mCharset);
            } catch (UnsupportedEncodingException e) {
                LeLog.ePrint(TAG, "getBody", e);
                throw new RuntimeException("Encoding not supported: " + mCharset, e);
            }
        }
        return result;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    /**
     * Requires a parser; without one, every response fails with ParseDataError. Status 200 and
     * status 400 are both parsed, so a 400 body reaches the parser, while any other status, such
     * as 500, becomes RespStatusError. A Content-Encoding of gzip, in any letter case, causes the
     * data to be uncompressed into a new NetworkResponse before parsing. VolleyErrors from the
     * parser and IOExceptions from decompression are wrapped in ParseDataError.
     */
    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result = null;
        if (mDataParser == null) {
            return Response.error(new ParseDataError("The parser is not setted"));
        }
        LeLog.d(TAG, "Request url : " + getUrl());
        if (response.statusCode == 200 || response.statusCode == 400) {
            try {
                if (GZIP.equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                    LeLog.d(TAG, "Response data size : " + (response.data == null ? 0 : response.data.length));
                    response = new NetworkResponse(response.statusCode, ZipUtils.unCompress(response.data), response.headers, response.notModified, response.networkTimeMs);
                    LeLog.d(TAG, "Uncompress data size : " + (response.data == null ? 0 : response.data.length));
                }
                result = Response.success(mDataParser.parse(response),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (VolleyError e) {
                result = Response.error(new ParseDataError(e));
            } catch (IOException e) {
                result = Response.error(new ParseDataError(e));
            }
        } else {
            result = Response.error(new RespStatusError(response.statusCode));
        }
        return result;
    }
}
