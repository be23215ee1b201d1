/*
 * Checks rules that the shared AppRepository and the sorter comparators compute, without any
 * screen: the seven-day streak fold, filtering rewards by title, coin parsing for top offers,
 * three comparator orders, and the seeding of streak tiers. Each check runs idle or until after a
 * repository call and only then reads a LiveData value.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albelor.mpaisa.models.Redeem;
import com.albelor.mpaisa.models.RewardList;
import com.albelor.mpaisa.models.Scratch;
import com.albelor.mpaisa.models.Streak;
import com.albelor.mpaisa.models.TopOffers;
import com.albelor.mpaisa.sorter.RedeemComparator;
import com.albelor.mpaisa.sorter.RewardComparator;
import com.albelor.mpaisa.sorter.ScratchComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The rules the repository and the sorters compute, on the app's own repository.
 */
public class CoreRulesTest extends HostTest {

    /**
     * Fetched once per test instance; JUnit 4 builds a new instance for each test method.
     */
    private final AppRepository repository = AppRepository.getInstance(app());

    /**
     * Renders the seven days as a bit string, 1 for an acquired day, so a whole fold is checked in
     * one comparison; for example, streak 3 after a completed week gives 1110000.
     */
    private String litDays(int streak, boolean completedBefore) {
        repository.update7DaysStreaksList(streak, completedBefore);
        idle();
        return repository.get7DaysStreaks().getValue().stream().map(day -> day.isAcquired() ? "1" : "0").collect(Collectors.joining());
    }

    @Test
    public void sevenDayFold() {
        // Called once and idled first, so the list's value is present before its size is checked.
        repository.get7DaysStreaks();
        idle();
        assertEquals(7, repository.get7DaysStreaks().getValue().size());
        assertEquals("1110000", litDays(3, true));
        // A streak of 9 lights two days, the same as 9 mod 7. A streak of 14, a whole multiple of
        // seven, lights all seven days unless a week was completed before, in which case it lights
        // none. A negative streak also lights none.
        assertEquals("1100000", litDays(9, false));
        assertEquals("1111111", litDays(14, false));
        assertEquals("0000000", litDays(14, true));
        assertEquals("0000000", litDays(-2, false));
    }

    @Test
    public void paytmListKeepsOnlyTheGameTitle() {
        RewardList a = new RewardList();
        a.setTitle("Paytm");
        RewardList b = new RewardList();
        b.setTitle("Amazon");
        RewardList c = new RewardList();
        c.setTitle("Paytm");
        repository.rewardListLiveData.setValue(Arrays.asList(a, b, c));
        // Called once and idled before the second call reads the value; only rewards whose title
        // equals the argument stay, in their original order.
        repository.getPaytmList("Paytm");
        idle();
        assertEquals(Arrays.asList(a, c), repository.getPaytmList("Paytm").getValue());
    }

    @Test
    public void topOffersParseCoinsFromNumbersAndText() {
        HashMap<String, Object> first = new HashMap<>();
        first.put("getObjectId", "o1");
        first.put("title", "Game");
        first.put("coins", 250);
        HashMap<String, Object> second = new HashMap<>(first);
        // Coins come as an Integer in one map and as a String in the other, and both must parse to
        // a long.
        second.put("coins", "300");
        repository.setTopOffers(Arrays.asList(first, second));
        idle();
        List<TopOffers> offers = repository.getTopOffers().getValue();
        assertEquals("o1", offers.get(0).getId());
        assertEquals(250L, offers.get(0).getCoins());
        assertEquals(300L, offers.get(1).getCoins());

        // A null list leaves the previous offers in place instead of clearing them.
        repository.setTopOffers(null);
        idle();
        assertEquals(offers, repository.getTopOffers().getValue());
    }

    @Test
    public void sortersOrderCardsRewardsAndGroups() {
        // Open cards sort newest first and collected cards after them, so the collected card with
        // the latest date still comes last.
        Scratch oldOpen = new Scratch("1", 5, new Date(1000), false);
        Scratch newOpen = new Scratch("2", 5, new Date(2000), false);
        Scratch collected = new Scratch("3", 5, new Date(3000), true);
        List<Scratch> cards = new ArrayList<>(Arrays.asList(collected, oldOpen, newOpen));
        cards.sort(new ScratchComparator());
        assertEquals(Arrays.asList(newOpen, oldOpen, collected), cards);

        RewardList cheap = new RewardList();
        cheap.setCoin(10);
        RewardList dear = new RewardList();
        dear.setCoin(900);
        List<RewardList> rewards = new ArrayList<>(Arrays.asList(dear, cheap));
        rewards.sort(new RewardComparator());
        assertEquals(Arrays.asList(cheap, dear), rewards);

        // Groups built with 1 and 2 as their last argument must come out in that ascending order.
        Redeem first = new Redeem("A", "", "", 1);
        Redeem second = new Redeem("B", "", "", 2);
        List<Redeem> groups = new ArrayList<>(Arrays.asList(second, first));
        groups.sort(new RedeemComparator());
        assertEquals(Arrays.asList(first, second), groups);
    }

    @Test
    public void streakTiersAreSeededOnceAndKeepTheirCoins() {
        List<List<Streak>> seen = new ArrayList<>();
        // Every emitted list is kept so the checks can read the latest one; a size of six shows
        // the seed has run.
        repository.getLocalStreaks().observeForever(seen::add);
        assertTrue(until(() -> !seen.isEmpty() && seen.get(seen.size() - 1).size() == 6));

        HashMap<String, Integer> coins = new HashMap<>();
        coins.put("day7", 70);
        repository.setBadgeCoins(coins);
        assertTrue(until(() -> coinsOf(seen.get(seen.size() - 1), "day7") == 70));
        // Seeding again must neither add tiers nor reset day7's 70 coins; idleFor gives any second
        // insert time to land before the check.
        repository.initialiseDatabaseStreaks();
        idleFor(300);
        assertTrue(until(() -> seen.get(seen.size() - 1).size() == 6 && coinsOf(seen.get(seen.size() - 1), "day7") == 70));
    }

    private static int coinsOf(List<Streak> streaks, String id) {
        return streaks.stream().filter(streak -> streak.getId().equals(id)).findFirst().map(Streak::getCoins).orElse(-1);
    }
}
