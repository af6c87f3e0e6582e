/*
 * Checks sign-in from saved credentials: a good login shows the waiting screen, while a wrong or
 * empty password opens the settings panel with its password field so that Register can sign in
 * again.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppRun {
    @Test
    public void savedLoginSignsInAndShowsTheWaitingScreen() {
        signedIn();
        // Login 101 and password secret go in the first request, with news id 0 and an empty push
        // token.
        assertTrue(server.requests.get(0).startsWith("method=login&poz=101&psw=secret&news_id=0&GCM_token=&vers=1"));
        assertEquals(View.VISIBLE, app.findViewById(R.id.Wait).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.Settings).getVisibility());
    }

    @Test
    public void wrongPasswordShowsSettingsAndRegisterSignsInAgain() {
        saveLogin("101", "wrong");
        start();
        waitFor(() -> app.findViewById(R.id.Settings).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, app.findViewById(R.id.Password).getVisibility());
        text(R.id.Password).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        text(R.id.Password).setText("secret");
        app.findViewById(R.id.Register).performClick();
        // A non-empty sid marks a successful login, and Register also saves the new password.
        waitFor(() -> !this.<String>field("sid").isEmpty());
        assertEquals("secret", app.getPreferences(0).getString("Password_Voditel", ""));
        assertEquals(View.GONE, app.findViewById(R.id.Settings).getVisibility());
    }

    @Test
    public void emptyPasswordGetsTheSettingsPanelWithThePasswordField() {
        saveLogin("101", "");
        start();
        // The empty password is still sent, as psw=, before the settings panel shows.
        waitForRequest("method=login&poz=101&psw=&");
        waitFor(() -> app.findViewById(R.id.Settings).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, app.findViewById(R.id.Password).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.Wait).getVisibility());
    }
}
