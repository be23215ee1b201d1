/*
 * Gives screens one ViewModel for user, rewards, streak, leaderboard, offer-wall and device-check
 * operations, and every public method forwards to the AppRepository returned by getInstance. It
 * holds no state of its own beyond that repository reference, so results, LiveData streams and
 * side effects all come from the repository. No method switches threads; each call runs on the
 * caller's thread. Names mostly match the repository, with the exceptions noted below.
 */
package com.albelor.mpaisa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.albelor.mpaisa.callbacks.OnProgressUpdateCallback;
import com.albelor.mpaisa.callbacks.OnResponseCallback;
import com.albelor.mpaisa.callbacks.OnServerCallback;
import com.albelor.mpaisa.callbacks.OnStreakCallback;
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
import com.makeopinion.cpxresearchlib.CPXResearch;
import com.parse.ParseObject;

import java.util.HashMap;
import java.util.List;

/**
 * Extends AndroidViewModel so that it holds the Application rather than an Activity, which lets it
 * outlive configuration changes; the leaderboard screen scopes it to the activity so its fragments
 * share one instance.
 */
public class AppViewModel extends AndroidViewModel {

    /**
     * Assigned once in the constructor and never reassigned; every method below dereferences it
     * without a null check.
     */
    AppRepository appRepository;

    public AppViewModel(Application application) {
        super(application);

        // Runs once per ViewModelProvider scope; the repository comes from getInstance rather than
        // a constructor, so whatever that method returns is the object every method below uses.
        appRepository = AppRepository.getInstance(application);

    }

    public void setFirstUse(boolean status){
        appRepository.setFirstUse(status);
    }

    public boolean isFirstUse(){
        return appRepository.isFirstUse();
    }

    /**
     * A plain boolean read at call time; unlike the LiveData getters it is not pushed again, so
     * callers must re-query after the sign-in state changes.
     */
    public boolean isUserAuthenticated(){return appRepository.isUserAuthenticated();}

    public LiveData<List<ProfileMenu>> getProfileMenu(){
        return appRepository.getProfileMenu();
    }

    public LiveData<List<SocialMenu>> getSocialMenu(){
        return appRepository.getSocialMenu();
    }

    public void getFAQs(){
        appRepository.getFAQs();
    }

    public void setInviteInfoData(HashMap<String, String> hashMap){
        appRepository.setInviteInfoData(hashMap);
    }

    /**
     * The redeem-history and invite-history getters follow the same pattern: a Boolean override
     * and a progress callback, both passed on unchanged, and a LiveData that the caller observes
     * for the list.
     */
    public LiveData<List<AccountHistory>> getAccountHistory(Boolean override, OnProgressUpdateCallback callback){
        return appRepository.getAccountHistory(override, callback);
    }

    public LiveData<List<Redeem>> getRedeemList(){
        return appRepository.getRedeemList();
    }

    public LiveData<List<RewardList>> getPaytmList(String game){
        return appRepository.getPaytmList(game);
    }

    public void fetchRedeemRewardsList(){
        appRepository.fetchRedeemRewardsList();
    }

    public void clearRedeemInfo(){
        appRepository.clearRedeemInfo();
    }

    public LiveData<List<RedeemHistory>> getRedeemHistoryList(Boolean override, OnProgressUpdateCallback callback){
        return appRepository.getRedeemHistoryList(override, callback);
    }

    /**
     * The type is a plain int; LeaderboardFragment passes 1, while its tab buttons use the
     * AppRepository.LeaderboardType enum, and nothing here converts one to the other.
     */
    public LiveData<List<Leaderboard>> getLeaderboardList(int type, OnProgressUpdateCallback callback){
        return appRepository.getLeaderboardList(type, callback);
    }

    /**
     * Returns a plain List rather than LiveData, so the value is read once at call time and later
     * repository changes are not pushed to the caller.
     */
    public List<SocialMenu> getReferSocial(){
        return appRepository.getReferSocial();
    }

