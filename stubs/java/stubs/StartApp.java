/*
 * Stand-in for the device that starts the app: launches the real MainActivity under Robolectric
 * against the dispatch stand-in, signs in as the first driver of stubs/dispatch.txt and prints what
 * the screen shows after sign-in and after the first position report. Not part of the test run:
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralberex.taxomert.AppRun;
import ralberex.taxomert.R;

@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppRun {

    @Test
    public void run() {
        String[] driver = server.list("driver").get(0).split("\\|");
        saveLogin(driver[0], driver[1]);
        start();
        waitFor(() -> app.findViewById(R.id.Wait).getVisibility() == View.VISIBLE);
        show("after sign-in");
        fix(53.5301, 49.3501, 0);
        tick();
        waitFor(() -> text(R.id.FilterBtn1).getText().toString().startsWith("'"));
        show("after the first feed");
    }

    private void show(String when) {
        String panel = "";
        int[] panels = {R.id.Settings, R.id.Wait, R.id.Order, R.id.Main, R.id.Print};
        String[] names = {"Settings", "Wait", "Order", "Main", "Print"};
        for (int i = 0; i < panels.length; i++) {
            if (app.findViewById(panels[i]).getVisibility() == View.VISIBLE) panel += names[i] + " ";
        }
        System.out.println("== " + when + ": visible " + panel);
        System.out.println("WaitText: " + text(R.id.WaitText).getText());
        int[] filters = {R.id.FilterBtn1, R.id.FilterBtn2, R.id.FilterBtn3, R.id.FilterBtn4, R.id.FilterBtn5};
        for (int id : filters) {
            TextView b = text(id);
            if (b.length() > 0) System.out.println("filter: " + b.getText().toString().replace('\n', ' '));
        }
    }
}
