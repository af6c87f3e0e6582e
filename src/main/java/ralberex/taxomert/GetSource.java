package ralberex.taxomert;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetSource extends IntentService {
    public GetSource() {
        super("ServGetSource");
    }

    final String LOG_TAG = "mySource";

    static final public String CHANNEL = GetSource.class.getSimpleName() + ".broadcast";

    @Override public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
    }

    /**
     * A failure to broadcast is ignored, so in that case the caller receives no result at all.
     */
    private void sendResult(String message){
        try{
            Intent intent = new Intent(CHANNEL);
            intent.putExtra("Load", message);
            sendBroadcast(intent);
        } catch(Exception e){
        }
    }

    @Override
    protected void onHandleIntent(Intent startIntent){
        String url = startIntent.getStringExtra("URL");
        String serv = startIntent.getStringExtra("Serv");
        // This stays "nopic" unless every step below completes. "ok" is set only after the copy
        // finishes and the connection is disconnected.
        String ret="nopic";
        try {
            String path = startIntent.getStringExtra("path");
            URL url2 = new URL("http://" + serv + url);
            HttpURLConnection c = (HttpURLConnection) url2.openConnection();
            c.connect();
            // Both streams close through try-with-resources and the connection is disconnected in
            // finally, so nothing stays open on failure.
            try (InputStream in=c.getInputStream()) {
                File outputFile = new File(path,"route.jpg");
                // Returns false when the file exists; opening the stream below truncates it
                // anyway.
                outputFile.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[1024];
                int bufferLength = 0; //used to store a temporary size of the buffer
                // Copies in 1 KB chunks until read reports end of stream with -1.
                while ((bufferLength = in.read(buffer)) > 0) {
                    fos.write(buffer, 0, bufferLength);
                }
                }
            } finally {
                c.disconnect();
            }
            ret="ok";
        } catch (Exception e) {
        }
        sendResult(ret);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy");
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

}
