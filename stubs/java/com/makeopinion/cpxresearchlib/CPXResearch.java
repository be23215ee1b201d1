// Stand-in for the CPX Research survey SDK: a plain stand-in with only the members the app calls.
package com.makeopinion.cpxresearchlib;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeopinion.cpxresearchlib.models.CPXCardConfiguration;
import com.makeopinion.cpxresearchlib.models.CPXConfiguration;

import standin.WallActivity;

/**
 * Made from a configuration by Companion.init; opens the survey list as the shared stand-in wall
 * and puts survey cards that open it into a container.
 */
public class CPXResearch {

    public static final Companion Companion = new Companion();

    private static final int CARDS = 3;

    private final CPXConfiguration configuration;

    private CPXResearch(CPXConfiguration configuration) {
        this.configuration = configuration;
    }

    public void openSurveyList(Activity activity) {
        WallActivity.open(activity, "CPX Research", configuration.getUserId(), null);
    }

    /**
     * Adds one plain card per survey, coloured as the card configuration says.
     */
    public void insertCPXResearchCardsIntoContainer(Activity activity, ViewGroup container, CPXCardConfiguration config) {
        for (int i = 1; i <= CARDS; i++) {
            TextView card = new TextView(activity);
            card.setText("CPX survey " + i);
            card.setTextColor(config.getTextColor());
            card.setBackgroundColor(config.getBackgroundColor());
            card.setPadding(32, 32, 32, 32);
            card.setOnClickListener(view -> openSurveyList(activity));
            container.addView(card);
        }
    }

    /**
     * Kotlin-style companion object.
     */
    public static final class Companion {

        private Companion() {
        }

        public CPXResearch init(CPXConfiguration configuration) {
            return new CPXResearch(configuration);
        }
    }
}
