package ralberex.taxomert;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.loopj.android.http.AsyncHttpClient;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubs.DispatchServer;
import stubs.SoftApWifiManager;

/** Runs the app under Robolectric against the dispatch stand-in on this machine. */
public abstract class AppRun {
    protected DispatchServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity app;

    @Before
    public void startServer() throws Exception {
        server = new DispatchServer(Paths.get("stubs/dispatch.txt"));
        server.start(new InetSocketAddress("127.0.0.1", 25008), new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port")));
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.GET_ACCOUNTS);
        // the device's Wi-Fi, with the soft access point that Robolectric's lacks
        ((ShadowContextImpl) Shadow.extract(context.getBaseContext())).setSystemService(Context.WIFI_SERVICE, new SoftApWifiManager(context));
    }

    @After
    public void stopServer() {
        if (app != null) {
            for (java.util.Timer t : new java.util.Timer[]{app.timer, app.timer2, app.timer3}) if (t != null) t.cancel();
        }
        server.stop();
    }

    protected void saveLogin(String login, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putString("Login_Voditel", login).putString("Password_Voditel", password).commit();
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app = controller.get();
        // loopj's client shares one HttpContext between its threads, so of two requests sent at once one
        // may fail with "Connection has been shut down" (a known race of the library): here they go one by one
        ReflectionHelpers.<AsyncHttpClient>getField(field("httpTask"), "client").setThreadPool(Executors.newSingleThreadExecutor());
        return app;
    }

    /** Starts signed in as driver 101 and waits for the waiting screen. */
    protected MainActivity signedIn() {
        saveLogin("101", "secret");
        start();
        waitFor(() -> !this.<String>field("sid").isEmpty() && !this.<Thread>field("checkUpdate").isAlive());
        return app;
    }

    /** Takes dispatch order 501, offered near its pickup, with 5 minutes to arrive. */
    protected void taken() {
        signedIn();
        fix(53.5101, 49.4001, 0);
        tick();
        waitFor(() -> app.findViewById(R.id.Order).getVisibility() == View.VISIBLE);
        app.findViewById(R.id.Submit).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        waitFor(() -> startOld().equals("Сообщить  клиенту о прибытии"));
        tick();
        waitForRequest("&ord_id=501&modhot=info");
    }

    protected String startOld() {
        return text(R.id.StartOrd).getText().toString();
    }

    protected <T> T field(String name) {
        return ReflectionHelpers.getField(app, name);
    }

    protected TextView text(int id) {
        return app.findViewById(id);
    }

    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the stand-in has seen a request containing the text and the app has handled the reply. */
    protected void waitForRequest(String text) {
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains(text)));
        idleFor(400);
    }

    protected void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The options menu as the driver opens it. */
    protected Menu menu() {
        Menu menu = new PopupMenu(app, null).getMenu();
        app.onCreateOptionsMenu(menu);
        app.onPrepareOptionsMenu(menu);
        return menu;
    }

    protected void choose(int id) {
        app.onOptionsItemSelected(menu().findItem(id));
    }

    /** A location fix as the GPS gives it. */
    protected void fix(double lat, double lng, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setSpeed(speed);
        l.setTime(System.currentTimeMillis());
        app.onLocationChanged(l);
    }

    /** One tick of the position timer, as the activity's Timer runs it. */
    protected void tick() {
        app.new UpdateTimeTask().run();
    }
}