    /**
     * Also a one-time list, not an observable one.
     */
    public List<InviteInfo> getInviteInfo(){
        return appRepository.getInviteInfo();
    }

    /**
     * The method returns nothing, so the lookup result reaches the caller only through the
     * callback.
     */
    public void getPinCodeDetails(String pinCode, OnResponseCallback callback){
        appRepository.getPinCodeDetails(pinCode, callback);
    }

    public LiveData<List<InviteHistory>> getInviteHistory(Boolean override, OnProgressUpdateCallback callback){
        return appRepository.getInviteHistory(override, callback);
    }

    public void generateAdvertisingId(OnProgressUpdateCallback callback){
        appRepository.generateAdvertisingId(callback);
    }

    /**
     * Void, so the init data reaches the caller only through OnServerCallback.
     */
    public void getInitData(OnServerCallback callback){
        appRepository.getInitData(callback);
    }

    public GoogleSignInOptions getGso(){
        return appRepository.getGso();
    }

    public String getDataSet(){
        return appRepository.getDataSet();
    }

    public String getPlayReferrer(){
        return appRepository.getPlayReferrer();
    }

    public void subscribeUser(OnResponseCallback callback){
        appRepository.subscribeUser(callback);
    }

    public LiveData<Boolean> getNetworkState(){
        return appRepository.getNetworkState();
    }

    public void setNetworkState(boolean networkState) {
        appRepository.setNetworkState(networkState);
    }

    public boolean isFirstHome(){
        return appRepository.isFirstHome();
    }

    public void setFirstHome(boolean status) {
        appRepository.setFirstHome(status);
    }

    /**
     * getUser further down reads the current value of this same LiveData.
     */
    public LiveData<ParseObject> getLiveUser(){
        return appRepository.getLiveUser();
    }

    public LiveData<List<ProfileDetails>> getProfileDetails(){
        return appRepository.getProfileDetails();
    }

    public boolean isWarningNeeded(){
        return appRepository.isWarningNeeded();
    }

    public void incrementWarningCount(){
        appRepository.incrementWarningCount();
    }

    /**
     * Both strings are forwarded as given, with no check at this layer, so any input validation
     * has to happen in the caller or the repository.
     */
    public void redeemRequest(String rewardNumber, String userInput, OnResponseCallback callback){
        appRepository.redeemRequest(rewardNumber, userInput, callback);
    }

    public int getUserLocalCoins(){
        return appRepository.getUserLocalCoins();
    }


    public LiveData<List<Scratch>> getScratchCards(){
        return appRepository.getScratchCards();
    }


    /**
     * Forwards to subscribeScratchCards, plural, which is the name to search for in the
     * repository.
     */
    public void subscribeScratchCard(){
        appRepository.subscribeScratchCards();
    }


    public void claimScratchCard(String id){
        appRepository.claimScratchCard(id);
    }


    public void completeTodayStreak(OnStreakCallback callback) {
        appRepository.completeTodayStreak(callback);
    }


    public LiveData<List<DaysStreak>> get7DaysStreaks(){
        return appRepository.get7DaysStreaks();
    }


    /**
     * Both arguments pass through unchanged; this layer does not check that completedDay is in
     * range.
     */
    public void update7DaysStreaksList(int completedDay, boolean isStreaksCompletedBefore){
        appRepository.update7DaysStreaksList(completedDay, isStreaksCompletedBefore);
    }

    public LiveData<List<Streak>> getDaysStreaks(){
        return appRepository.getDaysStreaks();
    }


    public void setBadgeCoins(HashMap<String, Integer> hashMap){
        appRepository.setBadgeCoins(hashMap);
    }


    public LiveData<List<TimelineReward>> getRewardsTimeline(){
        return appRepository.getRewardsTimeline();
    }


    public void fetchRewardTimeline(){
        appRepository.fetchRewardTimeline();
    }
    public void fetchRewardTimelineHistory(){
        appRepository.fetchRewardTimelineHistory();
    }

