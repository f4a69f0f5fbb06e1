/*
 * Robolectric tests that launch the game's activity, take its Google sign-in manager, give it a
 * fixed server client id and drive Login and Logout. Each test checks the AreConnectedToGoogle
 * call the engine receives and the manager's state. Accounts and id tokens are put on the device
 * through the shadowed AccountManager, under the auth-token type that W0.CredentialProvider reads
 * back. A sign-in therefore finds a credential only when a test has given one.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.lannotro.dls7.GameTest;
import com.lannotro.dls7.MainActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Sign-in as the engine drives it through MainActivity's manager. */
public class SignInTest extends GameTest {
   /**
    * Serves as the server client id given to the manager, the audience inside the tokens and the
    * key of the stored token type; the three have to match or the lookup finds nothing.
    */
   static final String CLIENT = "client-1.apps.example.com";

   ActivityController<MainActivity> controller;

   FTTGooglePlusManager manager() {
      controller = launch();
      FTTGooglePlusManager manager = (FTTGooglePlusManager) FTTMainActivity.GetGooglePlusManager();
      // Set right after launch and before any Login, so that requests carry the same client id
      // that giveAccount stores tokens under.
      manager.setServerClientId(CLIENT);
      return manager;
   }

   /** Hands the device a Google account holding an id token for our client (a test-only hook). */
   static void giveAccount(String idToken) {
      AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
      Account account = new Account("player@example.com", "com.google");
      shadowOf(am).addAccount(account);
      // Stored under idTokenType(CLIENT), the type that CredentialProvider.find reads with
      // peekAuthToken.
      am.setAuthToken(account, W0.CredentialProvider.idTokenType(CLIENT), idToken);
   }

   static String token(String payload) {
      Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
      // Only the middle segment carries claims: the header is a fixed segment and "sig" stands in
      // for the signature. The payload is base64url without padding, so {"sub":"1234567890",...}
      // yields the id that GetOurID returns.
      return "eyJhbGciOiJSUzI1NiJ9." + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sig";
   }

   /** Login with no Google account: the retry runs, then the add-account flow opens, not connected. */
   @Test
   public void loginWithoutAccountStartsAddAccount() {
      FTTGooglePlusManager manager = manager();
      manager.Login("nonce", true);
      assertEquals(Arrays.asList(false), awaitCall("AreConnectedToGoogle").args);
      assertFalse(manager.LoggedIn());
      // Reads the shadow's addAccountOptionsList field by reflection; one entry means exactly one
      // add-account request was made.
      List<?> flows = ReflectionHelpers.getField(shadowOf(AccountManager.get(controller.get())), "addAccountOptionsList");
      assertEquals(1, flows.size());
   }

   /** Login with a credential: connected, ids read from it; Logout clears it. */
   @Test
   public void loginWithCredentialThenLogout() throws InterruptedException {
      FTTGooglePlusManager manager = manager();
      String idToken = token("{\"sub\":\"1234567890\",\"aud\":\"" + CLIENT + "\"}");
      giveAccount(idToken);
      manager.Login(null, false);
      assertEquals(Arrays.asList(true), awaitCall("AreConnectedToGoogle").args);
      assertTrue(manager.LoggedIn());
      assertEquals("player@example.com", manager.GetGamerID());
      assertEquals(idToken, manager.GetTokenID());
      assertEquals("1234567890", manager.GetOurID());
      // Polls until the login has fully finished before calling Logout; LoggedIn then clears
      // later, so it is polled too.
      until(() -> !manager.LoggingIn());

      manager.Logout();
      until(() -> !manager.LoggedIn());
      assertNull(manager.GetTokenID());
   }

   /** Login is refused once logged in and after onStop; an unreadable token logs out. */
   @Test
   public void loginRefusalsAndUnreadableToken() throws InterruptedException {
      FTTGooglePlusManager manager = manager();
      // The payload parses but has no "sub" claim, so no id can be read and the manager ends up
      // logged out.
      giveAccount(token("{\"name\":\"no sub\"}"));
      manager.Login(null, true);
      awaitCall("AreConnectedToGoogle");
      until(() -> !manager.LoggingIn());
      // Made while already logged in, this call is refused: LoggingIn stays false right after it.
      manager.Login(null, true);
      assertFalse(manager.LoggingIn());

      assertNull(manager.GetOurID());
      until(() -> !manager.LoggedIn());

      // Pause and stop bring the activity to onStop. A Login after that starts nothing, so the
      // engine still has only the one AreConnectedToGoogle call from the first login.
      controller.pause().stop();
      manager.Login(null, true);
      assertFalse(manager.LoggingIn());
      assertEquals(1, calls("AreConnectedToGoogle").size());
   }
}
