/*
 * Serves two unrelated roles, picked by constructor. Built from three providers, it is an
 * ObjectProvider that assembles a ServiceRuntime. Built from a sign-in manager, an activity and a
 * string, it handles credential results. The three Object fields serve both roles, so each method
 * works only on an instance from the matching constructor and otherwise throws ClassCastException.
 * Sign-in outcomes set the manager's credential, clear signInPending and report connection state
 * to FTTANR.
 */
package app.core;

import components.Component;
import components.ComponentOptions;
import components.ComponentProvider;

import config.RuntimeConfig;

import signin.ClearWebViewLockTask;
import signin.SignInCredential;
import signin.SignInResponse;

import tokens.TokenParser;

import providers.ObjectProvider;

import runtime.ServiceRuntime;

import services.Service;
import services.ServiceProvider;
import services.WorkerService;

import workers.WorkerServiceProvider;

import android.accounts.AccountManager;

import androidx.credentials.exceptions.GetCredentialException;

import com.lannotro.ftt.FTTANR;
import com.lannotro.ftt.FTTGooglePlusManager;
import com.lannotro.ftt.FTTMainActivity;

public final class CredentialCallback implements ClearWebViewLockTask, ObjectProvider {

    /**
     * Declared as Object so either constructor can store its differently typed arguments; each
     * method casts them back to what it needs.
     */
    public final Object activityRef;
    public final Object accountCallbackRef;
    public final Object gameRef;

    public CredentialCallback(ComponentProvider componentProvider, ServiceProvider serviceProvider, WorkerServiceProvider workerServiceProvider) {
        this.activityRef = componentProvider;
        this.accountCallbackRef = serviceProvider;
        this.gameRef = workerServiceProvider;
    }

    public CredentialCallback(FTTGooglePlusManager ftt, FTTMainActivity mainActivity, String str) {
        this.gameRef = ftt;
        this.activityRef = mainActivity;
        this.accountCallbackRef = str;
    }

    @Override // signin.ClearWebViewLockTask
    public void onResult(Object obj) {
        SignInResponse response = (SignInResponse) obj; 
        FTTGooglePlusManager googlePlusManager = (FTTGooglePlusManager) gameRef;
        SignInCredential credential = response.credential;
        try {
            // A parse failure sets the credential to null and reports not connected, so the
            // manager holds no credential after a failed parse.
            googlePlusManager.credential = TokenParser.parse(credential.data);
            FTTANR.AreConnectedToGoogle(true);
        } catch (Exception e) {
            e.toString();
            googlePlusManager.credential = null;
            FTTANR.AreConnectedToGoogle(false);
        }
        googlePlusManager.signInPending = false;
    }

    @Override // providers.ObjectProvider
    public Object get() {
        RuntimeConfig config = new RuntimeConfig();
        ComponentOptions options = new ComponentOptions(3);
        // Each call creates a new RuntimeConfig and ComponentOptions and takes the other three
        // parts from the stored providers.
        Component component = (Component) ((ComponentProvider) this.activityRef).get();
        Service service = (Service) ((ServiceProvider) this.accountCallbackRef).get();
        WorkerService worker = (WorkerService) ((WorkerServiceProvider) this.gameRef).get();
        return new ServiceRuntime(config, options, component, service, worker);
    }

    @Override // signin.ClearWebViewLockTask
    public void onCredentialError(Object obj)
    {
    GetCredentialException e = (GetCredentialException) obj;
    e.toString();
    FTTGooglePlusManager ftt = (FTTGooglePlusManager) this.gameRef;
    ftt.signInPending = false;

    // A failure after one retry opens the system add-account flow for Google accounts and reports
    // not connected.
    if (ftt.signInRetried) 
    {
        AccountManager.get((FTTMainActivity) this.activityRef).addAccount("com.google", null, null, null, (FTTMainActivity) this.activityRef, null, null);
        FTTANR.AreConnectedToGoogle(false);
    } else if (e.getType().equals("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL")) {
        ftt.signInRetried = true;
        ftt.signIn((String) this.accountCallbackRef);
    }
    }

}
