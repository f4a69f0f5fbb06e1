/*
 * Abstract base that leaves every ScarAdLoader method to subclasses. It holds shared state: the
 * event queue given at construction, a concurrent map of loaded ads, and a loader and config.
 */
package com.unity3d.scar.adapter.common;

import adloader.AdLoader;
import j$.util.concurrent.ConcurrentHashMap;
import scarmodel.ScarAdConfig;

public abstract class ScarAdLoaderBase implements ScarAdLoader {
    public final EventQueue<ClearWebViewLockTask> eventQueue;

    /**
     * Raw-typed, so key and value types are not fixed here.
     */
    public final ConcurrentHashMap loadedAds = new ConcurrentHashMap<>();

    public AdLoader loader;
    public ScarAdConfig config;

    public ScarAdLoaderBase(EventQueue<ClearWebViewLockTask> eventQueue) {
        this.eventQueue = eventQueue;
    }
}
