/*
 * Tests Graph under native graphics. getBitmap draws map rows onto a background that is cached as
 * cat.jpg in the given directory when its flag is true, and later calls reuse that file. A null
 * row array gives null. Each polygon of a multipolygon row is filled, and latlng2distance returns
 * metres.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {

    @Test
    public void routeIsDrawnOnACachedBackground() throws Exception {
        String[] lines = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.map)))
                .lines().collect(Collectors.toList()).toArray(new String[0]);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // With no cached background and the flag false, nothing is drawn and null is returned.
        assertNull(Graph.getBitmap(lines, 500, dir.getPath(), false));
        Bitmap drawn = Graph.getBitmap(lines, 500, dir.getPath(), true);
        assertEquals(500, drawn.getWidth());
        assertTrue(new File(dir, "cat.jpg").length() > 0);
        assertEquals(Color.WHITE, drawn.getPixel(0, 499));
        // A second call with the flag false reuses the cached file, so the bottom-left pixel is
        // still white.
        Bitmap reused = Graph.getBitmap(lines, 500, dir.getPath(), false);
        assertEquals(Color.WHITE, reused.getPixel(0, 499));
        assertNull(Graph.getBitmap(null, 500, dir.getPath(), true));
    }

    @Test
    public void everyPolygonOfAMultipolygonRowIsFilled() {
        // The multipolygon is the fifth row and holds a triangle and a square. A point inside each
        // must come out grey at width 500.
        String[] lines = {"<<1>>", "1500>>", "", "", "MULTIPOLYGON(((49.3850 53.5450, 49.3900 53.5450, 49.3900 53.5500, 49.3850 53.5450)),"
                + "((49.3950 53.5450, 49.4000 53.5450, 49.4000 53.5500, 49.3950 53.5500, 49.3950 53.5450)))"};
        Bitmap drawn = Graph.getBitmap(lines, 500, RuntimeEnvironment.getApplication().getCacheDir().getPath(), true);
        assertEquals(Color.GRAY, drawn.getPixel(150, 300));
        assertEquals(Color.GRAY, drawn.getPixel(320, 236));
    }

    @Test
    public void distanceIsInMetres() {
        // One degree of longitude along the equator is about 111.2 km, so 111226 within 1 m;
        // identical points give 0.
        assertEquals(111226, Graph.latlng2distance(0, 0, 0, 1), 1);
        assertEquals(0, Graph.latlng2distance(53.5, 49.4, 53.5, 49.4), 1e-6);
    }
}
