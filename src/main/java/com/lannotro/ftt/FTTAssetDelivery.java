/*
 * Tracks download state for each asset pack in a map keyed by pack name, and reports it to the
 * game as a status, an error type, a progress percent and an install path. Initialise must run
 * first. It stores the manager that RequestAssetPack, UninstallAssetPack and the listener call,
 * seeds the map with packs that already have a path, and registers a listener that copies each
 * state update into the map. The getters, the listener, the request callback and
 * UninstallAssetPack all touch the map under the packStates lock. The getters translate the stored
 * raw codes, and asking about an unknown pack creates a blank entry instead of failing.
 */
package com.lannotro.ftt;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackException;
import com.google.android.play.core.assetpacks.S_2;
import com.google.android.play.core.assetpacks.T_2;
import com.google.android.play.core.assetpacks.d_2;
import com.google.android.play.core.assetpacks.e_2;
import com.google.android.play.core.assetpacks.f0_2;
import com.google.android.play.core.assetpacks.f_2;
import com.google.android.play.core.assetpacks.g_2;
import com.google.android.play.core.assetpacks.h_2;
import com.google.android.play.core.assetpacks.i_2;
import com.google.android.play.core.common.LocalTestingException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FTTAssetDelivery {
    public static f_2 assetPackManager;
    /**
     * 0 means confirmation was never requested and 1 means a request is in flight. The success
     * callback stores 2 for the result -1 and 3 for the result 0. It never returns to 0.
     */
    public static int confirmationState;
    /**
     * Raw state for one pack. status holds the value from state updates or a code written here: 2
     * when requested, 5 on failure, 8 when uninstalled, and 4 for packs found at start. A new
     * entry has zeros and a null path.
     */
    public static final class PackState {
        public int status = 0;
        public int errorCode = 0;
        public int progressPercent = 0;
        public String path = null;
    }
    public static final HashMap<String, PackState> packStates = new HashMap<>();

    /**
     * Returns 0 until a failure is recorded, and RequestAssetPack and UninstallAssetPack reset it
     * to 0. A failure stores either the code from a state update, the request's failure cause, or
     * -101/-102.
     */
    public static int GetAssetPackErrorCode(String packName) {
        synchronized (packStates) {
            PackState state = getOrCreatePackState(packName);
            return state.errorCode;
        }
    }

    /**
     * Returns 7 unless a case below applies. A pack in status 7 whose confirmation got the result
     * 0 reports 2. A failed pack (status 5) reports 0 unless its code is listed: -13, -15, -102,
     * -2, -1, -4 and -5 give 5, -6 gives 2 and -10 gives 1. Example: a request rejected with
     * LocalTestingException stores -102, so this returns 5, while the generic -101 returns 0.
     */
    public static int GetAssetPackErrorType(String packName) {
        int errorType = 7;
        synchronized (packStates) {
            PackState state = getOrCreatePackState(packName);
            if (state.status == 7 && confirmationState == 3) {
                errorType = 2;
            }
            else if (state.status == 5) {
                errorType = 0;

                // Maps the negative Play Core error codes onto the game's error types.
                switch (state.errorCode) {
                    case -13:
                    case -15:
                    case -102:
                        errorType = 5;
                        break;
                    case -2:
                    case -1:
                    case -4:
                    case -5:
                        errorType = 5;
                        break;
                    case -6:
                        errorType = 2;
                        break;
                    case -10:
                        errorType = 1;
                        break;
                }
            }
        }

        return errorType;
    }
    public static String GetAssetPackPath(String packName) {
        synchronized (packStates) {
            PackState state = getOrCreatePackState(packName);
            return state.path;
        }
    }

    public static int GetAssetPackProgressPercent(String packName) {
        synchronized (packStates) {
            PackState state = getOrCreatePackState(packName);
            return state.progressPercent;
        }
    }

    /**
     * Collapses raw statuses into the game's codes: 1, 2 and 3 give 3, 4 gives 6, and 5 gives 5.
     * Status 7 gives 5 once confirmation got the result 0, and 3 otherwise. Anything else,
     * including a new entry (0) and an uninstalled pack (8), gives 1.
     */
    public static int GetAssetPackStatus(String packName) {
        int status = 1;
        synchronized (packStates) {
            PackState state = getOrCreatePackState(packName);
            switch (state.status)
            {
                case 1:
                case 2:
                case 3:
                    status = 3;
                    break;
                case 4:
                    status = 6;
                    break;
                case 5:
                    status = 5;
                    break;
                case 7:
                    status = confirmationState == 3 ? 5 : 3;
                    break;
            }
        }
        return status;
    }

    /**
     * Must run before any request or uninstall, because RequestAssetPack and UninstallAssetPack
     * call methods on assetPackManager. FTTMainActivity.instance must also be set.
     */
    public static void Initialise() {
        final Context context = FTTMainActivity.instance.getApplicationContext();
        f_2 manager;
        synchronized (g_2.class) {
            // The manager is obtained while holding the g_2 class lock.
            manager = (f_2) ((M1.k_2) ((f0_2) d_2.a(context)).a).a();
        }
        assetPackManager = manager;

        // A pack whose entry in the map from h() yields a path is recorded as complete at 100%, so
        // it reports status 6 and a path without any download. A pack without a path gets no entry
        // here.
        for (Object item : manager.h().entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String path = ((e_2) entry.getValue()).a();
            if (path != null) {
                PackState packState = new PackState();
                packState.status = 4; // completed
                packState.progressPercent = 100;
                packState.errorCode = 0;
                packState.path = path;
                packStates.put((String) entry.getKey(), packState);
            }
        }

        // Runs for every state update. The raw status is stored before the switch, so a status
        // with no case below still reaches GetAssetPackStatus.
        h_2 assetPackStateUpdateListener = new h_2() {
            @Override
            public void a(T_2 assetPackState) {
                synchronized (packStates) {
                    PackState packState = getOrCreatePackState(assetPackState.g());
                    int status = assetPackState.h();
                    packState.status = status;
                    switch (status) {
                        case 1: // PENDING
                            packState.progressPercent = 0;
                            break;
                        case 2: // DOWNLOADING
                            // Math.max keeps the divisor at least 1 when the total size is 0, and
                            // the result is clamped to 0..100. Example: 750 of 3000 bytes gives
                            // 750*100/3000 = 25.
                            long totalSize = Math.max(1, assetPackState.i());
                            long bytesDownloaded = assetPackState.c();
                            int percent = (int) Math.max(0, Math.min(100, bytesDownloaded * 100 / totalSize));
                            packState.progressPercent = percent;
                            break;
                        case 3: // TRANSFERRING
                            packState.progressPercent = 100;
                            break;
                        case 4: // COMPLETED
                            // The path is set only when a location comes back; otherwise the
                            // earlier path stays.
                            S_2 location = assetPackManager.e(assetPackState.g());
                            if (location != null) {
                                packState.path = location.d;
                            }
                            break;
                        case 5:
                            // Overwrites any code written by a failed request callback.
                            packState.errorCode = assetPackState.e();
                            break;
                        case 7:
                            // Ask the user for confirmation only once.
                            if (confirmationState == 0)
                            {
                                confirmationState = 1;
                                // Because confirmationState only leaves 0 here and is static, the
                                // request is made at most once per process, and later status 7
                                // updates reuse the stored result.
                                assetPackManager.a(FTTMainActivity.instance)
                                        .addOnSuccessListener(new OnSuccessListener<Integer>() {
                                            public void onSuccess(Integer result) {
                                                // Other results leave it unchanged.
                                                if (result == -1) {
                                                    confirmationState = 2;
                                                } else if (result == 0) {
                                                    confirmationState = 3;
                                                }
                                            }
                                        });
                            }
                            break;
                    }
                }
            }
        };

        assetPackManager.d(assetPackStateUpdateListener);
    }

    /**
     * Marks the pack as downloading before the call, so GetAssetPackStatus reports 3 right away;
     * the listener then overwrites the state with real updates.
     */
    public static void RequestAssetPack(final String packName) {
        final List<String> packList = Arrays.asList(packName);
        synchronized (packStates) {
            PackState packState = getOrCreatePackState(packName);
            packState.status = 2; // AssetPackStatus.DOWNLOADING;
            packState.errorCode = 0;
            packState.progressPercent = 0;
        }

        try {
            // A failure is recorded either in this completion callback or in the catch below when
            // the call itself throws. On success the state is left to the listener.
            assetPackManager.b(packList).addOnCompleteListener(new OnCompleteListener<i_2>() {
                @Override
                public void onComplete(Task<i_2> task) {
                    try {
                        // Need to use getResult() to get exceptions in the async result delivery.
                        task.getResult();
                    } catch (RuntimeExecutionException e) {
                        // The wrapped cause picks the code: the AssetPackException's own a()
                        // value, -102 for LocalTestingException, and -101 for anything else.
                        Throwable cause = e.getCause();
                        int errorCode;
                        if (cause instanceof AssetPackException) {
                            errorCode = ((AssetPackException)cause).a();
                        } else if (cause instanceof LocalTestingException) {
                            errorCode = -102;
                        } else {
                            errorCode = -101;
                        }
                        // The lock is taken because the callback writes the same map that the
                        // getters read.
                        synchronized (packStates) {
                            PackState packState = getOrCreatePackState(packName);
                            packState.status = 5; // failed
                            packState.errorCode = errorCode;
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous throw is recorded with the generic code -101, which
            // GetAssetPackErrorType reports as 0.
            synchronized (packStates) {
                PackState packState = getOrCreatePackState(packName);
                packState.status = 5; // failed
                packState.errorCode = -101;
            }
        }
    }

    /**
     * After this, a second call does nothing, and Initialise has to run again before packs are
     * requested or uninstalled.
     */
    public static void Shutdown() {
        if (assetPackManager != null) {
            assetPackManager.c();
            assetPackManager = null;
        }
    }

    /**
     * Only a pack in PENDING or DOWNLOADING gets the g() call with a one-item list, while f() runs
     * for every pack. The entry is then reset to status 8 with no path, error or progress, which
     * GetAssetPackStatus reports as 1.
     */
    public static void UninstallAssetPack(final String packName) {
        synchronized (packStates) {
            PackState packState = getOrCreatePackState(packName);
            if (packState.status == 2/*AssetPackStatus.DOWNLOADING*/ ||
                packState.status == 1/*AssetPackStatus.PENDING*/) {
                final List<String> packList = Arrays.asList(packName);
                assetPackManager.g(packList);
            }
            assetPackManager.f(packName);
            packState.progressPercent = 0;
            packState.path = null;
            packState.errorCode = 0;
            packState.status = 8; // uninstalled
        }
    }

    /**
     * Does not lock by itself; every call in this class is inside synchronized (packStates). An
     * unknown name gets a new zeroed PackState, so the result is never null.
     */
    public static PackState getOrCreatePackState(String packName) {
        PackState packState = packStates.get(packName);
        if (packState == null) {
            packState = new PackState();
            packStates.put(packName, packState);
        }
        return packState;
    }
}
