/*
 * Stand-in for Google Tag Manager (not served here): loads a default container from a raw resource
 * holding a JSON object of key to value, and hands the holder to its callback on the main thread.
 * A resource that can't be read or parsed gives a failed status and an empty container. See README.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TagManager {

    private static final String TAG = "TagManager";
    private static TagManager instance;
    private final Context context;
    private boolean verboseLogging;

    private TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context);
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        verboseLogging = enabled;
    }

    public PendingResult<ContainerHolder> loadContainerDefaultOnly(String containerId, int defaultContainerResourceId) {
        Map<String, String> values = new HashMap<>();
        Status status = Status.RESULT_SUCCESS;
        try (InputStream in = context.getResources().openRawResource(defaultContainerResourceId)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "Default container " + containerId + " could not be read: " + e);
            values.clear();
            status = Status.RESULT_INTERNAL_ERROR;
        }
        if (verboseLogging) {
            Log.v(TAG, "Container " + containerId + " loaded " + values.size() + " values");
        }
        return new LoadedContainer(new ContainerHolder(status, new Container(values)));
    }

    /** A load that has already finished: the callback gets the holder on the main thread. */
    private static class LoadedContainer extends PendingResult<ContainerHolder> {

        private final ContainerHolder holder;
        private boolean canceled;

        LoadedContainer(ContainerHolder holder) {
            this.holder = holder;
        }

        @Override
        public ContainerHolder await() {
            return holder;
        }

        @Override
        public ContainerHolder await(long time, TimeUnit unit) {
            return holder;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super ContainerHolder> callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!canceled) {
                    callback.onResult(holder);
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
