/*
 * Sends one GET request per call to a mssql2.php script, using the msg, host and port extras of an
 * Intent, and reports the reply to the callback given at construction. The response handler routes
 * to successProcessing or errorProcessing, and both end in doPostExecute with the text and the
 * request URL. The error path passes an empty string.
 */
package ralberex.taxomert;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

public class AsyncHttpTask {

    private AsyncTaskInterface callback;
    private Context context;

    public interface AsyncTaskInterface
    {
        public void doPostExecute(String result, String photoURL);
    }

    public AsyncHttpTask(AsyncTaskInterface callback, Context context)
    {
        this.callback = callback;
        this.context = context;
    }

    private AsyncHttpClient client = new AsyncHttpClient();
    public void get(Intent intent)
    {
        String message = intent.getStringExtra("msg");
        String host = intent.getStringExtra("host");
        // Port falls back to 5577 when the Intent has no port extra.
        int  port = intent.getIntExtra("port",5577);
        try
        {
            // Only three substitutions are made to the query: "+" to "~", space to "%20" and
            // double quote to single quote. So "a b+c" becomes "a%20b~c", and other characters
            // pass through unchanged.
            final String URL = "http://" + host + ":" + String.valueOf(port) + "/mssql2.php?"+message
                    .replace("+", "~")
                    .replace(" ","%20")
                    .replace("\"", "'");
            client.setConnectTimeout(4000);
            client.setResponseTimeout(4000);
            // Allows one retry, waiting 4000 ms before it.
            client.setMaxRetriesAndTimeout(1, 4000);
            client.get(URL, new AsyncHttpResponseHandler()
            {
                public boolean getUseSynchronousMode()
                {
                    return false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    successProcessing(responseBody, URL);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    errorProcessing(URL);
                }
            });
        }
        catch (Exception e)
        {
            // Only errors raised while building or starting the request land here; network and
            // HTTP failures arrive in onFailure.
            Log.d("error asynchTask", e.toString());
        }



    }

    private void successProcessing(byte[] responseBody, String URL)
    {
        String str = new String(responseBody, Charset.forName("Windows-1251"));
        Log.d("LOG", str);

        if ( callback != null ) {
            try {
                callback.doPostExecute(str, URL);
            } catch ( Exception e ) {
                callback.doPostExecute("", URL);
            }
        }

    }

    private void errorProcessing(String URL)
    {
        Log.d("LOG_error_send", URL);

        if ( callback != null )
        {
            callback.doPostExecute("", URL);
        }
    }
}
