package com.albelor.mpaisa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.albelor.mpaisa.db.AppDatabase;
import com.parse.Parse;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: Robolectric hosts the app as Android would (App, then MainActivity), and each
 * test ends as a process would, dropping the process-wide singletons (repository, database, Parse)
 * so the next test starts like a fresh launch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    @After
    public void endProcess() throws Exception {
        setStatic(AppRepository.class, "instance", null);
        setStatic(AppDatabase.class, "instance", null);
        // Parse's command cache cannot be torn down in this host; the rest of Parse is reset.
        setStatic(Parse.class, "eventuallyQueue", null);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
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

    static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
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
}
