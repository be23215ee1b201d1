// Stand-in for the inBrain survey SDK: a plain stand-in with only the members the app calls.
package com.inbrain.sdk;

import android.app.Activity;
import android.content.Context;

import com.inbrain.sdk.callback.StartSurveysCallback;
import com.inbrain.sdk.config.StatusBarConfig;
import com.inbrain.sdk.config.ToolBarConfig;

import standin.WallActivity;

/**
 * Records the client credentials, user id and bar settings it is given; the surveys open the
 * shared stand-in wall once setInBrain has run, else the callback reports the failure.
 */
public class InBrain {

    private static final InBrain instance = new InBrain();

    private String clientId;
    private String clientSecret;
    private boolean isS2S;
    private String userId;
    private ToolBarConfig toolBarConfig;
    private StatusBarConfig statusBarConfig;

    public static InBrain getInstance() {
        return instance;
    }

    public void setInBrain(Context context, String clientId, String clientSecret, boolean isS2S, String userId) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.isS2S = isS2S;
        this.userId = userId;
    }

    public void setToolbarConfig(ToolBarConfig config) {
        this.toolBarConfig = config;
    }

    public void setStatusBarConfig(StatusBarConfig config) {
        this.statusBarConfig = config;
    }

    public void showSurveys(Activity activity, StartSurveysCallback callback) {
        if (clientId == null) {
            callback.onFail("inBrain is not initialised");
            return;
        }
        WallActivity.open(activity, "inBrain", userId, null);
        callback.onSuccess();
    }
}
