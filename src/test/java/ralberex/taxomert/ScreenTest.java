/*
 * Opens the screens reached from the main activity's menu (history, news, car wash and tariff) and
 * checks what they list and send. Each screen is built from the Intent the main activity started,
 * so the extras it passes, such as hostURL, are what the screen works with. Car wash and tariff
 * are first created and destroyed once to show that they give back their GetRequest.CHANNEL
 * receivers. They are then created again to pick an entry whose request the stub server must
 * receive.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest extends AppRun {

    @Test
    public void historyAndNewsListTheirRowsNewestFirst() {
        // Without an intent, PushActivity shows an empty history.
        assertEquals("", ((TextView) Robolectric.buildActivity(PushActivity.class).setup().get().findViewById(R.id.push_message)).getText().toString());
        signedIn();
        choose(R.id.Balans);
        // Balance and bonus are requested first so that both answers are in the history before it
        // opens.
        waitForRequest("method=balans&sid=");
        choose(R.id.Bonus);
        waitForRequest("method=bonus&sid=");
        choose(R.id.History);
        Intent history = shadowOf(app).getNextStartedActivity();
        String text = ((TextView) Robolectric.buildActivity(PushActivity.class, history).setup().get().findViewById(R.id.push_message)).getText().toString();
        // The bonus line, which came later, sits above the balance line, and each line begins with
        // a tab.
        assertTrue(text, text.indexOf("Бонусы 120 баллов") < text.indexOf("Баланс 500 руб.") && text.contains("\tБаланс 500 руб.\n"));
        choose(R.id.News);
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivityNews.class.getName(), news.getComponent().getClassName());
        assertEquals("", ((TextView) Robolectric.buildActivity(PushActivityNews.class, news).setup().get().findViewById(R.id.push_message)).getText().toString());
    }

    private int listening() {
        // Counts the receivers the application holds for GetRequest.CHANNEL, to compare before and
        // after a screen's lifetime.
        return shadowOf(app.getApplication()).getReceiversForIntent(new Intent(GetRequest.CHANNEL)).size();
    }

    @Test
    public void carWashSlotIsPickedAndSent() {
        signedIn();
        choose(R.id.moika);
        Intent intent = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals("srv1.example", intent.getStringExtra("hostURL"));
        int listening = listening();
        Robolectric.buildActivity(Moika.class, intent).setup().destroy();
        // An equal count means the destroyed screen unregistered whatever it registered.
        assertEquals(listening, listening());
        Moika moika = Robolectric.buildActivity(Moika.class, intent).setup().get();
        LinearLayout list = moika.findViewById(R.id.mainLayout2);
        waitFor(() -> list.getChildCount() == 3);
        // Of the three children, child 1 is the 10 00 slot marked free, and clicking child 2 books
        // Бокс 2.
        assertEquals("10 00\nсвободно", ((Button) list.getChildAt(1)).getText().toString());
        list.getChildAt(2).performClick();
        // Picking closes the screen at once; the booking request and the toast with the bonus
        // answer arrive later, hence the waits.
        assertTrue(moika.isFinishing());
        waitForRequest("&ord_id=0&text1=Мойка&text2=Бокс 2");
        waitFor(() -> "Мойка записана, Бонусы 120 баллов".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unlimitedTariffIsPickedAndSent() {
        signedIn();
        choose(R.id.tariff);
        Intent intent = shadowOf(app).getNextStartedActivityForResult().intent;
        int listening = listening();
        Robolectric.buildActivity(Tariff.class, intent).setup().destroy();
        assertEquals(listening, listening());
        Tariff tariff = Robolectric.buildActivity(Tariff.class, intent).setup().get();
        LinearLayout list = tariff.findViewById(R.id.mainLayout2);
        waitFor(() -> list.getChildCount() == 3);
        // Child 2 is the week at 9000; child 1, the day unlimited, is the one picked.
        assertEquals("Неделя\n стоимость 9000 руб.", ((Button) list.getChildAt(2)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(tariff.isFinishing());
        waitForRequest("&ord_id=0&text1=Прочее&text2=Безлимит день");
    }
}