    /**
     * Full-address overload; the shorter claimTimelineReward(timelineId, callback) further down
     * calls a different repository overload, so changing one does not change the other.
     */
    public void claimTimelineReward(String timelineId, String name, String phone, String alternatePhone, String address, String pincode, String state, String city, OnResponseCallback callback){
        appRepository.claimTimelineReward(timelineId, name, phone, alternatePhone, address, pincode, state, city, callback);
    }

    public boolean isVPN(){
        return appRepository.isVPN();
    }

    public boolean isTestMode(){
        return appRepository.isTestMode();
    }

    /**
     * Maps to setIsTestMode in the repository, whose name differs from this method's.
     */
    public void updateTestMode(Boolean status){
        appRepository.setIsTestMode(status);
    }

    public boolean shouldShowUsageAccessPermission(){
        return appRepository.shouldShowUsageAccessPermission();
    }

    public boolean isPlaytimeShow(){
        return appRepository.isPlaytimeShow();
    }

    public void setPlaytimeShow(Boolean status){
        appRepository.setPlaytimeShow(status);
    }

    public boolean shouldShowPriorInfo(){
        return appRepository.shouldShowPriorInfo();
    }

    public boolean shouldShowFairBidInfo() { return appRepository.shouldShowFairBidInfo();}

    public void initialiseAdjoe(){ appRepository.initialiseAdjoe();}

    public void initialiseBitlabs(){ appRepository.initialiseBitlabs();}

    public CPXResearch getCpxResearch(){
        return appRepository.getCpxResearch();
    }

    /**
     * The activity is forwarded, not kept in a field, so this ViewModel holds no activity across
     * configuration changes; the same holds for initialiseFyber, initialiseOfferToro,
     * initialiseFairBid, initialiseTheoremReach and initialiseTapResearch.
     */
    public void initialisePollfish(Activity activity){
        appRepository.initialisePollfish(activity);
    }

    public void updatePlaytimeCount(){
        appRepository.updatePlaytimeCount();
    }

    public void updateFairBidInfoCount(){appRepository.updateFairBidInfoCount();}

    public void initialiseCPX(){appRepository.initialiseCPX();}

    public void initialiseFyber(Activity activity) { appRepository.initialiseFyber(activity);}

    public void initialiseOfferToro(Activity activity){appRepository.initialiseOfferToro(activity);}

    public void initialiseAdGate(){appRepository.initialiseAdGate();}

    /**
     * Takes an Application argument even though this ViewModel already has one through
     * getApplication; the caller's value is the one forwarded.
     */
    public void initialiseAyet(Application application) {appRepository.initialiseAyet(application); }

    public boolean isAppTaskShow() {return appRepository.isAppTaskShow();}

    public void setAppTaskShow(Boolean status){appRepository.setAppTaskShow(status);}

    public Intent getFyberIntent() {return appRepository.getFyberIntent();}

    public void claimTimelineReward(String timelineId, OnResponseCallback callback){
        appRepository.claimTimelineReward(timelineId, callback);
    }

    public int getDay7StreaksCoins(){return appRepository.getDay7StreaksCoins();}

    public void setDay7StreaksCoins(int coins){appRepository.setDay7StreaksCoins(coins);}

    public Streak getStreak(int day){return appRepository.getStreak(day);}

    public LiveData<List<Streak>> getLocalStreaks(){return appRepository.getLocalStreaks();}

    public void updateStreakIsDialogShown(String id){appRepository.updateStreakIsDialogShown(id);}

    public LiveData<List<FAQ>> getLocalFAQs(String type){return appRepository.getLocalFAQs(type);}

    public void initialiseFairBid(Activity activity) {appRepository.initialiseFairBid(activity);}

    public void initialiseInBrain() {appRepository.initialiseInBrain();}

    public void initialiseTheoremReach(Activity activity){appRepository.initialiseTheoremReach(activity);}

