/*
 * Handles Google Cloud Messaging callbacks: push messages, registration changes and errors.
 * onMessage decodes the text extras with ASC2Str, then takes one of three paths. An empty message
 * is a batch of news lines, saved to the news table and opened in PushActivityNews. "TestPackage"
 * checks whether the package named in the date extra is installed and reports back. Any other text
 * is saved to history_message and opened in PushActivity. The two storing paths then post a
 * notification and start GetRequest to acknowledge the id. onError schedules a retry whose delay
 * GCMHelper stores and doubles.
 */
package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {

    private static final int REQUEST_CODE = 536;
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_NEWS = "news";
    private static final String KEY_DATE = "date";
    /**
     * For news batches the news, date and id extras may each hold several values joined by "~~",
     * matched by position.
     */
    private static final String KEY_ID = "id";

        // Decodes "^code^" sequences into the characters with those codes
        private String ASC2Str(String instr)
        {
            String str = "";
            int ipos0 = 0;
            int ipos2 = 0;
            String str3 = "";
            try {
                // On a caret, the digits up to the next caret are parsed as a decimal character
                // code, and i jumps to the closing caret. So "a^66^c" yields "aBc".
                for (int i = 0; i < instr.length(); i++) {
                    if (instr.charAt(i) == '^') {
                        ipos0 = i+1;
                        // A missing closing caret makes indexOf return -1 and substring throw, and
                        // a non-numeric code also throws. The catch then returns the part decoded
                        // so far, and a null input yields "".
                        ipos2 = instr.indexOf('^', ipos0);
                        str3 = instr.substring(ipos0, ipos2);
                        str = str + (char)Integer.parseInt(str3);
                        i = ipos2;
                    }
                    else
                        str = str + instr.charAt(i);
                }
            }
            catch (Exception e)
            {}
            return str;
        }
    @SuppressLint("NewApi")
    @Override
    protected void onMessage ( Context context, Intent intent ) {
        android.util.Log.v("Message received, [%s]", intent.getAction());

        Bundle extras = intent.getExtras();

        String message = extras.getString(KEY_MESSAGE);
        // A missing message extra therefore comes back as "" and is handled as a news batch.
        message= ASC2Str(message);

        String news = extras.getString(KEY_NEWS);
        news= ASC2Str(news);
        String date = extras.getString(KEY_DATE);

        Locale locale = new Locale("ru", "RU");
        // Without a date extra, the current time is formatted as a medium Russian-locale date and
        // time.
        if (date == null)
        {
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
            date = df.format(new Date());

        }
        String id = extras.getString(KEY_ID);
        if (id == null)
        {
            // Without an id extra the id is "0", which is also what the acknowledgement sends as
            // mid.
            id = "0";
        }

        android.util.Log.v("Extras keys: [%s]",TextUtils.join(", ", extras.keySet().toArray(  new String[extras.keySet().size()])));

        android.util.Log.v("Message: [%s]", message);

        Intent intentNotification=null;
        Notification oNotification = null;

        String ticker = "";
        String text = message;

        if(message.equals("")) {

            try {

                // Uses the same file name and version as the helper's own constructor, so this
                // opens the same database and creates its tables on first use.
                DatabaseHelper myDBHelper = new DatabaseHelper(
                        this,
                        "mydatabase.db",
                        null,
                        1);
                SQLiteDatabase db = myDBHelper.getWritableDatabase();

                // Lines pair by index: news "A~~B", date "d1~~d2" and id "5~~6" give rows (A, d1,
                // 5) and (B, d2, 6). If date or id has fewer parts, the inner catch skips the
                // extra lines. A locally generated date has a single part, so then only the first
                // line is stored.
                String newslines[] = news.split("~~");
                String datelines[] = date.split("~~");
                String idlines[] = id.split("~~");
                for (int i=0;i<newslines.length;i++) {
                    try {
                        ContentValues newValues = new ContentValues();
                        newValues.put(DatabaseHelper.MESSAGETTEXT, newslines[i]);
                        newValues.put(DatabaseHelper.MESSAGETHEAD, "");
                        newValues.put(DatabaseHelper.MESSAGETTIME, datelines[i]);
                        newValues.put(DatabaseHelper.MESSAGEID, idlines[i]);

                        try {
                            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint
                            // failure, so a news id already stored adds no row.
                            db.insert(DatabaseHelper.DATABASE_TABLE2, null, newValues);
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        System.out.print("ошибка новостей" + e.toString());
                    }
                }

                db.close();

            }
            catch (Exception e)
            {

            }




            ticker="Новые новости";
            intentNotification = new Intent(this, PushActivityNews.class);
            intentNotification.setAction(Intent.ACTION_MAIN);
            intentNotification.addCategory(Intent.CATEGORY_LAUNCHER);
            intentNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The activity receives the whole decoded "~~"-joined news text.
            intentNotification.putExtra(KEY_NEWS,news);


        }
        else
        {

            if (message.equals("TestPackage"))
            {
                // Reports back whether the package named in the date field is installed
                String res="";
                try {

                    PackageManager pm = context.getPackageManager();
                    // getPackageInfo throws for a package that is not installed, and the catch
                    // returns, so nothing is reported or shown.
                    PackageInfo info = pm.getPackageInfo(date, 0);
                    if (info != null)
                    {


                        res ="установлено "+date;
                        Intent notificationIntent = new Intent(this, GetRequest.class);
                        // From API 26 a service started in the background must go through
                        // startForegroundService.
                        if (android.os.Build.VERSION.SDK_INT >= 26) {
                            context.startForegroundService(notificationIntent
                                    .putExtra("msg", "method=gcmmsgok&mid=" + id+"&result="+res)
                                    .putExtra("host", "api.service.example")
                                    .putExtra("port", 25008));
                        }else
                        {
                            context.startService(notificationIntent
                                    .putExtra("msg", "method=gcmmsgok&mid=" + id+"&result="+res)
                                    .putExtra("host", "api.service.example")
                                    .putExtra("port", 25008));
                        }
                        // Returning here skips storage, the notification and the plain
                        // acknowledgement at the end.
                        return;
                    }
                }
                catch (Exception e)
                {
                    return;
                }
            }
            else
            {

                try {

                    DatabaseHelper myDBHelper = new DatabaseHelper(
                            this,
                            "mydatabase.db",
                            null,
                            1);
                    SQLiteDatabase db = myDBHelper.getWritableDatabase();

                    ContentValues newValues = new ContentValues();
                    newValues.put(DatabaseHelper.MESSAGETTEXT, message);
                    newValues.put(DatabaseHelper.MESSAGETHEAD, "");
                    newValues.put(DatabaseHelper.MESSAGETTIME, date);
                    newValues.put(DatabaseHelper.MESSAGEID, id);
                    try {
                        // history_message has no unique constraint, so the same id may be stored
                        // repeatedly.
                        db.insert(DatabaseHelper.DATABASE_TABLE, null, newValues);
                    } catch (Exception e) {

                    }

                    db.close();
                }
                catch (Exception e)
                {

                }
                intentNotification = new Intent(this, PushActivity.class);
                intentNotification.putExtra(KEY_MESSAGE,message);
                ticker = message;
            }


        }





      // FLAG_CANCEL_CURRENT replaces any matching earlier pending intent, so a tap opens the
      // activity with this message's extras.
      PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                0,
                intentNotification,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String titl="";
        if(message.equals(""))
            titl="Обновились Новости";
        else
            titl=message;


        // The "default" channel is created on every message from API 26 on. Recreating it updates
        // the name and description shown in settings but keeps its importance.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            final String CHANNEL_ID = "default";


            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    titl,
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription(message);

            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);

            channel.setShowBadge(true);

            myNotificationManager.createNotificationChannel(channel);

            Notification.Builder notificationBuilder = new Notification.Builder(this, CHANNEL_ID);



            oNotification = notificationBuilder
                    .setContentTitle(titl)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent).build();



        }else

        {

            Notification notif = new Notification(R.drawable.ic_launcher, ticker, System.currentTimeMillis());
            Notification.Builder notificationBuilder;





            final Context context2 = context;
            Resources appr = context.getResources();

            notificationBuilder = new Notification.Builder(context2);

            // Before API 26 the builder also sets a large icon from the launcher drawable and
            // shows the message as ticker text.
            notificationBuilder.setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(appr, R.drawable.ic_launcher))
                    .setTicker(text)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentText(text);

            if(message.equals(""))
                notificationBuilder.setContentTitle("Обновились Новости");
            else
                notificationBuilder.setContentTitle(message);

            oNotification = notificationBuilder.build();



        }






        // Every notification uses the same id, so a new push replaces the one still showing.
        myNotificationManager.notify(R.id.push_notification, oNotification);

       // Acknowledges receipt with method gcmmsgok; for a news batch, mid is the raw "~~"-joined
       // id list.
       Intent notificationIntent = new Intent(this, GetRequest.class);
       if (android.os.Build.VERSION.SDK_INT >= 26) {
            startForegroundService(notificationIntent
                    .putExtra("msg", "method=gcmmsgok&mid=" + id)
                    .putExtra("host", "api.service.example")
                    .putExtra("port", 25008));
        }else
        {
            startService(notificationIntent
                .putExtra("msg", "method=gcmmsgok&mid=" + id)
                .putExtra("host", "api.service.example")
                .putExtra("port", 25008));
        }


    }

    @Override
    protected void onError ( Context context, String errorId ) {
        android.util.Log.e("Error received [%s]", errorId);
        // Only these two error codes lead to a retry; other errors are only logged.
        if ( "SERVICE_NOT_AVAILABLE".equals(errorId) ||
             "AUTHENTICATION_FAILED".equals(errorId) ) {
            GCMHelper gcmHelper = GCMHelper.getInstance(context);
            long backoff = gcmHelper.getBackoffTime();
            long tokenId = gcmHelper.generateRetryToken();
            // The alarm uses the elapsed-realtime clock, which keeps counting during sleep but
            // does not wake the device.
            long when = SystemClock.elapsedRealtime() + backoff;
            Intent retryIntent = new Intent("com.google.android.gcm.intent.RETRY");
            retryIntent.putExtra("retry_token", tokenId);
            PendingIntent retryPIntent = PendingIntent.getBroadcast(context, 0, retryIntent, 0);
            AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
            am.set(AlarmManager.ELAPSED_REALTIME, when, retryPIntent);
            // Doubling makes each failure wait longer: a stored 3000 ms becomes 6000, then 12000,
            // until registration clears it.
            gcmHelper.updateBackoff(backoff*2);
        }
    }

    @Override
    protected void onRegistered ( Context context, String registrationId ) {
        GCMHelper gcmHelper = GCMHelper.getInstance(context);
        gcmHelper.saveGCMToken(registrationId);
        gcmHelper.clearBackoff();
    }

    @Override
    protected void onUnregistered ( Context context, String registrationId ) {
        // An empty registration id leaves the stored token and backoff untouched.
        if ( TextUtils.isEmpty(registrationId) ) {
            return;
        }
        GCMHelper gcmHelper = GCMHelper.getInstance(context);
        gcmHelper.removeGCMToken();

        gcmHelper.clearBackoff();
    }

    @Override
    protected String[] getSenderIds ( Context context ) {
        return new String[] { Consts.GCM_SENDER_ID };
    }
}
