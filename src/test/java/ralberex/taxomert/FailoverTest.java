package ralberex.taxomert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class FailoverTest extends AppRun {

    @Test
    public void twoFailedExchangesMoveToTheNextServerAndSignInThere() throws Exception {
        server.stop();
        server.start(new InetSocketAddress("127.0.0.2", 25008));
        saveLogin("101", "secret");
        start();
        // trycount is 1 after the first failed exchange. The tick causes the second failure, which
        // moves to srv2.example, server number 1, with its icon.
        waitFor(() -> app.trycount == 1);
        assertEquals("srv1.example", app.hostURL);
        fix(53.5301, 49.3501, 0);
        tick();
        waitFor(() -> !this.<String>field("sid").isEmpty());
        assertEquals("srv2.example", app.hostURL);
        assertEquals(1, app.server_num);
        assertEquals(R.drawable.servnmb2, shadowOf(((ImageView) app.findViewById(R.id.srvnmb)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theLastServerOfTheListIsReachedToo() throws Exception {
        server.stop();
        server.start(new InetSocketAddress("127.0.0.2", 25004));
        saveLogin("101", "secret");
        start();
        fix(53.5301, 49.3501, 0);
        // Each round waits for one failure, ticks for a second, and expects server_num to go up by
        // one. After three rounds, sign-in succeeds on srv2.example at port 25004.
        for (int n = 1; n <= 3; n++) {
            waitFor(() -> app.trycount == 1);
            tick();
            int next = n;
            waitFor(() -> app.server_num == next);
        }
        waitFor(() -> !this.<String>field("sid").isEmpty());
        assertEquals("srv2.example", app.hostURL);
        assertEquals(25004, app.portURL);
    }
}
