package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.db.AppDatabase;
import com.parse.Parse;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import io.adjoe.sdk.Adjoe;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: Robolectric hosts the app as Android would (App, then MainActivity), and each
 * test ends as a process would, dropping the process-wide singletons (repository, database, Parse)
 * so the next test starts like a fresh launch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    static final String SERVER = "http://127.0.0.1:1337/parse";

    /** Each test class may run in its own Robolectric sandbox, with its own copy of the provider. */
    @Before
    public void installKeyStore() {
        KeyStoreStandIn.install();
    }

    @After
    public void endProcess() throws Exception {
        // replies still on their way belong to this test, not to the next one
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(30);
        }
        setStatic(AppRepository.class, "instance", null);
        setStatic(AppDatabase.class, "instance", null);
        // the view-model factory keeps the process's one Application
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // adjoe initialises once per process and keeps that user
        setStatic(Adjoe.class, "sdkHash", null);
        // Parse is reset as Parse.destroy does, less its command cache, which cannot be torn down
        // in this host (background work may recreate it at any time).
        setStatic(Parse.class, "eventuallyQueue", null);
        Object corePlugins = callStatic("com.parse.ParseCorePlugins", "getInstance");
        Method reset = corePlugins.getClass().getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(corePlugins);
        callStatic("com.parse.ParsePlugins", "reset");
    }

    static Object callStatic(String type, String name) throws Exception {
        Method method = Class.forName(type).getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(null);
    }

    /** A call to the backend stand-in with the master key, as its operator would make it. */
    static JSONObject admin(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", app().getString(R.string.back4app_app_id));
        connection.setRequestProperty("X-Parse-Master-Key", "mpaisaMasterKey");
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The id token Google's sign-in would hand the app (the stand-in's unsigned form) for a test user. */
    static String idToken(String subject) throws Exception {
        JSONObject payload = new JSONObject().put("iss", "https://accounts.google.com").put("aud", app().getString(R.string.server_client_id))
                .put("sub", subject).put("email", subject + "@mpaisa.example").put("name", "Test " + subject).put("picture", "");
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** The result Google's sign-in activity returns for that account. */
    static Intent googleSignInResult(String subject) throws Exception {
        JSONObject account = new JSONObject().put("id", subject).put("tokenId", idToken(subject)).put("email", subject + "@mpaisa.example")
                .put("displayName", "Test " + subject).put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("grantedScopes", new JSONArray()).put("obfuscatedIdentifier", subject);
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Waits for the app to start Google's sign-in activity and answers it as the device would. */
    static void answerSignIn(MainActivity activity, int resultCode, Intent result) {
        assertTrue("sign-in started", until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
    }

    /** The activity the app started when it restarted itself (finish, then start MainActivity). */
    static MainActivity restarted(MainActivity activity) {
        assertTrue("activity restarted", until(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** Tells this run's test users from those of earlier runs on the same server. */
    static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    /** A returning user: signed in once through the app (disclosure already accepted), now on home. */
    static MainActivity signIn(String subject) throws Exception {
        subject = subject + "-" + RUN;
        preferences().edit().putBoolean(app().getString(R.string.pref_first_run), false)
                .putBoolean(app().getString(R.string.pref_disclosure), true).commit();
        MainActivity first = launch();
        answerSignIn(first, Activity.RESULT_OK, googleSignInResult(subject));
        MainActivity home = restarted(first);
        assertTrue("home reached", until(() -> destination(home) == R.id.navigation_home));
        return home;
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences preferences() {
        return app().getSharedPreferences(app().getString(R.string.preferences), Context.MODE_PRIVATE);
    }

    static MainActivity launch() {
        return launch(new Intent(app(), MainActivity.class));
    }

    /** The activity launched last, to take it through the lifecycle as Android would. */
    static ActivityController<MainActivity> controller;

    static MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** The user leaves the app for another and comes back to it. */
    static void leaveAndReturn() {
        controller.pause().stop();
        idle();
        controller.restart().start().resume();
        idle();
    }

    /** The device is turned: the activity is made again from its saved state. */
    static MainActivity rotate() {
        controller.recreate();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static boolean until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main);
    }

    static int destination(MainActivity activity) {
        return nav(activity).getCurrentDestination().getId();
    }

    /** The shown fragment of that type anywhere in the activity (sheets live in several managers). */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving()) return type.cast(fragment);
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The text of each shown row's view with that id, top to bottom. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether that view, or one inside it, is a text view reading so. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The user's row on the server. */
    static JSONObject userRow(String userId) throws Exception {
        return admin("GET", "/users/" + userId, null);
    }

    /** The shown row whose title reads so. */
    static View row(RecyclerView list, String title) {
        return list.getChildAt(texts(list, R.id.title).indexOf(title));
    }

    static String clipboard() {
        return app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }
}
