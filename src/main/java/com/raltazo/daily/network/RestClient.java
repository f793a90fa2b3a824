/*
 * Lazily builds one shared Retrofit proxy for BHServices, pointed at a base URL read from the
 * application's string resources, and serves it through a singleton. Each request goes through a
 * UrlConnectionClient subclass that sets 90-second connect and read timeouts, and the instance
 * registers itself as the adapter's request interceptor. The singleton and the proxy both live in
 * static fields, so the proxy is built once, on the first getBHService call. A fixed-size thread
 * pool is also kept in a static field for background work.
 */
package com.raltazo.daily.network;

import android.content.Context;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * {@link RestClient} - All the server connections will be established in Rest
 */
public class RestClient implements RequestInterceptor {
    /**
     * Built by getBHServiceObj the first time getBHService finds it null; later calls reuse it.
     */
    private static BHServices bhServices;
    private static RestClient restClient;
    /**
     * In milliseconds, so 90 seconds, and used for both the read and the connect timeout of each
     * connection.
     */
    private final static int READ_TIMEOUT = 90000;
    public static final String TAG = "RestClient";

    // MetaData Thread Executors
    public static final ThreadPoolExecutor EXECUTOR_METADATA = prepareExecutor(10);
    public ThreadPoolExecutor getExecutorMetadata(){
        return EXECUTOR_METADATA;
    }

    private static ThreadPoolExecutor prepareExecutor(int maxConcurrentThreads) {
        return new PoolExecutor(maxConcurrentThreads);
    }

    /**
     * Core and maximum size are equal and the queue is unbounded, so with size 10 an eleventh
     * concurrent task waits in the queue instead of getting a new thread. The pool also acts as
     * its own thread factory.
     */
    public static class PoolExecutor extends ThreadPoolExecutor implements ThreadFactory {

        AtomicInteger count;

        public PoolExecutor(int size) {
            super(size, size, 300, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            count = new AtomicInteger(0);
            setThreadFactory(this);
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }

        @Override
        public Thread newThread(Runnable r) {
            // The thread name combines the shared counter, taken and advanced, with the creation
            // time in milliseconds.
            return new Thread(r, "PoolExecutor #" + count.getAndIncrement() + "@" + System.currentTimeMillis());
        }
    }

    /**
     * Singleton instance pattern used here
     * - Method returns the lazily created instance of this class
     *
     * @return essential instance
     */
    public static RestClient getInstance() {
        if (restClient == null) {
            restClient = new RestClient();
        }
        return restClient;
    }

    /**
     * Retrieves the RaltaZo service object, creating it on first use
     *
     * @param context application context (unused)
     * @return bhServices object
     */
    public BHServices getBHService(Context context) {
        if (bhServices == null) {
            getBHServiceObj();
        }
        return bhServices;
    }

    @Override
    public void intercept(RequestFacade request) {

    }

    /**
     * Needs BHApplication.get() to return the running application, since the base URL comes from
     * its resources. Request logging is turned off.
     */
    private void getBHServiceObj() {
        String baseUrl = BHApplication.get().getResources().getString(R.string.blood_horse_base_urls);
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(baseUrl).setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(this)
                .setClient(new UrlConnectionClient() {
                    @Override
                    protected HttpURLConnection openConnection(Request request) throws IOException {
                        HttpURLConnection connection = super.openConnection(request);
                        connection.setReadTimeout(READ_TIMEOUT);
                        connection.setConnectTimeout(READ_TIMEOUT);
                        return connection;
                    }
                }).build();
        bhServices = adapter.create(BHServices.class);
    }

}
