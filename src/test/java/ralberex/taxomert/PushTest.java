/*
 * Feeds push intents straight into GCMIntentService and checks what it stores, shows and sends
 * back. push() builds the service and handles one intent synchronously. runAck() runs the
 * GetRequest service that the push started, because the acknowledgement reaches the stub server
 * only once it is run. Stored message and news rows are read back through rows(). Registration
 * intents drive the backoff kept by the GCMHelper instance and the token sent at sign-in.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppRun {

    private final Application context = RuntimeEnvironment.getApplication();

    /** The push host starts the service with an intent, as its client library stand-in hands it on. */
    private void push(Intent intent) {
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    private Intent message() {
        return new Intent("com.google.android.c2dm.intent.RECEIVE");
    }

    private Intent registration() {
        return new Intent("com.google.android.c2dm.intent.REGISTRATION");
    }

    /** Runs the acknowledgement the service started, as the system would. */
    private void runAck() {
        // Takes the next started service, which must be GetRequest, and runs its intent to
        // completion.
        Intent ack = shadowOf(context).getNextStartedService();
        assertEquals(GetRequest.class.getName(), ack.getComponent().getClassName());
        Robolectric.buildIntentService(GetRequest.class, ack).create().handleIntent();
    }

    private String rows(String table) {
        // Rows come back in id order, each followed by |, so an empty table gives an empty string.
        Cursor c = new DatabaseHelper(context).getReadableDatabase().rawQuery("select message_text from " + table + " order by id", null);
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) b.append(c.getString(0)).append('|');
        c.close();
        return b.toString();
    }

    @Test
    public void messagesAndNewsAreStoredNotifiedAndAcknowledged() {
        // The caret-wrapped character codes arrive in message and are stored decoded as a single
        // history row.
        push(message().putExtra("message", "^1055^^1088^^1080^^1074^^1077^^1090^").putExtra("date", "16.12.2026").putExtra("id", "71"));
        assertEquals("Привет|", rows("history_message"));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(R.id.push_notification);
        // Tapping the notification opens PushActivity for a message, and PushActivityNews for news
        // further down.
        assertEquals(PushActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        runAck();
        // News carries several items joined by ~~ in news, date and id alike, and each item
        // becomes its own row.
        push(message().putExtra("news", "^1053^1~~^1053^2").putExtra("date", "1.12~~2.12").putExtra("id", "5~~6"));
        assertEquals("Н1|Н2|", rows("news"));
        n = shadowOf(nm).getNotification(R.id.push_notification);
        assertEquals(PushActivityNews.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        runAck();
        // Acknowledgements pass the ids back as they came, so both news ids go back joined in one
        // mid.
        assertTrue(server.requests.contains("method=gcmmsgok&mid=71"));
        assertTrue(server.requests.contains("method=gcmmsgok&mid=5~~6"));
    }

    @Test
    public void testPackageAnswersOnlyForAnInstalledPackage() {
        // For TestPackage the date field holds a package name; an absent package starts no
        // acknowledgement.
        push(message().putExtra("message", "TestPackage").putExtra("date", "com.example.absent").putExtra("id", "8"));
        assertNull(shadowOf(context).getNextStartedService());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.present";
        shadowOf(context.getPackageManager()).installPackage(info);
        push(message().putExtra("message", "TestPackage").putExtra("date", "com.example.present").putExtra("id", "9"));
        runAck();
        // An installed package is answered with its name in result.
        assertTrue(server.requests.contains("method=gcmmsgok&mid=9&result=установлено com.example.present"));
    }

    @Test
    public void anUnavailableServiceRetriesWithDoublingBackoff() {
        GCMHelper helper = GCMHelper.getInstance(context);
        push(registration().putExtra("error", "SERVICE_NOT_AVAILABLE"));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
        // Each SERVICE_NOT_AVAILABLE sets a retry alarm and doubles the wait, 6000 then 12000 ms;
        // another error leaves it, and a granted token resets it to 3000.
        assertEquals(6000, helper.getBackoffTime());
        push(registration().putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals(12000, helper.getBackoffTime());
        push(registration().putExtra("error", "ACCOUNT_MISSING"));
        assertEquals(12000, helper.getBackoffTime());
        push(registration().putExtra("registration_id", "tok42"));
        assertEquals(3000, helper.getBackoffTime());
    }

    @Test
    public void registrationTokenIsSentAtSignInUntilUnregistered() {
        push(registration().putExtra("registration_id", "tok42"));
        signedIn();
        // The stored token already goes out in the first request, the login.
        assertTrue(server.requests.get(0).contains("&GCM_token=tok42&"));
        push(registration().putExtra("unregistered", "tok42"));
        // Unregistering that token clears FBregId.
        assertEquals("", app.getPreferences(0).getString("FBregId", ""));
    }
}
