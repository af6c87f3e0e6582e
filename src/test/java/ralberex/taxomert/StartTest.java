/*
 * Starts MainActivity through Robolectric's full lifecycle setup and checks its state right after
 * launch. The Wait view exists, the Main panel is GONE, both sound ids are positive, and the clock
 * text has a typeface. Once the options menu is created and prepared, settings and balance show,
 * while navigation and cashless stay hidden.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;

import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsWithLayoutSoundsFontAndMenuForAFreeDriver() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.Wait));
        assertEquals(View.GONE, a.findViewById(R.id.Main).getVisibility());
        assertTrue(a.SoundId > 0 && a.SoundId2 > 0);
        assertNotNull(((android.widget.TextView) a.findViewById(R.id.digitalClock1)).getTypeface());
        Menu menu = new android.widget.PopupMenu(a, null).getMenu();
        assertTrue(a.onCreateOptionsMenu(menu));
        // The visibility checks below read the state that onPrepareOptionsMenu sets on the menu
        // created just above.
        a.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_settings).isVisible());
        assertTrue(menu.findItem(R.id.Balans).isVisible());
        assertFalse(menu.findItem(R.id.Navig).isVisible());
        assertFalse(menu.findItem(R.id.Beznal).isVisible());
    }
}
