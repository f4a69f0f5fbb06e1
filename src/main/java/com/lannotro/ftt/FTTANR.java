/*
 * Moves callbacks off the calling thread onto one background worker, which runs the matching
 * FTTJNI static method. Each public method wraps its arguments in a Runnable and passes it to
 * QueueJNICall. QueueJNICall appends the Runnable to a shared list guarded by that list's own
 * monitor, and the worker takes items from the front, so calls run one at a time in the order they
 * were queued. Some public methods reach FTTJNI through private Call helpers, while others call it
 * straight from the Runnable. The public methods do not wait for the FTTJNI call to run; the first
 * queued call starts the worker.
 */
package com.lannotro.ftt;

import java.util.ArrayList;

public class FTTANR 
{
    /**
     * Pending calls in arrival order. The monitor of this list also guards ms_tJNICallThread, and
     * it is the object the worker waits on.
     */
    private static ArrayList<Runnable> ms_tJNICallQueue = new ArrayList<>();
    /**
     * Null until the first QueueJNICall. It is set once under the queue lock and never cleared, so
     * at most one worker is ever created.
     */
    private static Thread ms_tJNICallThread = null;
    /**
     * Creating the worker and appending share one synchronized block, so two threads queueing at
     * once cannot both see null. For example, caller A creates and starts the thread, then caller
     * B enters after A leaves, finds it non-null, and only appends.
     */
    private static void QueueJNICall(final Runnable tRunnable)
    {
        synchronized (ms_tJNICallQueue)
        {
            if (null == ms_tJNICallThread)
            {
                ms_tJNICallThread = new Thread(new Runnable() 
                {
                    @Override
                    public void run()
                    {
                        // No exit condition, so the worker keeps serving the queue for as long as
                        // the process runs.
                        while (true)
                        {
                            Runnable tQueuedRunnable = null;
                            
                            synchronized (ms_tJNICallQueue)
                            {
                                // The worker waits only when nothing is queued. wait() releases
                                // the lock, which lets QueueJNICall add an item and notify.
                                if (ms_tJNICallQueue.isEmpty())
                                    try {ms_tJNICallQueue.wait();} catch (InterruptedException e) {}

                                // Checked again because wait can also return on an interrupt or a
                                // spurious wakeup with the list still empty. In that case nothing
                                // is taken and the loop goes round to wait again.
                                if (!ms_tJNICallQueue.isEmpty())
                                {
                                    // remove(0) takes the oldest entry, which keeps
                                    // first-in-first-out order; ArrayList shifts the remaining
                                    // entries down on each removal.
                                    tQueuedRunnable = ms_tJNICallQueue.remove(0);
                                }
                            }
                            
                            // The Runnable runs outside the lock, so a slow FTTJNI call does not
                            // stop other threads from queueing meanwhile.
                            if (tQueuedRunnable != null)
                                tQueuedRunnable.run();
                        }
                    }
                });
                
                // A newly started worker blocks on the queue monitor until this synchronized block
                // exits, so it can only see the list after the add below.
                ms_tJNICallThread.start();
            }
            ms_tJNICallQueue.add(tRunnable);
            // Wakes the worker if it is waiting. If it is busy running a call, it finds the new
            // item at its next isEmpty check and takes it without waiting.
            ms_tJNICallQueue.notifyAll();
        }
    }
    
    public static final int ms_iMaxSurfaceViewWaitMS = 1500;

    public static final boolean ms_bDeferJNICalls = true;
    
