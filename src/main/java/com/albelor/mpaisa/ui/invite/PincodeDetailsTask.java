/*
 * Looks up a postal code over HTTP on a background thread and passes the district and state of its
 * first post office to a callback on the main thread. doInBackground does the request and parsing,
 * and onPostExecute hands the resulting Pair to the callback. Either value is null when the lookup
 * fails.
 */
package com.albelor.mpaisa.ui.invite;

import android.os.AsyncTask;
import android.util.Pair;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class PincodeDetailsTask extends AsyncTask<Void, Void, Pair<String, String>> {

    private final PincodeDetailsCallback callback;

    private final String pincode;

    public PincodeDetailsTask(String pincode, PincodeDetailsCallback callback) {
        this.pincode = pincode;
        this.callback = callback;
    }

    @Override
    protected Pair<String, String> doInBackground(Void... voids) {
        String district = null;
        String state = null;

        try {
            URL url = new URL("https://api.postalpincode.in/pincode/" + pincode);
            // Wrapped by Firebase Performance so the request is recorded; connect and read each
            // give up after 5000 ms.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            connection.connect();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                // The body is expected to be an array whose first element holds a PostOffice
                // array. Only the first post office is read, so other offices for the same code
                // are ignored.
                JSONArray jsonArray = new JSONArray(response.toString());
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                JSONArray postOfficeArray = jsonObject.getJSONArray("PostOffice");
                JSONObject postOffice = postOfficeArray.getJSONObject(0);

                district = postOffice.getString("District");
                state = postOffice.getString("State");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Pair<>(district, state);
    }

    @Override
    protected void onPostExecute(Pair<String, String> result) {
        callback.onPincodeDetailsFetched(result.first, result.second);
    }

    public interface PincodeDetailsCallback {
        void onPincodeDetailsFetched(String district, String state);
    }
}
