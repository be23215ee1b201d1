package com.albelor.mpaisa.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.albelor.mpaisa.models.FAQ;
import com.albelor.mpaisa.models.Streak;

import java.util.List;

/**
 * Reads and writes the FAQs and streak badges. Writes must run off the main thread; the LiveData
 * reads are run by Room in the background and update on every change to their table.
 */
@Dao
public interface AppDao {
    /**
     * A FAQ already stored under the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addFAQ(List<FAQ> faqs);

    @Query("SELECT * FROM FAQ")
    LiveData<List<FAQ>> getAllFAQs();

    @Query("SELECT * FROM FAQ WHERE type = :type")
    LiveData<List<FAQ>> getFAQs(String type);

    /**
     * A badge already stored is left as it is, so its coins and flags survive reseeding.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void initialiseDatabaseStreaks(List<Streak> streaks);

    @Query("SELECT * FROM Streak")
    LiveData<List<Streak>> getAllStreaks();

    @Query("UPDATE Streak SET coins = :coins WHERE id = :id")
    void updateStreakCoins(String id, int coins);

    @Query("UPDATE Streak SET isAcquired = :isAcquired WHERE id = :id")
    void updateUserStreaks(String id, boolean isAcquired);

    /**
     * Sets both the acquired and the dialog-shown flag to value.
     */
    @Query("UPDATE Streak SET isAcquired = :value, isDialogShown = :value WHERE id = :id")
    void updateUserStreaksAndDialog(String id, boolean value);

    @Query("UPDATE Streak SET isDialogShown = :isDialogShown WHERE id = :id")
    void updateStreakIsDialogShown(String id, boolean isDialogShown);
}
