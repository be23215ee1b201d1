/*
 * Fetches offers from a remote offer-wall endpoint on a background thread and hands them to a
 * callback on the main thread. The constructor stores the user and device values, and
 * doInBackground builds a GET URL from them. It then reads the whole JSON reply and maps each
 * entry of its offers array to a TopOffers object. onPostExecute passes the result to the
 * callback. Any exception, or any status other than 200, yields an empty list rather than null, so
 * this code never gives the callback null.
 */
package com.albelor.mpaisa.ui.home;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.albelor.mpaisa.models.TopOffers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTopOffersTask extends AsyncTask<Void, Void, List<TopOffers>> {
    private static final String BASE_URL = "https://www.ayetstudios.com/offers/offerwall_api/YOUR_ADSLOT_ID";
    private final String userId;
    private final String brand;
    private final String model;
    private final String  advertisingId;
    private final String ip;
    private final FetchTopOffersCallback callback;

    public FetchTopOffersTask(String userId, String brand, String model, String advertisingId, String ip, FetchTopOffersCallback callback) {
        this.userId = userId;
        this.brand = brand;
        this.model = model;
        this.advertisingId = advertisingId;
        this.ip = ip;
        this.callback = callback;
    }

    @Override
    protected List<TopOffers> doInBackground(Void... voids) {
        try {
            URL url = new URL(buildUrl());
            Log.e("TAG", "doInBackground: TOP OFFERS URL : "+url );
            // Firebase Performance Monitoring wraps the connection so that the request is
            // recorded; the cast to HttpURLConnection holds because the URL uses https.
            HttpURLConnection urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestMethod("GET");

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Lines are joined without separators, which does no harm to JSON because newlines
                // between tokens are only whitespace.
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                String jsonString = stringBuilder.toString();
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray offersArray = jsonObject.getJSONArray("offers");

                List<TopOffers> offers = new ArrayList<>();
                // An entry that lacks any of these keys, or whose payout is not numeric, throws
                // JSONException. The whole fetch then falls back to an empty list, and offers
                // already parsed are discarded.
                for (int i = 0; i < offersArray.length(); i++) {
                    JSONObject offerObject = offersArray.getJSONObject(i);
                    String offerId = offerObject.getString("id");
                    String offerName = offerObject.getString("name");
                    String offerIcon = offerObject.getString("icon");
                    String offerConversionInstruction = offerObject.getString("conversion_instructions_short");
                    // getLong also accepts a numeric string and truncates fractions, so 12.7
                    // becomes 12.
                    long offerPayout = offerObject.getLong("payout");
                    String offerTrackingLink = offerObject.getString("tracking_link");

                    TopOffers offer = new TopOffers(offerId,offerName,offerPayout,
                                                        offerIcon,offerConversionInstruction,offerTrackingLink);
                    offers.add(offer);
                }

                return offers;
            }

            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    private String buildUrl() throws UnsupportedEncodingException {
        // The %s slots take userId, brand, model, ip and advertisingId in that order, URL-encoded;
        // ten offers sorted by conversion rate are requested.
        return BASE_URL + "?" + String.format("external_identifier=%s&device_make=%s&device_model=%s&os=android&ip=%s&offer_sorting=conversion_rate&" +
                                                "include_cpe=true&include_mobile_offers=true&gaid=%s&custom_1=direct&num_offers=10", encode(userId), encode(brand), encode(model), encode(ip), encode(advertisingId));
    }

    /** String.valueOf turns a missing value into the text "null". */
    private static String encode(String value) throws UnsupportedEncodingException {
        // Form encoding turns spaces into plus signs, so "Pixel 7" becomes "Pixel+7".
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Runs on the main thread after doInBackground returns; the callback must not be null, or this
     * call throws.
     */
    @Override
    protected void onPostExecute(List<TopOffers> topOffers) {
        super.onPostExecute(topOffers);
        callback.onFetchTopOffersCallback(topOffers);
    }

    /**
     * Receives the parsed offers, or an empty list when the request or the parsing failed.
     */
    public interface FetchTopOffersCallback {
        void onFetchTopOffersCallback(List<TopOffers> topOffers);

    }
}
