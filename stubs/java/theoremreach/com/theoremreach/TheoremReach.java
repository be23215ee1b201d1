// Stand-in for the TheoremReach survey SDK: a plain stand-in with only the members the app calls.
package theoremreach.com.theoremreach;

import android.app.Activity;
import android.content.Context;

import standin.WallActivity;

/**
 * Records the API key and user id given at init and which activity is resumed; the reward center
 * opens the shared stand-in wall from the resumed activity, or the application when none is.
 */
public class TheoremReach {

    private static final TheoremReach instance = new TheoremReach();

    private String apiKey;
    private String userId;
    private Context context;
    private Activity resumed;

    public static TheoremReach getInstance() {
        return instance;
    }

    public static void initWithApiKeyAndUserIdAndActivityContext(String apiKey, String userId, Activity activity) {
        instance.apiKey = apiKey;
        instance.userId = userId;
        instance.context = activity.getApplicationContext();
    }

    public void onResume(Activity activity) {
        resumed = activity;
    }

    public void onPause() {
        resumed = null;
    }

    public void showRewardCenter() {
        if (apiKey != null) {
            WallActivity.open(resumed != null ? resumed : context, "TheoremReach", userId, null);
        }
    }
}
