package jp.gr.java_conf.dbit.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.overlay.AppHelper;
import app.player2.AppState;
import history.HistoryDatabase;

/** The application from the manifest is created and its onCreate sets up what the screens and the service need. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startSetsUpSettingsHistoryAndNotificationChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // Settings store and prefs are ready, so getSaveData no longer throws.
        assertNotNull(AppHelper.getSaveData());
        assertNotNull(AppState.prefs);
        assertEquals(app.getFilesDir().getAbsolutePath() + "/", AppState.INSTANCE.outputDir);
        assertNotNull(HistoryDatabase.instance);
        // The player notification's channel exists before anything posts to it.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("service"));
    }
}
