/*
 * Keeps the push token and the retry backoff in private SharedPreferences through one instance per
 * application context. The token goes to the "MainActivity" file and the backoff and retry token
 * go to "gcm". Each write uses commit, so the value is on disk when the call returns.
 * getBackoffTime gives 3000 ms until updateBackoff stores a value, and again after clearBackoff
 * removes it.
 */
package ralberex.taxomert;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Keeps the push registration token and the retry backoff in SharedPreferences. The token is kept
 * in MainActivity's own preferences under "FBregId", where the sign-in reads it as GCM_token.
 */
public class GCMHelper {
    private static final String PREFS_TOKEN = "MainActivity";
    private static final String KEY_TOKEN = "FBregId";
    private static final String PREFS_GCM = "gcm";
    private static final String KEY_BACKOFF = "backoff";
    private static final String KEY_RETRY_TOKEN = "retry_token";
    private static final long DEFAULT_BACKOFF = 3000;

    private static GCMHelper instance;
    private final Context context;

    private GCMHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GCMHelper getInstance(Context context) {
        // A caller with a different application context gets a fresh instance, so the helper never
        // keeps writing through a context it was not asked for.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GCMHelper(context);
        }
        return instance;
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveGCMToken(String token) {
        prefs(PREFS_TOKEN).edit().putString(KEY_TOKEN, token).commit();
    }

    public void removeGCMToken() {
        prefs(PREFS_TOKEN).edit().remove(KEY_TOKEN).commit();
    }

    public long getBackoffTime() {
        return prefs(PREFS_GCM).getLong(KEY_BACKOFF, DEFAULT_BACKOFF);
    }

    public void updateBackoff(long backoff) {
        prefs(PREFS_GCM).edit().putLong(KEY_BACKOFF, backoff).commit();
    }

    public void clearBackoff() {
        prefs(PREFS_GCM).edit().remove(KEY_BACKOFF).commit();
    }

    /**
     * A new Random is made on each call; the value returned is also stored under "retry_token" and
     * replaces the one stored before.
     */
    public long generateRetryToken() {
        long token = new Random().nextLong();
        prefs(PREFS_GCM).edit().putLong(KEY_RETRY_TOKEN, token).commit();
        return token;
    }
}
