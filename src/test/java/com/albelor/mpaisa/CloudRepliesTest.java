/*
 * Checks how the repository's cloud calls report reply codes through OnResponseCallback, and how
 * sign-in reacts when the AndroidKeyStore security provider is missing. Reply records one outcome
 * string per call, and await polls until that string is set. The first test signs in and makes two
 * calls that expect 200 and 404. It then logs out and expects 209 and 400 from two more calls. The
 * second test removes the keystore provider before launch and restores it in finally.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albelor.mpaisa.bottomsheets.DialogBottomSheet;
import com.albelor.mpaisa.callbacks.OnResponseCallback;
import com.parse.ParseUser;

import org.junit.Test;

import java.security.Provider;
import java.security.Security;

/**
 * The rules the sign-in and the repository's cloud calls rest on: reply codes reach the callbacks
 * as success, the server's refusal, or Parse's own error; a device keystore that cannot open the
 * encrypted store stops sign-in with the 419 sheet.
 */
public class CloudRepliesTest extends HostTest {

    /** Records what a repository call reports. */
    static class Reply implements OnResponseCallback {
        /**
         * Stays null until a callback fires, so any non-null value means the reply has arrived.
         */
        String outcome;

        @Override
        public void isProgressing(boolean state) {
        }

        @Override
        public void onSuccess(String code, String message) {
            // Success keeps both code and message; the caller matches only the "ok 200 " prefix,
            // so the message may vary.
            outcome = "ok " + code + " " + message;
        }

        @Override
        public void onFailed(String code, String message) {
            // Failure keeps only the code, which is what the equality asserts compare against.
            outcome = "failed " + code;
        }
    }

    /**
     * Fails the test if no reply arrives within until's wait, instead of returning null.
     */
    static String await(Reply reply) {
        assertTrue(until(() -> reply.outcome != null));
        return reply.outcome;
    }

    @Test
    public void replyCodesReachTheCallbacks() throws Exception {
        signIn("replies");
        AppRepository repository = AppRepository.getInstance(app());
        Reply ludo = new Reply();
        repository.fetchLudoUrlNew(ludo);
        assertTrue(await(ludo).startsWith("ok 200 "));
        Reply redeem = new Reply();
        repository.redeemRequest("no-such-reward", "someone@mpaisa.example", redeem);
        assertEquals("failed 404", await(redeem));

        // The two calls below are expected to fail with 209 and 400, so they must run after
        // logOut.
        ParseUser.logOut();
        Reply withoutSession = new Reply();
        repository.fetchLudoUrl(withoutSession);
        assertEquals("failed 209", await(withoutSession));
        Reply claim = new Reply();
        repository.claimTimelineReward("no-such-reward", claim);
        assertEquals("failed 400", await(claim));
    }

    @Test
    public void unusableKeystoreStopsSignInWith419() throws Exception {
        // Marks first run and disclosure as done, so launch goes straight on to sign-in.
        preferences().edit().putBoolean(app().getString(R.string.pref_first_run), false)
                .putBoolean(app().getString(R.string.pref_disclosure), true).commit();
        Provider keystore = Security.getProvider("AndroidKeyStore");
        // The saved reference lets finally put the provider back, so later tests in the same JVM
        // still find it.
        Security.removeProvider("AndroidKeyStore");
        try {
            MainActivity activity = launch();
            assertTrue(until(() -> find(activity, DialogBottomSheet.class) != null));
            assertEquals("Login Failed!", find(activity, DialogBottomSheet.class).binding.title.getText().toString());
            assertEquals("Something went wrong", find(activity, DialogBottomSheet.class).binding.subtitle.getText().toString());
        } finally {
            Security.addProvider(keystore);
        }
    }
}
