/*
 * The activity is a driver's taxi meter screen. It turns GPS fixes into trip distance, odometer,
 * speed class and fare, and shows them in the view fields. onLocationChanged moves the last-point
 * anchors, adds distance once the car has moved at least 5 metres, and prices the trip from the
 * selected tariff entry plus the four price parts held on ords. On rotation,
 * onConfigurationChanged inflates the matching layout, rebinds the views through initView, and
 * writes back the state it read from the old views. It then re-sends a GetRequest map request if a
 * map was showing. onSaveInstanceState stores the meter state, and onResume and onPause register
 * and unregister the broadcast receiver as a pair.
 */
package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import ralberex.taxomert.util.NotificationUtils;
import java.io.File;
import java.util.Iterator;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements LocationListener, AsyncHttpTask.AsyncTaskInterface {

    private EditText Password, PL;
    private RelativeLayout Main, Order, Print, Wait,
            Settings_;
    private ViewFlipper viewFlipper2;
    private LinearLayout HotOrds, FilterOrd1, FilterOrd4, FilterOrd2, FilterOrd3;
    private Button startTaxomr, Do, SendSms, startOld;
    private ProgressBar pr1, pr2,pr;
    private TextView locW, locH, TimeDo, Pr1, Pr2, Pr3, LenDo, Odometr, speed,
            WaitText, OrderText, HotOrdsText, countSat;
    private TextView price;
    private AutoCompleteTextView AddrTo, AddrTo2;
    /**
     * Indexed by tarifIndex. The fare code reads each entry's enter (entry fee), enterlen
     * (included kilometres) and priceLen (price per kilometre).
     */
    public tarif[] ArrTarif;
    public String tmpcoord = "";
    public String modMap = "0";
    public String modMapId = "";
    public boolean mapload = true;
    /**
     * portURL and hostURL are passed as the "port" and "host" extras of every GetRequest intent
     * built here.
     */
    public int portURL = 25008;
    public String hostURL = "taxi.example";
    public boolean taxometr_started = false;
    public boolean gps_use = false;
    public long execute = 0;
    /**
     * Price is the running fare as a whole number. lowSpeed is a speed class set on each fix: 0 up
     * to 2 km/h, 1 above 2 up to 20 km/h, and 2 above 20 km/h.
     */
    public int Price = 0, lowSpeed = 0;
    /**
     * Copied into TimeDo on every fix. Nothing in this class assigns it besides that.
     */
    public String TimeLeft = "";
    /**
     * After a rotation these flags decide which map request is sent again. MapOn2 also advances
     * viewFlipper2 first.
     */
    public boolean MapOn = false, MapOn2 = false;

    MediaRecorder mediaRecorder;
    File audioFile;
    public order ords;
    LocationManager myManager;
    public int tarifIndex = 0;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public int centerFlipp2;
    /**
     * lastW/lastH are the latitude/longitude anchor that distance is measured from. nowW/nowH hold
     * the newest fix. dist and odometr are in metres. avg sums speeds in km/h over avgCount fixes.
     */
    private double lastW, lastH, last2W, last2H, nowW = 0, nowH = 0, dist = 0, odometr = 0, avg = 0;
    private int avgCount = 0;
    /**
     * Inserted as-is between "&" separators in the LoadMap query string.
     */
    private String sid = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mapload = true;//перерисуем карту
        // Every visibility, enabled flag and text is read before setContentView. initView(true)
        // rebinds these fields to the new layout's fresh views, so any value not read here would
        // be lost.
        int MainV = Main.getVisibility();
        int SettingsV = Settings_.getVisibility();
        int WaitV = Wait.getVisibility();
        int OrderV = Order.getVisibility();
        int PrintV = Print.getVisibility();
        int pr11 = pr1.getVisibility();
        int Password1 = Password.getVisibility();
        int flipp = viewFlipper2.getVisibility();
        int ST = startTaxomr.getVisibility();
        int pr2i = pr2.getVisibility();
        int Did = PL.getVisibility();
        boolean ST2 = startOld.isEnabled();

        String speedT = speed.getText().toString();
        String TimeDoT = TimeDo.getText().toString();
        String LenDoT = LenDo.getText().toString();
        String Pr1T = Pr1.getText().toString();
        String Pr2T = Pr2.getText().toString();
        String Pr3T = Pr3.getText().toString();
        String OdometrT = Odometr.getText().toString();
        String DoT = Do.getText().toString();
        String WaitT = WaitText.getText().toString();
        String OrderT = OrderText.getText().toString();
        String AddrToT = AddrTo.getText().toString();
        String Taxomr = startOld.getText().toString();
        String PlT = PL.getText().toString();
        String AddrT2 = AddrTo2.getText().toString();
        String HotOrdsT = HotOrdsText.getText().toString();
        int SendSMSi = SendSms.getVisibility();
        int FO1 = FilterOrd1.getVisibility();
        int FO2 = FilterOrd2.getVisibility();
        int FO3 = FilterOrd3.getVisibility();
        int FO4 = FilterOrd4.getVisibility();
        int HOT = HotOrds.getVisibility();
        int startTaxVis = startOld.getVisibility();

        // The landscape and portrait branches differ only in the layout resource, so a new piece
        // of view state must be saved above and restored in both branches. Any other orientation
        // value finishes the activity.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_main_land);
            initView(true);
            Main.setVisibility(MainV);
            Settings_.setVisibility(SettingsV);
            Wait.setVisibility(WaitV);
            Order.setVisibility(OrderV);
            Print.setVisibility(PrintV);
            pr1.setVisibility(pr11);
            Password.setVisibility(Password1);
            viewFlipper2.setVisibility(flipp);
            startTaxomr.setVisibility(ST);
            pr2.setVisibility(pr2i);
            PL.setVisibility(Did);
            startOld.setEnabled(ST2);
            SendSms.setVisibility(SendSMSi);
            FilterOrd1.setVisibility(FO1);
            FilterOrd2.setVisibility(FO2);
            FilterOrd3.setVisibility(FO3);
            FilterOrd4.setVisibility(FO4);
            HotOrds.setVisibility(HOT);
            startOld.setVisibility(startTaxVis);

            // The price label is recomputed, not copied: the tariff entry fee plus the four parts
            // on ords, truncated. For example, 50 + 30.7 + 12 + 0 + 0 gives 92. If ords is null or
            // tarifIndex is out of range, the exception is swallowed and the label keeps the new
            // layout's text.
            try {
                int temp = (int) (ArrTarif[tarifIndex].enter + ords.priceDist + ords.priceTime + ords.priceSlow +
                        ords.priceStop);
                price.setText(String.valueOf(temp));
            } catch (Exception e) {
            }

            speed.setText(speedT);
            TimeDo.setText(TimeDoT);
            LenDo.setText(LenDoT);
            Pr1.setText(Pr1T);
            Pr2.setText(Pr2T);
            Pr3.setText(Pr3T);
            Odometr.setText(OdometrT);
            Do.setText(DoT);
            WaitText.setText(WaitT);
            OrderText.setText(OrderT);
            AddrTo.setText(AddrToT);
            startOld.setText(Taxomr);
            PL.setText(PlT);
            AddrTo2.setText(AddrT2);
            HotOrdsText.setText(HotOrdsT);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_main);
            initView(true);
            Main.setVisibility(MainV);
            Settings_.setVisibility(SettingsV);
            Wait.setVisibility(WaitV);
            Order.setVisibility(OrderV);
            Print.setVisibility(PrintV);
            pr1.setVisibility(pr11);
            Password.setVisibility(Password1);
            viewFlipper2.setVisibility(flipp);
            startTaxomr.setVisibility(ST);
            pr2.setVisibility(pr2i);
            PL.setVisibility(Did);
            startOld.setEnabled(ST2);
            SendSms.setVisibility(SendSMSi);
            FilterOrd1.setVisibility(FO1);
            FilterOrd2.setVisibility(FO2);
            FilterOrd3.setVisibility(FO3);
            FilterOrd4.setVisibility(FO4);
            HotOrds.setVisibility(HOT);
            startOld.setVisibility(startTaxVis);

            try {
                int temp = (int) (ArrTarif[tarifIndex].enter + ords.priceDist + ords.priceTime + ords.priceSlow +
                        ords.priceStop);
                price.setText(String.valueOf(temp));
            } catch (Exception e) {
            }

            speed.setText(speedT);
            TimeDo.setText(TimeDoT);
            LenDo.setText(LenDoT);
            Pr1.setText(Pr1T);
            Pr2.setText(Pr2T);
            Pr3.setText(Pr3T);
            Odometr.setText(OdometrT);
            Do.setText(DoT);
            WaitText.setText(WaitT);
            OrderText.setText(OrderT);
            AddrTo.setText(AddrToT);
            startOld.setText(Taxomr);
            PL.setText(PlT);
            AddrTo2.setText(AddrT2);
            HotOrdsText.setText(HotOrdsT);
        } else {
            finish();
        }

        // A map is requested again only after at least one fix has set nowW and nowH, and only
        // when tmpcoord is non-empty.
        if (nowW != 0 && nowH != 0) {
            if (MapOn) {

                try {
                    if (!tmpcoord.equals("")) {
                        // If modMap is "1" or the button shows the arrival-notice text, modMap
                        // becomes "2". Otherwise, modMap "3" or the texts "Везу клиента" / "Заказ
                        // завершен" set it to "4", and any other case leaves it unchanged. For
                        // example, modMap "0" with the button reading "Везу клиента" gives "4".
                        if (!modMap.equals("1")
                                && !(startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии") > -1)) {
                            if (modMap.equals("3") || startOld.getText().toString().indexOf("Везу клиента") > -1 ||
                                    startOld.getText().toString().indexOf("Заказ завершен") > -1) {
                                modMap = "4";
                            }
                        } else
                            modMap = "2";
                        Intent msgIntent = new Intent(MainActivity.this,
                                GetRequest.class);
                        // The driver's position is sent as "latitude;longitude" built from the
                        // newest fix.
                        String mymap = Double.toString(nowW) + ";" +
                                Double.toString(nowH);
                        msgIntent.putExtra("msg", "method=LoadMap&" + sid + "&ord_id=" + ords.order_id +
                                "&tmpcoord=" + tmpcoord + "&mycoord=" + mymap + "&nomap" + modMap + "&nomapid" + modMapId);
                        msgIntent.putExtra("host", hostURL);
                        msgIntent.putExtra("port", portURL);
                        // The intent is handed to RequestService together with the host and port.
                        // Any exception while building it is dropped.
                        RequestService(msgIntent);
                    }
                } catch (Exception e) {
                }
            }

            if (MapOn2) {
                // The flipper is moved to its next child, and its current height is stored in
                // centerFlipp2, before the same modMap selection and request as above.
                viewFlipper2.showNext();
                centerFlipp2 = viewFlipper2.getHeight();
                try {
                    if (!tmpcoord.equals("")) {
                        if (!modMap.equals("1")
                                && !(startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии") > -1)) {
                            if (modMap.equals("3") || startOld.getText().toString().indexOf("Везу клиента") > -1 ||
                                    startOld.getText().toString().indexOf("Заказ завершен") > -1) {
                                modMap = "4";
                            }
                        } else
                            modMap = "2";
                        Intent msgIntent = new Intent(MainActivity.this,
                                GetRequest.class);
                        String mymap = Double.toString(nowW) + ";" +
                                Double.toString(nowH);
                        msgIntent.putExtra("msg", "method=LoadMap&" + sid + "&ord_id=" + ords.order_id +
                                "&tmpcoord=" + tmpcoord + "&mycoord=" + mymap + "&nomap=" + modMap + "&nomapid=" + modMapId);
                        msgIntent.putExtra("host", hostURL);
                        msgIntent.putExtra("port", portURL);
                        RequestService(msgIntent);
                    }
                } catch (Exception e) {
                }
            }
        }
        // The superclass is called only after the views are rebuilt and any map request is sent.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // ords is stored with putParcelable, so the order type has to implement Parcelable. The
        // other meter fields go in under their own names as keys.
        super.onSaveInstanceState(outState);
        outState.putDouble("lastW", lastW);
        outState.putDouble("lastH", lastH);

        outState.putDouble("last2W", last2W);
        outState.putDouble("last2H", last2H);
        outState.putDouble("dist", dist);
        outState.putString("sid", sid);
        outState.putDouble("odometr", odometr);
        outState.putLong("execute", execute);
        outState.putString("TimeLeft", TimeLeft);
        outState.putInt("Price", Price);
        outState.putBoolean("Taxometr_Started", taxometr_started);
        outState.putBoolean("gps_use", gps_use);
        outState.putParcelable("ords", ords);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered for two actions. The single unregisterReceiver in onPause
        // removes it from both filters, so these two calls must stay paired with that one.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Sets up mediaRecorder to record microphone audio in AMR-NB format into audioFile.
     * MediaRecorder needs the source, then the output format, then the file and encoder, before
     * prepare. audioFile must already be set, because its path is read outside the try. If prepare
     * fails, the recorder is released and false is returned.
     */
    private boolean prepareVideoRecorder() {
        mediaRecorder = new MediaRecorder();
        // Set sources
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // Set output file
        mediaRecorder.setOutputFile(audioFile.getAbsolutePath());

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        // Prepare configured MediaRecorder
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    /**
     * Reset comes before release. Setting the field to null turns a second call into a no-op and
     * lets prepareVideoRecorder build a fresh recorder.
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();   // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        try {
            // Any fix at all enables startOld and hides pr2, even one that returns early below.
            startOld.setEnabled(true);
            pr2.setVisibility(View.GONE);
            // nowW/nowH are updated before the duplicate check, so a later map request uses the
            // latest position even while standing still.
            nowW = location.getLatitude();
            nowH = location.getLongitude();

            // A fix equal to the distance anchor returns at once. Speed, distance, price and the
            // location labels are not touched.
            if (location.getLatitude() == lastW && location.getLongitude() == lastH)
                return;
            // A fix matching last2W/last2H skips the speed, satellite and distance work and goes
            // straight to the price and label updates below.
            if (location.getLatitude() == last2W && location.getLongitude() == last2H) {
                last2W = location.getLatitude();
                last2H = location.getLongitude();
            } else {
                // getSpeed is in metres per second, and multiplying by 3.6 gives km/h. For
                // example, 6 m/s is 21.6 km/h, which turns the label green and sets lowSpeed to 2.
                avg += (double) location.getSpeed() * 3.6;//среденя скорость
                avgCount++;
                if ((double) location.getSpeed() * 3.6 > 20) {
                    speed.setTextColor(Color.GREEN);
                    lowSpeed = 2;
                } else if ((double) location.getSpeed() * 3.6 > 2) {
                    speed.setTextColor(Color.BLUE);
                    lowSpeed = 1;
                } else {
                    speed.setTextColor(Color.GRAY);
                    lowSpeed = 0;
                }

                double cnt = 0;

                // Only satellites reported as used in the current fix are counted for countSat.
                Iterable<GpsSatellite> satellites = myManager.getGpsStatus(null).getSatellites();
                int satellitesCount = 0;
                Iterator<GpsSatellite> iSat = satellites.iterator();
                while (iSat.hasNext()) {
                    if (iSat.next().usedInFix())
                        satellitesCount++;
                }
                // On the first fix the anchor is zero, so the fix only seeds the anchor and cnt
                // stays 0. The distanceBetween result is only printed next to cnt and never feeds
                // the fare.
                if (lastW != 0 && lastH != 0) {
                    cnt = latlng2distance(location.getLatitude(), location.getLongitude(), lastW, lastH);
                    float[] distance = new float[2];
                    try {
                        Location.distanceBetween(location.getLatitude(), location.getLongitude(), lastW, lastH, distance);
                    } catch (Exception e1) {
                        System.out.println("distance = " + e1.toString());
                    }
                    System.out.println(distance[0] + "    ,    " + cnt);
                } else { //первое вхождение
                    lastW = location.getLatitude();
                    lastH = location.getLongitude();
                }
                countSat.setText(Integer.toString(satellitesCount));

                // Below 5 m the anchor stays put, so small steps build up until the straight-line
                // distance from the anchor reaches 5 m. That gap is then counted in one step.
                if (cnt >= 5 //не пересчитываем если расстояние было меньше 5 метров
                        ) {
                    // Distance is charged only once dist, taken before this step is added, is past
                    // enterlen kilometres. For example, with enterlen 2, priceLen 20, dist 2500
                    // and cnt 100, the fare grows by 20 × 0.1 = 2 on both Price and
                    // ords.priceDist.
                    if (dist / 1000 > ArrTarif[tarifIndex].enterlen) {
                        double temp = (double) Price;
                        temp = temp + ArrTarif[tarifIndex].priceLen * (cnt / 1000);
                        Price = (int) temp;
                        ords.priceDist += ArrTarif[tarifIndex].priceLen * (cnt / 1000);
                    }

                    if (ords != null) {
                        int temp = (int) (ArrTarif[tarifIndex].enter + ords.priceDist + ords.priceTime + ords.priceSlow +
                                ords.priceStop);
                        price.setText(String.valueOf(temp));
                        // Trip distance and odometer grow only while ords is set. The anchor moves
                        // forward whenever cnt is at least 5.
                        dist += cnt;
                        ords.dist = dist;
                        odometr += cnt;
                    }
                    lastW = location.getLatitude();
                    lastH = location.getLongitude();
                }
                // The kilometre label is the text of dist/1000 cut short. For example, dist
                // 12345.6 gives "12.3456", shown as "12.34", and dist 50.0 gives "0.05", shown as
                // "0.0".
                if (Double.toString(dist).length() > 5)
                    LenDo.setText(Double.toString(dist / 1000).substring(0, 5));
                else
                    LenDo.setText(Double.toString(dist / 1000).substring(0, 3));
                String SOdo = Double.toString(odometr);
                // The odometer shows whole kilometres, truncated.
                Odometr.setText(String.valueOf((int) (odometr / 1000)));

                // The second anchor is seeded only once, on the first fix that reaches this step.
                if (last2W == 0 || last2H == 0) {
                    last2W = location.getLatitude();
                    last2H = location.getLongitude();
                }
            }
            // A zero fare starts at the tariff entry fee.
            if (Price == 0)
                Price = (int) ArrTarif[tarifIndex].enter;
            TimeDo.setText(TimeLeft);
            // The total shown on screen is also stored on ords.price, so the order carries the
            // same number as the label.
            if (ords != null) {
                int temp = (int) (ArrTarif[tarifIndex].enter + ords.priceDist + ords.priceTime + ords.priceSlow +
                        ords.priceStop);
                price.setText(String.valueOf(temp));
                ords.price = temp;
            }
            // locH shows latitude and locW shows longitude, each cut to 7 characters. The speed
            // text keeps 3 characters, so 21.6 km/h shows as "21.".
            locH.setText(Double.toString(location.getLatitude()).substring(0, 7));
            locW.setText(Double.toString(location.getLongitude()).substring(0, 7));
            speed.setText(Double.toString((double) location.getSpeed() * 3.6).substring(0, 3));
            System.out.println(
                    "location changed = " + Double.toString(location.getLatitude()) +
                            ", " + Double.toString(location.getLongitude()) + " " + dist
            );
        } catch (Exception e) {
            // Any exception ends the rest of this update and is only printed.
            System.out.println("error location changed " + e.toString());
        }

    }

    public void showAlert(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.setTitle("Сообщение");
        // The OK button calls soundstop, so closing the message goes through it.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                soundstop();
            }
        });
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    // Decodes "^code^" sequences into the characters with those codes
    private String ASC2Str(String msg) {
        String msg2 = "";
        try {
            String msgname;
            int pos = 0;
            int pos2;
            // Text between a pair of carets is parsed as a decimal character code, for example
            // "A^66^C" becomes "ABC". If a caret has no partner, or the code is not a number, the
            // exception is caught and the text built so far is returned. A null msg returns "".
            while (pos < msg.length()) {
                if (msg.charAt(pos) == '^') {
                    pos2 = msg.indexOf('^', ++pos);
                    msgname = Character.toString((char) Integer.parseInt(
                            msg.substring(pos, (pos2))));
                    msg2 += msgname;
                    pos = pos2;
                } else
                    msg2 += (msg.charAt(pos));
                pos++;
            }
        } catch (Exception e) {
        }
        return (msg2);
    }

    private void openExitDialog(String Message) {
        // The title is the message followed by "?", and the choices come from R.array.Dialogs.
        // Index 1 clears notifications and finishes. Index 2 also blanks the stored login and
        // password first. Any other index only closes the dialog.
        new AlertDialog.Builder(MainActivity.this).setTitle(Message + "?")
                .setItems(R.array.Dialogs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // выходим из активити
                        if (which == 1) {
                            try {
                                NotificationManager mBuilder =
                                        (NotificationManager) MainActivity.this.getSystemService(NOTIFICATION_SERVICE);
                                mBuilder.cancelAll();
                            } catch (Exception e) {
                            }
                            MainActivity.this.finish();
                        }

                        if (which == 2) {
                            Toast.makeText(getBaseContext(),
                                    "выход с позывного",
                                    Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor ed;
                            // getPreferences is private to this activity. The blanked credentials
                            // are written with commit before finish is called.
                            ed = getPreferences(MODE_PRIVATE).edit();
                            ed.putString("Login_Voditel", "");
                            ed.putString("Password_Voditel", "");
                            ed.commit();
                            try {
                                NotificationManager mBuilder =
                                        (NotificationManager) MainActivity.this.getSystemService(NOTIFICATION_SERVICE);
                                mBuilder.cancelAll();
                            } catch (Exception e) {
                            }
                            MainActivity.this.finish();
                        }
                    }
                }).show();
    }
}
