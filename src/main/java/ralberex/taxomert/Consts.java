/*
 * Holds the GCM sender ID that GCMIntentService returns from getSenderIds.
 */
package ralberex.taxomert;

public class Consts {
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

}