    // onStart
    public static void OnStart() 
    {
        // Captured values are final so the anonymous Runnable can read them later on the worker,
        // in queue order relative to every other call made here.
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallOnStart();
            }
        });
    }
    
    // OnDisplayRemoved
    public static void OnDisplayRemoved() 
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallOnDisplayRemoved();
            }
        });
    }
    
    // OnDisplayAdded
    public static void OnDisplayAdded() 
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallOnDisplayAdded();
            }
        });
    }
    
    // NotificationAppLaunchedCB
    public static void NotificationAppLaunchedCB(final String buffer, final String title, final String identifier)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                // The three strings are forwarded unchanged and in the same order as they were
                // passed in.
                CallNotificationAppLaunchedCB(buffer, title, identifier);
            }
        });
    }

    // AppBecomeActive
    public static void AppBecomeActive() 
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallAppBecomeActive();
            }
        });
    }

    // AppResignActive
    public static void AppResignActive() 
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallAppResignActive();
            }
        });
    }

    // DeepLinkLaunchedCB
    public static void DeepLinkLaunchedCB(final String path, final String parameter)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallDeepLinkLaunchedCB(path, parameter);
            }
        });
    }

    // SetAppResumedTime
    public static void SetAppResumedTime()
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallSetAppResumedTime();
            }
        });
    }

    /**
     * This Runnable calls FTTJNI directly instead of through a private helper, but it is still
     * queued and runs on the worker like the others.
     */
    public static void AreConnectedToGoogle(final boolean connected)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                FTTJNI.AreConnectedToGoogle(connected);
            }
        });
    }

    public static void NotificationCB(final String pInData)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallNotificationCB(pInData);
            }
        });
    }
    
    /**
     * All seven values are captured when the call is queued and forwarded in the same order when
     * it runs.
     */
    public static void RewardUser(final int userRewardId,
    		                      final boolean complete,
    		                      final String userId, 
    		                      final String currency, 
    		                      final String allowedCountries, 
    		                      final double rewardAmount, 
    		                      final int transaction_id)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                FTTJNI.RewardUser(userRewardId, complete, userId, currency, allowedCountries, rewardAmount, transaction_id);
            }
        });
    }
    
    public static void SaveVideoStatus(final int iStatus)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                FTTJNI.SaveVideoStatus(iStatus);
            }
        });
    }
    
    public static void SaveInterstitialStatus(final int iStatus)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                FTTJNI.SaveInterstitialStatus(iStatus);
            }
        });
    }
    
    public static void CompleteConsent(final boolean bDebug)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                FTTJNI.CompleteConsent(bDebug);
            }
        });
    }
    
    public static void AdMobInterstitialPingback(final String name, final String id, final double value, final int precision)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                FTTJNI.AdMobInterstitialPingback(name, id, value, precision);
            }
        });
    }
    
    /**
     * currency is an int here but is forwarded unchanged alongside the double value.
     */
    public static void BannerPlayAnalytic(final int nWidth, final String name, final String id, final double value, final int currency)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                FTTJNI.BannerPlayAnalytic(nWidth, name, id, value, currency);
            }
        });
    }
    
    public static void BannerFailAnalytic(final int nWidth, final int adUnits, final int isLoaded, final int errorID)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                FTTJNI.BannerFailAnalytic(nWidth, adUnits, isLoaded, errorID);
            }
        });
    }
    
    public static void SendLocalNotifications()
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallSendLocalNotifications();
            }
        });
    }
    /**
     * The Runnable passes (buffer, success) to the helper, and the helper swaps them back. FTTJNI
     * therefore receives (success, buffer), matching this method's parameter order.
     */
    public static void HaveLoadedGoogleSavedGame(final boolean success, final String buffer)
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallHaveLoadedGoogleSavedGame(buffer, success);
            }
        });
    }
    public static void GoogleCloudSaveFailed()
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallGoogleCloudSaveFailed();
            }
        });
    }
    
    public static void AppResumed()
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
                CallAppResumed();
            }
        });
    }
    
    /**
     * Pause and resume are queued like every other call, so if AppResumed is queued before
     * AppPaused, FTTJNI sees the resume first.
     */
    public static void AppPaused()
    {
        QueueJNICall(new Runnable() 
        {
            @Override
            public void run() 
            {
            	CallAppPaused();
            }
        });
    }
    
	/**
	 * Each private helper forwards to the FTTJNI method of the same name. They are called only
	 * from the queued Runnables, so they run on the worker thread.
	 */
	private static void CallSendLocalNotifications()
	{
		FTTJNI.SendLocalNotifications();
	}
	
	/**
	 * This helper's parameter order differs from the one FTTJNI takes, so the arguments are
	 * swapped here.
	 */
	private static void CallHaveLoadedGoogleSavedGame(String buffer, boolean success)
	{
		FTTJNI.HaveLoadedGoogleSavedGame(success, buffer);
	}

	private static void CallGoogleCloudSaveFailed()
	{
		FTTJNI.GoogleCloudSaveFailed();
	}
	
	private static void CallAppResumed()
	{
		FTTJNI.AppResumed();
	}
	
	private static void CallAppPaused()
	{
		FTTJNI.AppPaused();
	}
	
	private static void CallNotificationCB(final String pInData)
    {
        FTTJNI.NotificationCB(pInData);
    }
	
	private static void CallOnDisplayAdded()
    {
		FTTJNI.OnDisplayAdded();
    }
	
	private static void CallSetAppResumedTime()
    {
		FTTJNI.SetAppResumedTime();
    }
	
	private static void CallDeepLinkLaunchedCB(String pInPath, String pInParameter)
    {
		FTTJNI.DeepLinkLaunchedCB(pInPath, pInParameter);
    }
	
	private static void CallAppResignActive()
    {
		FTTJNI.AppResignActive();
    }
	
	private static void CallAppBecomeActive()
    {
		FTTJNI.AppBecomeActive();
    }
	
	private static void CallNotificationAppLaunchedCB(String pInBuffer, String pInTitle, String pInNotificationIdentifier)
    {
		FTTJNI.NotificationAppLaunchedCB(pInBuffer, pInTitle, pInNotificationIdentifier);
    }
	
    private static void CallOnDisplayRemoved()
    {
    	FTTJNI.OnDisplayRemoved();
    }
    
    private static void CallOnStart()
    {
    	FTTJNI.OnStart();
    }
}
