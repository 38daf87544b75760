/*
 * Prepares the process at start-up. It updates the Play Services security provider, initialises
 * the Audience Network ad SDK and makes Glide fetch GlideUrl images through the OkHttp client from
 * RetrofitUtils. It then starts Crashlytics, builds the component that getAppComponent returns,
 * and runs the daily database check last. getDatabase lazily builds one Room database, held in a
 * static field, that the clearing task also uses.
 */
package com.raldeto.tnt.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.raldeto.tnt.di.AppComponent;
import com.raldeto.tnt.di.DaggerAppComponent;
import com.raldeto.tnt.managers.DaoAccessProgram;
import com.raldeto.tnt.managers.TntDatabase;
import com.raldeto.tnt.utils.RetrofitUtils;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;

public class TntFranceApp extends MultiDexApplication {

    /**
     * Created on the first getDatabase call and then handed to every later caller for the life of
     * the process.
     */
    private static TntDatabase instance;

    /**
     * Stays null until onCreate reaches the component build, so getAppComponent returns null if it
     * is called earlier.
     */
    private static AppComponent sAppComponent; 

    public static AppComponent getAppComponent() {
        return sAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Update the security provider and set up a TLSv1.2 context
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
            // Each of these failures is only printed, so start-up carries on with the remaining
            // setup.
            e.printStackTrace();
        }

        AudienceNetworkAds.initialize(this);
        Glide.get(this).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(RetrofitUtils.getOkHttpClient()));

        Fabric.with(this, new Crashlytics());

        sAppComponent = DaggerAppComponent.builder().build();

        initDataBase();
    }

    public static TntDatabase getDatabase(Context context) {
        if (instance == null) {
            // Passing the application context keeps the database from holding a shorter-lived
            // context. The destructive fallback means a schema version change with no migration
            // drops and recreates the tables.
            instance = Room
                    .databaseBuilder(context.getApplicationContext(),
                            TntDatabase.class, "tnt-db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    private void initDataBase() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // Fixing the zone makes the day roll over at Paris midnight, whatever the device zone is.
        // At 23:30 UTC in summer, the formatted day is already the next one.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        Date date = new Date();
        String currentDate = dateFormat.format(date);

        SharedPreferences sharedPreferences = getSharedPreferences("tnt_france_shared_pref", Context.MODE_PRIVATE);
        String lastUPdateDate = sharedPreferences.getString("data_base_expiration_date", null);
        // A null saved date never equals today, so the first launch still stores the date. A
        // second launch on the same day does nothing.
        if (!currentDate.equals(lastUPdateDate)) {
            // Deletion is skipped when no date has been saved yet, which is the first launch.
            if (lastUPdateDate != null) {
                //On supprime les anciennes donnees de la DATA BASE
                new ClearTntFranceDataBaseTableAsyncTask(this).execute();
            }

            SharedPreferences.Editor editor = getSharedPreferences("tnt_france_shared_pref", Context.MODE_PRIVATE).edit();
            editor.putString("data_base_expiration_date", currentDate);
            editor.apply();
        }
    }

    /**
     * Runs the delete on a background thread, because Room rejects queries on the main thread
     * unless allowMainThreadQueries is set.
     */
    private class ClearTntFranceDataBaseTableAsyncTask extends AsyncTask<Void, Void, Void> {

        private DaoAccessProgram mAsyncTaskDao;

        ClearTntFranceDataBaseTableAsyncTask(Context context) {
            TntDatabase tntDatabase = TntFranceApp.getDatabase(context);
            mAsyncTaskDao = tntDatabase.daoAccessProgram();
        }

        @Override
        protected Void doInBackground(final Void... voids) {
            mAsyncTaskDao.deleteAllRecord();
            return null;
        }
    }
}
