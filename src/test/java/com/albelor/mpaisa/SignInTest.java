/*
 * Runs the sign-in flow from a fresh launch: the disclosure sheet, the Google sign-in result
 * passed back through answerSignIn, and the restart into home. Each test first sets the first-run
 * and disclosure preferences to choose where the launch begins. Sign-in leaves its keys in
 * encrypted preferences, which keys() opens directly for checking. The retry test removes one key
 * to make the first login fail, then retries it.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.albelor.mpaisa.bottomsheets.DialogBottomSheet;
import com.albelor.mpaisa.bottomsheets.DisclosureBottomSheet;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

/**
 * Job 2: sign-in through the disclosure, the server's keys, Google's sign-in result and
 * loginWithGoogle2, up to the restart as a signed-in user; and the cancelled sign-in.
 */
public class SignInTest extends HostTest {

    @Test
    public void signInAdoptsTheSessionAndRestartsSignedIn() throws Exception {
        // First run is marked done, so this launch is expected to show the disclosure sheet.
        preferences().edit().putBoolean(app().getString(R.string.pref_first_run), false).commit();
        MainActivity activity = launch();
        assertTrue(until(() -> find(activity, DisclosureBottomSheet.class) != null));
        find(activity, DisclosureBottomSheet.class).binding.disclosureAgreeBtn.performClick();
        // Agreeing is expected to write the disclosure preference before sign-in continues.
        assertTrue(preferences().getBoolean(app().getString(R.string.pref_disclosure), false));

        answerSignIn(activity, Activity.RESULT_OK, googleSignInResult("signin-1"));
        SharedPreferences keys = keys();
        // After a successful sign-in, both "key" and "initVector" must be present in the encrypted
        // preferences.
        assertNotNull(keys.getString("key", null));
        assertNotNull(keys.getString("initVector", null));

        // The restart takes the activity back through launch as a signed-in user, which must end
        // at home.
        MainActivity home = restarted(activity);
        assertTrue(until(() -> destination(home) == R.id.navigation_home));
        assertTrue(ParseUser.getCurrentUser().isAuthenticated());
        JSONObject user = userRow(ParseUser.getCurrentUser().getObjectId());
        // The server row holds the device's Build brand and model, so the sign-in sent them.
        assertEquals(Build.BRAND, user.getString("brand"));
        assertEquals(Build.MODEL, user.getString("model"));
    }

    @Test
    public void cancelledSignInAsksToLogIn() throws Exception {
        // Both preferences are set, so the launch skips the disclosure and goes straight to Google
        // sign-in.
        preferences().edit().putBoolean(app().getString(R.string.pref_first_run), false)
                .putBoolean(app().getString(R.string.pref_disclosure), true).commit();
        MainActivity activity = launch();
        // A cancelled result with no data is expected to show the "Login Required!" sheet.
        answerSignIn(activity, Activity.RESULT_CANCELED, null);
        assertTrue(until(() -> find(activity, DialogBottomSheet.class) != null));
        assertEquals("Login Required!", find(activity, DialogBottomSheet.class).binding.title.getText().toString());
    }

    @Test
    public void retryAfterAFailedLoginSignsInAgain() throws Exception {
        preferences().edit().putBoolean(app().getString(R.string.pref_first_run), false)
                .putBoolean(app().getString(R.string.pref_disclosure), true).commit();
        MainActivity activity = launch();
        // the device data is sent without its key, so the server cannot read it and refuses the login
        assertTrue(until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        keys().edit().remove("customKey").commit();
        answerSignIn(activity, Activity.RESULT_OK, googleSignInResult("signin-retry-" + RUN));
        assertTrue(until(() -> find(activity, DialogBottomSheet.class) != null));
        assertEquals("Login Failed!", find(activity, DialogBottomSheet.class).binding.title.getText().toString());

        // The positive button retries the login; the second answer is given with the same account.
        find(activity, DialogBottomSheet.class).binding.positiveButton.performClick();
        answerSignIn(activity, Activity.RESULT_OK, googleSignInResult("signin-retry-" + RUN));
        MainActivity home = restarted(activity);
        assertTrue(until(() -> destination(home) == R.id.navigation_home));
    }

    private static SharedPreferences keys() throws Exception {
        // Opens the "encryptedPreferences" file with the AES256-GCM master key, AES256-SIV for key
        // names and AES256-GCM for values.
        return EncryptedSharedPreferences.create("encryptedPreferences", MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                app(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    }
}
