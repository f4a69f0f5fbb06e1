/*
 * Subscribes to AppLovin MAX revenue events through AppLovinCommunicator and reports the outcome
 * as provider state. stateFlow starts as Idle; subscribe sets it to Subscribed once the
 * communicator is reached and a MaxRevenueEventSubscriber is registered for max_revenue_events, or
 * passes a Failed state with the error text to stateFlow.j otherwise. getState and getEvents
 * return lazy values built on first access by l_2 and AppLovinEventsInitializer, while stateFlow
 * and eventFlow exist from construction. subscribe is synchronized, so concurrent calls run one
 * after another.
 */
package com.moloco.sdk.internal.ilrd.provider;

import Q6.h_2;
import Q6.m_2;
import Q6.o_2;
import Q6.z_2;

import V.l_2;

import android.content.Context;

import com.applovin.communicator.AppLovinCommunicator;
import com.applovin.communicator.AppLovinCommunicatorMessage;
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

public final class AppLovinRevenueProvider implements IlrdProvider {

    @NotNull
    public final Context context;

    @NotNull
    public final s7.f_2 dispatcher;

    @NotNull
    public final MediationPlatform source;

    @NotNull
    public final o_2 stateLazy;

    @NotNull
    public final o_2 eventsLazy;

    @NotNull
    public final q0_2 stateFlow;

    @NotNull
    public final f0_2 eventFlow;
    public AppLovinRevenueProvider(@NotNull Context context, @NotNull s7.f_2 dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.source = MediationPlatform.MAX;
        int i = 1;
        this.stateLazy = h_2.b(new l_2(this, i));
        this.eventsLazy = h_2.b(new AppLovinEventsInitializer(this));
        this.stateFlow = r0_2.a(IlrdProviderState.Idle.INSTANCE);
        this.eventFlow = h0_2.b(0, 0, null, 7);
    }

    @Override
    @NotNull
    public MediationPlatform getMediationPlatform() {
        return this.source;
    }

    @Override
    @NotNull
    public synchronized Object subscribe() {
        Object communicator;
        try {
            // Fails here when the AppLovin SDK is absent
            int messageClassCheck = AppLovinCommunicatorMessage.b;
            // getInstance uses the context passed to the constructor.
            communicator = AppLovinCommunicator.getInstance(this.context);
        } catch (Throwable th) {
            communicator = m_2.a(th);
        }
        Throwable error = Q6.l_2.a(communicator);
        Object result;
        if (error == null) {
            ((AppLovinCommunicator) communicator).subscribe(new MaxRevenueEventSubscriber(this), "max_revenue_events");
            result = z_2.a;
        } else {
            result = m_2.a(error);
        }
        Throwable failure = Q6.l_2.a(result);
        if (failure != null) {
            this.stateFlow.j(null, new IlrdProviderState.Failed(failure.toString()));
        }
        // Any result that is not an l_2.a_2 counts as success and sets Subscribed; the result is
        // returned either way so the caller can see a failure as well.
        if (!(result instanceof Q6.l_2.a_2)) {
            z_2 unit = (z_2) result;
            this.stateFlow.setValue(IlrdProviderState.Subscribed.INSTANCE);
        }
        return result;
    }

    @Override
    @NotNull
    public e0_2<IlrdProvider.Event.MaxEvent> getEvents() {
        return (e0_2) this.eventsLazy.getValue();
    }

    @Override
    @NotNull
    public p0_2<IlrdProviderState> getState() {
        return (p0_2) this.stateLazy.getValue();
    }
}
