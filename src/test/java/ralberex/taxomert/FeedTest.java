/*
 * Tests the position report and the dispatch feed. A tick sends the fix in a coord request, and
 * the reply fills the stand name, filter buttons, timer interval, SMS number and tariffs. Other
 * tests cover location granted after start, a stand suggestion when AutoGPS is off, a dispatcher
 * redirect, and how work splits a reply into commands.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppRun {

    @Test
    public void tickReportsThePositionAndTheFeedFillsTheScreen() {
        signedIn();
        fix(53.5301, 49.3501, 0);
        tick();
        waitForRequest("method=coord&sid=");
        assertTrue(server.requests.get(1).contains("&locW=53.5301&locH=49.3501&ord_id=0&modhot=info&status=Встать на площадку"));
        waitFor(() -> text(R.id.PL).getText().toString().equals("Центр"));
        // Each filter button shows a quoted name and two counts, one per line.
        assertEquals("'Город'\n3\n0", text(R.id.FilterBtn1).getText().toString());
        assertEquals("'Самара'\n0\n0", text(R.id.FilterBtn5).getText().toString());
        assertEquals(View.VISIBLE, app.findViewById(R.id.FilterOrd1).getVisibility());
        assertEquals(15, app.getPreferences(0).getInt("interv_timer", 0));
        assertEquals("Диспетчер", field("SMS_numb"));
        // ArrTarif[2] holds the values the feed's tariff reply sets.
        assertEquals(100.0, app.ArrTarif[2].enter, 0);
        assertEquals(300.0, app.ArrTarif[2].priceHour, 0);
        assertEquals(5.0, app.ArrTarif[2].entertime, 0);
    }

    @Test
    public void locationGrantedAfterTheFirstStartBringsTheFixes() {
        // Location is denied at start, so the fix can only arrive through
        // onRequestPermissionsResult with request code 1. A fix simulated on the LocationManager
        // must then reach the screen, with the latitude shown in locH.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        saveLogin("101", "secret");
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(53.5301);
        l.setLongitude(49.3501);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idleFor(100);
        assertEquals("53.5301", text(R.id.locH).getText().toString());
    }

    @Test
    public void standSuggestionGoesToSetGpsWhenAutoGpsIsOff() {
        signedIn();
        // Choosing AutoGPS stores it as false. With it off, the suggested stand goes to the SetGPS
        // button instead of PL, and only a click moves it to PL.
        choose(R.id.AutoGPS);
        assertFalse(app.getPreferences(0).getBoolean("AutoGPS", true));
        fix(53.5301, 49.3501, 0);
        tick();
        Button setGps = app.findViewById(R.id.SetGPS);
        waitFor(() -> setGps.getText().toString().equals("Центр"));
        assertEquals("", text(R.id.PL).getText().toString());
        assertEquals(View.VISIBLE, setGps.getVisibility());
        setGps.performClick();
        assertEquals("Центр", text(R.id.PL).getText().toString());
    }

    @Test
    public void dispatcherMovesTheDriverToAnotherAddress() {
        signedIn();
        server.redirect("101", "srv1.example", 25004);
        fix(53.5301, 49.3501, 0);
        tick();
        waitFor(() -> app.portURL == 25004);
        assertEquals("srv1.example", app.hostURL);
    }

    @Test
    public void replyParsingFollowsTheCommandsAndTheirEndMarks() {
        signedIn();
        // a text after the last '%' is not a command; ^code^ runs are characters
        app.work("smsnumb=900%callstat1%MapOk^1040^^1041^%NewInterv7", "");
        assertEquals("900", field("SMS_numb"));
        // callstat1 hides RingSt. MapOk shows its text in a dialog, with ^1040^^1041^ becoming
        // "АБ". NewInterv7 has no closing '%', so interv_timer does not become 7.
        assertEquals(View.GONE, app.findViewById(R.id.RingSt).getVisibility());
        assertEquals("АБ", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertNotEquals(7, app.getPreferences(0).getInt("interv_timer", 10));
        // the last tariff has no ';' after its eti value and is stored all the same
        app.work("tarif=skm~1;pti~2;ple~3;fti~4;ent~5;ist~6;pho~7;ele~8;eti~9;skm~1;pti~2;ple~3;fti~4;ent~55;ist~6;pho~7;ele~8;eti~99%", "");
        // The two nine-field tariffs fill ArrTarif[1] and ArrTarif[2]: ent~5 gives enter 5.0 in
        // [1], and ent~55 and eti~99 give 55.0 and 99.0 in [2].
        assertEquals(5.0, app.ArrTarif[1].enter, 0);
        assertEquals(55.0, app.ArrTarif[2].enter, 0);
        assertEquals(99.0, app.ArrTarif[2].entertime, 0);
    }
}
