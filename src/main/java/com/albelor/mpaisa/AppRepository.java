/*
 * Central repository for the app's user, rewards and streak data. It calls Parse Cloud functions,
 * queries and live queries, and caches the results in SharedPreferences, a local DAO and
 * MutableLiveData; it also starts the offer wall and survey SDKs for the logged-in user. Callers
 * get the shared instance from getInstance, then either pass a callback that receives progress and
 * a code/message result, or observe a LiveData that a background Parse callback later fills
 * through postValue. In-memory state such as scratchList, rewardTimelineList, badgesMap and
 * liveUserData is shared between methods, so some calls depend on earlier ones: subscribeUser
 * fills the user that getProfileDetails and getDaysStreaks read, fetchRewardTimeline loads entries
 * before their history is merged, and setUserIp should come before fetchTopOffers. Almost every
 * network method and SDK initialiser reads the current Parse user's object id and so needs a
 * logged-in user.
 */
package com.albelor.mpaisa;

import ai.bitlabs.sdk.BitLabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.adgatemedia.sdk.classes.AdGateMedia;
import com.ayetstudios.publishersdk.AyetSdk;
import com.fyber.FairBid;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.fairbid.user.UserInfo;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.albelor.mpaisa.callbacks.OnProgressUpdateCallback;
import com.albelor.mpaisa.callbacks.OnResponseCallback;
import com.albelor.mpaisa.callbacks.OnServerCallback;
import com.albelor.mpaisa.callbacks.OnStreakCallback;
import com.albelor.mpaisa.db.AppDao;
import com.albelor.mpaisa.db.AppDatabase;
import com.albelor.mpaisa.models.AccountHistory;
import com.albelor.mpaisa.models.DaysStreak;
import com.albelor.mpaisa.models.FAQ;
import com.albelor.mpaisa.models.InviteHistory;
import com.albelor.mpaisa.models.InviteInfo;
import com.albelor.mpaisa.models.Leaderboard;
import com.albelor.mpaisa.models.ProfileDetails;
import com.albelor.mpaisa.models.ProfileMenu;
import com.albelor.mpaisa.models.Redeem;
import com.albelor.mpaisa.models.RedeemHistory;
import com.albelor.mpaisa.models.RewardList;
import com.albelor.mpaisa.models.Scratch;
import com.albelor.mpaisa.models.SocialMenu;
import com.albelor.mpaisa.models.Streak;
import com.albelor.mpaisa.models.TimelineReward;
import com.albelor.mpaisa.models.TopOffers;
import com.albelor.mpaisa.ui.home.FetchTopOffersTask;
import com.albelor.mpaisa.ui.invite.PincodeDetailsTask;
import com.albelor.mpaisa.utils.UtilsEncryptDecrypt;
import com.albelor.mpaisa.utils.UtilsSystemInfo;
import com.inbrain.sdk.InBrain;
import com.inbrain.sdk.config.StatusBarConfig;
import com.inbrain.sdk.config.ToolBarConfig;
import com.makeopinion.cpxresearchlib.CPXResearch;
import com.makeopinion.cpxresearchlib.models.CPXConfiguration;
import com.makeopinion.cpxresearchlib.models.CPXConfigurationBuilder;
import com.makeopinion.cpxresearchlib.models.CPXStyleConfiguration;
import com.makeopinion.cpxresearchlib.models.SurveyPosition;
import com.offertoro.sdk.OTOfferWallSettings;
import com.offertoro.sdk.sdk.OffersInit;
import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;
import com.pollfish.Pollfish;
import com.pollfish.builder.Params;
import com.pubscale.sdkone.offerwall.OfferWall;
import com.pubscale.sdkone.offerwall.OfferWallConfig;
import com.pubscale.sdkone.offerwall.models.OfferWallInitListener;
import com.pubscale.sdkone.offerwall.models.errors.InitError;
import com.tapr.sdk.TapResearch;

import io.adjoe.sdk.Adjoe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theoremreach.com.theoremreach.TheoremReach;

/**
 * getInstance creates the single shared instance lazily and clearUserData swaps it for a fresh
 * one, so any code that cached the old reference keeps the old in-memory state.
 */
public class AppRepository {
    /**
     * Kept only in memory and set through updateLudoToken, so it goes back to the empty string
     * when clearUserData replaces the instance or the process restarts.
     */
    String ludoToken = "";
    private static AppRepository instance;
    Context context;
    GoogleSignInOptions gso;
    UtilsSystemInfo systemInfo;
    UtilsEncryptDecrypt encryptDecrypt;
    SharedPreferences preferences;
    AppDatabase database;
    AppDao dao;
    /**
     * Collects scratch cards from subscribeScratchCards: the initial query appends, live CREATE
     * events prepend and UPDATE events replace by id. Nothing in this class clears it, which is
     * why updateScratchList drops repeated ids before posting.
     */
    List<Scratch> scratchList = new ArrayList<>();
    /**
     * Filled by fetchRewardTimeline and then changed in place by fetchRewardTimelineHistory, which
     * matches history rows to entries by id; both methods post this same list object.
     */
    List<TimelineReward> rewardTimelineList = new ArrayList<>();
    /**
     * One live query client, obtained when the repository is constructed and shared by the
     * subscriptions in subscribeUser and subscribeScratchCards.
     */
    ParseLiveQueryClient parseLiveQueryClient = ParseLiveQueryClient.Factory.getClient();
    /**
     * Null until generateAdvertisingId or setAdvertisingId stores a value; getAdvertisingId turns
     * null into an empty string.
     */
    String advertisingId;

    /**
     * Replaced as a whole by setInviteInfoData; getInviteInfo reads only its "me" entry.
     */
    HashMap<String, String> inviteInfoMap = new HashMap<>();
    /**
     * Maps a badge id to its coin value. setBadgeCoins replaces it and getBadgeCoins reads it; it
     * starts empty, so every badge reports 0 coins until it is set.
     */
    HashMap<String, Integer> badgesMap = new HashMap<>();
    Boolean isLudoAvailable = false;
    Boolean isPlaytime = false;
    Boolean shouldShowRateUI = false;
    Boolean isRateDirect = false;
    /**
     * fetchTopOffers passes this to FetchTopOffersTask, so setUserIp must run first or the task
     * receives an empty string.
     */
    String userIp = "";

    /**
     * Null until initialiseCPX runs; getCpxResearch returns whatever is stored at the time.
     */
    private CPXResearch cpxResearch;
    /**
     * Holds the offer wall intent delivered to fyberRequestCallback. It is null before any
     * response and after any not-available or error response.
     */
    private Intent fyberIntent;

    /**
     * Passed to the OfferWallRequester in initialiseFyber. Each outcome overwrites fyberIntent, so
     * getFyberIntent reflects only the most recent request.
     */
    RequestCallback fyberRequestCallback = new RequestCallback() {
        @Override
        public void onAdAvailable(@NonNull Intent intent) {
            fyberIntent = intent;
        }

        @Override
        public void onAdNotAvailable(@NonNull AdFormat adFormat) {
            fyberIntent = null;
        }

        @Override
        public void onRequestError(@NonNull RequestError requestError) {
            fyberIntent = null;
        }
    };

    /**
     * Builds three labelled lines, each ending in a newline: version name with the version code in
     * brackets, the user's full_name, and the user's object id. It reads the current Parse user
     * twice, so a user must be logged in.
     */
    public String getBasicDetailsString() {
        StringBuilder builder = new StringBuilder();
        builder.append("App Version: ").append(systemInfo.getAppVersionName()).append("(").append(systemInfo.getAppVersionCode()).append(")").append("\n");
        builder.append("Name: ").append(getUser().getString("full_name")).append("\n");
        builder.append("UID: ").append(getUser().getObjectId()).append("\n");
        return builder.toString();
    }

