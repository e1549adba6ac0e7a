/*
 * Robolectric tests of sign-in, sign-up, Google sign-in and OTP verification against the backend
 * data kept by AppTestBase. The tests go from the launcher to the login screen, fill fields with
 * type(), submit with click() and wait for the toast or the home screen. They then check the user
 * record the server stored. waitForToast compares against the toast count taken before a click, so
 * an earlier toast is not mistaken for the new one.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.tornevo.core.activity.LoginActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.OpeningActivity;
import com.tornevo.core.activity.VerifyPhoneNumberActivity;
import com.tornevo.core.firebase.PushMessageService;
import com.tornevo.core.utils.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Waits until more toasts than shownBefore have been shown, then returns the text of the
     * latest one.
     */
    private static String waitForToast(int shownBefore) {
        waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Linear search of the server's users by email; returns null when no user has that address.
     */
    private JsonObject storedUser(String email) {
        for (var user : backend.data().getAsJsonArray("users"))
            if (user.getAsJsonObject().get("email").getAsString().equals(email)) return user.getAsJsonObject();
        return null;
    }

    @Test
    public void signInShowsTheServerMessageThenReachesHomeAndIsRemembered() {
        // A push token given before sign-in is sent along with the login and saved on the user as
        // fbtoken.
        Robolectric.setupService(PushMessageService.class).onNewToken("push-token-1");
        OpeningActivity opening = launch();
        LoginActivity login = openLogin(opening);
        type(login, R.id.email_phone, "asha.verma@example.com");
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        assertEquals("Incorrect password", waitForToast(0));

        // The same field accepts a phone number in place of an email.
        type(login, R.id.email_phone, "9876500001");
        type(login, R.id.password, "asha-pass-1");
        click(login, R.id.login);
        MainActivity main = finishLogin(opening, login);
        // The greeting capitalises only the first letter of the stored name, so "Asha verma".
        assertEquals("Hello Asha verma !", text(main, R.id.usernamemain));
        assertEquals("push-token-1", storedUser("asha.verma@example.com").get("fbtoken").getAsString());

        // A second launch goes straight to MainActivity, showing the session was remembered.
        next(launch(), MainActivity.class);
    }

    private void fillSignUp(Activity login, String email, String phone, String username) {
        // Each call reopens the sign-up form first, so it can be repeated on the same screen.
        click(login, R.id.show_sign_up);
        type(login, R.id.name, "meera nair");
        type(login, R.id.email, email);
        type(login, R.id.phone, phone);
        type(login, R.id.username, username);
        type(login, R.id.state, "Kerala");
        type(login, R.id.sign_up_password, "meera-pass");
    }

    @Test
    public void signUpStoresTheUserAndReachesHome() {
        OpeningActivity opening = launch();
        LoginActivity login = openLogin(opening);
        fillSignUp(login, "meera@example.com", "9876500003", "meera");
        click(login, R.id.register);
        MainActivity main = finishLogin(opening, login);
        assertEquals("Hello Meera nair !", text(main, R.id.usernamemain));
        assertEquals("meera", storedUser("meera@example.com").get("username").getAsString());
    }

    @Test
    public void signUpRefusesATakenEmailPhoneOrUsername() {
        LoginActivity login = openLogin(launch());
        // Each case makes exactly one of email, phone or username a value Asha already holds, and
        // pairs it with the message expected.
        String[][] cases = {
                {"asha.verma@example.com", "9876500003", "meera", "Email already registered"},
                {"meera@example.com", "9876500001", "meera", "Phone number already registered"},
                {"meera@example.com", "9876500003", "asha", "Username already registered"}};
        for (String[] taken : cases) {
            fillSignUp(login, taken[0], taken[1], taken[2]);
            // The count is taken before each click, because earlier cases have already shown
            // toasts.
            int shown = ShadowToast.shownToastCount();
            click(login, R.id.register);
            assertEquals(taken[3], waitForToast(shown));
            // After a refusal the register button is enabled again, so the user can retry.
            assertTrue(login.findViewById(R.id.register).isEnabled());
        }
        assertEquals(null, storedUser("meera@example.com"));
    }

    @Test
    public void serverNotAnswering() {
        LoginActivity login = openLogin(launch());
        // With the server stopped, login only hides its progress bar, while sign-up shows a toast
        // and stays open.
        backend.stop();
        type(login, R.id.email_phone, "asha.verma@example.com");
        type(login, R.id.password, "asha-pass-1");
        click(login, R.id.login);
        waitFor(() -> login.findViewById(R.id.progress_bar).getVisibility() == View.INVISIBLE);

        fillSignUp(login, "meera@example.com", "9876500003", "meera");
        click(login, R.id.register);
        assertEquals("User not registered, please try again", waitForToast(0));
        assertTrue(login.findViewById(R.id.register).isEnabled());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void googleSignInCreatesTheUserAndReachesHome() throws Exception {
        OpeningActivity opening = launch();
        LoginActivity login = openLogin(opening);
        click(login, R.id.google_sign_in);
        // The Google button starts the sign-in screen for a result, and its intent is needed to
        // deliver the reply.
        Intent signInHub = shadowOf(login).getNextStartedActivityForResult().intent;
        // what Google's sign-in screen hands back for a chosen account
        Intent result = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zab("{\"id\":\"g-555\",\"email\":\"kiran@example.com\","
                        + "\"displayName\":\"Kiran Rao\",\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\"k\",\"grantedScopes\":[]}"))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(signInHub, Activity.RESULT_OK, result);
        MainActivity main = finishLogin(opening, login);
        assertEquals("Hello Kiran rao !", text(main, R.id.usernamemain));
        // The Google account id is stored under social.google on the new user.
        assertEquals("g-555", storedUser("kiran@example.com").getAsJsonObject("social").get("google").getAsString());
    }

    @Test
    public void otpVerificationStoresTheSession() {
        VerifyPhoneNumberActivity verify = Robolectric.buildActivity(VerifyPhoneNumberActivity.class,
                new Intent().putExtra("Email", "asha.verma@example.com")).setup().get();
        // A wrong code shows "Incorrect OTP" and the screen stays open.
        type(verify, R.id.otp, "0000");
        click(verify, R.id.verify_otp);
        assertEquals("Incorrect OTP", waitForToast(0));

        type(verify, R.id.otp, "4821");
        click(verify, R.id.verify_otp);
        waitFor(verify::isFinishing);
        // A correct code returns LoginResultCode, stores the server's token for the user, and
        // leaves isLoggedIn() false, the signed-in state.
        assertEquals(OpeningActivity.LoginResultCode, shadowOf(verify).getResultCode());
        assertFalse(new LoginManager(verify).isLoggedIn());
        assertEquals(storedUser("asha.verma@example.com").get("token").getAsString(), new LoginManager(verify).gettoken());
    }
}
