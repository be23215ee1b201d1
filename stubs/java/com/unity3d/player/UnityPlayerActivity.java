// Stand-in for Unity's UnityPlayerActivity (the game engine's host activity, not served): a plain
// stand-in with only the members the app calls.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the extras the game was started with (user id, name, token, contest id...).
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder builder = new StringBuilder("Game");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                builder.append("\n").append(key).append(": ").append(extras.get(key));
            }
        }
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(builder);
        setContentView(text);
    }
}
