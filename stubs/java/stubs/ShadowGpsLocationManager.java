/*
 * Device stand-in: the GPS status part of LocationManager, for Robolectric. At sdk 35 the
 * GpsStatus calls throw whatever the app targets; a device of the app's own target (28) takes the
 * listener and answers an empty status until satellites are seen. Declared in
 * robolectric.properties; everything else stays Robolectric's own ShadowLocationManager.
 */
package stubs;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return true;
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        return status != null ? status : ReflectionHelpers.callStaticMethod(GpsStatus.class, "createEmpty");
    }
}
