package ralberex.taxomert;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import kr.braretro.technology.wifi.hotspot.SharedIO;
import kr.braretro.technology.wifi.hotspot.WIFI_AP_STATE;
import kr.braretro.technology.wifi.hotspot.WifiApManager;

@SuppressLint("NewApi") public class MainActivity extends AppCompatActivity implements LocationListener, AsyncHttpTask.AsyncTaskInterface {

    private AutoCompleteTextView AddrTo;
    private AutoCompleteTextView AddrTo2;
    public tarif[] ArrTarif;
    private Button Do;
    private Button FilterBtn1;
    private Button FilterBtn10;
    private Button FilterBtn2;
    private Button FilterBtn3;
    private Button FilterBtn4;
    private Button FilterBtn5;
    private Button FilterBtn6;
    private Button FilterBtn7;
    private Button FilterBtn8;
    private Button FilterBtn9;
    private TextView Instr;
    private TextView LenDo;
    private EditText Login;
    private RelativeLayout Main;
    private RelativeLayout Order;
    private EditText Password;
    private RelativeLayout Print;
    private RelativeLayout Settings_;
    private TextView TimeDo;
    private ImageView Transfer;
    private RelativeLayout Wait;
    File audioFile;
    private AsyncHttpTask httpTask;
    private double last2H;
    private double last2W;
    private double lastH;
    private double lastW;
    private TextView locH;
    private TextView locW;
    private Handler mHandler;
    LocationManager myManager;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextView price;
    private WifiApManager wifiApManager;
    SharedIO sharedIO;
    SoundPool soundPool;
    private TextView speed;

    public boolean nightmode = false;

    String start = "";
    public String SoobDisp = "";
    String DialogTop = "";
    public boolean view_mode_set = true;
    public boolean LargeText = false;
    public boolean BigText = false;
    public boolean noText = false;
    public boolean noText2 = false;
    public boolean InvTextColor = false;
    public boolean AutoGPS = true;
    public boolean filt1 = false;

    public boolean filt2 = false;
    public boolean filt3 = false;
    public boolean filt4 = false;
    public boolean filt5 = false;
    int SoundId = 0;
    int SoundId2 = 0;
    String DirPath = "";
    File pictures = null;
    public int portURL = 25008;
    public String hostURL = "dispatch.example";

    public boolean taxometr_started = false;
    public boolean gps_use = false;
    public int interval_timer = 5;
    public int interval_timer2 = 60;
    public order ords;
    public long execute = 0;
    public int Price = 0;
    public boolean rotate = false;

    public String TimeLeft = "";
    public int tarifIndex = 0;
    private double dist = 0;
    private double odometr = 0;

    private Button[] filtbtnarr = new Button[]{FilterBtn1, FilterBtn2, FilterBtn3, FilterBtn4, FilterBtn5, FilterBtn6, FilterBtn7, FilterBtn8, FilterBtn9, FilterBtn10};
    private String sid = "";
    private String LastMsg = "";
    private String login = "";
    private String password = "";
    private String news_id = "0";
    public Timer timer = null;
    public Timer timer2 = null;
    public Timer timer3 = null;

