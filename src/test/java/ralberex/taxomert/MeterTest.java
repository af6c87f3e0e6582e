/*
 * Drives the taxi meter screen under Robolectric through the helpers inherited from AppRun. It
 * checks fare arithmetic, timers, trip audio recording, rotation and exit against the dispatch
 * server held in server. Most cases first take order 501 with taken(), and metering() carries it
 * on to a running meter, so each case starts from that order already being in place. Time-based
 * charges are made repeatable by setting the start fields execute and waitTimer directly and then
 * running UpdateTimeTask2 or UpdateTimeTask3 once by hand instead of waiting for real ticks.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import stubs.DispatchServer;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MeterTest extends AppRun {

    /** Arrives, then starts the meter, which reports driving. */
    private void metering() {
        taken();
        app.findViewById(R.id.StartOrd).performClick();
        waitFor(() -> startOld().equals("Везу клиента"));
        app.findViewById(R.id.startTaxomr).performClick();
        // Starting the meter is reported with cmd=3, and Main shows only after that, so both waits
        // are needed before the caller reads any view.
        waitForRequest("&ord_id=501&cmd=3");
        waitFor(() -> app.findViewById(R.id.Main).getVisibility() == View.VISIBLE);
    }

    @Test
    public void fixesAndMinutesMakeTheFareThatIsShownAndSent() {
        metering();
        assertEquals("Выключить таксометр", text(R.id.Do).getText().toString());
        // a first tick with no start time in memory takes the one stored when the meter started
        app.execute = 0;
        app.new UpdateTimeTask2().run();
        // 80 is the boarding fee alone, so that first tick has added no minute or distance charge.
        assertEquals(80, app.Price);
        // tariff 1: 80 to board, 2 km included, then 20 a km
        for (int k = 0; k <= 4; k++) fix(53.6 + k * 0.0108, 49.4, 6);
        // 128 is 80 plus 48, which at 20 a km is the 2.4 km charged past the included 2.
        assertEquals("128", text(R.id.price).getText().toString());
        assertEquals(Color.GREEN, text(R.id.speed).getCurrentTextColor());
        assertEquals(2, app.lowSpeed);
        assertEquals("4", text(R.id.Odometr).getText().toString());
        // ten minutes past the 5 included ones: 240 an hour adds 4 a minute, a slow minute 5 more
        app.execute = System.currentTimeMillis() - 10 * 60000;
        app.new UpdateTimeTask2().run();
        // One tick charges one minute at 4, and TimeLeft reads 10 for the ten minutes since
        // execute.
        assertEquals(128 + 4, app.Price);
        assertEquals("10 ", app.TimeLeft);
        // A move of 0.00001 degrees from the last fix at speed 0 makes the next minute slow, so
        // that tick adds the time rate and the slow rate: 128 + 4 + 4 + 5 = 141.
        fix(53.6432 + 0.00001, 49.4, 0);
        app.new UpdateTimeTask2().run();
        assertEquals(128 + 4 + 4 + 5, app.Price);
        app.findViewById(R.id.Do).performClick();
        // The summary splits the 141 back into its parts: the two minute ticks make 8 and the one
        // slow minute makes 5.
        assertEquals(View.VISIBLE, app.findViewById(R.id.Print).getVisibility());
        String summary = text(R.id.PriceList).getText().toString();
        assertTrue(summary, summary.contains("Цена за время = 8 руб.") && summary.contains("Цена за пробки = 5 руб."));
        app.findViewById(R.id.PriceBack).performClick();
        // A dist of 1500.0 set by reflection shows in the summary as 1.5 km, metres turned into
        // kilometres with one decimal.
        ReflectionHelpers.setField(app.ords, "dist", 1500.0);
        app.findViewById(R.id.Do).performClick();
        assertTrue(text(R.id.PriceList).getText().toString().startsWith("Дистанция = 1.5 км."));
        // After PriceBack, Main is visible again, and the final Do reopens the summary before
        // PriceOk confirms it.
        app.findViewById(R.id.PriceBack).performClick();
        assertEquals(View.VISIBLE, app.findViewById(R.id.Main).getVisibility());
        app.findViewById(R.id.Do).performClick();
        app.findViewById(R.id.PriceOk).performClick();
        // The closing cmd=4 carries the summary text in tim, beginning with its distance line.
        waitForRequest("&ord_id=501&cmd=4&tim=Дистанция");
        waitFor(() -> startOld().equals("Встать на площадку"));
    }

    @Test
    public void drivingStateFromTheServerShowsTheDestinationAndKeepsTheRunningMeter() {
        taken();
        // The state message is order 501 with rs 3 and tariff 1, encoded by DispatchServer.asc,
        // prefixed with rrder: and closed with %.
        String driving = "rrder:" + DispatchServer.asc("id~501;забрать~ул. Ленина, 1;отвезти~ул. Мира, 5;idt~1;tid~1;tar~1;rs~3;typ~0;") + "%";
        app.work(driving, "");
        assertEquals("ул. Мира, 5", text(R.id.AddrTo).getText().toString());
        String day = new SimpleDateFormat("d.M").format(new Date());
        // The recording goes into a folder named by today's day and month in d.M form, as
        // 501zay.amr.
        assertTrue(shadowOf(app.mediaRecorder).getOutputPath().endsWith("/taxomert/" + day + "/501zay.amr"));
        MediaRecorder recording = app.mediaRecorder;
        fix(53.6, 49.4, 6);
        fix(53.6108, 49.4, 6);
        // Replaying the same state must not restart the recorder, so the same MediaRecorder object
        // is still held afterwards.
        app.work(driving, "");
        assertSame(recording, app.mediaRecorder);
        // Two fixes 0.0108 degrees of latitude apart are about 1.2 km, which is the LenDo reading.
        assertTrue(text(R.id.LenDo).getText().toString().startsWith("1.2"));
    }

    @Test
    public void arrivalCountdownTurnsIntoLatenessAndWaitingIntoPaidWaiting() {
        taken();
        // The arrival countdown starts at the five minutes picked when the order was taken.
        assertEquals("Осталось: 5 мин. 00 сек.", text(R.id.timers).getText().toString());
        // The extra 5 seconds keep the elapsed time clear of a minute boundary, so 6 min 5 s
        // against the 5 allowed reads as exactly 1 minute late.
        app.waitTimer = System.currentTimeMillis() - 6 * 60000 - 5000;
        app.new UpdateTimeTask3().run();
        idleFor(50);
        assertTrue(text(R.id.timers).getText().toString().startsWith("Опоздание 01 мин."));
        app.findViewById(R.id.StartOrd).performClick();
        waitFor(() -> startOld().equals("Везу клиента"));
        app.new UpdateTimeTask3().run();
        idleFor(50);
        assertTrue(text(R.id.timers).getText().toString().startsWith("Осталось 06 мин."));
        // After the click the timer text shows waiting; setting waitTimer 9 min 5 s back moves it
        // into paid waiting, shown as 02 minutes.
        app.waitTimer = System.currentTimeMillis() - 9 * 60000 - 5000;
        app.new UpdateTimeTask3().run();
        idleFor(50);
        assertTrue(text(R.id.timers).getText().toString().startsWith("Платное ожидание 02 мин."));
    }

    @Test
    public void drivingRecordsTheTripIntoTheDaysFolderUntilTheEnd() {
        metering();
        ShadowMediaRecorder recorder = shadowOf(app.mediaRecorder);
        // The trip is recorded from the microphone into the same day folder and file name as on a
        // state restore.
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        String day = new SimpleDateFormat("d.M").format(new Date());
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().endsWith("/taxomert/" + day + "/501zay.amr"));
        app.findViewById(R.id.StartOrd).performClick();
        waitForRequest("&ord_id=501&cmd=4");
        waitFor(() -> startOld().equals("Встать на площадку"));
        // Ending the order with cmd=4 leaves the recorder field null.
        assertNull(app.mediaRecorder);
    }

    @Test
    public void turningTheScreenKeepsTheOrderAndARecreatedActivityGetsItBack() {
        taken();
        String waitText = text(R.id.WaitText).getText().toString();
        // The copy keeps every other setting of the current configuration and changes only the
        // orientation.
        Configuration land = new Configuration(app.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        // The change is handled in place, so the same activity instance stays, yet the root layout
        // turns horizontal and the waiting text, panel and button label survive.
        assertSame(app, controller.get());
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, root.getOrientation());
        assertEquals(waitText, text(R.id.WaitText).getText().toString());
        assertEquals(View.VISIBLE, app.findViewById(R.id.Wait).getVisibility());
        assertEquals("Сообщить  клиенту о прибытии", startOld());
        app.Price = 321;
        // A full recreate does make a new instance; Price, the order and the rotate flag must all
        // come through it.
        controller.recreate();
        app = controller.get();
        assertEquals(321, app.Price);
        root = (LinearLayout) ((android.view.ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, root.getOrientation());
        assertNotNull(app.ords);
        assertTrue(app.rotate);
    }

    @Test
    public void backDuringAnOrderAsksToExitAndLogOutClearsTheCredentials() {
        taken();
        // Back during an order does not leave at once but raises the exit dialog.
        app.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Вы действительно хотите выйти?", shadowOf(exit).getTitle().toString());
        shadowOf(exit).clickOnItem(2);
        assertTrue(app.isFinishing());
        // The default of x proves each key was written as an empty string rather than left absent.
        assertEquals("", app.getPreferences(0).getString("Login_Voditel", "x"));
        assertEquals("", app.getPreferences(0).getString("Password_Voditel", "x"));
    }

    @Test
    public void backOnTheHotListRestoresTheFilters() {
        signedIn();
        fix(53.5301, 49.3501, 0);
        tick();
        TextView filter = text(R.id.FilterBtn1);
        waitFor(() -> filter.getText().toString().startsWith("'Город'"));
        filter.performClick();
        waitFor(() -> app.findViewById(R.id.HotOrds).getVisibility() == View.VISIBLE);
        // Back closes the hot list, shows the filter row again and sends modhot=info as the latest
        // request.
        app.onBackPressed();
        assertEquals(View.GONE, app.findViewById(R.id.HotOrds).getVisibility());
        assertEquals(View.VISIBLE, app.findViewById(R.id.FilterOrd1).getVisibility());
        waitFor(() -> server.requests.get(server.requests.size() - 1).endsWith("&ord_id=0&modhot=info"));
    }
}
