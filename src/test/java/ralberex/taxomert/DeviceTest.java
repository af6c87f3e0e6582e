package ralberex.taxomert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends AppRun {

    /**
     * Registers the package with one activity, pkg + ".Main", whose filter takes the given action
     * with the DEFAULT and LAUNCHER categories, so an intent for that action or a launch of the
     * package resolves to it.
     */
    private void install(String pkg, String action) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void routeMapAndNavigatorFollowTheOrdersAddress() throws Exception {
        taken();
        // After taken(), order 501's target is held as "lat;lng" text.
        assertEquals("53.51;49.4", app.tmpcoord);
        app.findViewById(R.id.viewFlipper1).performClick();
        assertTrue(app.MapOn);
        // The navigator is not installed yet, so the next started activity is its store page.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=ru.yandex.yandexnavi", store.getDataString());
        install("ru.yandex.yandexnavi", "ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
        choose(R.id.Navig);
        // Once it is installed, the Navig item hands the order's target to the navigator as the
        // lat_to and lon_to extras.
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(53.51, route.getDoubleExtra("lat_to", 0), 1e-9);
        assertEquals(49.4, route.getDoubleExtra("lon_to", 0), 1e-9);
        // LoadMap goes out on every third tick
        for (int i = 0; i < 4; i++) tick();
        waitForRequest("method=LoadMap&sid=");
        idleFor(300);
        // Only the prefix up to npmap= is compared, so exactly two LoadMap requests must name
        // order 501, its target and the last fix from taken(), whatever follows.
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("method=LoadMap&sid=s1000&ord_id=501&tmpcoord=53.51;49.4&mycoord=53.5101;49.4001&npmap=")).count());
        // turning the screen asks for the shown map again
        Configuration land = new Configuration(app.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        // The request sent after the turn is told apart by its nomap and nomapid parameters.
        waitForRequest("&mycoord=53.5101;49.4001&nomap=2&nomapid=m501");
        // The reply makes the activity start GetSource with the image name in the "URL" extra.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(GetSource.class.getName(), download.getComponent().getClassName());
        assertEquals("route501.png", download.getStringExtra("URL"));
        // Robolectric only records started services, so the service is built and its intent
        // handled here before the Map view is checked for a drawable.
        Robolectric.buildIntentService(GetSource.class, download).create().handleIntent();
        idleFor(100);
        assertNotNull(((ImageView) app.findViewById(R.id.Map)).getDrawable());
    }

    @Test
    public void spokenAddressesFillTheFieldsAndALongPressClearsThem() {
        signedIn();
        ArrayList<String> said = new ArrayList<>();
        said.add("Ленина 5");
        // Each mic starts speech recognition for a result, and the first result fills that mic's
        // own field: Mic2 fills AddrTo2 and Mic1 fills AddrTo.
        app.findViewById(R.id.Mic2).performClick();
        Intent asked = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(app).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
        assertEquals("Ленина 5", text(R.id.AddrTo2).getText().toString());
        app.findViewById(R.id.Mic1).performClick();
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
        assertEquals("Ленина 5", text(R.id.AddrTo).getText().toString());
        // A long press empties only the field that was pressed.
        app.findViewById(R.id.AddrTo).performLongClick();
        assertEquals("", text(R.id.AddrTo).getText().toString());
        assertEquals("Ленина 5", text(R.id.AddrTo2).getText().toString());
    }

    @Test
    public void newerVersionOnTheUpdatePageOffersTheDownload() {
        signedIn();
        AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Доступна новая версия приложения", shadowOf(update).getTitle().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the started activity is read.
        idleFor(50);
        assertEquals("http://203.0.113.20/taxibeta/taxometr.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void hotspotSwitchesOnOpenAndOffRestoringWifi() {
        signedIn();
        // WIFI_SERVICE resolves to the SoftApWifiManager that AppRun installs, which has the
        // access point calls.
        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts switched on, so the test can see it go off while the access point runs and
        // come back when it stops.
        wifi.setWifiEnabled(true);
        choose(R.id.wifion);
        WifiConfiguration ap = wifi.getWifiApConfiguration();
        // The app sets up an open network: this SSID and no key management.
        assertEquals("Demo_Cab_Free", ap.SSID);
        assertTrue(ap.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(wifi.isWifiApEnabled());
        assertFalse(wifi.isWifiEnabled());
        // The "hotspot" preferences record that the access point was switched on.
        assertTrue(app.getSharedPreferences("hotspot", 0).getBoolean("wifi_ap_state", false));
        choose(R.id.wifioff);
        assertFalse(wifi.isWifiApEnabled());
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void paymentAppOpensWhenInstalledElseItsStorePage() {
        signedIn();
        // With the app absent, LaunchBank opens its store page. After install with a MAIN filter,
        // it starts the package itself.
        choose(R.id.LaunchBank);
        assertEquals("market://details?id=com.devreactor.ibox.pro", shadowOf(app).getNextStartedActivity().getDataString());
        install("com.devreactor.ibox.pro", Intent.ACTION_MAIN);
        choose(R.id.LaunchBank);
        assertEquals("com.devreactor.ibox.pro", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void holdingRadioRecordsAMessage() {
        signedIn();
        View radio = app.findViewById(R.id.Radio);
        long t = SystemClock.uptimeMillis();
        // A press starts recording and shows RadioOn. The output file lies in a taxomert directory
        // and is named by eight digits, a space, six digits and "radio.amr". Releasing 900 ms
        // later stops it, hides RadioOn and sets the recorder field to null.
        radio.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, app.findViewById(R.id.RadioOn).getVisibility());
        ShadowMediaRecorder recorder = shadowOf(app.mediaRecorder);
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().matches(".*/taxomert/\\d{8} \\d{6}radio\\.amr"));
        radio.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, app.findViewById(R.id.RadioOn).getVisibility());
        assertNull(app.mediaRecorder);
    }

    @Test
    public void dispatchersVoiceMessageIsPlayed() {
        signedIn();
        String url = "http://127.0.0.1:25008/radio/msg1.amr";
        // The message's address is given media info (1000 ms) so a player can prepare it, and the
        // create listener catches the shadow of the player the app makes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer shadow) -> player.set(shadow));
        server.voiceMessage("101", url);
        fix(53.5301, 49.3501, 0);
        tick();
        waitFor(() -> player.get() != null && player.get().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(app, Uri.parse(url)), player.get().getDataSource());
    }
}
