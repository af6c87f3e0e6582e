/*
 * Runs queued HTTP GET requests on the IntentService worker thread and broadcasts each response
 * body on CHANNEL. The caller supplies the query under "msg", plus "host" and "port".
 * onHandleIntent builds the URL, reads the body as UTF-8 text and passes it to sendResult, which
 * rebroadcasts it under the same "msg" extra. A failed request or body read is still answered,
 * with an empty-string broadcast. The service goes into the foreground when created, and on
 * Android O and later CHANNEL is also the notification channel id.
 */
package ralberex.taxomert;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GetRequest extends IntentService {
    public GetRequest() {
        super("ServGet");
    }

    final String LOG_TAG = "myLogs";

    /**
     * Receivers must filter on this exact action string. On Android O and later the notification
     * channel must also be created under this same id.
     */
    static final public String CHANNEL = GetRequest.class.getSimpleName() + ".broadcast";

    @Override public void onCreate() {
        super.onCreate();
        // The notification id comes from the clock, so it lies in 1..10000 (startForeground
        // refuses 0) and usually differs between service creations.
        int id = (int) (System.currentTimeMillis() % 10000) + 1;

        // Разный код для постановки на foreground для разных версий Android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(id, new Notification.Builder(this, CHANNEL)
                    // don't forget create a notification channel first
                    .setContentTitle (getString(R.string.app_name))
                    .setContentText("SmartTracker Running")
                    .setAutoCancel(true)
                    .build());
        } else {
            startForeground(id, new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("SmartTracker is Running...")
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .build());
        }
        Log.d(LOG_TAG, "onCreate");
    }

    /**
     * Wraps the text in an intent with action CHANNEL and extra "msg". A broadcast failure is only
     * printed, so onHandleIntent never sees it.
     */
    private void sendResult(String message){
        try{
            Intent intent = new Intent(CHANNEL);
            intent.putExtra("msg", message);
            sendBroadcast(intent);
        } catch(Exception e){
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onHandleIntent(Intent startIntent){
        // A missing "msg" extra makes the replace chain below throw, and the outer catch turns
        // that into an empty broadcast.
        String phpreq = startIntent.getStringExtra("msg");
        String host = startIntent.getStringExtra("host");
        // Falls back to port 5577 when the intent carries no "port" extra.
        int port = startIntent.getIntExtra("port",5577);
        Log.d(LOG_TAG, "onHandleIntent start "+phpreq);
        try {
            String url ="http:"+"//"+
                    host+":"+String.valueOf(port)+
                    "/mssql2.php?"+phpreq.
                            replace("+","~").
                            replace(" ","%20").
                            replace("\"","'");
            // Connect and read timeouts are both 6.5 seconds, so a stalled server ends in an empty
            // broadcast rather than holding the worker thread.
            BasicHttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 6500;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 6500;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            try {
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            // Body reading has its own catch, so a response that cannot be decoded also yields an
            // empty broadcast.
            try {
                String result = EntityUtils.toString(entity, HTTP.UTF_8);
                System.out.println(result);
                sendResult(result);
            } catch (Exception e) {
                sendResult("");
            }
            } finally {
                // Each intent builds its own client, and its connection manager is shut down here
                // whether execute succeeds or throws.
                httpclient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult("");
        }

        Log.d(LOG_TAG, "onHandleIntent end "+phpreq);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy");
    }

    /**
     * Returning null makes this a started-only service that cannot be bound.
     */
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

}