    GpsStatus.Listener lGPS = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                Iterable satellites = myManager.getGpsStatus(null).getSatellites();
                sattelit = satellites.iterator().toString() + "tttrrr";
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }


    };

    // Pricing parameters of one tariff
    public class tarif {
        double enter;
        double enterlen;
        double entertime;
        double freeTime;
        double isStop;
        double priceHour;
        double priceLen;
        double priceTime;
        double speedKm;
        double stops;
    }

    private void RequestService(Intent intent) {
        httpTask.get(intent);
    }

    public void turnOn() {
        wifiApManager = new WifiApManager(this);
        WifiConfiguration wc = wifiApManager.getWifiApConfiguration();
        wc.SSID = "Demo_Cab_Free";
        wc.preSharedKey = "";
        wc.allowedKeyManagement.toString();
        wc.allowedKeyManagement.clear();
        wc.allowedAuthAlgorithms.clear();
        wc.allowedProtocols.clear();

        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifiApManager.setWifiApConfiguration(wc);
        boolean wifiEnabled = wifiApManager.getWifiState();
        WIFI_AP_STATE currentState = wifiApManager.getWifiApState();
        if (currentState.name().equals("WIFI_AP_STATE_DISABLING") || currentState.name().equals("WIFI_AP_STATE_DISABLED")) {
            if (wifiApManager.setWifiApEnabled(null, true)) {
                sharedIO = new SharedIO(this);
                sharedIO.write("hotspot", "wifi_ap_state", wifiEnabled);
            }
        }
    }

    public void turnOff() {
        wifiApManager = new WifiApManager(this);
        boolean wifiEnabled = wifiApManager.getWifiState();
        WIFI_AP_STATE currentState = wifiApManager.getWifiApState();
        if (currentState.name().equals("WIFI_AP_STATE_ENABLING") || currentState.name().equals("WIFI_AP_STATE_ENABLED")) {
            if (wifiApManager.isWifiApEnabled()) {
                if (wifiApManager.setWifiApEnabled(null, false)) {
                    sharedIO = new SharedIO(this);
                    boolean oldWifiEnabled = sharedIO.read("hotspot", "wifi_ap_state", false);
                    wifiApManager.setWifiEnabled(oldWifiEnabled);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dat) {
        switch (requestCode) {
            case 255254:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> result = dat
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    AddrTo.setText(result.get(0));
                    try {
                        Intent intent = new Intent(this, GetRequest.class);
                    } catch (Exception e) {
                    }

                }
                break;
            case 255255:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> result = dat
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    AddrTo2.setText(result.get(0));
                    try {
                        Intent intent = new Intent(this, GetRequest.class);
                    } catch (Exception e) {
                    }

                }
                break;
            case 255256:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> result = dat
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    DialogTop = "Сообщение диспетчеру";
                    SoobDisp = result.get(0);
                    showDialog(5);
                }
                break;

        }
    }

    private boolean isPermissionGranted(String perm) {
        return ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    int res = grantResults[0];
                }
            }
        }
    }


    // Function to request permission from the user.
    private void requestPermission(String permName, int permRequestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permName}, permRequestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        httpTask = new AsyncHttpTask(this, this);

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // Firebase registration completed
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");
                }
            }
        };
        displayFirebaseRegId();

        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.RECORD_AUDIO,
                            android.Manifest.permission.GET_ACCOUNTS},
                    1);
        }
        if (!isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestPermission(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION, 1);
        }
        if (!isPermissionGranted(Manifest.permission.CAMERA)) {
            requestPermission(
                    android.Manifest.permission.CAMERA, 1);
        }

        if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
        }
        if (!isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            requestPermission(
                    android.Manifest.permission.RECORD_AUDIO, 1);
        }
        if (!isPermissionGranted(Manifest.permission.GET_ACCOUNTS)) {
            requestPermission(
                    Manifest.permission.GET_ACCOUNTS, 1);
        }

        int currentOrientation = getWindowManager().getDefaultDisplay().getOrientation();
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_main_land);
        } else {
            setContentView(R.layout.activity_main);
        }
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SoundId = soundPool.load(this, R.raw.blues, 1);
        SoundId2 = soundPool.load(this, R.raw.start, 1);

        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        login = sp.getString("Login_Voditel", "");
        password = sp.getString("Password_Voditel", "");
        news_id = "0";
        // Take the id of the newest stored news message
        try {
            DatabaseHelper dbHelper = new DatabaseHelper(this, "mydatabase.db", null, 1);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("news", null, null, null, null, null, "id desc");
            if (cursor.moveToFirst()) {
                int textIndex = cursor.getColumnIndex("message_text");
                int headIndex = cursor.getColumnIndex("message_head");
                int timeIndex = cursor.getColumnIndex("message_time");
                news_id = cursor.getString(cursor.getColumnIndex("message_id"));
            }
            db.close();
        } catch (Exception e) {
        }
        nightmode = sp.getBoolean("nightmode", false);

        filt1 = sp.getBoolean("filt1", false);
        filt2 = sp.getBoolean("filt2", false);
        filt3 = sp.getBoolean("filt3", false);
        filt4 = sp.getBoolean("filt4", false);
        filt5 = sp.getBoolean("filt5", false);

        view_mode_set = sp.getBoolean("viewmode", true);
        LargeText = sp.getBoolean("LargeText", false);
        BigText = sp.getBoolean("BigText", false);
        AutoGPS = sp.getBoolean("AutoGPS", true);
        noText = sp.getBoolean("noText", false);
        noText2 = sp.getBoolean("noText2", false);
        InvTextColor = sp.getBoolean("InvTextColor", true);

        long lastUpdateTime = sp.getLong("lastUpdateTime", 0);
        interval_timer = sp.getInt("interv_timer", 10);
        initView(false);
        filtbtnarr[0] = FilterBtn1;
        filtbtnarr[1] = FilterBtn2;
        filtbtnarr[2] = FilterBtn3;
        filtbtnarr[3] = FilterBtn4;
        filtbtnarr[4] = FilterBtn5;
        filtbtnarr[5] = FilterBtn6;
        filtbtnarr[6] = FilterBtn7;
        filtbtnarr[7] = FilterBtn8;
        filtbtnarr[8] = FilterBtn9;
        filtbtnarr[9] = FilterBtn10;

        pictures = Environment.getExternalStorageDirectory();
        audioFile = new File(pictures, "taxomert");
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }
        DirPath = audioFile.getAbsolutePath();
        if (savedInstanceState != null) {
            ords = savedInstanceState.getParcelable("ords");
            lastW = savedInstanceState.getDouble("lastW", 0);
            lastH = savedInstanceState.getDouble("lastH", 0);

            last2W = savedInstanceState.getDouble("last2W", 0);
            last2H = savedInstanceState.getDouble("last2H", 0);

            execute = savedInstanceState.getLong("execute", 0);
            rotate = true;
            Price = savedInstanceState.getInt("Price");
            TimeLeft = savedInstanceState.getString("TimeLeft");
            taxometr_started = savedInstanceState.getBoolean("Taxometr_Started", false);
            gps_use = savedInstanceState.getBoolean("gps_use", gps_use);
            try {

                locH.setText(Double.toString(lastW).substring(0, 7));
                locW.setText(Double.toString(lastH).substring(0, 7));
            } catch (Exception e) {
            }
            dist = savedInstanceState.getDouble("dist", 0);
            odometr = savedInstanceState.getDouble("odometr", 0);
            sid = savedInstanceState.getString("sid");
        }

        long currentTime = System.currentTimeMillis();
        SharedPreferences.Editor e = getPreferences(MODE_PRIVATE).edit();
        e.putLong("lastUpdateTime", currentTime);
        e.commit();

        mHandler = new Handler();
        checkUpdate.start();

        ArrTarif = new tarif[20];
        loadTarif(sp);
        if (odometr == 0) {
            odometr = sp.getFloat("odometr", 0);
        }

        setTariff(tarifIndex);

        Instr.setText("");
        Login.setText(login);
        Password.setText(password);
        price.setText("0");
        speed.setText("0");
        TimeDo.setText("0");
        LenDo.setText("0");
        if (isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            myManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (!taxometr_started) {
                if (!myManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Нужно бы включить GPS...")
                            .setCancelable(false)
                            .setPositiveButton("Настройки GPS",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            myManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, MainActivity.this);
                                            myManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, MainActivity.this);
                                            myManager.addGpsStatusListener(lGPS);
                                            gps_use = true;
                                            Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(i, 1);
                                            myManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, MainActivity.this);
                                            myManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, MainActivity.this);
                                            myManager.addGpsStatusListener(lGPS);
                                            myManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                        }
                                    })
                            .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    try {
                                        myManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, MainActivity.this);
                                        myManager.addGpsStatusListener(lGPS);
                                        gps_use = false;
                                        myManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    myManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this);
                    myManager.addGpsStatusListener(lGPS);
                    gps_use = true;
                }
            } else {
                if (!gps_use) {
                    myManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, this);
                    myManager.addGpsStatusListener(lGPS);
                    myManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } else {
                    myManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this);
                    myManager.addGpsStatusListener(lGPS);
                    myManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        }

        registerReceiver(receiver, new IntentFilter(GetRequest.CHANNEL));
        registerReceiver(IMGldr,
                new IntentFilter(GetSource.CHANNEL));
        Intent intent = new Intent(this, GetRequest.class);
        int versionCode;
        try {
            versionCode = this.getPackageManager().getPackageInfo("ralberex.taxomert", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            versionCode = 0;
        }

        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        String regId = prefs.getString("FBregId", "");
        RequestService(intent.putExtra("msg", "method=login&poz=" + login + "&psw=" + password + "&news_id=" + news_id + "&GCM_token=" + regId + "&vers=" + Integer.toString(versionCode)).putExtra("host", hostURL).putExtra("port", portURL));
        Transfer.setVisibility(View.VISIBLE);
        LastMsg = "method=login&poz=" + login + "&psw=" + password + "&news_id=" + news_id + "&GCM_token=" + regId + "&vers=" + Integer.toString(versionCode);

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!taxometr_started) {
            Main.setVisibility(View.GONE);
            Settings_.setVisibility(View.GONE);
            if (!start.equals("")) {
                Wait.setVisibility(View.VISIBLE);
            }
            Order.setVisibility(View.GONE);
            Print.setVisibility(View.GONE);
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new UpdateTimeTask(), 10000, interval_timer * 1000);
            }
            if (timer3 == null) {
                timer3 = new Timer();
                timer3.schedule(new UpdateTimeTask3(), 3000, 1000);
            }
        } else {
            Do.setText("Выключить таксометр");
            Main.setVisibility(View.VISIBLE);
            Settings_.setVisibility(View.GONE);
            Wait.setVisibility(View.GONE);
            Order.setVisibility(View.GONE);
            Print.setVisibility(View.GONE);
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new UpdateTimeTask(), 10000, interval_timer * 1000);
            }
            if (timer2 == null) {
                timer2 = new Timer();
                if (execute == 0) {
                    execute = System.currentTimeMillis();
                    execute = System.currentTimeMillis();
                    SharedPreferences.Editor ce = getPreferences(MODE_PRIVATE).edit();
                    ce.putLong("execute", execute);
                    ce.commit();
                }
                timer2.schedule(new UpdateTimeTask2(), 3000, interval_timer2 * 1000);
            }
            if (timer3 == null) {
                timer3 = new Timer();
                timer3.schedule(new UpdateTimeTask3(), 3000, 1000);
            }
        }

        try {
            String news = this.getIntent().getStringExtra("news");

        } catch (Exception e) {
            System.out.println("Except news " + e.toString());
        }

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        Context context = getApplicationContext();
        String contentTitle = "Уведомление";
        String contentText = "Приложение работает";
        Intent notificationIntent = getIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 16777216);

        Resources res = context.getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Сonfiguring notification channel
            NotificationChannel notificationChannel = new NotificationChannel("default", contentTitle, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setSound(soundUri, null);
            notificationChannel.setShowBadge(true);
            nm.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(this, "default")
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);

            nm.notify(255, builder.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(contentTitle)
                    .setContentIntent(contentIntent)
                    .setContentText(contentText);
            NotificationManagerCompat.from(this).notify(255, builder.build());
        }

        try {
            NotificationManager notMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
        }
    }
}
