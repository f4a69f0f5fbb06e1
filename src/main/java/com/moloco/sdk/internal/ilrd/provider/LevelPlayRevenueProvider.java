/*
 * Hooks into LevelPlay impression data through IronSource and reports the outcome as provider
 * state, in the same shape as the AppLovin provider. subscribe calls checkIronSourceAvailable,
 * which loads the IronSource classes by name and, when they all resolve, adds a new
 * LevelPlayImpressionListener through IronSource.addImpressionDataListener. A failure passes a
 * Failed state with the error text to stateFlow.j, and success sets Subscribed. State and events
 * are exposed through lazy values built on first access, while stateFlow starts as Idle at
 * construction.
 */
package com.moloco.sdk.internal.ilrd.provider;

import D.h_2;

import Q6.l_2;
import Q6.m_2;
import Q6.z_2;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.moloco.sdk.internal.ilrd.IlrdProvider;
import com.moloco.sdk.internal.ilrd.IlrdProviderState;
import com.moloco.sdk.internal.ilrd.model.MediationPlatform;

import org.jetbrains.annotations.NotNull;

import q7.e0_2;
import q7.f0_2;
import q7.h0_2;
import q7.p0_2;
import q7.q0_2;
import q7.r0_2;

public final class LevelPlayRevenueProvider implements IlrdProvider {

    @NotNull
    public final MediationPlatform source;

    @NotNull
    public final Q6.o_2 stateLazy;

    @NotNull
    public final Q6.o_2 eventsLazy;

    @NotNull
    public final q0_2 stateFlow;

    @NotNull
    public final f0_2 eventFlow;
    public LevelPlayRevenueProvider(@NotNull Context context, @NotNull s7.f_2 dispatcher) {
        this.source = MediationPlatform.LEVELPLAY;
        this.stateLazy = Q6.h_2.b(new h_2(this, 1));
        this.eventsLazy = Q6.h_2.b(new LevelPlayEventsInitializer(this));
        this.stateFlow = r0_2.a(IlrdProviderState.Idle.INSTANCE);
        this.eventFlow = h0_2.b(0, 0, null, 7);
    }

    // Registers the impression listener only when the IronSource classes can be loaded
    public static final Object checkIronSourceAvailable() {
        Object listenerClass;
        try {
            // Class.forName throws ClassNotFoundException when a class is absent, and the
            // Throwable catch also takes linkage errors from the ImpressionDataListener reference,
            // so a missing SDK shows up as a returned failure.
            Class.forName("com.ironsource.mediationsdk.IronSource");
            Class.forName("com.ironsource.mediationsdk.impressionData.ImpressionData");
            listenerClass = ImpressionDataListener.class;
        } catch (Throwable th) {
            listenerClass = m_2.a(th);
        }
        Throwable error = l_2.a(listenerClass);
        if (error == null) {
            // Each successful call adds another listener instance.
            IronSource.addImpressionDataListener(new LevelPlayImpressionListener());
            return z_2.a;
        }
        return m_2.a(error);
    }

    @Override
    @NotNull
    public MediationPlatform getMediationPlatform() {
        return this.source;
    }

    @Override
    @NotNull
    public synchronized Object subscribe() {
        // No instance state is needed to subscribe; the availability check and the listener
        // registration both happen in the static helper.
        Object result = checkIronSourceAvailable();
        Throwable failure = l_2.a(result);
        if (failure != null) {
            this.stateFlow.j(null, new IlrdProviderState.Failed(failure.toString()));
        }
        // A result that is not an l_2.a_2 means the listener was added, so the state becomes
        // Subscribed; the result is returned in both cases.
        if (!(result instanceof l_2.a_2)) {
            z_2 unit = (z_2) result;
            this.stateFlow.setValue(IlrdProviderState.Subscribed.INSTANCE);
        }
        return result;
    }

    @Override
    @NotNull
    public e0_2<IlrdProvider.Event.LevelPlayEvent> getEvents() {
        return (e0_2) this.eventsLazy.getValue();
    }

    @Override
    @NotNull
    public p0_2<IlrdProviderState> getState() {
        return (p0_2) this.stateLazy.getValue();
    }
}
