package com.albelor.mpaisa.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.albelor.mpaisa.models.FAQ;
import com.albelor.mpaisa.models.Streak;

/**
 * The app's local database, file "appDatabase.db", holding the FAQs and the streak badges. One
 * instance per process, built on first use.
 */
@Database(entities = {FAQ.class, Streak.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract AppDao dao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "appDatabase.db").build();
        }
        return instance;
    }
}