    /**
     * Requires MainActivity specifically, so only that activity type can call it.
     */
    public void initialiseTapResearch(MainActivity activity){appRepository.initialiseTapResearch(activity);}

    public void setShouldShowReviewUI(Boolean status) {appRepository.setShouldShowReviewUI(status);}

    public boolean shouldShowReviewUI() {return appRepository.shouldShowReviewUI();}

    public void setLastReviewActivity(){appRepository.setLastReviewActivity();}

    public void setReviewed(String value){appRepository.setReviewed(value);}

    public boolean isRooted(){return appRepository.isRooted();}

    public boolean isEmulator(){return appRepository.isEmulator();}

    public boolean isAuthenticDevice(){return appRepository.isAuthenticDevice();}

    /**
     * Dereferences the repository's getUser() directly, so it throws NullPointerException when
     * that returns null. Call it only with a signed-in user. It uses a different source from
     * getUser below, which reads the LiveData.
     */
    public String getUserId() {return appRepository.getUser().getObjectId();}

    public void clearAllSharedPreferences() {appRepository.clearAllSharedPreferences();}

    public Boolean getIsReferred() {return appRepository.getIsReferred();}

    public void updateUserStatus(String status) {appRepository.updateUserStatus(status);}

    public LiveData<String> getUserStatusLiveData(){return appRepository.getUserStatusLiveData();}

    public List<String> fetchInstalledAppsList(){return appRepository.fetchInstalledAppsList();}

    public LiveData<List<TopOffers>> getTopOffers() {return appRepository.getTopOffers();}

    public void setTopOffers(List<HashMap<String, Object>> list){appRepository.setTopOffers(list);}

    /**
     * Paired with getUserRedeemData through the same game argument.
     */
    public void saveUserRedeemData(String game, String data){appRepository.saveUserRedeemData(game, data);}

    public String getUserRedeemData(String game){return appRepository.getUserRedeemData(game);}

    /**
     * Reads the LiveData's current value once instead of observing it; LiveData returns null
     * before any value is set, so callers must handle null.
     */
    public ParseObject getUser(){
        return appRepository.getLiveUser().getValue();
    }

    public void updateLudoAvailability(Boolean status){appRepository.updateLudoAvailability(status);}

    public boolean isLudoAvailable(){return appRepository.isLudoAvailable();}
    /**
     * The two Ludo URL fetchers reach different repository methods, fetchLudoUrl and
     * fetchLudoUrlNew, and both report only through the callback.
     */
    public void fetchLudoUrl(OnResponseCallback callback){appRepository.fetchLudoUrl(callback);}
    public void fetchLudoUrlNew(OnResponseCallback callback){appRepository.fetchLudoUrlNew(callback);}

    public void clearUserData(){appRepository.clearUserData();}

    public void setIsPlaytime(boolean status){appRepository.setIsPlaytime(status);}

    public boolean isPlaytime() { return appRepository.isPlaytime();}

    public boolean isRateDirect(){return appRepository.isRateDirect();}

    public void setUserIp(String data){appRepository.setUserIp(data);}

    public void updateIsRateDirect(Boolean status){appRepository.updateIsRateDirect(status);}

    /**
     * The lifecycle owner and callback are passed straight through; this ViewModel keeps no
     * reference to either.
     */
    public void onCPXAvailable(LifecycleOwner viewLifecycleOwner, OnResponseCallback callback){
        appRepository.onCPXAvailable(viewLifecycleOwner, callback);
    }

    public String getBasicDetailsString(){return appRepository.getBasicDetailsString();}
    public void updateLudoToken(String data){appRepository.updateLudoToken(data);}
    public String getLudoToken(){return appRepository.getLudoToken();}

    public boolean isDisclosureAccepted(){return appRepository.isDisclosureAccepted();}

    /**
     * Takes no argument, unlike the other setters here; the repository decides what status value
     * to record.
     */
    public void setDisclosureStatus(){
        appRepository.setDisclosureStatus();
    }

    public void initialisePubScale() {
        appRepository.initialisePubScale();
    }
}
