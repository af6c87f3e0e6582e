/*
 * Walks order offers and accepted orders through the main activity against the stub dispatch
 * server. offered() signs in and moves the position so that a tick brings offer 501 onto the Order
 * panel. pickArrival then answers the arrival-time dialog that Submit or a hot order opens. Each
 * state change is checked twice: by the request query that reaches the server and by the label
 * startOld() returns. server.orders shows the state and driver the server ended with.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppRun {

    private void offered() {
        signedIn();
        fix(53.5101, 49.4001, 0);
        tick();
        waitFor(() -> app.findViewById(R.id.Order).getVisibility() == View.VISIBLE);
    }

    /**
     * Items map to arrival times as the requests show: item 1 sends tim=2 and item 2 sends tim=5,
     * while item 0 cancels.
     */
    private void pickArrival(int item) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void offerIsTakenWithTheArrivalTimeAndShownWithItsCountdown() {
        offered();
        assertTrue(text(R.id.OrderText).getText().toString().contains("Новая заявка: 501"));
        assertTrue(shadowOf(app.soundPool).wasResourcePlayed(R.raw.blues));
        // The offer is also logged in history_message under its order id, exactly once.
        Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery("select message_text from history_message where message_id = ?", new String[]{"501"});
        assertEquals(1, c.getCount());
        c.close();
        // cancelling the arrival time sends nothing and leaves the next pick free
        app.findViewById(R.id.Submit).performClick();
        pickArrival(0);
        app.findViewById(R.id.Submit).performClick();
        pickArrival(2);
        waitForRequest("&ord_id=501&cmd=1&tim=5&temptext=ул. Ленина, 1");
        waitFor(() -> startOld().equals("Сообщить  клиенту о прибытии"));
        assertTrue(text(R.id.WaitText).getText().toString().startsWith("Взял заявку : 501"));
        assertEquals(View.VISIBLE, app.findViewById(R.id.Wait).getVisibility());
        // counttimers2 holds the chosen five minutes that feed the arrival countdown.
        assertEquals(5, app.counttimers2);
        assertEquals(1, server.orders.get("501").state);
    }

    @Test
    public void declinedOfferReturnsToWaiting() {
        offered();
        // Declining sends cmd=0 and swaps the offer panel for the waiting one.
        app.findViewById(R.id.ChancelOrd).performClick();
        waitForRequest("&ord_id=501&cmd=0");
        waitFor(() -> app.findViewById(R.id.Wait).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, app.findViewById(R.id.Order).getVisibility());
    }

    @Test
    public void hotOrderIsPickedOnceWhileItsAnswerIsAwaited() {
        signedIn();
        fix(53.5301, 49.3501, 0);
        Button filter = app.findViewById(R.id.FilterBtn1);
        tick();
        waitFor(() -> filter.getText().toString().startsWith("'Город'"));
        filter.performClick();
        // Opening the filter asks for that area's hot orders by its quoted name.
        waitForRequest("modhot='Город'");
        Button hot = app.findViewById(R.id.Hot2);
        waitFor(() -> hot.getVisibility() == View.VISIBLE);
        assertEquals("[М] Вокзал,,,пр. Победы, 10", hot.getText().toString());
        // Order 502 is drawn with the btnmtr background, and the filter row gives way to the list.
        assertEquals(R.drawable.btnmtr, shadowOf(hot.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, app.findViewById(R.id.FilterOrd1).getVisibility());
        hot.performClick();
        pickArrival(1);
        // A second pick before the first reply is refused with a toast; only one cmd=1 for 502
        // reaches the server, and it gives the order to driver 101.
        hot.performClick();
        pickArrival(1);
        assertEquals("Заявка уже выбрана ожидайте!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> startOld().equals("Сообщить  клиенту о прибытии"));
        assertEquals(1, server.requests.stream().filter(r -> r.contains("&ord_id=502&cmd=1&tim=2")).count());
        assertEquals("101", server.orders.get("502").driver);
    }

    @Test
    public void acceptedOrderGoesThroughArrivalDrivingAndDone() {
        offered();
        app.findViewById(R.id.Submit).performClick();
        pickArrival(1);
        waitFor(() -> startOld().equals("Сообщить  клиенту о прибытии"));
        tick();
        // A tick while waiting reports the status with modhot=info.
        waitForRequest("modhot=info&status=");
        app.findViewById(R.id.StartOrd).performClick();
        waitForRequest("&ord_id=501&cmd=2");
        waitFor(() -> startOld().equals("Везу клиента"));
        // the dispatcher calls the client: the call state shows while the client is fetched
        tick();
        waitFor(() -> app.findViewById(R.id.RingSt).getVisibility() == View.VISIBLE);
        // The dozvnow background marks the call state.
        assertEquals(R.drawable.dozvnow, shadowOf(app.findViewById(R.id.RingSt).getBackground()).getCreatedFromResId());
        app.findViewById(R.id.StartOrd).performClick();
        waitForRequest("&ord_id=501&cmd=3");
        // cmd=3 moves the order to state 3 under the completion label; one more click sends cmd=4,
        // ends it with state 4 and clears ords.
        waitFor(() -> startOld().equals("Заказ завершен"));
        assertEquals(3, server.orders.get("501").state);
        app.findViewById(R.id.StartOrd).performClick();
        waitForRequest("&ord_id=501&cmd=4");
        waitFor(() -> startOld().equals("Встать на площадку"));
        assertNull(app.ords);
        assertEquals(4, server.orders.get("501").state);
    }

    @Test
    public void currentOrderStateFromTheServerIsRestoredAndACancelResets() {
        DispatchServer.Order order = server.orders.get("501");
        order.driver = "101";
        signedIn();
        fix(53.5101, 49.4001, 0);
        // Index 0 is padding, so each rs value picks its own label.
        String[] labels = {"", "Сообщить  клиенту о прибытии", "Везу клиента", "Заказ завершен"};
        for (int rs = 1; rs <= 3; rs++) {
            order.state = rs;
            tick();
            // rs changes on each pass, so the lambda needs this effectively final copy.
            int expected = rs;
            waitFor(() -> startOld().equals(labels[expected]));
        }
        assertTrue(text(R.id.WaitText).getText().toString().startsWith("Взял заявку : 501"));
        // A cancel on the server side, seen on the next tick, drops the order and brings back the
        // stand label.
        server.cancelOrder("501");
        tick();
        waitFor(() -> startOld().equals("Встать на площадку"));
        assertNull(app.ords);
    }
}
