/*
 * Process-wide singleton that owns one started Volley RequestQueue, with a disk cache and a
 * BasicNetwork over HttpClient. submit queues requests asynchronously. execute runs one request on
 * the calling thread through the same network and parses it directly. shutdown cancels everything
 * queued.
 */
package com.lecloud.base.net;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class VolleyExecutor implements NetworkExecutor {
    private static final String DEFAULT_CACHE_DIR = "volley";
    private static volatile VolleyExecutor mInstance = null;
    private RequestQueue mRequestQueue = null;
    public Network mNetwork = null;

    private VolleyExecutor(Context context) {
        mRequestQueue = newRequestQueue(context);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. Only the first
     * call's context supplies the cache directory; later contexts are only checked for null.
     */
    public static VolleyExecutor getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("argument is null");
        }
        if (mInstance == null) {
            synchronized (VolleyExecutor.class) {
                if (mInstance == null) {
                    mInstance = new VolleyExecutor(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public Response<?> execute(Request<?> request) throws VolleyError {
        NetworkResponse networkResponse = mNetwork.performRequest(request);
        return ((NetworkRequest<?>) request).parseNetworkResponse(networkResponse);
    }

    public RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        HttpClient httpClient = new HttpClient();
        mNetwork = new BasicNetwork(httpClient);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), mNetwork);
        queue.start();
        return queue;
    }

    @Override
    public void shutdown() {
        // The filter accepts every request, so all pending ones are canceled while the queue
        // itself keeps running.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Override
    public void submit(Request<?> request) {
        mRequestQueue.add(request);
    }
}
