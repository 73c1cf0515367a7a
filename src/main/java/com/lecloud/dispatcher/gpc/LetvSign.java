/*
 * Builds the shared GPC request parameters and signs them. The signature is the MD5 hex of the
 * sorted cf, format, ran, uu, vu and ver key-value pairs run together, followed by the secret key.
 * All state is static. init sets the user fields that every later call uses. mServerTimestemp is
 * filled by BaseGpcResultCallback after a timestamp mismatch and is used once by the next
 * commonParams call. signForParams turns a parameter map into a URL-encoded query string ending in
 * the sign.
 */
package com.lecloud.dispatcher.gpc;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LetvSign {

    /**
     * An empty value means no server time is pending, so commonParams falls back to the local
     * clock.
     */
    public static String mServerTimestemp = "";
    protected static String userKey = null;
    protected static String userUnique = null;
    protected static String videoUnique = null;
    protected static String payer_name = "";
    protected static String check_code = "";
    private static final String secretkey = "YOUR_SECRET_KEY";

    /**
     * Returns a new map each call. Fields not yet set by init go in as null values.
     */
    public static Map<String, String> commonParams() {
        long ran_long = (new Date()).getTime();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cf", "android");
        params.put("format", "json");
        // 如果有服务器传过来的时间戳，用服务器时间戳，否则用本地时间戳
        if (!TextUtils.isEmpty(mServerTimestemp)) {
            // The server value is used once: clearing it makes the following call go back to local
            // time.
            params.put("ran", mServerTimestemp);
            mServerTimestemp = "";
        } else {
            // Seconds, not milliseconds: a clock reading of 5,000,999 ms gives "5000".
            params.put("ran", String.valueOf(System.currentTimeMillis() / 1000));
        }
        params.put("uu", userUnique);
        params.put("vu", videoUnique);
        params.put("ver", "2.1");
        params.put("pver", "android_1.0.1");
        params.put("payer_name", payer_name);
        params.put("check_code", check_code);
        params.put("plat", "android2.1");

        return params;
    }

    public static String getMd5Sign(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting fixes the signed order as cf, format, ran, uu, ver, vu. For example, the signed
        // text reads "cfandroidformatjsonran…uu…ver2.1vu…" before the key is appended.
        Collections.sort(keys);
        StringBuffer signStrbuf = new StringBuffer();
        try {
            for (String key : keys) {
                String value = params.get(key);
                if (key.equals("cf") || key.equals("format") || key.equals("ran") || key.equals("uu") ||
                        key.equals("vu") || key.equals("ver")) {
                    signStrbuf.append(key).append(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        signStrbuf.append(secretkey);
        return md5(signStrbuf.toString());
    }

    /**
     * Values stay in effect for every later commonParams call until init is called again.
     */
    public static void init(String userKey, String userUnique, String videoUnique, String payer_name, String check_code) {
        LetvSign.userKey = userKey;
        LetvSign.userUnique = userUnique;
        LetvSign.videoUnique = videoUnique;
        LetvSign.payer_name = payer_name;
        LetvSign.check_code = check_code;
    }

    public static String md5(String input) {
        byte[] digest;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes as that
            // charset's bytes.
            digest = MessageDigest.getInstance("MD5").digest(input.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking turns the signed byte into 0–255; values below 0x10 get a leading '0' so
            // each byte yields two digits, e.g. 0x0A becomes "0a".
            int i = b & 0xFF;
            if (i < 0x10) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(i));
        }
        return hex.toString();
    }

    public static String signForParams(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        // The same sorted order drives both the query string and the signed text, so they list
        // keys identically.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuffer signStrbuf = new StringBuffer();
        try {
            for (String key : keys) {
                String value = params.get(key);
                if (key.equals("cf") || key.equals("format") || key.equals("ran") || key.equals("uu") ||
                        key.equals("vu") || key.equals("ver")) {
                    signStrbuf.append(key).append(value);
                }
                // Every key is encoded into the query, but only the six above are signed. A null
                // value is encoded as the text "null", the same text that is signed.
                String entryStr = URLEncoder.encode(String.valueOf(value), "utf-8");
                sb.append(key).append("=").append(entryStr).append("&");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        signStrbuf.append(secretkey);
        String sign = md5(signStrbuf.toString());
        // The sign is always the last pair, so the result has no trailing '&'; for {"a": "x y"} it
        // is "a=x+y&sign=…".
        sb.append("sign=").append(sign);
        return sb.toString();
    }

}
