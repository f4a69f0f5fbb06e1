/*
 * Installs a process-wide uncaught exception handler and remembers the default handler that was in
 * place before it. register hands a RegisterAction to f_2.e with s_2.a and returns the suspension
 * marker if that call suspends, otherwise z_2.a. RegisterAction does the work: while
 * previousHandler is still null it saves Thread's current default handler and replaces it with a
 * CrashDetectingExceptionHandler built from this service. The CrashFilterChain given at
 * construction is kept in crashHandlerFactory.
 */
package com.moloco.sdk.internal.error.crash;

import Q6.m_2;
import Q6.z_2;

import X6.i_2;

import com.moloco.sdk.internal.scheduling.DispatcherProvider;

import e7.p_2;

import n7.H_2;
import n7.Y_2;
import n7.f_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import s7.s_2;

public final class CrashDetectorServiceImpl implements CrashDetector {

    @NotNull
    public final CrashFilterChain crashHandlerFactory;

    /**
     * Null until an install saves a handler, and still null after one if no default handler
     * existed at that time.
     */
    @Nullable
    public Thread.UncaughtExceptionHandler previousHandler;
    public CrashDetectorServiceImpl(@NotNull CrashFilterChain crashHandlerFactory) {
        this.crashHandlerFactory = crashHandlerFactory;
    }

    @Override
    @Nullable
    public final Object register(@NotNull V6.e_2<? super z_2> continuation) {
        new DispatcherProvider();
        u7.c_2 defaultDispatcher = Y_2.a;
        // The handler is installed on the main dispatcher
        Object outcome = f_2.e(s_2.a, new RegisterAction(null), continuation);
        return outcome == W6.a_2.COROUTINE_SUSPENDED ? outcome : z_2.a;
    }

    @X6.e_2(c = "com.moloco.sdk.internal.error.crash.CrashDetectorServiceImpl$register$2", f = "CrashDetectorService.kt", l = {}, m = "invokeSuspend")
    public final class RegisterAction extends i_2 implements p_2 {

        public RegisterAction(V6.e_2<? super RegisterAction> continuation) {
            super(2, (V6.e_2) continuation);
        }

        @Override
        @NotNull
        public final V6.e_2<z_2> create(@Nullable Object obj, @NotNull V6.e_2<?> continuation) {
            // Every create returns a fresh RegisterAction tied to the same outer service, so all
            // runs read and write the same previousHandler.
            return (V6.e_2<z_2>) (V6.e_2) CrashDetectorServiceImpl.this.new RegisterAction((V6.e_2) continuation);
        }

        @Override
        public final Object invoke(Object obj, Object continuation) {
            // Builds a fresh action through create and runs it at once with z_2.a as the resume
            // value.
            return ((RegisterAction) (Object) create((H_2) obj, (V6.e_2) continuation)).invokeSuspend(z_2.a);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object obj) {
            W6.a_2 suspended = W6.a_2.COROUTINE_SUSPENDED;
            m_2.b(obj);
            CrashDetectorServiceImpl crashDetectorServiceImpl = CrashDetectorServiceImpl.this;
            // Installs the handler only once, keeping the previous default handler
            if (crashDetectorServiceImpl.previousHandler == null) {
                // The old default is saved before the replacement is installed, so previousHandler
                // holds the handler that was default before this install.
                crashDetectorServiceImpl.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new CrashDetectingExceptionHandler(crashDetectorServiceImpl));
            }
            return z_2.a;
        }
    }
}
