/*
 * Checks the display menu options. Each option chosen is stored in the activity's preferences,
 * applied to text size or colour, and shown checked in the menu. Options saved before start are
 * applied when the activity is created. A screen density outside the app's list still gives a
 * usable text size.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DisplayTest extends AppRun {

    @Test
    public void displaySettingsAreStoredAppliedAndChecked() {
        signedIn();
        float size = text(R.id.countSat).getTextSize();
        choose(R.id.noText2);
        assertTrue(app.getPreferences(0).getBoolean("noText2", false));
        // noText2 halves the countSat text size.
        assertEquals(size * 0.5, text(R.id.countSat).getTextSize(), 0.01);
        assertTrue(menu().findItem(R.id.noText2).isChecked());
        choose(R.id.noText2);
        assertFalse(menu().findItem(R.id.noText2).isChecked());

        assertEquals(0xFF000000, text(R.id.textView3).getCurrentTextColor());
        choose(R.id.invtextclr);
        assertFalse(app.getPreferences(0).getBoolean("InvTextColor", true));
        // Choosing invtextclr stores InvTextColor as false and moves textView3 off opaque black to
        // the colour the code sets.
        assertEquals(-12625966, text(R.id.textView3).getCurrentTextColor());

        CheckBox night = app.findViewById(R.id.action_mode);
        night.performClick();
        assertTrue(app.nightmode);
        assertTrue(app.getPreferences(0).getBoolean("nightmode", false));
        // Choosing action_mode from the menu turns night mode off again, while InvTextColor is
        // left true.
        choose(R.id.action_mode);
        assertFalse(app.getPreferences(0).getBoolean("nightmode", true));
        assertTrue(app.InvTextColor);
    }

    @Test
    public void savedSettingsAreAppliedAtStart() {
        app = null;
        android.content.SharedPreferences.Editor e = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("MainActivity", 0).edit();
        // Written to the "MainActivity" file, which is what getPreferences reads for this
        // activity, before start so onCreate applies them.
        e.putBoolean("BigText", true).putBoolean("noText", true).putBoolean("LargeText", true).commit();
        start();
        // BigText is applied last and wins: text twice the layout's size
        assertEquals(14 * 2.0, text(R.id.countSat).getTextSize(), 0.01);
        assertTrue(menu().findItem(R.id.BigText).isChecked());
        assertTrue(menu().findItem(R.id.lrgtext).isChecked());
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void aDensityOutsideTheListStillScalesTheText() {
        // At 420dpi the price text must still have a size above zero.
        start();
        assertTrue(text(R.id.price).getTextSize() > 0);
    }
}
