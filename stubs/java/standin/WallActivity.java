// Shared screen of the plain stand-ins for the survey and offer-wall SDKs (stubs/ only): no wall
// is served here, so every stand-in's wall opens this activity.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows which wall was opened and the user id the app handed to that SDK (extras "wall" and
 * "userId"). A close listener given to open runs once when the wall is finished.
 */
public class WallActivity extends Activity {

    private static Runnable onClose;

    public static Intent intent(Context context, String wall, String userId) {
        return new Intent(context, WallActivity.class).putExtra("wall", wall).putExtra("userId", userId);
    }

    /**
     * Starts the wall from the given context; a context that is not an activity (the
     * application) starts it in a new task.
     */
    public static void open(Context context, String wall, String userId, Runnable closed) {
        Intent intent = intent(context, wall, userId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        onClose = closed;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(getIntent().getStringExtra("wall") + " wall\nUser id: " + getIntent().getStringExtra("userId"));
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && onClose != null) {
            Runnable closed = onClose;
            onClose = null;
            closed.run();
        }
    }
}
