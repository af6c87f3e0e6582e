/*
 * Covers stand registration: onStand() signs in, moves to the Центр stand and registers there with
 * registerPl. Orders offered on a stand are answered with their own method names (order, orderno,
 * wait, drive and complete), and the server's order 504 records the outcome. The airport list
 * registers separately through its own button.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandTest extends AppRun {

    private void onStand() {
        signedIn();
        // The stand name arrives on the tick after this fix, and the same coordinates are sent
        // with the registration.
        fix(53.5301, 49.3501, 0);
        tick();
        waitFor(() -> text(R.id.PL).getText().toString().equals("Центр"));
        app.findViewById(R.id.StartOrd).performClick();
        waitForRequest("method=registerPl&sid=");
        waitFor(() -> startOld().equals("Сняться с площадки"));
    }

    @Test
    public void driverRegistersOnTheTypedStandAndLeavesIt() {
        onStand();
        // The first fix argument travels as locW and the second as locH, with the stand name in
        // pl.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("&locW=53.5301&locH=49.3501&pl=Центр")));
        assertEquals("Площадка Центр, вы 1 в очереди", text(R.id.WaitText).getText().toString());
        app.findViewById(R.id.StartOrd).performClick();
        waitForRequest("method=endPl&sid=");
        waitFor(() -> startOld().equals("Встать на площадку"));
        // Leaving with endPl brings back the stand label and the unregistered text.
        assertEquals("Без регистрации", text(R.id.WaitText).getText().toString());
    }

    private void standOrderOffered() {
        onStand();
        // A further tick while on the stand brings order 504 onto the Order panel.
        tick();
        waitFor(() -> text(R.id.OrderText).getText().toString().contains("504"));
        assertEquals(View.VISIBLE, app.findViewById(R.id.Order).getVisibility());
    }

    @Test
    public void standOrderIsTakenWithOrder() {
        standOrderOffered();
        app.findViewById(R.id.Submit).performClick();
        waitForRequest("method=order&sid=");
        waitFor(() -> startOld().equals("Сообщить  клиенту о прибытии"));
        assertEquals("101", server.orders.get("504").driver);
    }

    @Test
    public void standOrderIsDeclinedWithOrderno() {
        standOrderOffered();
        app.findViewById(R.id.ChancelOrd).performClick();
        waitForRequest("method=orderno&sid=");
        waitFor(() -> app.findViewById(R.id.Order).getVisibility() == View.GONE);
        // Declining leaves 504 without a driver.
        assertNull(server.orders.get("504").driver);
    }

    @Test
    public void airportListOffersItsOwnRegistration() {
        signedIn();
        fix(53.5301, 49.3501, 0);
        tick();
        Button airportFilter = app.findViewById(R.id.FilterBtn2);
        waitFor(() -> airportFilter.getText().toString().startsWith("'Аэропорт'"));
        airportFilter.performClick();
        Button airPort = app.findViewById(R.id.AirPort);
        // Once the airport list is open its button offers the first line, and registering there
        // uses registerPlAirport.
        waitFor(() -> airPort.getText().toString().equals("Встать на 1 линию."));
        airPort.performClick();
        waitForRequest("method=registerPlAirport&sid=");
        waitFor(() -> startOld().equals("Сняться с площадки"));
        assertEquals("Площадка Аэропорт, вы 1 в очереди", text(R.id.WaitText).getText().toString());
    }

    @Test
    public void standOrderGoesThroughWaitDriveAndComplete() {
        standOrderOffered();
        app.findViewById(R.id.Submit).performClick();
        waitFor(() -> startOld().equals("Сообщить  клиенту о прибытии"));
        app.findViewById(R.id.StartOrd).performClick();
        waitForRequest("method=wait&sid=");
        waitFor(() -> startOld().equals("Везу клиента"));
        app.findViewById(R.id.StartOrd).performClick();
        waitForRequest("method=drive&sid=");
        waitFor(() -> startOld().equals("Заказ завершен"));
        app.findViewById(R.id.StartOrd).performClick();
        waitForRequest("method=complete&sid=s");
        waitFor(() -> startOld().equals("Встать на площадку"));
        // complete carries session id s1000 and order 504, leaving the order in state 4.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("method=complete&sid=s1000&ord_id=504")));
        assertEquals(4, server.orders.get("504").state);
    }
}
