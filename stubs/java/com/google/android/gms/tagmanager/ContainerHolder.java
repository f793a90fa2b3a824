/*
 * Stand-in for Google Tag Manager (not served here): the result of a container load, holding its
 * status and the container. See README.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result, Releasable {

    private final Status status;
    private final Container container;
    private ContainerAvailableListener containerAvailableListener;

    ContainerHolder(Status status, Container container) {
        this.status = status;
        this.container = container;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Container getContainer() {
        return container;
    }

    /** A default-only container is never refreshed, so the listener is kept but not called. */
    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        containerAvailableListener = listener;
    }

    @Override
    public void release() {
        containerAvailableListener = null;
    }

    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}
