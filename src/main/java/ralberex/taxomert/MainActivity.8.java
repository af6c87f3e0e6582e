/*
 * Activity that drives a dispatch client from its options menu. Most menu items build a
 * "method=...&" query string with sid appended, pass it with hostURL and portURL as extras of a
 * GetRequest intent to RequestService, and keep a copy in LastMsg. Display toggles are written to
 * the activity's private preferences and followed by initView. onPrepareOptionsMenu restores
 * checkmarks from the flag fields and chooses which menu groups to show from the text currently on
 * the startOld button. Two helpers stand apart: openFile loads map lines into GeoJSON, and
 * latlng2distance returns the great-circle distance in metres.
 */
package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The activity is its own LocationListener and its own callback for
 * AsyncHttpTask.AsyncTaskInterface.
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements LocationListener
						,AsyncHttpTask.AsyncTaskInterface
							 {

	/**
	 * Panel made visible by the Beznal menu item; nothing here hides it again.
	 */
	private RelativeLayout BeznalCheck;
	/**
	 * Panel made visible by the GetCheck menu item.
	 */
	private RelativeLayout ElectronCheck;
	/**
	 * onPrepareOptionsMenu hides this button in the first two label states and shows it in the
	 * last three.
	 */
	private Button SendSms;
	/**
	 * Made visible at the start of every onOptionsItemSelected call, whichever item was chosen.
	 */
	private ImageView Transfer;
	/**
	 * Current order; menu cases read ords.order_id from it, and only Smena and Redial check it for
	 * null first.
	 */
	public order ords;
	/**
	 * Its label text is the state that onPrepareOptionsMenu matches by substring to pick menu
	 * groups.
	 */
	private Button startOld;

	/**
	 * Toggled by action_mode and stored under the preference key "nightmode".
	 */
	public boolean nightmode = false;

	/**
	 * Holds one empty string until openFile replaces it with an array sized to the line count.
	 */
	public String[] GeoJSON = {""};
	/**
	 * Cleared before each message dialog is shown.
	 */
	public String SoobDisp = "";
	/**
	 * Dialog title, set just before showDialog(1) or showDialog(3).
	 */
	String DialogTop = "";
    /**
     * Expected form is "lat;lng"; either part may use a comma as its decimal separator. An empty
     * value makes the Navig item do nothing.
     */
    public String tmpcoord = "";
	/**
	 * These flags mirror preference keys of the same names; onPrepareOptionsMenu copies them into
	 * the menu checkmarks.
	 */
	public boolean LargeText=false,BigText=false,noText=false,noText2=false,InvTextColor=false,AutoGPS=true;
	/**
	 * Passed to every request intent as the "port" extra, and as "portURL" to Moika and Tariff.
	 */
	public int portURL = 25008;
    public String hostURL = "dispatch.example";
    /**
     * sid is concatenated directly after "method=xxx&", so it must already be in query-string
     * form. LastMsg keeps the exact string sent by the last request item.
     */
    private String sid="",
			LastMsg="";

    /**
     * Copies the registration id from the "ah_firebase" preferences into this activity's own
     * preferences under FBregId. The copy happens only while the stored FBregId is empty, so the
     * first stored value is never overwritten.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.d("Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId) ) {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();

        }
        SharedPreferences settings =  getPreferences(MODE_PRIVATE);
        String s=settings.getString("FBregId","");
        // A missing key also reads as "", because that is the default passed to getString.
        if (s.equals("")){
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("FBregId", regId);
            editor.commit();
        }
    }

    /**
     * Returns the central angle from the atan2 form of the spherical distance formula, multiplied
     * by R. Unlike the arccos form, this stays accurate for very short and nearly antipodal
     * distances. The result lies between 0 and pi times R. Example: (0,0) to (0,1) gives delta =
     * 0.017453, y = sin(delta) = 0.017452, x = cos(delta) = 0.99985, ad = 0.017453, so about 111
     * 226 m.
     */
    public double latlng2distance(double lat1, double lng1, double lat2, double lng2) {
        double R = 6372795;  // радиус Земли в метрах
        // Degrees-to-radians factor, pi/180, applied to every coordinate before the trigonometric
        // calls.
        double pi = 0.017453292519943295;
        double cl1 = Math.cos(pi*lat1), cl2 = Math.cos(lat2*pi),
                sl1 = Math.sin(lat1*pi), sl2 = Math.sin(lat2*pi),
                delta = pi*lng2 - pi*lng1, cdelta = Math.cos(delta), sdelta = Math.sin(delta);
        // y is the length of the cross-product term and x is the dot-product term; atan2(y, x)
        // turns the pair into the angle between the two points.
        double  y = Math.sqrt(Math.pow(cl2 * sdelta, 2)+ Math.pow(cl1 * sl2 - sl1 * cl2 * cdelta, 2)),
                x = sl1 * sl2 + cl1 * cl2 * cdelta,
                ad = Math.atan2(y, x);
        double dist= ad*R;   //расстояние в метрах
        return dist;
    }

    /**
     * Load the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items whose groups are hidden later are still inflated here; onPrepareOptionsMenu only
        // toggles their visibility.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    // Reads the map lines either from the bundled resource or from the cached Map.txt
    private void openFile(String fname){
        try {
            InputStream inputStream;
            if (fname.equals("")){
                inputStream = getResources().openRawResource(R.raw.map);
            }else {
                // The path comes from getCacheDir() alone; fname only decides between the two
                // sources.
                inputStream = new FileInputStream(new File(getCacheDir().toString()+"/Map.txt"));
            }

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                int i=0;
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    i++;
                }
                // GeoJSON is replaced before the second pass. If that pass fails, the array keeps
                // null entries rather than the old lines.
                GeoJSON = new String[i];
                inputStream.close();
            }
            // The input is reopened here because the first stream was read to its end and closed.
            if (fname.equals("")){
                inputStream = getResources().openRawResource(R.raw.map);
            }else {
                inputStream = new FileInputStream(new File(getCacheDir().toString()+"/Map.txt"));
            }
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuffer stringBuffer = new StringBuffer();
                int i=0;
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuffer.append(receiveString);
                    // If the input has more lines now than in the first pass, this store throws.
                    // The outer catch then leaves the remaining lines unread.
                    GeoJSON[i] = receiveString;
                    i++;
                }
                inputStream.close();
            }
        }
        catch (Throwable e) { System.out.println("Open file except "+e.toString()); }
    }

	/**
	 * Each request case builds the same query string twice, once for the intent and once for
	 * LastMsg, so the two must be edited together. Every exception is caught and printed, and the
	 * method always returns the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        try {
            Transfer.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor;
            switch (item.getItemId()) {
                case R.id.action_settings:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=testord&" + sid)
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=testord&" + sid;
                    break;
                // With ords null this line throws when it reads order_id. The outer catch logs the
                // error, and neither the request nor LastMsg is changed. The same holds for every
                // order case that skips the null check.
                case R.id.Confirm10:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id
                                    +"&text1=" + "Оформите 10")
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id+"&text1=" + "Оформите 10";
                    break;
                case R.id.Query10:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id
                                    +"&text1=" + "Подтвердите 10")
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id+"&text1=" + "Подтвердите 10";
                    break;
                case R.id.Smena:
                    // With no current order the message is sent with ord_id=0, so the item works
                    // outside an order.
                    if (ords == null) {
                        RequestService(new Intent(MainActivity.this, GetRequest.class)
                                .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id=0&text1=" + "Записаться в смену")
                                .putExtra("host", hostURL)
                                .putExtra("port", portURL));
                        LastMsg="method=MsgSendSoob&" + sid+"&ord_id=0&text1=" + "Записаться в смену";
                    }
                    else {
                        RequestService(new Intent(MainActivity.this, GetRequest.class)
                                .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id
                                        +"&text1=" + "Записаться в смену")
                                .putExtra("host", hostURL)
                                .putExtra("port", portURL));
                        LastMsg="method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id+"&text1=" + "Записаться в смену";
                    }
                    break;
                case R.id.OtherCar:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id
                                    +"&text1=" + "Пришлите другую машину")
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id+"&text1=" + "Пришлите другую машину";
                    break;
                case R.id.Redial:
                    // Same rule as Smena: ord_id=0 when ords is null.
                    if (ords == null) {
                        RequestService(new Intent(MainActivity.this, GetRequest.class)
                                .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id=0&text1=" + "Перезвоните мне")
                                .putExtra("host", hostURL)
                                .putExtra("port", portURL));
                        LastMsg="method=MsgSendSoob&" + sid+"&ord_id=0&text1=" + "Перезвоните мне";
                    }
                    else {
                        RequestService(new Intent(MainActivity.this, GetRequest.class)
                                .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id
                                        +"&text1=" + "Перезвоните мне")
                                .putExtra("host", hostURL)
                                .putExtra("port", portURL));
                        LastMsg="method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id+"&text1=" + "Перезвоните мне";
                    }
                    break;
                case R.id.Nevizu:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id
                                    +"&text1=" + "Поторопите клиента")
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id+"&text1=" + "Поторопите клиента";
                    break;
                case R.id.RingKlient:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id
                                    +"&text1=" + "Звонок клиенту")
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id+"&text1=" + "Звонок клиенту";
                    break;
                case R.id.UAddress:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id
                                    +"&text1=" + "Уточните адрес")
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id+"&text1=" + "Уточните адрес";
                    break;
                case R.id.RtyOtboy:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id
                                    +"&text1=" + "Клиент не вышел")
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=MsgSendSoob&" + sid+"&ord_id="+ords.order_id+"&text1=" + "Клиент не вышел";
                    break;
                case R.id.AutoGPS:
                    editor = getPreferences(MODE_PRIVATE).edit();
                    // The new value is the inverse of the item's current checkmark. The checkmark
                    // itself is set later by onPrepareOptionsMenu from this field.
                    AutoGPS = !item.isChecked();
                    editor.putBoolean("AutoGPS", AutoGPS);
                    editor.commit();
                    break;
                case R.id.moika:
                    Intent intent = new Intent(MainActivity.this, Moika.class);
                    intent.putExtra("login",sid);
                    intent.putExtra("hostURL",hostURL);
                    intent.putExtra("portURL",portURL);
                    // Moika receives the login, host and port as extras and is started with
                    // request code 1, the same code Tariff uses.
                    startActivityForResult(intent,1);
                    break;
                case R.id.LaunchBank:
                    LaunchBank();
                    break;
                case R.id.GetCheck:
                    ElectronCheck.setVisibility(View.VISIBLE);
                    break;
                case R.id.History:
                    // Launch failures are swallowed, so the item then does nothing visible.
                    try {
                            startActivity(new Intent(MainActivity.this, PushActivity.class));
                    }catch (Exception e){ }
                    break;
                case R.id.News:
                    try  {
                        startActivity(new Intent(MainActivity.this, PushActivityNews.class));
                    }catch (Exception e){ }
                    break;
                case R.id.tariff:
                    Intent intent1 = new Intent(MainActivity.this, Tariff.class);
                    intent1.putExtra("login",sid);
                    intent1.putExtra("hostURL",hostURL);
                    intent1.putExtra("portURL",portURL);
                    // Same request code 1 and the same extras as the moika item.
                    startActivityForResult(intent1,1);
                    break;
                case R.id.Beznal:
                    BeznalCheck.setVisibility(View.VISIBLE);
                    break;
                case R.id.Balans:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=balans&" + sid)
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=balans&" + sid;
                    break;
                case R.id.Bonus:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                        .putExtra("msg", "method=bonus&" + sid)
                            .putExtra("host", hostURL)
                        .putExtra("port", portURL));
                    // Repeats the visibility change already made at the start of the method.
                    Transfer.setVisibility(View.VISIBLE);
                    LastMsg="method=bonus&" + sid;
                    break;
                case R.id.Map:
                    RequestService(new Intent(MainActivity.this, GetRequest.class)
                            .putExtra("msg", "method=map&" + sid)
                            .putExtra("host", hostURL)
                            .putExtra("port", portURL));
                    LastMsg="method=map&" + sid;
                    break;
                case R.id.lrgtext:
                    // Each display toggle flips the stored flag from the item's checkmark,
                    // persists it with commit, and then rebuilds the view through initView(true).
                    editor = getPreferences(MODE_PRIVATE).edit();
                    LargeText = !item.isChecked();
                    editor.putBoolean("LargeText", LargeText);
                    editor.commit();
                    initView(true);
                    break;
                case R.id.invtextclr:
                    editor = getPreferences(MODE_PRIVATE).edit();
                    InvTextColor = !item.isChecked();
                    editor.putBoolean("InvTextColor", InvTextColor);
                    editor.commit();
                    initView(true);
                    break;
                case R.id.Message:
                    DialogTop = "Сообщение диспетчеру";
                    SoobDisp = "";
                    showDialog(1);
                    break;
                case R.id.MessageO:
                    DialogTop = "Сообщение руководству";
                    SoobDisp = "";
                    showDialog(3);
                    break;
                case R.id.Navig:
                    // break leaves the switch, not the method, so the method still returns the
                    // superclass result.
                    if (tmpcoord.equals(""))  break;
                    try {
                        double[] usrcoords = {0,0};
                        // Example: "55,75;37,61" gives {55.75, 37.61}. A missing ';' or an
                        // unparsable number throws, the empty catch swallows it, and navig is not
                        // called.
                        String[] substr = tmpcoord.split(";");
                        usrcoords[0] = Double.parseDouble(substr[0].replace(',','.'));
                        usrcoords[1] = Double.parseDouble(substr[1].replace(',','.'));
                        navig(usrcoords);
                    }
                    catch(Exception e) { }
                    break;
                case R.id.noText:
                    editor = getPreferences(MODE_PRIVATE).edit();
                    // Only the preference is written; the noText field is not updated in this
                    // method, so the checkmark follows whatever sets that field.
                    editor.putBoolean("noText", !item.isChecked());
                    editor.commit();
                    initView(true);
                    break;
                case R.id.noText2:
                    editor = getPreferences(MODE_PRIVATE).edit();
                    // Same rule as noText: the noText2 field is left unchanged here.
                    editor.putBoolean("noText2", !item.isChecked());
                    editor.commit();
                    initView(true);
                    break;
                case R.id.BigText:
                    editor = getPreferences(MODE_PRIVATE).edit();
                    BigText = !item.isChecked();
                    editor.putBoolean("BigText", BigText);
                    editor.commit();
                    initView(true);
                    break;
                case R.id.wifion:
                    turnOn();
                    break;
                case R.id.wifioff:
                    turnOff();
                    break;
                case R.id.action_mode:
                    // Unlike the other toggles, this one flips the field itself rather than
                    // reading the item's checkmark.
                    nightmode = !nightmode;
                    editor = getPreferences(MODE_PRIVATE).edit();
                    editor.putBoolean("nightmode", nightmode);
                    // Leaving night mode also forces InvTextColor to true and stores it.
                    if ( nightmode == false){
                        InvTextColor = true;
                        editor.putBoolean("InvTextColor", InvTextColor);
                        editor.commit();
                    }
                    editor.commit();
                    // The other display toggles call initView(true); this one passes false.
                    initView(false);
                    break;
                default:
                    break;
            }
        }catch (Exception e){ System.out.println("Error optionmenu "+e.toString()); }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs before the menu is shown. It first syncs every checkable item from its flag field, then
     * picks group visibility from the startOld label.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            menu.findItem(R.id.lrgtext).setChecked(LargeText);
            menu.findItem(R.id.invtextclr).setChecked(InvTextColor);
            menu.findItem(R.id.AutoGPS).setChecked(AutoGPS);
            menu.findItem(R.id.noText).setChecked(noText);
            menu.findItem(R.id.noText2).setChecked(noText2);
            menu.findItem(R.id.BigText).setChecked(BigText);

            // Labels are matched by substring, in this order, and the first match wins. A label
            // matching none leaves every group as it was. Any exception, such as a missing item or
            // an unset button, skips the rest of the method without notice.
            if (startOld.getText().toString().indexOf("Встать на площадку") > -1){
                SendSms.setVisibility(View.GONE);
                menu.setGroupVisible(R.id.Block1, true);
                menu.setGroupVisible(R.id.Block2, true);
                menu.setGroupVisible(R.id.Block3, false);
                menu.setGroupVisible(R.id.Block4, false);
                menu.setGroupVisible(R.id.Ords1, false);
                menu.setGroupVisible(R.id.TestOrds, true);
            }else if (startOld.getText().toString().indexOf("Сняться с площадки") > -1){
                SendSms.setVisibility(View.GONE);
                menu.setGroupVisible(R.id.Block1, true);
                menu.setGroupVisible(R.id.Block2, true);
                menu.setGroupVisible(R.id.Block3, false);
                menu.setGroupVisible(R.id.Block4, false);
                menu.setGroupVisible(R.id.Ords1, false);
                menu.setGroupVisible(R.id.TestOrds, true);
            }else if (startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии") > -1){
                SendSms.setVisibility(View.VISIBLE);
                menu.setGroupVisible(R.id.Ords1, true);
                menu.setGroupVisible(R.id.Block1, false);
                menu.setGroupVisible(R.id.Block3, true);
                menu.setGroupVisible(R.id.TestOrds, false);
            }else if (startOld.getText().toString().indexOf("Везу клиента") > -1){
                SendSms.setVisibility(View.VISIBLE);
                menu.setGroupVisible(R.id.Ords1, true);
                menu.setGroupVisible(R.id.Block1, false);
                menu.setGroupVisible(R.id.Block3, true);
                menu.setGroupVisible(R.id.Block4, true);
                menu.setGroupVisible(R.id.TestOrds, false);
            }else if (startOld.getText().toString().indexOf("Заказ завершен") > -1){
                SendSms.setVisibility(View.VISIBLE);
                menu.setGroupVisible(R.id.Ords1, true);
                menu.setGroupVisible(R.id.Block1, false);
                menu.setGroupVisible(R.id.Block3, true);
                menu.setGroupVisible(R.id.Block4, true);
                menu.setGroupVisible(R.id.TestOrds, false);
            }
        }catch (Exception e){}

        // Returns the superclass result, which decides whether the menu is displayed.
        return super.onPrepareOptionsMenu(menu);
    }
}