    /**
     * Stores the application context rather than the caller's, so the long-lived singleton does
     * not hold on to an Activity. Construction also seeds the six streak badges into the local
     * database on a background thread, and builds Google sign-in options that request an ID token
     * for the configured server client id plus the email address.
     */
    public AppRepository(Context context) {
        this.context = context.getApplicationContext();
        this.systemInfo = new UtilsSystemInfo(context);
        this.encryptDecrypt = new UtilsEncryptDecrypt();
        // Every preference helper in this class reads and writes this one private file, named by
        // the R.string.preferences resource.
        preferences = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        this.database = AppDatabase.getInstance(context.getApplicationContext());
        this.dao = database.dao();
        initialiseDatabaseStreaks();
        this.gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.server_client_id))
                .requestEmail()
                .build();
    }

    public void updateLudoToken(String token) {
        this.ludoToken = token;
    }



    public String getLudoToken() {
        return ludoToken;
    }

    /**
     * Defaults to false, so the disclosure counts as unaccepted until setDisclosureStatus writes
     * true. Only clearAllSharedPreferences removes the flag again.
     */
    public boolean isDisclosureAccepted() {
        return preferences.getBoolean(context.getString(R.string.pref_disclosure), false);
    }

    public void setDisclosureStatus() {
        preferences.edit().putBoolean(context.getResources().getString(R.string.pref_disclosure), true).apply();
    }

    /**
     * Initialises the PubScale offer wall with the current user's object id as the unique id and
     * fullscreen turned off. Success and failure are only logged, so the caller gets no signal
     * either way.
     */
    public void initialisePubScale() {
        OfferWall.init(new OfferWallConfig.Builder(context, context.getResources().getString(R.string.KEY_PUB_SCALE_APP_ID))
            .setUniqueId(getUser().getObjectId()).setFullscreenEnabled(false)
            .build(), new OfferWallInitListener() {
            @Override
            public void onInitSuccess() {
                Log.e("TAG", "onInitSuccess: ");
            }

            @Override
            public void onInitFailed(@NonNull InitError initError) {
                Log.e("TAG", "onInitFailed: " + initError);
            }
        });
    }

    public void updateIsRateDirect(Boolean value) {
        this.isRateDirect = value;
    }

    public boolean isRateDirect() {
        return isRateDirect;
    }

    public void setIsPlaytime(boolean value) {
        this.isPlaytime = value;
    }

    public boolean isPlaytime() {
        return isPlaytime;
    }

    /**
     * Replaces the singleton with a new instance, which drops all in-memory lists, flags and
     * LiveData. SharedPreferences and the database keep their contents because the new instance
     * opens the same ones. Callers holding the old reference must call getInstance again to see
     * the reset.
     */
    public void clearUserData() {
        instance = new AppRepository(context.getApplicationContext());
    }

    public Boolean getIsReferred() {
        return preferences.getBoolean(context.getString(R.string.pref_referrer_is_referred), false);
    }

    /**
     * Lower-cases the status before both posting it and saving it, so observers and the stored
     * preference agree; for example "Xyz" is kept as "xyz". The post reaches observers
     * asynchronously.
     */
    public void updateUserStatus(String status) {
        String value = status.toLowerCase();
        userStatusLiveData.postValue(value);
        preferences.edit().putString(context.getResources().getString(R.string.pref_user_status), value).apply();
    }

    public LiveData<String> getUserStatusLiveData() {
        return userStatusLiveData;
    }

    /**
     * Exposed to callers as read-only LiveData. Background Parse callbacks fill these fields with
     * postValue, so a value is visible only after the main thread has delivered it.
     */
    MutableLiveData<List<ProfileMenu>> profileMenuLiveData = new MutableLiveData<>();
    MutableLiveData<List<SocialMenu>> socialMenuLiveData = new MutableLiveData<>();
    MutableLiveData<List<AccountHistory>> accountHistoryLiveData = new MutableLiveData<>();
    MutableLiveData<List<InviteHistory>> inviteHistoryLiveData = new MutableLiveData<>();
    MutableLiveData<List<Redeem>> redeemListLiveData = new MutableLiveData<>();
    MutableLiveData<List<RewardList>> rewardListLiveData = new MutableLiveData<>();
    MutableLiveData<List<RewardList>> paytmListLiveData = new MutableLiveData<>();
    MutableLiveData<List<RedeemHistory>> redeemHistoryListLiveData = new MutableLiveData<>();
    MutableLiveData<List<Leaderboard>> leaderboardListLiveData = new MutableLiveData<>();
    /**
     * Latest _User row from subscribeUser. getProfileDetails and getDaysStreaks read its current
     * value directly instead of observing it.
     */
    MutableLiveData<ParseObject> liveUserData = new MutableLiveData<>();

    MutableLiveData<List<DaysStreak>> days7StreakListLiveData = new MutableLiveData<>();

    MutableLiveData<Boolean> networkStatusLiveData = new MutableLiveData<>();

    /**
     * Starts false; initialiseCPX switches it to true, and that change releases the callbacks
     * registered through onCPXAvailable.
     */
    MutableLiveData<Boolean> isCPXAvailable = new MutableLiveData<>(false);

    MutableLiveData<List<ProfileDetails>> profileDetailsLiveData = new MutableLiveData<>();

    MutableLiveData<List<Scratch>> scratchListLiveData = new MutableLiveData<>();

    MutableLiveData<List<Streak>> daysStreakListLiveData = new MutableLiveData<>();
    MutableLiveData<List<TimelineReward>> rewardTimelineListLiveData = new MutableLiveData<>();

    /**
     * Starts as an empty string, so observers see "" until updateUserStatus posts a status.
     */
    MutableLiveData<String> userStatusLiveData = new MutableLiveData<>("");
    MutableLiveData<List<TopOffers>> topOffersLiveData = new MutableLiveData<>();
    MutableLiveData<Integer> nextTimelineRewardToClaim = new MutableLiveData<>();

    public LiveData<List<TopOffers>> getTopOffers() {
        return topOffersLiveData;
    }

    /**
     * Converts raw server maps into TopOffers. coins goes through toString and then
     * Long.parseLong, so an Integer 50, a Long 50 or the string "50" all give 50L, while a map
     * with no coins entry throws. The id is read from the key "getObjectId". A null list leaves
     * the current value unchanged.
     */
    public void setTopOffers(List<HashMap<String, Object>> topOffers) {

        if (topOffers != null) {
            List<TopOffers> topOffersList = new ArrayList<>();
            for (HashMap<String, Object> offer : topOffers) {
                String id = (String) offer.get("getObjectId");
                String title = (String) offer.get("title");
                long coins = Long.parseLong(offer.get("coins").toString());
                String image = (String) offer.get("image");
                String instruction = (String) offer.get("instruction");
                String url = (String) offer.get("url");
                TopOffers topOffer = new TopOffers(id, title, coins, image, instruction, url);
                topOffersList.add(topOffer);
            }

            topOffersLiveData.postValue(topOffersList);
        }
    }

    /**
     * Each redeem type gets its own key, made by appending the type to the pref_user_redeem_data_
     * prefix. getUserRedeemData builds the same key and returns an empty string when nothing was
     * saved.
     */
    public void saveUserRedeemData(String type, String data) {
        preferences.edit().putString(context.getResources().getString(R.string.pref_user_redeem_data_) + type, data).apply();
    }

    public String getUserRedeemData(String type) {
        return preferences.getString(context.getString(R.string.pref_user_redeem_data_) + type, "");
    }

    public void updateLudoAvailability(Boolean value) {
        this.isLudoAvailable = value;
    }

    public boolean isLudoAvailable() {
        return isLudoAvailable;
    }

    /**
     * Calls the generateLudoURL cloud function, and switches progress off before any result is
     * handled. Fields are read with String.valueOf, so a missing field becomes the text "null".
     * Only the code "200" counts as success and passes the url; any other code passes the server
     * message. An exception thrown inside either callback is reported as code 209, and a Parse
     * error passes its own numeric code.
     */
    public void fetchLudoUrl(OnResponseCallback callback) {
        callback.isProgressing(true);
        Map<String, Object> params = new HashMap<>();
        params.put("isDebug", new UtilsSystemInfo(context).isDebugEnabled());
        ParseCloud.callFunctionInBackground("generateLudoURL", params, (Map<String, Object> responseMap, ParseException e) -> {
            callback.isProgressing(false);
            if (e == null) {
                String code = String.valueOf(responseMap.get("code"));
                String message = String.valueOf(responseMap.get("message"));
                String url = String.valueOf(responseMap.get("url"));

                try {
                    if (code.equals("200")) {
                        callback.onSuccess(code, url);
                    } else {
                        callback.onFailed(code, message);
                    }
                } catch (Exception ex) {
                    // Handle any exceptions that might occur during the execution
                    callback.onFailed("209", "Something went wrong!");
                }
            } else {
                // Handle failure
                callback.onFailed(String.valueOf(e.getCode()), e.getMessage());
            }
        });
    }

    /**
     * Same flow and result handling as fetchLudoUrl, but it calls the playLudo cloud function; a
     * change to how the response is parsed has to be made in both methods.
     */
    public void fetchLudoUrlNew(OnResponseCallback callback) {
        callback.isProgressing(true);
        Map<String, Object> params = new HashMap<>();
        params.put("isDebug", new UtilsSystemInfo(context).isDebugEnabled());
        ParseCloud.callFunctionInBackground("playLudo", params, (Map<String, Object> responseMap, ParseException e) -> {
            callback.isProgressing(false);
            if (e == null) {
                String code = String.valueOf(responseMap.get("code"));
                String message = String.valueOf(responseMap.get("message"));
                String url = String.valueOf(responseMap.get("url"));

                try {
                    if (code.equals("200")) {
                        callback.onSuccess(code, url);
                    } else {
                        callback.onFailed(code, message);
                    }
                } catch (Exception ex) {
                    // Handle any exceptions that might occur during the execution
                    callback.onFailed("209", "Something went wrong!");
                }
            } else {
                // Handle failure
                callback.onFailed(String.valueOf(e.getCode()), e.getMessage());
            }
        });
    }

    /**
     * Builds a new list on every call and posts it. Because postValue is asynchronous, the
     * returned LiveData may still hold the previous list when this method returns.
     */
    public LiveData<List<ProfileMenu>> getProfileMenu() {
        List<ProfileMenu> list = new ArrayList<>();
        list.add(new ProfileMenu(ProfileMenuEnum.ACCOUNT_HISTORY, "Account History", R.drawable.ic_notes));
        list.add(new ProfileMenu(ProfileMenuEnum.MY_REWARDS, "My Rewards", R.drawable.ic_prize));
        list.add(new ProfileMenu(ProfileMenuEnum.PRIVACY, "Privacy", R.drawable.ic_lock));
        list.add(new ProfileMenu(ProfileMenuEnum.HELP_AND_FAQ, "Help & FAQ", R.drawable.ic_info));
        list.add(new ProfileMenu(ProfileMenuEnum.LOGOUT, "Logout", R.drawable.ic_logout));
        profileMenuLiveData.postValue(list);
        return profileMenuLiveData;
    }

    public void setInviteInfoData(HashMap<String, String> inviteInfoMap) {
        this.inviteInfoMap = inviteInfoMap;
    }

    /**
     * Same pattern as getProfileMenu: a fixed list is built and posted asynchronously on each
     * call.
     */
    public LiveData<List<SocialMenu>> getSocialMenu() {
        List<SocialMenu> list = new ArrayList<>();
        list.add(new SocialMenu("1", "Facebook", R.drawable.ic_facebook, "Like Us"));
        list.add(new SocialMenu("2", "Instagram", R.drawable.ic_instagram, "Follow Us"));
        list.add(new SocialMenu("3", "Telegram", R.drawable.ic_telegram, "Join Us"));
        list.add(new SocialMenu("4", "Youtube", R.drawable.ic_youtube, "Subscribe"));
        socialMenuLiveData.postValue(list);
        return socialMenuLiveData;
    }

    /**
     * Runs PincodeDetailsTask and reports failure with code 400 if either name comes back null. On
     * success the district is passed as the first argument and the state as the second, so callers
     * must read them in that order.
     */
    public void getPinCodeDetails(String pin, OnResponseCallback callback) {
        callback.isProgressing(true);
        PincodeDetailsTask pincodeDetailsTask = new PincodeDetailsTask(pin, ((stateName, districtName) -> {
            callback.isProgressing(false);
            if (stateName == null || districtName == null) {
                callback.onFailed("400", "Failed to fetch district and state details for the given pincode.");
            } else {
                callback.onSuccess(districtName, stateName);
            }
        }));
        pincodeDetailsTask.execute();
    }

    public void fetchTopOffers(ParseObject user) {
        // Passes the user's brand, model and advertisingId columns plus the in-memory userIp. The
        // task's list goes to topOffersLiveData, which setTopOffers also writes, so whichever
        // posts last is the value observers keep.
        FetchTopOffersTask fetchTopOffersTask = new FetchTopOffersTask(user.getObjectId(), user.getString("brand"), user.getString("model"), user.getString("advertisingId"), userIp, list -> {

            try {
                topOffersLiveData.postValue(list);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        fetchTopOffersTask.execute();
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    /**
     * When shouldFetch is false no query runs and the cached LiveData is returned as it is.
     * Otherwise it loads the Referrals rows whose referBy equals the current user id, most
     * recently updated first, and posts them; on error it only logs, and the previous value stays.
     */
    public LiveData<List<InviteHistory>> getInviteHistory(Boolean shouldFetch, OnProgressUpdateCallback callback) {
        if (shouldFetch) {
            callback.isProgressing(true);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Referrals");
            query.orderByDescending("updatedAt");
            query.whereEqualTo("referBy", getUser().getObjectId());
            query.findInBackground((objects, e) -> {
                if (e == null) {
                    List<InviteHistory> finalList = new ArrayList<>();
                    for (ParseObject object : objects) {
                        finalList.add(new InviteHistory(object.getObjectId(), object.getString("name"), object.getInt("coins"), object.getUpdatedAt()));
                    }
                    inviteHistoryLiveData.postValue(finalList);
                    callback.isProgressing(false);
                } else {
                    callback.isProgressing(false);
                    Log.d("TAG", "Error: " + e.getMessage());
                }
            });
        }
        return inviteHistoryLiveData;
    }

    public void setNetworkState(boolean value) {
        networkStatusLiveData.postValue(value);
    }

    /**
     * Defaults to true, so a fresh install or cleared preferences count as the first home visit
     * until setFirstHome stores false; isFirstUse follows the same rule with its own key.
     */
    public boolean isFirstHome() {
        return preferences.getBoolean(context.getString(R.string.pref_first_home), true);
    }

    public void setFirstHome(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.pref_first_home), value);
        editor.apply();
    }

    /**
     * Creates the shared instance from the application context the first time; later calls ignore
     * the context argument and return the existing instance.
     */
    public static AppRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AppRepository(context.getApplicationContext());
        }
        return instance;
    }

    public void setFirstUse(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.pref_first_run), value);
        editor.apply();
    }

    public boolean isFirstUse() {
        return preferences.getBoolean(context.getString(R.string.pref_first_run), true);
    }

    /**
     * Returns false when there is no current Parse user instead of throwing.
     */
    public boolean isUserAuthenticated() {
        ParseUser parseUser = getUser();
        if (parseUser != null) {
            return parseUser.isAuthenticated();
        }
        return false;
    }

    public ParseUser getUser() {
        return ParseUser.getCurrentUser();
    }

    /**
     * Downloads every FAQs row and stores the list through the DAO on a new single-thread
     * executor, so the database write does not run on the Parse callback thread. Nothing is posted
     * to LiveData here; the UI reads the FAQs back through getLocalFAQs, and DAO failures are
     * swallowed.
     */
    @SuppressLint("CheckResult")
    public void getFAQs() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("FAQs");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                List<FAQ> faqs = new ArrayList<>();
                for (ParseObject object : objects) {
                    FAQ faq = new FAQ(
                            object.getObjectId(),
                            object.getString("type"),
                            object.getString("faqId"),
                            object.getString("title"),
                            object.getString("message")
                    );
                    faqs.add(faq);
                }
                Executors.newSingleThreadExecutor().execute(() -> {
                    try {
                        dao.addFAQ(faqs);
                    } catch (Exception exception) {

                    }
                });

            } else {
                Log.d("score", "Error: " + e.getMessage());
            }
        });
    }

    /**
     * Same pattern as getInviteHistory, over CoinsHistory rows filtered by the user column.
     * Progress is switched off before the result is examined, on success and on error alike.
     */
    public LiveData<List<AccountHistory>> getAccountHistory(Boolean shouldFetch, OnProgressUpdateCallback callback) {
        if (shouldFetch) {
            callback.isProgressing(true);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("CoinsHistory");
            query.orderByDescending("updatedAt");
            query.whereEqualTo("user", getUser().getObjectId());
            query.findInBackground((objects, e) -> {
                callback.isProgressing(false);
                if (e == null) {
                    List<AccountHistory> finalList = new ArrayList<>();
                    for (ParseObject object : objects) {
                        finalList.add(new AccountHistory(object.getObjectId(), object.getString("title"), object.getInt("coins"), object.getUpdatedAt()));
                    }
                    accountHistoryLiveData.postValue(finalList);
                } else {
                    callback.isProgressing(false);
                    Log.d("score", "Error: " + e.getMessage());
                }
            });
        }
        return accountHistoryLiveData;
    }

    public LiveData<List<Redeem>> getRedeemList() {
        return redeemListLiveData;
    }

    /**
     * Keeps only the first reward seen for each game, in input order, and turns it into a Redeem
     * card. For rewards whose games are A, A, B the output has two cards: the first A and then B.
     */
    private void updateRedeemList(List<RewardList> rewardListData) {
        List<Redeem> list = new ArrayList<>();

        List<String> addedGameNames = new ArrayList<>(); // List to keep track of added game names

        for (RewardList rewardList : rewardListData) {
            if (!addedGameNames.contains(rewardList.getGame())) {
                list.add(new Redeem(rewardList.getTitle(), rewardList.getTag(), rewardList.getIcon(), rewardList.getPriority()));
                addedGameNames.add(rewardList.getGame()); // Add the game to the tracking list
            }
        }

        redeemListLiveData.postValue(list);
    }

    /**
     * Calls getRRData with the app version code and the debug flag. The "data" entry is cast to a
     * list of ParseObject, and nothing is posted when it is null. Otherwise each row becomes a
     * RewardList, and the same list feeds both the de-duplicated redeem cards and
     * rewardListLiveData, which getPaytmList later filters.
     */
    @SuppressWarnings("unchecked")
    public void fetchRedeemRewardsList() {
        Map<String, Object> params = new HashMap<>();
        params.put("appVersion", new UtilsSystemInfo(context).getAppVersionCode());
        params.put("isDebug", new UtilsSystemInfo(context).isDebugEnabled());
        ParseCloud.callFunctionInBackground("getRRData", params, (Map<String, Object> result, ParseException e) -> {
            if (e == null) {
                String code = Objects.requireNonNull(result.get("code")).toString();
                String message = Objects.requireNonNull(result.get("message")).toString();
                List<ParseObject> objects = (List<ParseObject>) result.get("data");
                if (objects != null) {
                    List<RewardList> rewardList = new ArrayList<>();
                    for (ParseObject object : objects) {
                        RewardList reward = new RewardList(
                                object.getBoolean("isActive"),
                                object.getInt("order_value"),
                                object.getBoolean("isAccRequired"),
                                object.getBoolean("isOnce"),
                                object.getInt("priority"),
                                object.getString("name"),
                                object.getBoolean("isDebug"),
                                object.getInt("inr"),
                                object.getString("instruction"),
                                object.getInt("coin"),
                                object.getString("game"),
                                object.getString("reward_no"),
                                object.getString("country"),
                                object.getInt("version"),
                                object.getString("title"),
                                object.getString("icon"),
                                object.getString("tagline"),
                                object.getString("image"),
                                object.getString("input_value"),
                                object.getString("account_text"),
                                object.getString("input_type"),
                                object.getInt("input_length_min"),
                                object.getInt("input_length_max")
                        );
                        rewardList.add(reward);
                    }
                    updateRedeemList(rewardList);
                    rewardListLiveData.postValue(rewardList);
                }
            } else {
                Log.e("TAG", "fetchRedeemRewardsList: " + e);
            }
        });
    }

    /**
     * Filters the last reward list held in rewardListLiveData down to the entries whose title
     * equals the argument. If no reward list has been delivered yet, requireNonNull throws, the
     * exception is swallowed, and the returned LiveData keeps its previous value.
     */
    public LiveData<List<RewardList>> getPaytmList(String game) {
        try {
            List<RewardList> list = new ArrayList<>(Objects.requireNonNull(rewardListLiveData.getValue()));
            List<RewardList> updatedList = new ArrayList<>();
            for (int i=0; i<list.size(); i++) {
                if(list.get(i).getTitle().equals(game)) updatedList.add(list.get(i));
            }
            paytmListLiveData.postValue(updatedList);
        } catch (Exception exception) {
        }
        return paytmListLiveData;
    }

    /**
     * Uses setValue rather than postValue, so observers see the clear at once; LiveData requires
     * setValue to be called on the main thread.
     */
    public void clearRedeemInfo() {
        paytmListLiveData.setValue(null);
    }

    /**
     * Same fetch pattern as getAccountHistory, over RewardsHistory rows. It copies code, pin,
     * status, note and account into each RedeemHistory, and the row's update time becomes its
     * date.
     */
    public LiveData<List<RedeemHistory>> getRedeemHistoryList(Boolean shouldFetch, OnProgressUpdateCallback callback) {
        if (shouldFetch) {
            callback.isProgressing(true);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("RewardsHistory");
            query.orderByDescending("updatedAt");
            query.whereEqualTo("user", getUser().getObjectId());
            query.findInBackground((objects, e) -> {
                callback.isProgressing(false);
                if (e == null) {
                    List<RedeemHistory> finalList = new ArrayList<>();
                    for (ParseObject object : objects) {
                        RedeemHistory redeemHistory = new RedeemHistory();
                        redeemHistory.setId(object.getObjectId());
                        redeemHistory.setDate(object.getUpdatedAt());
                        redeemHistory.setAccountRequired(object.getBoolean("isAccountRequired"));
                        redeemHistory.setIcon(object.getString("icon"));
                        redeemHistory.setGame(object.getString("game"));
                        redeemHistory.setName(object.getString("name"));
                        redeemHistory.setRedeemCode(object.getString("code"));
                        redeemHistory.setRedeemPin(object.getString("pin"));
                        redeemHistory.setStatus(object.getString("status"));
                        redeemHistory.setInfo(object.getString("note"));
                        redeemHistory.setAccount(object.getString("account"));

                        finalList.add(redeemHistory);
                    }
                    redeemHistoryListLiveData.postValue(finalList);
                } else {
                    Log.d("score", "Error: " + e.getMessage());
                }
            });
        }
        return redeemHistoryListLiveData;
    }

    public enum LeaderboardType {
        DAILY, WEEKLY, MONTHLY
    }

    /**
     * Builds a fixed list and posts it without any network call, so progress switches on and off
     * within the same call.
     */
    public LiveData<List<Leaderboard>> getLeaderboardList(int type, OnProgressUpdateCallback callback) {
        callback.isProgressing(true);
        List<Leaderboard> list = new ArrayList<>();
        list.add(new Leaderboard("1", 1, "Ajay", "", 10000));
        list.add(new Leaderboard("2", 2, "Bob", "", 8000));
        list.add(new Leaderboard("3", 3, "Josh", "", 5000));
        list.add(new Leaderboard("4", 4, "Barry", "", 1000));
        list.add(new Leaderboard("5", 5, "Neon", "", 1000));
        list.add(new Leaderboard("6", 6, "Nikita", "", 500));
        list.add(new Leaderboard("7", 7, "John", "", 500));
        list.add(new Leaderboard("8", 8, "David", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));
        list.add(new Leaderboard("9", 9, "Kara", "", 500));

        leaderboardListLiveData.postValue(list);
        callback.isProgressing(false);
        return leaderboardListLiveData;
    }

    /**
     * Returns a plain list rather than LiveData. The ids are lower-case names and every subtitle
     * is empty.
     */
    public List<SocialMenu> getReferSocial() {
        List<SocialMenu> list = new ArrayList<>();
        list.add(new SocialMenu("whatsapp", "WhatsApp", R.drawable.ic_whatsapp, ""));
        list.add(new SocialMenu("telegram", "Telegram", R.drawable.ic_telegram, ""));
        list.add(new SocialMenu("facebook", "Facebook", R.drawable.ic_facebook, ""));
        list.add(new SocialMenu("messenger", "Messenger", R.drawable.ic_fb_messenger, ""));
        list.add(new SocialMenu("share", "Share", R.drawable.ic_share, ""));
        return list;
    }

    /**
     * Uses only the "me" entry of inviteInfoMap; when it is absent, the first item reads "You will
     * get 0".
     */
    public List<InviteInfo> getInviteInfo() {
        String meReferCoins = inviteInfoMap.get("me");
        if(meReferCoins == null) meReferCoins = "0";
        List<InviteInfo> list = new ArrayList<>();
        list.add(new InviteInfo(1,"What I will get?","You will get " + meReferCoins, R.drawable.ic_multi_coin, true));
        list.add(new InviteInfo(2,"How will I get Paisa?", "Once your friend installs first game", R.drawable.ic_playtime, true));
        list.add(new InviteInfo(3,"What will my friends get?", "They will get bonus coins on signup", R.drawable.ic_letter, false));
        return list;
    }

    /**
     * Runs on a new thread because AdvertisingIdClient.getAdvertisingIdInfo blocks and must not be
     * called on the main thread. Both progress calls are made from that background thread, and the
     * off call happens whether the lookup succeeds or fails. On failure advertisingId keeps
     * whatever it held before.
     */
    public void generateAdvertisingId(OnProgressUpdateCallback callback) {
        Thread advertisingIdThread = new Thread(() -> {
            callback.isProgressing(true);
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                setAdvertisingId(adInfo.getId());
                Log.e("TAG", "generateAdvertisingId: " + adInfo.getId());
            } catch (Exception exception) {
                Log.e("TAG", "generateAdvertisingId: ERROR : " + exception);
                exception.printStackTrace();
            }
            callback.isProgressing(false);
        });
        advertisingIdThread.start();
    }

    public void setAdvertisingId(String adId) {
        this.advertisingId = adId;
    }

    /**
     * Calls initData with ver set to 1 and stores the four returned values in the
     * EncryptedSharedPreferences file "encryptedPreferences". Its keys are encrypted with
     * AES256-SIV and its values with AES256-GCM, under a master key from MasterKeys. A missing
     * value, a non-numeric dynamicKeyLength or a failure to open the encrypted store all end in
     * onFailed. onSuccess runs only after all four writes have been queued.
     */
    public void getInitData(OnServerCallback callback) {
        callback.isProgressing(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ver", 1);
        ParseCloud.callFunctionInBackground("initData", params, (Map<String, Object> result, ParseException e) -> {
            if (e == null) {
                try {
                    // requireNonNull turns an absent field into an exception, which the outer
                    // catch turns into onFailed.
                    String customKey = Objects.requireNonNull(result.get("customKey")).toString();
                    int dynamicKeyLength = Integer.parseInt(Objects.requireNonNull(result.get("dynamicKeyLength")).toString());
                    String key = Objects.requireNonNull(result.get("key")).toString();
                    String initVector = Objects.requireNonNull(result.get("initVector")).toString();

                    try {
                        String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
                        SharedPreferences encryptedSharedPreferences = EncryptedSharedPreferences.create(
                                "encryptedPreferences",
                                masterKeyAlias,
                                Parse.getApplicationContext(),
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        );

                        // Insert data
                        encryptedSharedPreferences.edit().putString("customKey", customKey).apply();
                        // Each value goes through its own editor and apply, so the four writes are
                        // separate asynchronous commits rather than one batch.
                        encryptedSharedPreferences.edit().putInt("dynamicKeyLength", dynamicKeyLength).apply();
                        encryptedSharedPreferences.edit().putString("key", key).apply();
                        encryptedSharedPreferences.edit().putString("initVector", initVector).apply();
                        callback.isProgressing(false);
                        callback.onSuccess();
                    } catch (Exception ex) {
                        callback.isProgressing(false);
                        callback.onFailed();
                    }
                } catch (Exception ex) {
                    callback.isProgressing(false);
                    callback.onFailed();
                    ex.printStackTrace();
                }
            } else {
                Log.e("TAG", "getInitData: " + e.getMessage());
                callback.isProgressing(false);
                callback.onFailed();
            }
        });
    }

    public GoogleSignInOptions getGso() {
        return gso;
    }

    /**
     * Collects device attributes into a JSON object and returns it encrypted by
     * UtilsEncryptDecrypt. Every put sits in its own try, so an attribute whose lookup throws is
     * simply left out of the JSON and the other keys are still included.
     */
    @SuppressLint("HardwareIds")
    public String getDataSet() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("timezone", systemInfo.getTimeZone());
        } catch (JSONException ignored) {
        }
        try {
            obj.put("isEmulator", systemInfo.isEmulator());
        } catch (Exception ignored) {
        }
        try {
            obj.put("device_id", systemInfo.getDeviceId());
        } catch (Exception ignored) {
        }
        try {
            obj.put("brand", systemInfo.getBrand());
        } catch (Exception ignored) {
        }
        try {
            obj.put("model", systemInfo.getModel());
        } catch (Exception ignored) {
        }
        try {
            obj.put("device_name", systemInfo.getDeviceName());
        } catch (Exception ignored) {
        }
        try {
            obj.put("cpu_model", systemInfo.getCpuModel());
        } catch (Exception ignored) {
        }
        try {
            obj.put("kernel", systemInfo.getKernel());
        } catch (Exception ignored) {
        }
        try {
            obj.put("isRooted", systemInfo.isDeviceRooted());
        } catch (Exception ignored) {
        }
        try {
            obj.put("available_memory", systemInfo.getAvailableRam());
        } catch (Exception ignored) {
        }
        try {
            obj.put("total_memory", systemInfo.getTotalRam());
        } catch (Exception ignored) {
        }
        try {
            obj.put("isDebug", systemInfo.isDebugEnabled());
        } catch (Exception ignored) {
        }
        try {
            obj.put("appVersionCode", systemInfo.getAppVersionCode());
        } catch (Exception ignored) {
        }
        try {
            obj.put("appPath", systemInfo.getInstallationDir());
        } catch (Exception ignored) {
        }
        try {
            // getAdvertisingId gives an empty string until generateAdvertisingId has stored an id,
            // so this key is always present.
            obj.put("advertisingId", getAdvertisingId());
        } catch (Exception ignored) {
        }
        return encryptDecrypt.encrypt(obj.toString());
    }

    /**
     * While advertisingId is still null, isEmpty throws; the exception is swallowed and the
     * initial empty string is returned, so the result is never null.
     */
    public String getAdvertisingId() {
        String adId = "";
        try {
            if (advertisingId.isEmpty()) {
                return "";
            } else {
                adId = advertisingId;
            }
        } catch (Exception ignored) {
        }
        return adId;
    }

    /**
     * Returns null, not an empty string, when no referrer has been saved.
     */
    public String getPlayReferrer() {
        return preferences.getString(context.getString(R.string.pref_referrer), null);
    }

    /**
     * Loads the current user's row once and also subscribes to live changes on the same query.
     * Both paths post the user, cache the coins, refer coins and invite count in preferences, and
     * mark held streak badges in the database. Only the one-time load also saves the user id,
     * reports success and starts fetchTopOffers. The live subscription is opened straight away,
     * whatever the one-time fetch returns.
     */
    public void subscribeUser(OnResponseCallback callback) {
        ParseQuery<ParseObject> query = new ParseQuery<>("_User");
        query.whereEqualTo("objectId", getUser().getObjectId());
        Log.e("TAG", "subscribeUser: START GETTING DATA");
        query.getFirstInBackground((object, e) -> {
            if (e == null) {
                liveUserData.postValue(object);
                preferences.edit().putInt(context.getResources().getString(R.string.pref_user_coins), object.getInt("coins")).apply();
                preferences.edit().putInt(context.getResources().getString(R.string.pref_user_refer_coins), object.getInt("referCoins")).apply();
                preferences.edit().putInt(context.getResources().getString(R.string.pref_user_invite_count), object.getInt("referCount")).apply();

                // Passing true selects updateUserStreaksAndDialog instead of updateUserStreaks for
                // every badge id in the array.
                updateUserCollectedScratch(Objects.requireNonNull(object.getJSONArray("streakBadges")), true);

                preferences.edit().putString(context.getResources().getString(R.string.pref_user_id), object.getObjectId()).apply();

                callback.onSuccess("200", "Subscribed");
                Log.e("TAG", "subscribeUser COINS : " + preferences.getString(context.getResources().getString(R.string.pref_user_id), "ss"));
                fetchTopOffers(object);
            } else {
                callback.onFailed(String.valueOf(e.getCode()), e.getMessage());
            }
        });

        SubscriptionHandling<ParseObject> subscriptionHandling = parseLiveQueryClient.subscribe(query);
        // Event handlers are attached only after the server confirms the subscription. Every event
        // type goes to the same handler, which repeats the preference and LiveData updates with
        // the changed row.
        subscriptionHandling.handleSubscribe(subscribedQuery -> {
            subscriptionHandling.handleEvents((eventQuery, event, object) -> {
                Log.e("TAG", "subscribeUser: " + object.getInt("coins"));
                preferences.edit().putInt(context.getResources().getString(R.string.pref_user_coins), object.getInt("coins")).apply();
                preferences.edit().putInt(context.getResources().getString(R.string.pref_user_refer_coins), object.getInt("referCoins")).apply();
                preferences.edit().putInt(context.getResources().getString(R.string.pref_user_invite_count), object.getInt("referCount")).apply();
                liveUserData.postValue(object);

                updateUserCollectedScratch(object.getJSONArray("streakBadges"), false);
            });
        });

        subscriptionHandling.handleUnsubscribe(new SubscriptionHandling.HandleUnsubscribeCallback<ParseObject>() {
            @Override
            public void onUnsubscribe(@NonNull ParseQuery<ParseObject> query) {
                Log.e("TAG", "onUnsubscribe: ");
            }
        });
    }

    /**
     * Marks each badge id through the DAO, using a new single-thread executor per id, so the
     * writes for different badges run independently and in no fixed order. An element that cannot
     * be read as a string is logged and skipped.
     */
    private void updateUserCollectedScratch(JSONArray badgesArray, Boolean shouldSetDialogTrue) {

        for (int i = 0; i < badgesArray.length(); i++) {
            try {
                String item = badgesArray.getString(i);
                Executors.newSingleThreadExecutor().execute(() -> {

                    if (shouldSetDialogTrue) {
                        dao.updateUserStreaksAndDialog(item, true);
                    } else {
                        dao.updateUserStreaks(item, true);
                    }

                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public LiveData<Boolean> getNetworkState() {
        return networkStatusLiveData;
    }

    public LiveData<ParseObject> getLiveUser() {
        return liveUserData;
    }

    /**
     * The list is built only once per repository instance; after it has been posted, later calls
     * return the cached LiveData without rereading the user. liveUserData must already hold a
     * user, as subscribeUser posts; otherwise requireNonNull throws to the caller.
     */
    public LiveData<List<ProfileDetails>> getProfileDetails() {
        if (profileDetailsLiveData.getValue() == null) {
            List<ProfileDetails> list = new ArrayList<>();
            String name = Objects.requireNonNull(getLiveUser().getValue()).getString("full_name");
            Object age = Objects.requireNonNull(getLiveUser().getValue()).get("age");
            String gender = Objects.requireNonNull(getLiveUser().getValue()).getString("gender");
            list.add(new ProfileDetails(ProfileDetailsEnum.NAME, "Name", name));
            list.add(new ProfileDetails(ProfileDetailsEnum.AGE, "Age", age));
            list.add(new ProfileDetails(ProfileDetailsEnum.GENDER, "Gender", gender));
            profileDetailsLiveData.postValue(list);
        }

        return profileDetailsLiveData;
    }

    public enum ProfileDetailsEnum {
        NAME, AGE, GENDER
    }

    /**
     * Calls redeemReward with the reward number, the user's input and the app version code. A code
     * of "200" means success and passes the server message; any other code passes its message. An
     * exception inside a callback gives code 209, and a Parse error passes its own code.
     */
    public void redeemRequest(String rewardNo, String userInput, OnResponseCallback callback) {
        callback.isProgressing(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("reward_no", rewardNo);
        params.put("userInput", userInput);
        params.put("appVersion", systemInfo.getAppVersionCode());
        ParseCloud.callFunctionInBackground("redeemReward", params, (Map<String, Object> result, ParseException e) -> {

            callback.isProgressing(false);
            if (e == null) {
                String code = String.valueOf(result.get("code"));
                String message = String.valueOf(result.get("message"));

                try {
                    if (code.equals("200")) {
                        callback.onSuccess(code, message);
                    } else {
                        callback.onFailed(code, message);
                    }
                } catch (Exception exception) {
                    callback.onFailed("209", "Something went wrong!");
                }
            } else {
                callback.onFailed(String.valueOf(e.getCode()), e.getMessage());
            }
        });
    }

    public void incrementWarningCount() {
        SharedPreferences.Editor editor = preferences.edit();
        // Read-modify-write of the stored counter, starting from 0, so the first call stores 1.
        int counts = preferences.getInt(context.getString(R.string.pref_warning_count), 0);
        editor.putInt(context.getString(R.string.pref_warning_count), counts + 1);
        editor.apply();
    }

    /**
     * Returns the coin count last cached by subscribeUser, or 0 before any load; it does not
     * contact the server.
     */
    public int getUserLocalCoins() {
        return preferences.getInt(context.getResources().getString(R.string.pref_user_coins), 0);
    }

    public LiveData<List<Scratch>> getScratchCards() {
        return scratchListLiveData;
    }

    /**
     * Subscribes to the user's ScratchCard rows: uncollected cards first (false sorts before
     * true), then newest first, up to 10000 rows. Once the subscription is confirmed it runs the
     * same query to fill scratchList, then reacts to CREATE and UPDATE events only; any other
     * event type leaves the list unchanged. Every change goes through updateScratchList, so
     * observers get a copy with no repeated ids.
     */
    public void subscribeScratchCards() {
        ParseQuery<ParseObject> query = new ParseQuery<>("ScratchCard");
        query.whereEqualTo("user", getUser().getObjectId());
        query.orderByAscending("isCollected");
        query.addDescendingOrder("createdAt");
        query.setLimit(10000);

        SubscriptionHandling<ParseObject> subscriptionHandling = parseLiveQueryClient.subscribe(query);
        subscriptionHandling.handleSubscribe(subscribedQuery -> {
            // The initial rows are appended to whatever scratchList already holds, and
            // updateScratchList hides any id that then appears twice.
            subscribedQuery.findInBackground((objects, e) -> {
                if (e == null) {
                    for (ParseObject object : objects) {
                        Scratch scratch = new Scratch(object.getObjectId(), object.getInt("coins"), object.getCreatedAt(), object.getBoolean("isCollected"));
                        scratchList.add(scratch);
                    }
                    updateScratchList(scratchList);
                }
            });

            // A card created on the server goes to the front of the list unless its id is already
            // there, for example when the initial query has already returned it.
            subscriptionHandling.handleEvent(SubscriptionHandling.Event.CREATE, (eventQuery, object) -> {
                boolean exist = false;
                for (int i = 0; i < scratchList.size(); i++) {
                    if (Objects.equals(scratchList.get(i).getId(), object.getObjectId())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {

                    Scratch scratch = new Scratch(object.getObjectId(), object.getInt("coins"), object.getCreatedAt(), object.getBoolean("isCollected"));
                    scratchList.add(0, scratch);
                    updateScratchList(scratchList);
                }
            });
            // An update replaces the matching card in place, so the card keeps its position. An
            // update for an id not in the list is ignored and nothing is posted.
            subscriptionHandling.handleEvent(SubscriptionHandling.Event.UPDATE, (eventQuery, object) -> {
                Scratch scratch = new Scratch(object.getObjectId(), object.getInt("coins"), object.getCreatedAt(), object.getBoolean("isCollected"));

                for (int i = 0; i < scratchList.size(); i++) {
                    if (Objects.equals(scratchList.get(i).getId(), object.getObjectId())) {
                        scratchList.set(i, scratch);
                        Log.e("TAG", "subscribeScratchLiveData: SCRATCH UPDATE " + scratch.getId());
                        updateScratchList(scratchList);
                        break;
                    }
                }
            });
        });
    }

    /**
     * Keeps the first card for each id, in list order, and posts a new list; the shared
     * scratchList itself is not changed. For ids a, b, a the result holds the first a followed by
     * b.
     */
    private void updateScratchList(List<Scratch> list) {
        List<String> uniqueIds = new ArrayList<>();
        List<Scratch> uniqueList = new ArrayList<>();
        for (Scratch scratch: list) {
            if(!uniqueIds.contains(scratch.getId())) {
                uniqueIds.add(scratch.getId());
                uniqueList.add(scratch);
            }
        }

        scratchListLiveData.postValue(uniqueList);
    }

    /**
     * Calls creditStreak with no parameters. If the response lacks code or message, requireNonNull
     * throws and the failure is reported as code 401 with the exception text. Otherwise only the
     * code "200" counts as success.
     */
    public void completeTodayStreak(OnStreakCallback callback) {
        Log.e("TAG", "completeTodayStreak: ");
        callback.isProgressing(true);
        HashMap<String, String> params = new HashMap<>();
        ParseCloud.callFunctionInBackground("creditStreak", params, ((Map<String, Object> result, ParseException e) -> {
            callback.isProgressing(false);
            if (e == null) {
                Log.e("TAG", "completeTodayStreak: " + result);
                try {
                    String code = Objects.requireNonNull(result.get("code")).toString();
                    String message = Objects.requireNonNull(result.get("message")).toString();
                    if (code.equals("200")) {
                        callback.onSuccess(code, message);
                    } else {
                        callback.onFailed(code, message);
                    }

                } catch (Exception ex) {
                    callback.onFailed("401", ex.getMessage());
                }
            } else {
                Log.e("TAG", "completeTodayStreak: FAILED : "+e.getMessage());
                callback.onFailed(String.valueOf(e.getCode()), e.getMessage());
            }
        }));
    }

    /**
     * Creates the seven day slots, none acquired, only while nothing is held yet;
     * update7DaysStreaksList replaces the list afterwards.
     */
    public LiveData<List<DaysStreak>> get7DaysStreaks() {
        Log.e("TAG", "get7DaysStreaks: ");
        if (days7StreakListLiveData.getValue() == null) {
            List<DaysStreak> list = new ArrayList<>();
            list.add(new DaysStreak(1));
            list.add(new DaysStreak(2));
            list.add(new DaysStreak(3));
            list.add(new DaysStreak(4));
            list.add(new DaysStreak(5));
            list.add(new DaysStreak(6));
            list.add(new DaysStreak(7));
            days7StreakListLiveData.postValue(list);
        }
        return days7StreakListLiveData;
    }

    /**
     * Maps a running streak count onto the seven day slots and marks that many as acquired,
     * starting at day 1. A count of 7 or more wraps modulo 7; a multiple of 7 shows all seven days
     * when status is false but none when it is true. Examples: 5 marks days 1 to 5; 9 marks days 1
     * and 2; 14 with status false marks all seven; 14 with status true marks none.
     */
    public void update7DaysStreaksList(int streak, boolean status) {
        Log.e("TAG", "update7DaysStreaksList: ");
        if (streak >= 7) {
            streak = streak % 7;
            if (streak == 0 && !status) {
                streak = 7;
            }
        }

        List<DaysStreak> list = new ArrayList<>();
        list.add(new DaysStreak(1));
        list.add(new DaysStreak(2));
        list.add(new DaysStreak(3));
        list.add(new DaysStreak(4));
        list.add(new DaysStreak(5));
        list.add(new DaysStreak(6));
        list.add(new DaysStreak(7));
        for (int i = 0; i < streak; i++) {
            list.get(i).setAcquired(true);
        }

        days7StreakListLiveData.postValue(list);
    }

    /**
     * Builds the six badge entries on every call, takes their coin values from badgesMap, and
     * marks as acquired every id found in the current user's streakBadges list. If no user has
     * been posted yet, the exception is swallowed and every badge stays unacquired. getStreak
     * later searches the list posted here.
     */
    public LiveData<List<Streak>> getDaysStreaks() {
        List<Streak> list = new ArrayList<>();
        list.add(new Streak("day7", "7 Days Streak", R.drawable.ic_days_7, 7, getBadgeCoins("day7")));
        list.add(new Streak("day15", "15 Days Streak", R.drawable.ic_days_15, 15, getBadgeCoins("day15")));
        list.add(new Streak("day30", "30 Days Streak", R.drawable.ic_days_30, 30, getBadgeCoins("day30")));
        list.add(new Streak("day60", "60 Days Streak", R.drawable.ic_days_60, 60, getBadgeCoins("day60")));
        list.add(new Streak("day100", "100 Days Streak", R.drawable.ic_days_100, 100, getBadgeCoins("day100")));
        list.add(new Streak("day500", "500 Days Streak", R.drawable.ic_days_500, 500, getBadgeCoins("day500")));
        List<String> achievedStreaks = null;
        try {
            achievedStreaks = Objects.requireNonNull(liveUserData.getValue()).getList("streakBadges");
        } catch (Exception ex) {
        }
        if (achievedStreaks != null) {
            for (int i = 0; i < list.size(); i++) {
                if (achievedStreaks.contains(list.get(i).getId())) {
                    list.get(i).setAcquired(true);
                }
            }
        }
        daysStreakListLiveData.postValue(list);
        return daysStreakListLiveData;
    }

    /**
     * badgesMap.get returns null for an unknown id, unboxing that null throws, and the catch turns
     * it into 0; so every id missing from the map reports 0 coins.
     */
    private int getBadgeCoins(String badgeID) {
        try {
            return badgesMap.get(badgeID);
        } catch (Exception e) {
            Log.e("TAG", "getBadgeCoins: " + e);
            return 0;
        }
    }

    /**
     * Writes each badge's coins to the database on its own new executor, then keeps the caller's
     * map itself, not a copy, for getBadgeCoins. A later change the caller makes to that map is
     * therefore seen here too.
     */
    public void setBadgeCoins(HashMap<String, Integer> badgeCoins) {
        for (Map.Entry<String, Integer> objectEntry : badgeCoins.entrySet()) {
            String key = objectEntry.getKey();
            Integer value = objectEntry.getValue();
            Executors.newSingleThreadExecutor().execute(() -> {
                dao.updateStreakCoins(key, value);
            });
        }

        badgesMap = badgeCoins;

    }

    /**
     * No callback is passed, so neither success nor failure reaches the caller. The card's new
     * state shows up only through the scratch card live query, if one is subscribed.
     */
    public void claimScratchCard(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("scratchCardId", id);
        ParseCloud.callFunctionInBackground("claimScratchCard", params);
    }

    public LiveData<List<TimelineReward>> getRewardsTimeline() {
        return rewardTimelineListLiveData;
    }

    /**
     * Runs only while rewardTimelineListLiveData holds no value. It loads active RewardsTimeline
     * rows, ordered by invites ascending, into rewardTimelineList and posts them. Only then does
     * it fetch the user's history, because that step matches history rows against entries already
     * in the list.
     */
    public void fetchRewardTimeline() {
        Log.e("MMZZ", "fetchRewardTimeline: ");
        if (rewardTimelineListLiveData.getValue() == null) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("RewardsTimeline");
            query.orderByAscending("invites");
            query.whereEqualTo("isActive", true);
            query.findInBackground((timelineObjects, e) -> {
                if (e == null) {
                    for (ParseObject object : timelineObjects) {
                        TimelineReward timelineReward = new TimelineReward(
                                object.getObjectId(),
                                object.getInt("invites"),
                                object.getString("rewardType"),
                                object.getInt("rewardCoins"),
                                object.getString("productImage"),
                                object.getString("productTitle"),
                                object.getString("productDescription")
                        );
                        rewardTimelineList.add(timelineReward);
                    }

                    rewardTimelineListLiveData.postValue(rewardTimelineList);
                    fetchRewardTimelineHistory();
                } else {
                    Log.d("score", "Error: " + e.getMessage());
                }
            });
        }
    }

    /**
     * For each of the user's RewardsTimelineHistory rows, finds the timeline entry whose id equals
     * the row's reward field and copies the claim state and delivery details onto it; a row with
     * no matching entry is skipped. If the timeline has not been loaded, nothing matches and the
     * unchanged list is posted.
     */
    public void fetchRewardTimelineHistory() {
        Log.e("MMZZ", "fetchRewardTimelineHistory: ");
        ParseQuery<ParseObject> query = ParseQuery.getQuery("RewardsTimelineHistory");
        query.whereEqualTo("user", getUser().getObjectId());
        query.findInBackground((rewardHistories, e) -> {
            if (e == null) {
                for (ParseObject rewardHistory : rewardHistories) {
                    for (int i=0; i<rewardTimelineList.size(); i++) {
                        if(Objects.equals(rewardTimelineList.get(i).getId(), rewardHistory.getString("reward"))) {
                            rewardTimelineList.get(i).setClaimed(rewardHistory.getBoolean("isClaimed"));
                            rewardTimelineList.get(i).setStatus(rewardHistory.getString("status"));
                            rewardTimelineList.get(i).setName(rewardHistory.getString("name"));
                            rewardTimelineList.get(i).setPhone(rewardHistory.getString("phone"));
                            rewardTimelineList.get(i).setAltPhone(rewardHistory.getString("altPhone"));
                            rewardTimelineList.get(i).setAddress(rewardHistory.getString("address"));
                            rewardTimelineList.get(i).setPincode(rewardHistory.getString("pincode"));
                            rewardTimelineList.get(i).setState(rewardHistory.getString("state"));
                            rewardTimelineList.get(i).setCity(rewardHistory.getString("city"));
                            break;
                        }
                    }
                }

                rewardTimelineListLiveData.postValue(rewardTimelineList);
            } else {
                Log.d("score", "Error: " + e.getMessage());
            }
        });
    }

    /**
     * Sends the reward id and all delivery details to claimTimelineReward. A response missing code
     * or message gives code 300, any Parse error gives 400 with its message, and only the server
     * code "200" counts as success.
     */
    public void claimTimelineReward(String id, String name, String phone, String alt_phone, String address, String pincode, String state, String city, OnResponseCallback callback) {
        callback.isProgressing(true);
        Map<String, String> params = new HashMap<>();
        params.put("rewardId", id);
        params.put("name", name);
        params.put("phone", phone);
        params.put("altPhone", alt_phone);
        params.put("address", address);
        params.put("pincode", pincode);
        params.put("state", state);
        params.put("city", city);
        ParseCloud.callFunctionInBackground("claimTimelineReward", params, (Map<String, Object> result, ParseException e) -> {
            callback.isProgressing(false);
            if (e == null) {
                try {
                    String code = Objects.requireNonNull(result.get("code")).toString();
                    String message = Objects.requireNonNull(result.get("message")).toString();
                    if (code.equals("200")) {
                        callback.onSuccess(code, message);
                    } else {
                        callback.onFailed(code, message);
                    }

                } catch (Exception ex) {
                    Log.e("TAG", "claimTimelineReward: EXCEPTION : "+ex.getMessage());
                    callback.onFailed("300", "Something went wrong.");
                }
            } else {
                callback.onFailed("400", e.getMessage());
            }
        });
    }

    /**
     * Checks whether the active network carries a VPN transport. With no active network the
     * capabilities are null, the call throws, and the method returns false, just as it does for
     * any other exception.
     */
    public boolean isVPN() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean isTestMode() {
        return preferences.getBoolean(context.getResources().getString(R.string.pref_is_test_mode), false);
    }

    /**
     * A null argument is ignored and the stored value stays; setPlaytimeShow and setAppTaskShow
     * follow the same rule.
     */
    public void setIsTestMode(Boolean isTestMode) {
        if(isTestMode != null) preferences.edit().putBoolean(context.getResources().getString(R.string.pref_is_test_mode), isTestMode).apply();
    }

    /**
     * True only when all three hold: the stored playtime type is "advance", usage access is not
     * granted, and the is_playtime flag is false or absent.
     */
    public boolean shouldShowUsageAccessPermission() {
        return preferences.getString(context.getResources().getString(R.string.pref_playtime_type), "").equals("advance") && !hasUsageAccessPermission(context) && !preferences.getBoolean(context.getResources().getString(R.string.pref_is_playtime), false);
    }

    /**
     * Only MODE_ALLOWED counts as granted; MODE_DEFAULT and every other mode make this return
     * false.
     */
    public static boolean hasUsageAccessPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    public boolean isPlaytimeShow() {
        return preferences.getBoolean(context.getResources().getString(R.string.pref_is_playtime_show), false);
    }

    public void setPlaytimeShow(Boolean isPlaytimeShow) {
        if(isPlaytimeShow != null) preferences.edit().putBoolean(context.getResources().getString(R.string.pref_is_playtime_show), isPlaytimeShow).apply();
    }

    /**
     * True for the first three views: counts 0, 1 and 2 pass, and once updatePlaytimeCount has run
     * three times the count is 3 and this returns false. shouldShowFairBidInfo works the same way
     * with its own counter, which updateFairBidInfoCount increments.
     */
    public boolean shouldShowPriorInfo() {
        return preferences.getInt(context.getResources().getString(R.string.pref_playtime_count), 0) < 3;
    }
    public boolean shouldShowFairBidInfo() {
        return preferences.getInt(context.getResources().getString(R.string.pref_fair_bid_count), 0) < 3;
    }

    public void updatePlaytimeCount() {
        int counts = preferences.getInt(context.getResources().getString(R.string.pref_playtime_count), 0);
        preferences.edit().putInt(context.getResources().getString(R.string.pref_playtime_count), counts + 1).apply();
    }
    public void updateFairBidInfoCount() {
        int counts = preferences.getInt(context.getResources().getString(R.string.pref_fair_bid_count), 0);
        preferences.edit().putInt(context.getResources().getString(R.string.pref_fair_bid_count), counts + 1).apply();
    }

    public boolean isAppTaskShow() {
        return preferences.getBoolean(context.getResources().getString(R.string.pref_is_app_task_show), false);
    }

    public void setAppTaskShow(Boolean isAppTaskShow) {
        if(isAppTaskShow != null) preferences.edit().putBoolean(context.getResources().getString(R.string.pref_is_app_task_show), isAppTaskShow).apply();
    }

    /**
     * The Adjoe.isInitialized guard makes repeated calls do nothing; the other initialisers below
     * have no such guard. All of them read the current Parse user's object id, so a user must be
     * logged in first.
     */
    public void initialiseAdjoe() {
        if (!Adjoe.isInitialized()) {
            Adjoe.Options options = new Adjoe.Options().setUserId(getUser().getObjectId());

            Adjoe.init(context, context.getResources().getString(R.string.KEY_ADJOE_SDK_HASH), options);
        }
    }

    public void initialiseBitlabs() {
        BitLabs.INSTANCE.init(context, context.getResources().getString(R.string.KEY_BITLABS), getUser().getObjectId());
    }

    /**
     * Turns on reward and offerwall modes and uses the user id as the request UUID; it needs an
     * Activity, not just the application context.
     */
    public void initialisePollfish(Activity activity) {
        Params params = new Params.Builder(context.getResources().getString(R.string.KEY_POLLFISH))
                .rewardMode(true).offerwallMode(true).requestUUID(getUser().getObjectId()).build();
        Pollfish.initWith(activity, params);
    }

    /**
     * Configures CPX with the app id, user id, secure hash and a side-positioned style, stores the
     * instance, and then posts true to isCPXAvailable, which releases any callback registered
     * through onCPXAvailable.
     */
    public void initialiseCPX() {
        CPXStyleConfiguration styleConfig = new CPXStyleConfiguration(SurveyPosition.SideRightNormal, "Earn up to 3 Coins in<br> 4 minutes with surveys", 20, "#ffffff", "#2d2494", true);
        CPXConfiguration cpxConfig = new CPXConfigurationBuilder(context.getResources().getString(R.string.KEY_CPX_APP_ID), getUser().getObjectId(), context.getResources().getString(R.string.KEY_CPX_SECURE_HASH), styleConfig).build();

        cpxResearch = CPXResearch.Companion.init(cpxConfig);

        isCPXAvailable.postValue(true);
    }

    /**
     * The observer lives as long as the owner does. The callback fires each time a true value is
     * delivered while the owner is active, including right away if initialiseCPX has already run;
     * the initial false value is ignored.
     */
    public void onCPXAvailable(LifecycleOwner lifecycleOwner, OnResponseCallback callback) {
        isCPXAvailable.observe(lifecycleOwner, available -> {
            if (available) {
                callback.onSuccess("200", "Success");
            }
        });
    }

    /**
     * Starts the SDK with the app id, user id and security token, then requests the offer wall for
     * a placement taken from the user's group column: "t1" selects "T1_Group", and any other
     * value, or none, selects "Other". The outcome reaches fyberRequestCallback, not the caller.
     */
    public void initialiseFyber(Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        Fyber.with(context.getResources().getString(R.string.KEY_FYBER_APP_ID), activity).withUserId(getUser().getObjectId()).withParameters(params).withSecurityToken(context.getResources().getString(R.string.KEY_FYBER_SECURITY_TOKEN)).start();
        OfferWallRequester.create(fyberRequestCallback).withPlacementId(Objects.equals(getUser().getString("group"), "t1") ? "T1_Group" : "Other").closeOnRedirect(true).request(context);
    }

    /**
     * The success and error callbacks are empty, so the result of loading the offer wall is not
     * passed on.
     */
    public void initialiseAdGate() {
        AdGateMedia.getInstance().loadOfferWall(context, context.getResources().getString(R.string.KEY_ADGATE_VCCODE), getUser().getObjectId(), null, () -> {

        }, adError -> {

        });
    }

    public void initialiseAyet(Application application) {
        AyetSdk.init(application, getUser().getObjectId());
    }

    /**
     * Sets up the SDK with the client id and secret, then applies a toolbar titled with the app
     * name in the primary colour with a white back button and title and no elevation, plus a
     * status bar in the primary colour with light icons.
     */
    public void initialiseInBrain() {
        InBrain.getInstance().setInBrain(context, context.getResources().getString(R.string.KEY_INBRAIN_API_CLIENT_ID), context.getResources().getString(R.string.KEY_INBRAIN_API_SECRET), true, getUser().getObjectId());
        ToolBarConfig config = new ToolBarConfig();
        config.setTitle(context.getString(R.string.app_name));
        config.setToolbarColorResId(R.color.primary)
                .setBackButtonColorResId(android.R.color.white)
                .setTitleColorResId(android.R.color.white);
        config.setElevationEnabled(false);
        InBrain.getInstance().setToolbarConfig(config);

        StatusBarConfig statusBarConfig = new StatusBarConfig();
        statusBarConfig
                .setStatusBarColorResId(R.color.primary)
                .setStatusBarIconsLight(true);
        InBrain.getInstance().setStatusBarConfig(statusBarConfig);
    }

    public void initialiseTheoremReach(Activity activity) {
        TheoremReach.initWithApiKeyAndUserIdAndActivityContext(context.getResources().getString(R.string.KEY_THEOREM_REACH_API_TOKEN), getUser().getObjectId(), activity);
    }

    /**
     * Configures the SDK with the token, then tags it with the user id and initialises the
     * placement, in that order.
     */
    public void initialiseTapResearch(MainActivity activity) {
        TapResearch.configure(context.getResources().getString(R.string.KEY_TAP_RESEARCH_API_TOKEN), activity);
        TapResearch.getInstance().setUniqueUserIdentifier(getUser().getObjectId());
        TapResearch.getInstance().initPlacement(context.getResources().getString(R.string.KEY_TAP_RESEARCH_PLACEMENT_ID), activity);
    }

    public void initialiseOfferToro(Activity activity) {
        OTOfferWallSettings.getInstance().configInit(context.getResources().getString(R.string.KEY_OFFER_TORO_APP_ID), context.getResources().getString(R.string.KEY_OFFER_TORO_SECRET_KEY), getUser().getObjectId());
        OffersInit.getInstance().create(activity);
    }

    public void initialiseFairBid(Activity activity) {
        FairBid.start(context.getResources().getString(R.string.KEY_FAIR_BID_APP_ID), activity);
        UserInfo.setUserId(getUser().getObjectId());
    }

    public CPXResearch getCpxResearch() {
        return cpxResearch;
    }

    public Intent getFyberIntent() {
        return fyberIntent;
    }

    /**
     * Returns the DAO's LiveData of the streak rows that initialiseDatabaseStreaks seeds and the
     * other DAO calls in this class update.
     */
    public LiveData<List<Streak>> getLocalStreaks() {
        Log.e("TAG", "getLocalStreaks: DAO is executing");
        return dao.getAllStreaks();
    }

    /**
     * Seeds the six badges with 0 coins on a background executor and swallows any DAO failure. It
     * runs on every construction, including each clearUserData, so the DAO call alone decides how
     * existing rows are treated.
     */
    public void initialiseDatabaseStreaks() {
        try {
            List<Streak> list = new ArrayList<>();
            list.add(new Streak("day7", "7 Days Streak", R.drawable.ic_days_7, 7, 0));
            list.add(new Streak("day15", "15 Days Streak", R.drawable.ic_days_15, 15, 0));
            list.add(new Streak("day30", "30 Days Streak", R.drawable.ic_days_30, 30, 0));
            list.add(new Streak("day60", "60 Days Streak", R.drawable.ic_days_60, 60, 0));
            list.add(new Streak("day100", "100 Days Streak", R.drawable.ic_days_100, 100, 0));
            list.add(new Streak("day500", "500 Days Streak", R.drawable.ic_days_500, 500, 0));
            Executors.newSingleThreadExecutor().execute(() -> {
                try {
                    dao.initialiseDatabaseStreaks(list);
                } catch (Exception exception) {

                }
            });
        } catch (Exception e) {
            Log.e("TAG", "initialiseDatabaseStreaks: " + e);
        }


    }

    /**
     * Shorter overload that sends only the reward id to the same claimTimelineReward cloud
     * function, with the same 300 and 400 error codes.
     */
    public void claimTimelineReward(String id, OnResponseCallback callback) {
        callback.isProgressing(true);
        Map<String, String> params = new HashMap<>();
        params.put("rewardId", id);
        ParseCloud.callFunctionInBackground("claimTimelineReward", params, (Map<String, Object> result, ParseException e) -> {
            callback.isProgressing(false);
            if (e == null) {
                try {
                    String code = Objects.requireNonNull(result.get("code")).toString();
                    String message = Objects.requireNonNull(result.get("message")).toString();
                    if (code.equals("200")) {
                        callback.onSuccess(code, message);
                    } else {
                        callback.onFailed(code, message);
                    }

                } catch (Exception ex) {
                    callback.onFailed("300", "Something went wrong.");
                }
            } else {
                callback.onFailed("400", e.getMessage());
            }
        });
    }

    public int getDay7StreaksCoins() {
        return preferences.getInt(context.getString(R.string.pref_day_7_streaks_coins), 0);
    }

    public void setDay7StreaksCoins(int coins) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(context.getString(R.string.pref_day_7_streaks_coins), coins);
        editor.apply();
    }

    /**
     * Searches the list last delivered by getDaysStreaks for the first badge with the given day
     * value. It returns null when that list has not been delivered or nothing matches; for example
     * 7 finds day7, while 8 finds nothing.
     */
    public Streak getStreak(int value) {
        List<Streak> streaks = daysStreakListLiveData.getValue();
        if (streaks == null) return null;
        Streak streak = null;
        for (Streak streakItem : streaks) {
            if (streakItem.getValue() == value) {
                streak = streakItem;
                break;
            }
        }
        return streak;
    }

    /**
     * Runs the DAO write on a new single-thread executor, so the caller does not wait for it and
     * gets no result.
     */
    public void updateStreakIsDialogShown(String badgeId) {
        Executors.newSingleThreadExecutor().execute(() -> {
            dao.updateStreakIsDialogShown(badgeId, true);
        });
    }

    /**
     * The type "all" returns every stored FAQ, and any other value selects only that type. A null
     * type throws, because equals is called on it.
     */
    public LiveData<List<FAQ>> getLocalFAQs(String type) {
        if (type.equals("all")) return dao.getAllFAQs();
        else return dao.getFAQs(type);
    }

    public enum ProfileMenuEnum {
        PROFILE, ACCOUNT_HISTORY, MY_REWARDS, PRIVACY, HELP_AND_FAQ, LOGOUT
    }

    public void setShouldShowReviewUI(Boolean shouldShowRate) {
        this.shouldShowRateUI = shouldShowRate;
    }

    public boolean shouldShowReviewUI() {
        return this.shouldShowRateUI;
    }

    public void setLastReviewActivity() {
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the current time as milliseconds since the epoch.
        editor.putLong(context.getString(R.string.pref_last_review_activity), new Date().getTime());
        editor.apply();
    }

    /**
     * No callback is passed, so the caller learns neither the result nor any error.
     */
    public void setReviewed(String state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", state);
        ParseCloud.callFunctionInBackground("setReviewed", params);
    }

    public boolean isRooted() {
        return systemInfo.isDeviceRooted();
    }

    public boolean isEmulator() {
        return systemInfo.isEmulator();
    }

    public boolean isAuthenticDevice() {
        return systemInfo.isUser0();
    }

    /**
     * Clears every key in this repository's preference file, including the first-run, disclosure
     * and cached coin values. The encryptedPreferences file written by getInitData is a separate
     * file and is not touched.
     */
    public void clearAllSharedPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns the package name of every installed app the PackageManager reports; on newer Android
     * versions the package visibility rules limit which apps are included.
     */
    public List<String> fetchInstalledAppsList() {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> appList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        List<String> installedAppsList = new ArrayList<>();

        for (ApplicationInfo applicationInfo : appList) {
            installedAppsList.add(applicationInfo.packageName);
        }
        return installedAppsList;
    }

    public boolean isWarningNeeded() {
        return false;
    }

    public enum SurveyTaskEnum {
        TASK_FYBER, TASK_PUB_SCALE, TASK_AYET, TASK_ADGATE, TASK_OFFER_TORO, TASK_TAPJOY, TASK_YM, TASK_PREDICT_WIN, TASK_WORLD_CUP_QUIZ, TASK_MAKE_MONEY, SURVEY_BITLABS, SURVEY_POLLFISH, SURVEY_CPX, SURVEY_IB, SURVEY_TH, SURVEY_TAP_OFFERS
    }

}
