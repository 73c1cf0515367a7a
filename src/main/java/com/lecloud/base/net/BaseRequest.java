/*
 * Builds and sends Volley requests whose responses parse into ResultJson. Builder collects URL
 * pieces, parameters, headers, body, timeouts, callback and parser. build passes the builder to
 * the BaseRequest constructor, which resolves the URL once through getUrl and copies the rest into
 * the NetworkRequest fields. When the body is empty at send time, getBody substitutes a small JSON
 * object holding the version string.
 */
package com.lecloud.base.net;

import android.text.TextUtils;

import com.lecloud.base.net.json.ResultJson;
import com.lecloud.leutils.LeLog;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class BaseRequest<T> extends NetworkRequest<ResultJson<T>> {

    private static final String TAG = "BaseRequest";
    private final String mVersion;

    /**
     * The request keeps the builder's header map itself rather than a copy, so headers added to
     * that builder later also appear here. The retry policy is replaced only when one was set;
     * otherwise Volley's default stays.
     */
    BaseRequest(Builder builder) {
        super(builder.mMethod, builder.getUrl());
        mHeaders = builder.mHeaders;
        mConnectTimeout = builder.mConnectTimeout;
        mReadTimeout = builder.mReadTimeout;
        mPostBody = builder.mBody;
        mCharset = builder.mCharset;
        mCallback = builder.mCallback;
        mDataParser = builder.mDataParser;
        mUseGzip = builder.mUseGzip;
        mVersion = builder.mVersion;
        setShouldCache(builder.mShouldCache);
        if (builder.mRetryPolicy != null) {
            this.setRetryPolicy(builder.mRetryPolicy);
        }
    }

    /**
     * Builds the version JSON and also stores it as mPostBody. With version "2.1" the body becomes
     * {"version":"2.1"}, and with the default empty version it becomes {"version":""}.
     */
    private String getTimeStampParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"version\":\"").append(mVersion).append("\"}");
        String param = sb.toString();
        mPostBody = param;
        return param;
    }

    /**
     * Unlike the parent, an empty body is never sent; it is replaced by the version JSON. Throws
     * if the charset is unsupported.
     */
    @Override
    public byte[] getBody() {
        if (TextUtils.isEmpty(mPostBody)) {
            mPostBody = getTimeStampParam();
        }
        LeLog.d(TAG, "Request body : " + mPostBody);
        byte[] result = null;
        try {
            result = mPostBody.getBytes(mCharset);
        } catch (UnsupportedEncodingException e) {
            LeLog.e(TAG, "getBody", e);
            throw new RuntimeException("Encoding not supported: " + mCharset, e);
        }
        return result;
    }

    public static class Builder<T> {
        /**
         * Default method is POST. Only GET has its parameters put into the URL; other methods
         * send mBody.
         */
        int mMethod = Request.Method.POST;
        private String mScheme = "http";
        /**
         * Default port. buildUrl always appends it unless it is set to an empty string.
         */
        private String mPort = "80";
        private String mDomain, mPath, mUrl;
        String mBody;
        int mConnectTimeout;
        int mReadTimeout;
        RetryPolicy mRetryPolicy;
        /**
         * Used both for URL-encoding GET parameters and for turning the body into bytes.
         */
        String mCharset = "UTF-8";
        boolean mUseGzip = false;
        boolean mShouldCache = false; // default is false
        String mVersion = "";
        Callback mCallback;
        DataParser mDataParser;
        private Map<String, String> mParams;
        final Map<String, String> mHeaders = new HashMap<String, String>();

        private String buildUrl() {
            String url = null;
            if (!TextUtils.isEmpty(mScheme) && !TextUtils.isEmpty(mDomain)) {
                StringBuilder sb = new StringBuilder();
                sb.append(mScheme).append("://").append(mDomain);
                if (!TextUtils.isEmpty(mPort)) {
                    sb.append(":").append(mPort);
                }
                if (!TextUtils.isEmpty(mPath)) {
                    sb.append("/").append(mPath);
                }
                url = sb.toString();
            }
            return url;
        }

        public Builder addHeader(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        public Builder addParameter(String key, String value) {
            if (mParams == null) {
                mParams = new HashMap<String, String>();
            }
            mParams.put(key, value);
            return this;
        }

        public BaseRequest<T> build() {
            return new BaseRequest<T>(this);
        }

        /**
         * Appends the parameters to mUrl as an encoded query string, skipping entries whose values
         * are empty or null and trimming the trailing ampersand. For example, {a=1, b=""} yields
         * mUrl plus ?a=1. If every value is empty, only the ? is built and the trimming removes
         * it, leaving mUrl unchanged. The order follows HashMap iteration, so it is not fixed.
         */
        public String buildParameter() throws UnsupportedEncodingException {
            String url = mUrl;
            if (!TextUtils.isEmpty(mUrl) && mParams != null && !mParams.isEmpty()) {
                StringBuilder sb = new StringBuilder("?");

                Iterator<Entry<String, String>> iterator = mParams.entrySet().iterator();

                Map.Entry<String, String> entry;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        sb.append(URLEncoder.encode(entry.getKey(), mCharset));
                        sb.append('=');
                        sb.append(URLEncoder.encode(entry.getValue(), mCharset));
                        sb.append('&');
                    }
                }
                String content = sb.toString();
                if (content.length() != 0) {
                    content = content.substring(0, content.length() - 1);
                }
                url = mUrl + content;
            }
            return url;
        }

        /**
         * Falls back to buildUrl only when no URL was set directly. For GET, the parameter string
         * is added and the result is written back into mUrl. If the charset is unsupported, the
         * error is logged and the URL stays without parameters.
         */
        public String getUrl() {
            if (null == mUrl) {
                mUrl = buildUrl();
            }
            // GET: parameters go into the query string
            if (mMethod == Request.Method.GET) {
                try {
                    mUrl = buildParameter();
                } catch (UnsupportedEncodingException e) {
                    LeLog.e(TAG, "getUrl", e);
                }
            }
            LeLog.d(TAG, "Request url : " + mUrl);
            return mUrl;
        }

        public Builder setBody(String body) {
            this.mBody = body;
            return this;
        }

        public Builder setCallback(BaseCallback<?> callback) {
            this.mCallback = callback;
            return this;
        }

        public Builder setCharset(String charset) {
            this.mCharset = charset;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            this.mConnectTimeout = timeout;
            return this;
        }

        public Builder setDataParser(BaseJsonParser<?> parser) {
            this.mDataParser = parser;
            return this;
        }

        public Builder setDomain(String domain) {
            this.mDomain = domain;
            return this;
        }

        public Builder setMethod(int method) {
            this.mMethod = method;
            return this;
        }

        public Builder setParameters(Map<String, String> params) {
            this.mParams = params;
            return this;
        }

        public Builder setPath(String path) {
            this.mPath = path;
            return this;
        }

        public Builder setPort(String port) {
            this.mPort = port;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            this.mReadTimeout = timeout;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            this.mRetryPolicy = retryPolicy;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.mScheme = scheme;
            return this;
        }

        public Builder setShouldCache(boolean shouldCache) {
            this.mShouldCache = shouldCache;
            return this;
        }

        public Builder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setVersion(String version) {
            this.mVersion = version;
            return this;
        }

        /**
         * Sets the gzip flag and adds an Accept-Encoding: gzip header. A gzip response is unpacked
         * by NetworkRequest.parseNetworkResponse, based on its Content-Encoding header.
         */
        public Builder useGzip() {
            mUseGzip = true;
            mHeaders.put("Accept-Encoding", "gzip");
            return this;
        }
    }
}
