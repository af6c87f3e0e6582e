package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import kr.braretro.technology.wifi.hotspot.SharedIO;
import kr.braretro.technology.wifi.hotspot.WifiApManager;
import org.apache.http.util.ByteArrayBuffer;
import android.app.Service;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.view.Display;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.widget.SimpleAdapter;
import java.text.DateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.pm.ResolveInfo;
import java.util.List;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.WindowManager;
import com.google.firebase.messaging.FirebaseMessaging;
import kr.braretro.technology.wifi.hotspot.WIFI_AP_STATE;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import android.location.GpsSatellite;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import ralberex.taxomert.util.NotificationUtils;
import java.util.Iterator;
import android.view.LayoutInflater;
import android.view.Gravity;
import java.util.TimerTask;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements LocationListener,AsyncHttpTask.AsyncTaskInterface {

    private TextView countSat;
    private TextView locW;
    private TextView locH;

    private GCMHelper mSession;
    private WifiApManager wifiApManager;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private GoogleApiClient client;

    Animation anim;

    // Request codes fit in 16 bits, as FragmentActivity requires
    protected final static int RESULT_SPEECH_TO_TEXT1 = 25254;
    protected final static int RESULT_SPEECH_TO_TEXT2 = 25255;
    protected final static int RESULT_SPEECH_TO_TEXT3 = 25256;

    /**
     * Current order; menu cases read ords.order_id from it, and only Smena and Redial check it for
     * null first.
     */
    /**
     * When null, messages send ord_id=0 instead of ords.order_id.
     */
    // active order
    public order ords;

    LocationManager myManager;

    // Passes server answers delivered as messages on to work()
    //поток получения ответа
    Handler AnswerTask = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String obj = (String) message.obj;
            MainActivity.this.work(obj, "");
            super.handleMessage(message);
        }
    };

    /**
     * Read by initView in two places. Together with InvTextColor it picks the text colour. On its
     * own it picks the TopSt background: black when set, white otherwise.
     */
    /**
     * Toggled by action_mode and stored under the preference key "nightmode".
     */
    public boolean nightmode = false;
    String start = "";
    public Dialog dialMsg = null;
    /**
     * Holds the client SMS picker built for id 6, so other code can reach that dialog after
     * creation.
     */
    public Dialog dialSms = null;

    protected ArrayList<HashMap<String, String>> myArrList = new ArrayList<HashMap<String, String>>();

    private RelativeLayout Order;
    private EditText CheckFIO;
    private EditText CheckPhone;
    private EditText CheckMarshrut;
    private EditText CheckEMail;

    private EditText CheckSumma;
    private Button CheckOk;
    private Button CheckClose;
    /**
     * Panel made visible by the GetCheck menu item.
     */
    private RelativeLayout ElectronCheck;
    //Безнал
    private EditText BeznalPoint1;
    private EditText BeznalSumma;
    private Button BeznalOk;
    private Button BeznalClose;
    /**
     * Panel made visible by the Beznal menu item; nothing here hides it again.
     */
    private RelativeLayout BeznalCheck;
    private EditText BeznalPoint2;
    private EditText BeznalPoint3;
    private EditText BeznalPoint4;
    private EditText BeznalPoint5;
    private EditText BeznalPoint6;
    private EditText BeznalPoint7;
    private EditText BeznalPoint8;
    private EditText BeznalPoint9;
    private EditText BeznalPoint10;
    private TextView BeznalAddPoint;
    //Текст сообщения
    private EditText TextMsg;
    private Button Hot1;
    private Button Hot2;
    private Button Hot3;
    private Button Hot4;
    private Button Hot5;
    private Button Hot6;
    private Button Hot7;
    private Button Hot8;
    private Button Hot9;
    private Button Hot10;
    private Button Hot11;
    private Button Hot12;
    private Button Hot13;
    private Button Hot14;
    private Button Hot15;
    private Button Hot16;
    private Button Hot17;
    private Button Hot18;
    private Button Hot19;
    private Button Hot20;
    private RelativeLayout Print;
    /**
     * These layout panels are looked up in initView, which does not change their visibility.
     */
    private RelativeLayout Main;
    private RelativeLayout Settings_;
    /**
     * Holds one empty string until openFile replaces it with an array sized to the line count.
     */
    public String[] GeoJSON = {""};
    public String[] GeoJSONPoint = {"", "", "", ""};
    /**
     * Order id placed in the ord_id parameter by the arrival-time picker; it must be set before
     * that picker is clicked.
     */
    public String NowOrdId = "";
    /**
     * Shown in the arrival-time title and sent as temptext in the picker's request.
     */
    public String NowOrdText = "";
    /**
     * Cleared before each message dialog is shown.
     */
    public String SoobDisp = "";
    /**
     * Dialog title, set just before showDialog(1) or showDialog(3).
     */
    /**
     * Title of dialogs 1 to 3; the value "Безнал" switches them to the price-and-route variant at
     * creation and in the OK handler.
     */
    String DialogTop = "";
    /**
     * Zero means no order has been taken; the arrival-time picker sets it to 2 after a pick and
     * then refuses further picks.
     */
    /**
     * Lowered by one on every tick and held at zero: 3 becomes 2, 1, 0 over three ticks, and a
     * negative value is reset to 0 on the next tick.
     */
    public int ord_do = 0;
    /**
     * After initView, slot i holds Hot(i+1). The loops in initView assume all 20 slots are filled.
     */
    protected Button[] HotOrdBtn = new Button[20];
    /**
     * Text slots for the hot-order buttons, where index i pairs with HotOrdBtn[i]. initView
     * replaces the array with 20 empty strings on every call.
     */
    private String[] HotOrdList;
    /**
     * Expected form is "lat;lng"; either part may use a comma as its decimal separator. An empty
     * value makes the Navig item do nothing.
     */
    public String tmpcoord = "";
    public String[] tmpcoordarr = null;
    /**
     * Map mode sent with LoadMap. The tick sets it to "2" when it is "1" or startOld shows the
     * arrival text. Otherwise it becomes "4" when it is "3" or startOld shows either of the other
     * two status texts.
     */
    public String modMap = "0";
    public String modMapId = "";
    public boolean view_mode_set = true;
    /**
     * Selects the stronger 1.65 adjustment instead of the default 1.35 when initView builds the
     * text scale factor.
     */
    public boolean LargeText = false;
    /**
     * When set, forces the scale factor to 2.0. initView checks it after noText and noText2, so it
     * overrides both.
     */
    public boolean BigText = false;
    /**
     * Forces the scale factor to 1.0. noText2 and BigText are checked after it and win if either
     * is also set.
     */
    public boolean noText = false;
    /**
     * Forces the scale factor to 0.5. Only BigText, checked after it, can override this.
     */
    public boolean noText2 = false;
    /**
     * Flips the colour choice made from nightmode: the black colour is used when exactly one of
     * this flag and nightmode is set.
     */
    public boolean InvTextColor = false;
    /**
     * These flags mirror preference keys of the same names; onPrepareOptionsMenu copies them into
     * the menu checkmarks.
     */
    public boolean AutoGPS = true;
    private Button FilterBtn1;
    private Button FilterBtn2;
    private Button FilterBtn3;
    private Button FilterBtn4;
    private Button FilterBtn5;
    private Button FilterBtn6;
    private Button FilterBtn7;
    private Button FilterBtn8;
    private Button FilterBtn9;
    private Button FilterBtn10;
    public boolean filt1 = false;
    public boolean filt2 = false;
    public boolean filt3 = false;
    public boolean filt4 = false;
    public boolean filt5 = false;
    public boolean[] filtarr = {filt1, filt2, filt3, filt4, filt5};
    public int filtcount = 0;
    /**
     * Tick counter that lets LoadMap go out only when it is a multiple of 3.
     */
    public int div = 0;
    int SoundId = 0;
    int SoundId2 = 0;
    public String priceinfo = "";
    public String status_no = "";
    public boolean isord = false;
    public boolean mapload = true;
    public Thread soundthred = null;
    String DirPath = "";
    String FileNameDT = "";
    public int execute2 = 0;
    String strWifiState = "";
    public int trycount = 0;
    public int server_num = 0;
    /**
     * Second gate checked inside ord_do; the picker also sets it to 2, after which picks show the
     * "too often" toast while it stays non-zero.
     */
    /**
     * Counted down like ord_do on every tick, with or without a position.
     */
    public int fastdial = 0;
    File pictures = null;
    public String[] serversUrl = {"srv1.example", "srv2.example", "srv1.example", "srv2.example"};
    public int[] serversport = {25008, 25008, 25004, 25004};
    /**
     * Four drawable resource ids in a fixed order, so any index into this array must stay within 0
     * to 3.
     */
    public int[] srvnmb = {R.drawable.servnmb1, R.drawable.servnmb2, R.drawable.servnmb3, R.drawable.servnmb4};
    public String[] radioUrl = {"203.0.113.10:8080", "203.0.113.10:8080", "192.168.205.22", "192.168.205.22"};
    public String radioURL = "203.0.113.10:8080";
    /**
     * Passed to every request intent as the "port" extra, and as "portURL" to Moika and Tariff.
     */
    /**
     * portURL and hostURL are passed as the "port" and "host" extras of every GetRequest intent
     * built here.
     */
    /**
     * Passed with every request Intent as the "port" extra, together with hostURL.
     */
    public int portURL = 25008;
    public String hostURL = "srv1.example";
    public String SMS_numb = "MegaFon_web";
    private TextView speed;
    private TextView price;
    private TextView PriceList;
    private Button PriceBack;
    private Button PriceOk;
    private TextView Pr1;
    private TextView Pr2;
    private TextView Pr3;
    private TextView Odometr;
    private TextView Timers;
    private TextView textview3;
    private ImageView NetState1;
    private ImageView NetState2;
    // Логин
    private EditText Login;
    private EditText Password;
    // ввод адреса1 голосом
    private ImageView Mic1;
    // ввод адреса2 голосом
    private ImageView Mic2;
    private Button Register;
    // Принять заказ
    private Button Submit;
    // Выключатель таксометра
    private Button Do;
    // Крутится
    /**
     * Made visible at the start of every onOptionsItemSelected call, whichever item was chosen.
     */
    private ImageView Transfer;
    private ImageView Map;
    private ImageView Map2;
    private TextView MapInfo;
    private TextView MapInfo2;
    private AutoCompleteTextView AddrTo;
    private AutoCompleteTextView AddrTo2;
    // Площадка
    /**
     * Its text colour is always set to black, whatever the mode flags are.
     */
    private EditText PL;
    private Button startTaxomr;
    // Отменить заказ
    private Button ChancelOrd;
    private TextView Instr;
    private TextView LenDo;
    private TextView TimeDo;
    SharedIO sharedIO;
    private Button startOld2;
    /**
     * Its label text is the state that onPrepareOptionsMenu matches by substring to pick menu
     * groups.
     */
    private Button startOld;
    // Кнопка аэропорта
    private Button AirPort;
    private LinearLayout FilterOrd1;
    private LinearLayout FilterOrd2;
    private LinearLayout FilterOrd3;
    private LinearLayout FilterOrd4;
    private LinearLayout FilterOrd5;
    /**
     * onPrepareOptionsMenu hides this button in the first two label states and shows it in the
     * last three.
     */
    private Button SendSms;
    // GPS
    private Button SetGPS;
    private RelativeLayout Wait;
    private LinearLayout StopWite;
    private LinearLayout HotOrds;
    private TextView WaitText;
    private TextView OrderText;
    public int ord_ii = 0;
    /**
     * Set to true by the Password key listener on any key event. Nothing here resets it.
     */
    public boolean passw_change = false;
    // Показывает состояние таксометра
    public boolean taxometr_started = false;
    public boolean gps_use = false;
    public boolean gps_remove = false;
    public String last_redo = "";
    /**
     * Set to true by the PL key listener on any key event. Nothing here resets it.
     */
    public boolean pl_use = false;
    public String AddrMap = "Тольятти";
    public int interval_timer = 5;
    public int interval_timer2 = 60;
    /**
     * Start time in milliseconds of the metered trip; when it is still 0, UpdateTimeTask2 loads it
     * from the "execute" preference.
     */
    public long execute = 0;
    /**
     * timers selects the waiting countdown that turns into paid waiting; timers2, checked only
     * when timers is false, selects the arrival countdown that turns into lateness.
     */
    public boolean timers = false;
    public boolean timers2 = false;
    /**
     * Set by the arrival-time picker to the chosen number of minutes (2, 5, 10, 15 or 30); it
     * starts at 5.
     */
    public int counttimers2 = 5;
    public long execute3 = 0;
    public long waitTimer = 0;
    public int countMin = 0;
    /**
     * Countdown length in minutes, added to the waitTimer base timestamp.
     */
    public int backtime = 0;
    /**
     * Price is the running fare as a whole number. lowSpeed is a speed class set on each fix: 0 up
     * to 2 km/h, 1 above 2 up to 20 km/h, and 2 above 20 km/h.
     */
    public int Price = 0;
    /**
     * When true, UpdateTimeTask2 skips both charges for one tick and then clears the flag.
     */
    public boolean rotate = false;
    public int lowSpeed = 0;
    /**
     * Copied into TimeDo on every fix. Nothing in this class assigns it besides that.
     */
    public String TimeLeft = "";
    // Показывает состояние карты
    /**
     * After a rotation these flags decide which map request is sent again. MapOn2 also advances
     * viewFlipper2 first.
     */
    public boolean MapOn = false;
    // Показывает состояние карты2
    public boolean MapOn2 = false;
    public int ScaleMap = 0;
    public int tarifIndex = 0;
    public int lastSendOrds = 0;
    private LinearLayout TopSt;
    private Button btnWait;
    /**
     * initView fills this so that BeznalPointArray[i] is BeznalPoint(i+1). The elements stay null
     * until then.
     */
    private EditText BeznalPointArray[] = new EditText[10];
    // Данные о местоположении
    private double nowW = 0;
    /**
     * Latest position. A zero in either value counts as no position and sends the tick to the
     * branch that reports 0.0 coordinates.
     */
    private double nowH = 0;
    private double lastW;
    private double lastH;
    private double last2W;
    private double last2H;
    private double dist = 0;
    private double odometr = 0;
    /**
     * lastW/lastH are the latitude/longitude anchor that distance is measured from. nowW/nowH hold
     * the newest fix. dist and odometr are in metres. avg sums speeds in km/h over avgCount fixes.
     */
    /**
     * Running speed sum and sample count; UpdateTimeTask2 divides them to get the average speed
     * for the tick and then resets both to zero.
     */
    private double avg = 0;
    /**
     * When non-empty, and an order and a position both exist, it is added to the coord message as
     * pltime.
     */
    private String PLTime = "";
    private int avgCount = 0;
    //Горячие заказы
    private TextView HotOrdsText;
    private ImageView RingSt;
    private Button Radio;
    private ImageView RadioOn;
    // Ночной режим
    private CheckBox action_mode;
    private ProgressBar pr;
    //Кнопка отправки сообщения
    private Button buttonSendMsg;
    //Кнопка выхода без отправки
    /**
     * Assigned only when dialog 5 is created, from views of the inflated dialog layout, so they
     * stay null before that dialog is first built.
     */
    private Button buttonChanMsg;
    private Button btnStop;
    private ProgressBar pr1;
    private ProgressBar pr2;
    private ViewFlipper viewFlipper1;
    private ViewFlipper viewFlipper2;
    public int centerFlipp;
    public int centerFlipp2;
    public int[] bnt_id;
    public int[] bnt_operid;
    private Handler mHandler;
    private ImageView Srvnmb;
    private AsyncHttpTask httpTask;
    /**
     * This initializer runs when the activity object is built, before any lookup, so it copies
     * FilterBtn fields that are still null. The array only holds real buttons after the end of
     * initView writes each slot again.
     */
    private Button[] filtbtnarr = {FilterBtn1, FilterBtn2, FilterBtn3, FilterBtn4, FilterBtn5, FilterBtn6, FilterBtn7,
            FilterBtn8, FilterBtn9, FilterBtn10};
    private String filterView = "info";
    // Список фильтров
    private String filterViewList[] = new String[10];
    /**
     * Inserted as-is between "&" separators in the LoadMap query string.
     */
    /**
     * Concatenated between two & separators in every query, so it must already be a complete
     * name=value segment.
     */
    private String sid = "";
    /**
     * Record of the last coord request. With a position, Lastcmd holds only the method prefix and
     * LastMsg holds the rest. Without one, Lastcmd holds the whole message and LastMsg keeps its
     * earlier value.
     */
    private String Lastcmd = "";
    /**
     * sid is concatenated directly after "method=xxx&", so it must already be in query-string
     * form. LastMsg keeps the exact string sent by the last request item.
     */
    /**
     * Copy of the last query sent; for the arrival-time picker it leaves out the temptext
     * parameter.
     */
    private String LastMsg = "";
    public String sattelit = "";
    private String login = "";
    private String password = "";
    private String news_id = "0";
    public int count_news = 20;
    public Timer timer = null;
    public Timer timer2 = null;
    public Timer timer3 = null;
    /**
     * Next view id for generated buttons; it only ever increments, so ids stay unique across
     * rebuilds of the button list.
     */
    public int idbtnstart = 784685;
    public String[] mMsgsName = {"Машина прибыла", "Машина подъезжает", "Машина ждет", "Не могу приехать", "Нет кресла"};
    /**
     * Recipient address put into the SMS Intent by the client text picker.
     */
    public String klient_phone = "";
    //Отменен ли заказ
    public boolean ord_break = false;
    public String last_order_id = "";
    public int repeat_order_count = 0;

    private View.OnLongClickListener btnOnLongClick = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.AddrTo:
                    AddrTo.setText("");
                    break;
                case R.id.AddrTo2:
                    AddrTo2.setText("");
                    break;

            }
            return true;
        }
    };

    private Thread checkUpdate = new Thread() {
        public void run() {
            try {
                URL updateURL = new URL("http://203.0.113.20/updates.html");
                InputStream is = updateURL.openConnection().getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }

                String s = new String(baf.toByteArray());
                int PackageInfo = getPackageManager().getPackageInfo("ralberex.taxomert", 0).versionCode;

                int vc = Integer.valueOf(s.trim());
                if (vc > PackageInfo) {
                    MainActivity.this.mHandler.post(showUpdate);
                }
            } catch (Exception e) {
                System.out.println("check update " + e.toString());
            }
        }
    };

    private Runnable showUpdate = new Runnable() {
        public void run() {
            new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("Доступна новая версия приложения")
                    .setMessage(
                            "Перейти к скачиванию файла?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    Intent browserIntent = new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse("http://203.0.113.20/taxibeta/taxometr.apk"));
                                    startActivity(browserIntent);
                                    android.os.Process
                                            .killProcess(android.os.Process
                                                    .myPid());
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                }
                            }).show();
        }
    };

    // Push-to-talk: recording runs while the Radio button is held down
    private View.OnTouchListener btnOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            event.getAction();
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                if (RadioOn.getVisibility() == View.GONE) {
                    if (v.getId() == R.id.Radio) {
                        try {
                            radioDt = new Date();
                            String dts = "";

                            if (radioDt.getDate() < 10) {
                                dts = "0" + String.valueOf(radioDt.getDate());
                            } else dts = dts + String.valueOf(radioDt.getDate());

                            if ((radioDt.getMonth() + 1) < 10) {
                                dts = dts + "0" + String.valueOf(radioDt.getMonth() + 1);
                            } else dts = dts + String.valueOf(radioDt.getMonth() + 1);

                            dts = dts + String.valueOf(radioDt.getYear() + 1900);
                            String dts2 = "";
                            if (radioDt.getHours() < 10) {
                                dts2 = dts2 + "0" + String.valueOf(radioDt.getHours());
                            } else dts2 = dts2 + String.valueOf(radioDt.getHours());

                            if (radioDt.getMinutes() < 10) {
                                dts2 = dts2 + "0" + String.valueOf(radioDt.getMinutes());
                            } else dts2 = dts2 + String.valueOf(radioDt.getMinutes());

                            if (radioDt.getSeconds() < 10) {
                                dts2 = dts2 + "0" + String.valueOf(radioDt.getSeconds());
                            } else dts2 = dts2 + String.valueOf(radioDt.getSeconds());

                            audioFile = new File(DirPath, "");
                            if (!audioFile.exists()) {
                                audioFile.mkdirs();
                            }
                            FileNameDT = dts + " " + dts2;
                            audioFile = new File(DirPath, FileNameDT + "radio" + ".amr");

                            if (prepareAudioRecorder()) {
                                try {
                                    mediaRecorder.start();
                                    RadioOn.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    System.out.println("on touch listener " + e.toString());
                                }
                            } else releaseMediaRecorder();

                        } catch (Exception e) {
                        }
                    }
                } else {

                    if (v.getId() == R.id.Radio) {
                        try {
                            if (mediaRecorder != null) {
                                mediaRecorder.stop();
                                releaseMediaRecorder();
                            }
                        } catch (Exception e) {
                        }

                        String[] tmpCoord = {"dt", FileNameDT, "File", audioFile.getAbsolutePath()};
                        RadioOn.setVisibility(View.GONE);
                    }
                }
            }
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                if (RadioOn.getVisibility() == View.VISIBLE) {
                    if (v.getId() == R.id.Radio) {
                        try {
                            if (mediaRecorder != null) {
                                mediaRecorder.stop();
                                releaseMediaRecorder();
                            }
                        } catch (Exception e) {
                        }
                        String[] tmpCoord = {"dt", FileNameDT, "File", audioFile.getAbsolutePath()};
                        RadioOn.setVisibility(View.GONE);
                    }
                }

            }
            return false;
        }
    };
    Date radioDt;
    File audioFile;
    public int siz;

    MediaRecorder mediaRecorder;
    SoundPool soundPool;
    /**
     * Indexed by tariff number; loadTarif fills slots 0 to 19, so the array needs at least twenty
     * entries.
     */
    /**
     * Indexed by tarifIndex. The fare code reads each entry's enter (entry fee), enterlen
     * (included kilometres) and priceLen (price per kilometre).
     */
    public tarif[] ArrTarif;
    public int SizeX;
    public int SizeY;
    public double last_scale = 1;
    public AudioFormatInfo format;


    /**
     * Values are read as floats from preferences and widened to double; stops is set by neither
     * loader.
     */
    // Pricing parameters of one tariff
    public class tarif {
        double isStop;
        double enter;
        double enterlen;
        double entertime;
        double priceTime;
        double priceLen;
        double priceHour;
        double speedKm;
        double freeTime;
        double stops;
    }










	
	

	


	
	
	
	

	
	
	
	
	
	








	





	

	
		
//-----------------ОБРАБОТКА СОБЫТИЙ-------------------//	
	private View.OnClickListener btnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Transfer.setVisibility(ImageView.VISIBLE);
			
			switch (v.getId()) {

			case R.id.Mic1:
				Transfer.setVisibility(ImageView.GONE);
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak please");
				MainActivity.this.startActivityForResult(intent, RESULT_SPEECH_TO_TEXT1);
				break;
			case R.id.Mic2:
				Transfer.setVisibility(ImageView.GONE);
				Intent intent2 = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent2.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent2.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak please");
				MainActivity.this.startActivityForResult(intent2, RESULT_SPEECH_TO_TEXT2);
				break;
 
			case R.id.Submit:

				soundstop();

				if (MainActivity.this.ords.type.equals("0")) {

					NowOrdId = MainActivity.this.ords.order_id;
					NowOrdText = MainActivity.this.ords.address_in;
					showDialog(0);
					

				} else if (MainActivity.this.ords.type.equals("2")) {// площадка

					Intent intent_newsrvc = new Intent(MainActivity.this, GetRequest.class);
					if (!PLTime.equals("")) {
						RequestService(intent_newsrvc.putExtra("msg",
								(new StringBuilder()).append("method=order&").append(sid).append("&ord_id=").append(ords.order_id).append("&pl=").append(PLTime).toString())
								.putExtra("host", hostURL).putExtra("port", portURL));
						LastMsg = (new StringBuilder()).append("method=order&").append(sid).append("%ord_id=").append(ords.order_id).append("&pl=").append(PLTime).toString();
					} else {
						RequestService(intent_newsrvc.putExtra("msg", (new StringBuilder()).append("method=order&").append(sid).append("&ord_id=").append(ords.order_id).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						LastMsg = (new StringBuilder()).append("method=order&").append(sid).append("%ord_id=").append(ords.order_id).toString();
					}
				}
				break;

			case R.id.ChancelOrd:
				soundstop();
				if (ords.type.equals("0")) {
					Intent intent1 = new Intent(MainActivity.this, GetRequest.class);

					RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=0").toString())
							.putExtra("host", hostURL).putExtra("port", portURL));
					LastMsg = (new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=0").toString();
				} else if (ords.type.equals("2")) {
					Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
					RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=orderno&").append(sid).append("&ord_id=").append(ords.order_id).toString()).putExtra("host", hostURL)
							.putExtra("port", portURL));
					LastMsg = (new StringBuilder()).append("method=orderno&").append(sid).append("&ord_id=").append(ords.order_id).toString();
					PL.setText("");

				}

				break;


			case R.id.StartOrd: {
				try {
					pl_use = false;
					
					Intent intent_msg = new Intent(MainActivity.this, GetRequest.class);

					if (startOld.getText().toString().indexOf("Встать на площадку") > -1) {

						RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=registerPl&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=")
								.append(Double.toString(nowH)).append("&pl=").append(PL.getText().toString()).toString()).putExtra("host", hostURL).putExtra("port", portURL));

						Lastcmd = "coord@";
						LastMsg = (new StringBuilder()).append("method=registerPl&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH))
								.append("&pl=").append(PL.getText().toString()).toString();
						SendSms.setVisibility(ImageView.GONE);

						// Сокрытие клавы
						InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(startOld.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					} else if (startOld.getText().toString().indexOf("Сняться с площадки") > -1) {

						RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=endPl&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=")
								.append(Double.toString(nowH)).toString()).putExtra("host", hostURL).putExtra("port", portURL));

						Lastcmd = "coord@";
						LastMsg = (new StringBuilder()).append("method=endPl&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).toString();
						PL.setText("");
						SendSms.setVisibility(ImageView.GONE);
						ord_break = false;

					} else if (startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии") > -1) {
						SendSms.setVisibility(ImageView.VISIBLE);
						if (ords.type.equals("0")) {// Заказ
							if (MapOn) {
								viewFlipper1.showNext();
							}
							if (MapOn2) {
								viewFlipper2.showNext();
							}
							MapOn = false;
							MapOn2 = false;
							tmpcoord = "";
							AddrTo.setText("");
							AddrTo2.setText("");

							Intent intent_newsrvc1 = new Intent(MainActivity.this, GetRequest.class);
							RequestService(intent_newsrvc1.putExtra("msg",
									(new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=2").toString()).putExtra("host", hostURL)
									.putExtra("port", portURL));

							LastMsg = (new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=2").toString();

							Intent intent_newsrvc2 = new Intent(MainActivity.this, GetRequest.class);
							RequestService(intent_newsrvc2.putExtra("msg", (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=").append(ords.order_id)
									.append("&text1=Звонок клиенту").toString()).putExtra("host", hostURL).putExtra("port", portURL));
							LastMsg = (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=").append(ords.order_id).append("&text1=Звонок клиенту").toString();
						} else if (ords.type.equals("2")) {// Площадка
							RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=wait&").append(sid).append("&ord_id=").append(ords.order_id).toString())
									.putExtra("host", hostURL).putExtra("port", portURL));

							LastMsg = (new StringBuilder()).append("method=wait&").append(sid).append("&ord_id=").append(ords.order_id).toString();
							if (MapOn) {
								viewFlipper1.showNext();
							}
							if (MapOn2) {
								viewFlipper2.showNext();
							}
							MapOn = false;
							MapOn2 = false;
							tmpcoord = "";
							AddrTo.setText("");
							AddrTo2.setText("");
						}

					} else if (startOld.getText().toString().indexOf("Везу клиента") > -1) {
						SendSms.setVisibility(ImageView.VISIBLE);
						if (ords.type.equals("0")) {
							if (MapOn)
								viewFlipper1.showNext();
							if (MapOn2)
								viewFlipper2.showNext();
							MapOn = false;
							MapOn2 = false;
							Intent intent_newsrvc1 = new Intent(MainActivity.this, GetRequest.class);
							RequestService(intent_newsrvc1.putExtra("msg",
									(new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=3").toString()).putExtra("host", hostURL)
									.putExtra("port", portURL));
							LastMsg = (new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=3").toString();
						} else if (ords.type.equals("2")) {

							if (MapOn) {
								viewFlipper1.showNext();
							}
							if (MapOn2) {
								viewFlipper2.showNext();
							}
							MapOn = false;
							MapOn2 = false;
							RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=drive&").append(sid).append("&ord_id=").append(ords.order_id).toString())
									.putExtra("host", hostURL).putExtra("port", portURL));
							LastMsg = (new StringBuilder()).append("method=drive&").append(sid).append("&ord_id=").append(ords.order_id).toString();

						}
						soundplay2();
					} else if (startOld.getText().toString().indexOf("Заказ завершен") >-1) {
						
						SendSms.setVisibility(ImageView.VISIBLE);
						if (ords.type.equals("0")) {
							if (MapOn)
								viewFlipper1.showNext();
							if (MapOn2)
								viewFlipper2.showNext();
							MapOn = false;
							MapOn2 = false;
							tmpcoord = "";
							modMapId = "";
							ord_break = false;
							Intent intent_newsrvc1 = new Intent(MainActivity.this, GetRequest.class);
							RequestService(intent_newsrvc1.putExtra("msg",
									(new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=4").toString()).putExtra("host", hostURL)
									.putExtra("port", portURL));
							LastMsg = (new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=4").toString();
						} else if (ords.type.equals("2")) {
							if (MapOn) {
								viewFlipper1.showNext();
							}
							if (MapOn2) {
								viewFlipper2.showNext();
							}
							MapOn = false;
							MapOn2 = false;
							tmpcoord = "";
							modMapId = "";
							RequestService(intent_msg.putExtra("msg",
									(new StringBuilder()).append("method=complete&").append(sid).append("&ord_id=").append(ords.order_id).append("&priceinfo=")
											.append(priceinfo.replace(" ", "%20").replace("\r\n", ",").replace("\n\r", ",")).toString()).putExtra("host", hostURL).putExtra("port", portURL));

							LastMsg = (new StringBuilder()).append("method=complete&").append(sid).append("&ord_id=").append(ords.order_id).append("&priceinfo=")
									.append(priceinfo.replace(" ", "%20")).toString();
							priceinfo = "";
						}
					}
				} catch (Exception e) {
					System.out.println((new StringBuilder()).append("start ord ").append(e.toString()).toString());
				}
				break;
			}
			case R.id.StartOrd2: {
				
				Intent intent_newsrvc1 = new Intent(MainActivity.this, GetRequest.class);
				RequestService(intent_newsrvc1.putExtra("msg",
						(new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=3").toString()).putExtra("host", hostURL)
						.putExtra("port", portURL));
				LastMsg = (new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=3").toString();
				soundplay2();
				break;
			}
			case R.id.btnStop:
				break;

			case R.id.BeznalOk: {
				
				
				String summa = BeznalSumma.getText().toString();
				
				String msginfo = "";
				
				for(int i=0;i<BeznalPointArray.length;i++)
				{
					if(!BeznalPointArray[i].getText().toString().equals(""))
					{
						msginfo += BeznalPointArray[i].getText().toString() + ", ";
					}
				}
				
				Intent intent_msg = new Intent(MainActivity.this, GetRequest.class);

				if (ords == null) {
					
					RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=0&text1=Безнал&text2=")
							.append(msginfo).append("&text3=").append(summa).toString()).putExtra("host", hostURL).putExtra("port", portURL));
					LastMsg = (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=0&text1=Безнал&text2=")
							.append(msginfo).append("&text3=").append(summa).toString();
				} else {
					
					RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=").append(ords.order_id)
							.append("&text1=Безнал&text2=").append(msginfo).append("&text3=").append(summa).toString()).putExtra("host", hostURL).putExtra("port", portURL));
					LastMsg = (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=")
							.append(ords.order_id).append("&text1=Безнал&text2=").append(msginfo).append("&text3=").append(summa).toString();
				}
				break;
			}
			case R.id.BeznalClose: {
				
				BeznalCheck.setVisibility(RelativeLayout.GONE);
				BeznalPoint1.setText("");
				BeznalPoint2.setText("");
				BeznalPoint3.setText("");
				BeznalPoint4.setText("");
				BeznalPoint5.setText("");
				BeznalPoint6.setText("");
				BeznalPoint7.setText("");
				BeznalPoint8.setText("");
				BeznalPoint9.setText("");
				BeznalPoint10.setText("");
				BeznalSumma.setText("");
				BeznalPoint3.setVisibility(EditText.GONE);
				BeznalPoint4.setVisibility(EditText.GONE);
				BeznalPoint5.setVisibility(EditText.GONE);
				BeznalPoint6.setVisibility(EditText.GONE);
				BeznalPoint7.setVisibility(EditText.GONE);
				BeznalPoint8.setVisibility(EditText.GONE);
				BeznalPoint9.setVisibility(EditText.GONE);
				BeznalPoint10.setVisibility(EditText.GONE);
				break;
			}
			
			case R.id.GetCheck:
				
				ElectronCheck.setVisibility(RelativeLayout.VISIBLE);
				
				break;
			case R.id.CheckOk: 
			{
				
				String msginfo = CheckFIO.getText().toString() + ", " + CheckMarshrut.getText().toString() + ", " + CheckPhone.getText().toString() + ", " + CheckEMail.getText().toString();
				String summa = CheckSumma.getText().toString();
				Intent intent_msg = new Intent(MainActivity.this, GetRequest.class);
				if (ords == null) {
					RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=0&text1=Электронный_Чек&text2=")
							.append(msginfo).append("&text3=").append(summa).toString()).putExtra("host", hostURL).putExtra("port", portURL));
					LastMsg = (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=0&text1=Электронный_Чек&text2=")
							.append(msginfo).append("&text3=").append(summa).toString();
				} else {
					RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=").append(ords.order_id).append("&text1=Электронный_Чек&text2=").append(msginfo).append("&text3=").append(summa).toString())
							.putExtra("host", hostURL).putExtra("port", portURL));
					LastMsg = (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=").append(ords.order_id).append("&text1=Электронный_Чек&text2=")
							.append(msginfo).append("&text3=").append(summa).toString();
				}
				break;
			}
			
			case R.id.CheckClose: {
				
				ElectronCheck.setVisibility(RelativeLayout.GONE);
				CheckEMail.setText("");
				CheckFIO.setText("");
				CheckPhone.setText("");
				CheckSumma.setText("");
				CheckMarshrut.setText("");
				break;
			}
			
			case R.id.Radio:
			{
				
					Transfer.setVisibility(ImageView.GONE);
					Intent intent_newsrvc2 = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent_newsrvc2.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					intent_newsrvc2.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak please");
					MainActivity.this.startActivityForResult(intent_newsrvc2, RESULT_SPEECH_TO_TEXT3);
				
				break;
			}
			
			case R.id.Register: {
				
				login = Login.getText().toString();
				if(password.equals("") || passw_change)
				{
					password = Password.getText().toString();
					
					SharedPreferences.Editor ed1 = getPreferences(MODE_PRIVATE).edit();
					
					ed1.putString("Login_Voditel", login);
					ed1.putString("Password_Voditel", password);

					ed1.commit();
					int versionCode = 0;
			        try {
			           PackageManager m = getPackageManager();
			           PackageInfo p = m.getPackageInfo("ralberex.taxomert", 0); 
			           versionCode = p.versionCode;
			           }
			         catch (PackageManager.NameNotFoundException e1) {e1.printStackTrace();}  
					
					Intent intent_newsrvc2 = new Intent(MainActivity.this, GetRequest.class);
					
					String FBregId = getPreferences(MODE_PRIVATE).getString("FBregId", "");
					
					RequestService(intent_newsrvc2.putExtra("msg", "method=login&poz=" + login + "&psw=" + password+"&news_id=" + news_id +"&GCM_token=" + FBregId +"&vers="+Integer.toString(versionCode)).putExtra("host", hostURL)
							.putExtra("port", portURL));
					LastMsg = "method=login&poz=" + login + "&psw=" + password + "&news_id=" + news_id +"&GCM_token=" + FBregId +"&vers="+Integer.toString(versionCode);
					
					pr1.setVisibility(ProgressBar.VISIBLE);
					
					Password.setVisibility(EditText.VISIBLE);
					
					Instr.setText("Введите пароль от Вашего позывного. \n Если Вы его не помните \n Обратитесь к менеджеру.");
				}
				else 
				{
					SharedPreferences.Editor ed1 = getPreferences(MODE_PRIVATE).edit();
					
					ed1.putString("Login_Voditel", login);
					ed1.putString("Password_Voditel", password);

					ed1.commit();
					int versionCode = 0;
			        try {
			           PackageManager m = getPackageManager();
			           PackageInfo p = m.getPackageInfo("ralberex.taxomert", 0); 
			           versionCode = p.versionCode;
			           }
			         catch (PackageManager.NameNotFoundException e1) {e1.printStackTrace();}  
					
					Intent intent_newsrvc2 = new Intent(MainActivity.this, GetRequest.class);
					
					String FBregId = getPreferences(MODE_PRIVATE).getString("FBregId", "");
					
					RequestService(intent_newsrvc2.putExtra("msg", "method=login&poz=" + login + "&psw=" + password+"&news_id=" + news_id +"&GCM_token=" + FBregId +"&vers="+Integer.toString(versionCode)).putExtra("host", hostURL)
							.putExtra("port", portURL));
					LastMsg = "method=login&poz=" + login + "&psw=" + password + "&news_id=" + news_id +"&GCM_token=" + FBregId +"&vers="+Integer.toString(versionCode);
				}
				
				break;
			}
			case R.id.PriceBack: {
				Transfer.setVisibility(ImageView.GONE);
				Main.setVisibility(RelativeLayout.VISIBLE);
				Settings_.setVisibility(RelativeLayout.GONE);
				Wait.setVisibility(RelativeLayout.GONE);
				Order.setVisibility(RelativeLayout.GONE);
				Print.setVisibility(RelativeLayout.GONE);
				
				break;
			}

			case R.id.PriceOk: {
				Intent intent_newsrvc2 = new Intent(MainActivity.this, GetRequest.class);
				if (MainActivity.this.ords.type.equals("0")) {

					RequestService(intent_newsrvc2.putExtra("msg", (new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=4&tim=")
							.append(priceinfo.replace(" ", "%20").replace("\r\n", ",").replace("\n\r", ",")).toString()).putExtra("host", hostURL).putExtra("port", portURL));
					LastMsg = (new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=4&text1=")
							.append(priceinfo.replace(" ", "%20").replace("\r\n", ",").replace("\n\r", ",")).toString();
				} else {
					RequestService(intent_newsrvc2.putExtra("msg", (new StringBuilder()).append("method=complete&").append(sid).append("&ord_id=").append(ords.order_id).append("&priceinfo=")
							.append(priceinfo.replace(" ", "%20").replace("\r\n", ",").replace("\n\r", ",")).toString()).putExtra("host", hostURL).putExtra("port", portURL));
					LastMsg = (new StringBuilder()).append("method=complete&").append(sid).append("&ord_id=").append(ords.order_id).append("&priceinfo=").append(priceinfo.replace(" ", "%20")).toString();
				}
				PL.setText("");
				break;
			}
			case R.id.SetGPS:
				PL.setText(SetGPS.getText());
				SetGPS.setVisibility(ImageView.GONE);
				break;
			case R.id.Do:
				Transfer.setVisibility(ImageView.GONE);
				
				String strOrdDrive = "Дистанция = " + ( Double.toString(ords.dist / 1000).length() > 5 ? Double.toString(ords.dist / 1000).substring(0, 5) : Double.toString(ords.dist / 1000).substring(0, 3)) + " км. \n\r";
				strOrdDrive += "Время поездки = " + Integer.toString((int) ords.timeDrive) + " мин. \n\r";
				strOrdDrive += "Время ожидания = " + Integer.toString((int) ords.timeStop) + " мин. \n\r";
				strOrdDrive += "Время в пробках = " + Integer.toString((int) ords.timeSlow) + " мин. \n\r";

				strOrdDrive += "Цена за посадку = " + Integer.toString((int) ArrTarif[tarifIndex].enter) + " руб. \n\r";
				strOrdDrive += "Цена за километраж = " + Integer.toString((int) ords.priceDist) + " руб. \n\r";
				strOrdDrive += "Цена за время = " + Integer.toString((int) ords.priceTime) + " руб. \n\r";
				strOrdDrive += "Цена за пробки = " + Integer.toString((int) ords.priceSlow) + " руб. \n\r";
				strOrdDrive += "Цена за простой = " + Integer.toString((int) ords.priceStop) + " руб. \n\r";
				strOrdDrive += "Цена итого = " + Integer.toString((int) ords.price) + " руб. \n\r";
				priceinfo = strOrdDrive;
				PriceList.setText(strOrdDrive);

				Main.setVisibility(RelativeLayout.GONE);
				Settings_.setVisibility(RelativeLayout.GONE);
				Wait.setVisibility(RelativeLayout.GONE);
				Order.setVisibility(RelativeLayout.GONE);
				Print.setVisibility(RelativeLayout.VISIBLE);
				
				anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim);
				Print.setAnimation(anim);
				break;
			case R.id.startTaxomr:
				if (!taxometr_started) {
					try {
						Do.setText("");
						taxometr_started = true;

						Intent intent_msg = new Intent(MainActivity.this, GetRequest.class);
						if (ords.type.equals("0")) { // Если заказ

							RequestService(intent_msg.putExtra("msg",
									(new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=3").toString()).putExtra("host", hostURL)
									.putExtra("port", portURL));

							LastMsg = (new StringBuilder()).append("method=MsgSendGet&").append(sid).append("&ord_id=").append(ords.order_id).append("&cmd=3").toString();
						} else {
							RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=drive&").append(sid).append("&ord_id=").append(ords.order_id).toString())
									.putExtra("host", hostURL).putExtra("port", portURL));
							LastMsg = (new StringBuilder()).append("method=drive&").append(sid).append("&ord_id=").append(ords.order_id).toString();
						}

						if (MapOn2) {
							viewFlipper2.showNext();
							MapOn2 = !MapOn2;
						}

					} catch (Exception e) {
					}
				} else {

					Main.setVisibility(RelativeLayout.VISIBLE);
					Settings_.setVisibility(RelativeLayout.GONE);
					Wait.setVisibility(RelativeLayout.GONE);
					Order.setVisibility(RelativeLayout.GONE);
					Print.setVisibility(RelativeLayout.GONE);


					Do.setText("Выключить таксометр");

				}
				break;
			case R.id.Hot1: 
				if (fastdial == 0) {
					NowOrdId = HotOrdList[0];
					NowOrdText = Hot1.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[0]) {
						NowOrdText = Hot1.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot2:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[1];
					NowOrdText = Hot2.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[1]) {
						NowOrdText = Hot2.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot3:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[2];
					NowOrdText = Hot3.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[2]) {
						NowOrdText = Hot3.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot4:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[3];
					NowOrdText = Hot4.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[3]) {
						NowOrdText = Hot4.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot5:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[4];
					NowOrdText = Hot5.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[4]) {
						NowOrdText = Hot5.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot6:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[5];
					NowOrdText = Hot6.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[5]) {
						NowOrdText = Hot6.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot7:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[6];
					NowOrdText = Hot7.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[6]) {
						NowOrdText = Hot7.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot8:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[7];
					NowOrdText = Hot8.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[7]) {
						NowOrdText = Hot8.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot9:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[8];
					NowOrdText = Hot9.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[8]) {
						NowOrdText = Hot9.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot10:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[9];
					NowOrdText = Hot10.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[9]) {
						NowOrdText = Hot10.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot11:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[10];
					NowOrdText = Hot11.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[10]) {
						NowOrdText = Hot11.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot12:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[11];
					NowOrdText = Hot12.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[11]) {
						NowOrdText = Hot12.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot13:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[12];
					NowOrdText = Hot13.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[12]) {
						NowOrdText = Hot13.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot14:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[13];
					NowOrdText = Hot14.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[13]) {
						NowOrdText = Hot14.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot15:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[14];
					NowOrdText = Hot15.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[14]) {
						NowOrdText = Hot15.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot16:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[15];
					NowOrdText = Hot16.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[15]) {
						NowOrdText = Hot16.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot17:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[16];
					NowOrdText = Hot17.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[16]) {
						NowOrdText = Hot17.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot18:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[17];
					NowOrdText = Hot18.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[17]) {
						NowOrdText = Hot18.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot19:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[18];
					NowOrdText = Hot19.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[18]) {
						NowOrdText = Hot19.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.Hot20:
				if (fastdial == 0) {
					NowOrdId = HotOrdList[19];
					NowOrdText = Hot20.getText().toString();
					showDialog(0);
				} else {
					if (NowOrdId == HotOrdList[19]) {
						NowOrdText = Hot20.getText().toString();
						showDialog(0);
					} else {

						Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case R.id.SendSms:

				Intent intent_msh = new Intent(MainActivity.this, GetRequest.class);
				RequestService(intent_msh.putExtra("msg", (new StringBuilder()).append("method=GetShablon&").append(sid).toString()).putExtra("host", hostURL).putExtra("port", portURL));

				LastMsg = (new StringBuilder()).append("method=GetShablon&").append(sid).toString();
				break;

			case R.id.srvnmb:
				MainActivity.this.openOptionsMenu();
				break;

			case R.id.btnWait:
				Transfer.setVisibility(ImageView.GONE);
				break;
			case R.id.viewFlipper1:
				if ( (nowW == 0 && nowH == 0) || tmpcoord.equals("")  ) {
					Toast.makeText(getBaseContext(), "Нет данных для навигации", Toast.LENGTH_SHORT).show();
					break;
				}
				viewFlipper1.showNext();
				Transfer.setVisibility(ImageView.GONE);
				centerFlipp = viewFlipper1.getHeight();

				MapOn = !MapOn;// Показывает видимость
								// карты
				if (MapOn == false && startOld.getText().toString().indexOf("Везу клиента") <= -1 && startOld.getText().toString().indexOf("Заказ завершен") <= -1) {
					modMapId = "";
				}
				if ((MapOn == true) && (nowW != 0 && nowH != 0)) {
					try {
						if (tmpcoord.equals("")) {

						} else {
							double[] qrr_ss = { 0, 0 };
							String[] qrr_space = tmpcoord.split(";");
							qrr_ss[0] = Double.parseDouble(qrr_space[0].replace(',', '.'));
							qrr_ss[1] = Double.parseDouble(qrr_space[1].replace(',', '.'));
							
							navig(qrr_ss);
							

						}
					} catch (Exception e) {}
				}
				
				break;
			case R.id.viewFlipper2:
				if ( (nowW == 0 && nowH == 0) || tmpcoord.equals("") ) {
					Toast.makeText(getBaseContext(), "Нет данных для навигации", Toast.LENGTH_SHORT).show();
					break;
				}
				Transfer.setVisibility(ImageView.GONE);
				viewFlipper2.showNext();
				centerFlipp2 = viewFlipper2.getHeight();

				MapOn2 = !MapOn2;// Показывает видимость
									// карты

				if (MapOn2 == false && startOld.getText().toString().indexOf("Везу клиента") <= -1 && startOld.getText().toString().indexOf("Заказ завершен") <= -1) {
					modMapId = "";
				}

				if ((MapOn2 == true) && (nowW != 0 && nowH != 0)) {
					try {
						if (tmpcoord.equals("")) {

						} else {
							double[] qrr_ss = { 0, 0 };
							String[] qrr_space = tmpcoord.split(";");
							qrr_ss[0] = Double.parseDouble(qrr_space[0].replace(',', '.'));
							qrr_ss[1] = Double.parseDouble(qrr_space[1].replace(',', '.'));
							
							navig(qrr_ss);

						}

						
					} catch (Exception e) {}
				}

				break;
				
			case R.id.FilterBtn1: {
				filterView = filterViewList[0];
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {
								if (Build.VERSION.SDK_INT >= 26) {
									RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
										.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
										.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								}
								else {
									RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
										.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
										.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								}
								Lastcmd = "method=coord&";
								LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
										.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							break;
						}
						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();
						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (Build.VERSION.SDK_INT >= 26) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
									.putExtra("port", portURL));
						}
						else {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
									.putExtra("port", portURL));
						}
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}
				} catch (Exception e) {
				}
				break;
			}

			case R.id.FilterBtn2: {
				filterView = filterViewList[1];
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {
								RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
										.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
										.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								Lastcmd = "method=coord&";
								LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
										.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							break;
						}
						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();
						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}
				} catch (Exception e) {
				}
				break;
			}

			case R.id.FilterBtn3: {
				filterView = filterViewList[2];
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {
							
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
									.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
									.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							
							break;
						}

						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();

						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}
				} catch (Exception e) {
				}
				break;
			}

			case R.id.FilterBtn4: {
				filterView = filterViewList[3];
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {
							
								RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
									.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								Lastcmd = "method=coord&";
								LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
										.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							break;
						}

						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();

						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}
				} catch (Exception e) {
				}
				break;
			}

			case R.id.FilterBtn5: {
				filterView = filterViewList[4];
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {

								RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
									.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								Lastcmd = "method=coord&";
								LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
										.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							
							break;
						}
						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();

						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}

				} catch (Exception e) {
				}
				break;
			}

			case R.id.FilterBtn6: {
				filterView = "all";
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {

								RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
									.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								Lastcmd = "method=coord&";
								LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
										.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							
							break;
						}

						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();

						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}

				} catch (Exception e) {
				}
				break;
			}

			case R.id.FilterBtn7: {
				filterView = filterViewList[6];
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {

								RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
									.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								Lastcmd = "method=coord&";
								LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
										.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							
							break;
						}
						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();

						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}

				} catch (Exception e) {
				}
				break;
			}

			case R.id.FilterBtn8: {
				filterView = filterViewList[7];
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {
								RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
									.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								Lastcmd = "method=coord&";
								LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
										.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							break;
						}
						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();

						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}

				} catch (Exception e) {
				}
				break;
			}

			case R.id.FilterBtn9: {
				filterView = filterViewList[8];
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {
								RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
									.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								Lastcmd = "method=coord&";
								LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
										.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							break;
						}
						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();

						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}

				} catch (Exception e) {
				}
				break;
			}

			case R.id.FilterBtn10: {
				filterView = filterViewList[9];
				HotOrdsText.setText(filterView);
				try {
					if (nowW != 0 && nowH != 0) {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						if (!PLTime.equals("") && ords != null && nowW != 0 && nowH != 0) {
								RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&LocH=").append(Double.toString(nowH)).append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime)
									.append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
								Lastcmd = "method=coord&";
								LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&LocH=").append(Double.toString(nowH))
										.append("&odrid=").append(ords.order_id).append("&pltime=").append(PLTime).append("&modhot=").append(filterView).toString();
							break;
						}
						if (nowW != 0 && nowH != 0) {
							RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=").append(Double.toString(nowW))
									.append("&locH=").append(Double.toString(nowH)).append("&ord_id=0").append("&modhot=").append(filterView).toString()).putExtra("host", hostURL).putExtra("port", portURL));
							Lastcmd = "method=coord&";
							LastMsg = (new StringBuilder()).append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH)).append("&ord_id=0")
									.append("&modhot=").append(filterView).toString();

						}
					} else {
						Intent intent1 = new Intent(MainActivity.this, GetRequest.class);
						RequestService(intent1.putExtra("msg", (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString()).putExtra("host", hostURL)
								.putExtra("port", portURL));
						Lastcmd = (new StringBuilder()).append("method=coord&").append(sid).append("&locW=0.0&locH=0.0&ord_id=0&modhot=").append(filterView).toString();
					}

				} catch (Exception e) {
				}
				break;
			}
			
			case R.id.AirPort: {
				Intent intent_newsrvc1 = new Intent(MainActivity.this, GetRequest.class);
				if (filterView.equals("'Аэропорт'")) {
					RequestService(intent_newsrvc1.putExtra("msg",
							(new StringBuilder()).append("method=registerPlAirport&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH))
									.toString()).putExtra("host", hostURL).putExtra("port", portURL));
					Lastcmd = "coord@";
					LastMsg = (new StringBuilder()).append("method=registerPlAirport&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH))
							.append("&pl=").append(PL.getText().toString()).toString();
				}
				if (filterView.equals("'Дальняк'")) {
					RequestService(intent_newsrvc1.putExtra("msg",
							(new StringBuilder()).append("method=registerPlDaln&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH))
									.toString()).putExtra("host", hostURL).putExtra("port", portURL));
					Lastcmd = "coord@";
					LastMsg = (new StringBuilder()).append("method=registerPlDaln&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH))
							.append("&pl=").append(PL.getText().toString()).toString();
				}
				if (filterView.equals("'Тольятти'")) {
					RequestService(intent_newsrvc1.putExtra("msg",
							(new StringBuilder()).append("method=registerPlTolguatty&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH))
									.toString()).putExtra("host", hostURL).putExtra("port", portURL));
					Lastcmd = "coord@";
					LastMsg = (new StringBuilder()).append("method=registerPlTolguatty&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH))
							.append("&pl=").append(PL.getText().toString()).toString();
				}
				if (filterView.equals("'Самара'")) {
					RequestService(intent_newsrvc1.putExtra("msg",
							(new StringBuilder()).append("method=registerPlSamara&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH))
									.toString()).putExtra("host", hostURL).putExtra("port", portURL));
					Lastcmd = "coord@";
					LastMsg = (new StringBuilder()).append("method=registerPlSamara&").append(sid).append("&locW=").append(Double.toString(nowW)).append("&locH=").append(Double.toString(nowH))
							.append("&pl=").append(PL.getText().toString()).toString();
				}
				break;
			}

			case R.id.buttonSendMsg: {
				try {
					Intent intent_msg = new Intent(MainActivity.this, GetRequest.class);
					if (ords == null) {
						RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=0&text1=Сообщение диспетчеру&text2=")
								.append(TextMsg.getText().toString()).toString()).putExtra("host", hostURL).putExtra("port", portURL));
						LastMsg = (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=0&text1=Сообщение диспетчеру&text2=")
								.append(TextMsg.getText().toString()).toString();
					} else {
						RequestService(intent_msg.putExtra("msg", (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=").append(ords.order_id)
								.append("&text1=Сообщение диспетчеру&text2=").append(TextMsg.getText().toString()).toString()).putExtra("host", hostURL).putExtra("port", portURL));
						LastMsg = (new StringBuilder()).append("method=MsgSendSoob&").append(sid).append("&ord_id=").append(ords.order_id).append("&text1=Сообщение диспетчеру&text2=")
								.append(TextMsg.getText().toString()).toString();

					}
					dialMsg.dismiss();
				} catch (Exception e) {
				}
				break;
			}

			case R.id.buttonChanMsg: {
				try {
					dialMsg.dismiss();
				} catch (Exception e) {
				}
				break;
			}
			case R.id.BeznalAddPoint:
			{
				for(int i=0;i<BeznalPointArray.length;i++)
				{
						if(BeznalPointArray[i].getVisibility() == EditText.GONE)
						{
							BeznalPointArray[i].setVisibility(EditText.VISIBLE);
							break;
						}
				}
				break;
			}
			
			case R.id.action_mode: 
			{
				
				if(action_mode.isChecked()){
					
					nightmode = true;
					
				}
				
			else{
					
					nightmode = false;
					
				}
				
				SharedPreferences.Editor ed = getPreferences(MODE_PRIVATE).edit();		// Объект для редактирования настроек
				ed.putBoolean("nightmode",nightmode);
				
				ed.commit();					// Запоминаем данные 
				
				break;
			}
			
			}
		}
	};
	

	/*
	 * Main taxi-app screen that turns background results into UI updates: network replies arrive
	 * through doPostExecute and are relayed by the AnswerTask handler, while broadcast receivers react
	 * to route-image, route-info and radio events by updating the map views or starting further
	 * request services. Route replies that carry coordinates trigger a route-image download whose
	 * completion comes back to the same IMGldr receiver as an "ok" load. Map, Map2 and their info
	 * labels are chosen by the MapOn/MapOn2 flags, with MapOn taking priority. News items are written
	 * to the activity's preferences and then read back for display.
	 */






	/**
	 * Background results are handed to AnswerTask as a Message rather than touched directly, so
	 * work() runs on the Handler's thread, which is the thread that created the activity, instead
	 * of the task's thread.
	 */
	@Override
	public void doPostExecute(String result,
			String ExecuteQuery) {
		Message msg = new Message();
		msg.obj = result;
		AnswerTask.sendMessage(msg);
	}







	GpsStatus.Listener lGPS = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
	               // Polling the status is only done for satellite-status events, and the result
	               // is kept in sattelit for other code to read.
	               GpsStatus status = myManager.getGpsStatus(null);
	               sattelit = status.getSatellites().iterator().toString() + "tttrrr";
	        }
		}
	};

	/**
	 * Lets other threads post a String for the timer label, since Timers may only be changed on
	 * the Handler's thread.
	 */
	/**
	 * Timer tasks run off the UI thread and send their text here, so that the handler sets it on
	 * Timers.
	 */
	Handler TimerView = new Handler(){
		@Override
	    public void handleMessage(Message msg) {
			Timers.setText( (String)msg.obj );
			super.handleMessage(msg);
		}
	};



    private BroadcastReceiver GetRadio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getStringExtra("msg");
                if (action.equals("OK")) {
                    Intent GetPar = new Intent(MainActivity.this, GetRequest.class);
                    // The request is built as a query string from the current sid and FileNameDT,
                    // so both must be set before the "OK" broadcast arrives.
                    String msg = "method=radio&" + sid + "&filename=" + FileNameDT;
                    RequestService(GetPar.putExtra("msg", msg).putExtra("host", hostURL).putExtra("port", portURL));
                }
            }
            catch (Exception e){

            }
        }
    };






	// загрузка карты маршрута и данных о расстоянии и времени
	private BroadcastReceiver IMGldr = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String o = intent.getStringExtra("Load");
				// Each branch checks a prefix at index 0, so a payload is routed by its leading
				// keyword; anything unmatched is treated as a coordinate pair.
				if (o.indexOf("ok") == 0)
				{
					Bitmap bitmap = BitmapFactory.decodeFile(getCacheDir().toString() + "/route.jpg");
					Display display = getWindowManager().getDefaultDisplay();
					if (MapOn)
					{
						Map.setImageBitmap(bitmap);
						Map.setMinimumWidth(display.getWidth());
					}
					else
					{
						if (MapOn2)
						{
							Map2.setImageBitmap(bitmap);
							Map2.setMinimumWidth(display.getWidth());
						}
					}
					// Cleared once the first route image is shown.
					mapload = false;
				}
				else if (o.indexOf("nopic/") == 0)
				{
					o = o.replace("nopic/", "");

					// Expects "distance/time/": for "12 km/25 min/", i is 5, giving dlina "12 km"
					// and time "25 min"; without the second slash indexOf gives -1, substring
					// throws, and the catch below absorbs it.
					int i = o.indexOf("/");
					String dlina = o.substring(0, i);
					String time = o.substring(i + 1, o.indexOf("/", i + 1));
					PLTime = time;
					if (MapOn)
					{
						MapInfo.setText("Примерное расстояние - " + dlina + "\n" + "Примерное время - " + time);
					}
					else
					{
						if (MapOn2)
						{
							MapInfo2.setText("Примерное расстояние - " + dlina + "\n" + "Примерное время - " + time);
						}
					}
					System.out.println("Примерное расстояние - " + dlina + " Примерное время - " + time);
				}
				else if (o.indexOf("ordLen/") == 0)
				{
					// Same "distance/time/" layout as above, but only PLTime is stored and no
					// label is changed.
					o = o.replace("ordLen/", "");

					int i = o.indexOf("/");
					String dlina = o.substring(0, i);
					String time = o.substring(i + 1, o.indexOf("/", i + 1));
					PLTime = time;
					System.out.println("Примерное расстояние - " + dlina + " Примерное время - " + time);
				}
				else if (o.equals("err"))
				{

				}
				else
				{
					// Splits "h%2Cw" at the encoded comma: "55.7%2C37.6" gives h "55.7" and w
					// "37.6", which form the route's destination while nowW and nowH form its
					// start.
					String h = o.substring(0, o.indexOf("%2C"));
					String w = o.substring(o.indexOf("%2C") + 3, o.length());
					Intent GetReq = new Intent(MainActivity.this, GetSource.class);
					String url = "http://m.maps.yandex.ru/?rtext=" + Double.toString(nowW) + "%2C" + Double.toString(nowH)
							+ "~" + w + "%2C" + h + "&sll="
							+ Double.toString(nowH) + "%2C" + Double.toString(nowW) + "&rtm=atm&source=route&z=16&l=map&lang=ru-RU&size=320%2C260";
					RequestService(GetReq.putExtra("URL", url)
							.putExtra("path", getCacheDir().toString()).putExtra("siz", siz).putExtra("sizY", centerFlipp));
                    // navig() receives the destination with w at index 0 and h at index 1.
                    double c[] = new double[2]; c[1] = Double.parseDouble(h); c[0] = Double.parseDouble(w);
                    navig(c);
				}
			}
			catch (Exception e)
			{

			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};


    Handler SaveNews = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // word holds id/text pairs: ["5","A","6","B"] stores News0="A", NewsID0="5",
            // News1="B", NewsID1="6", and LastNewsId ends up as "6", the id of the final pair.
            String[] word = (String[])msg.obj;
            SharedPreferences.Editor ed = getPreferences(0).edit();
            int count = 0;
            for (int i = 0; i < word.length; i+=2)
            {
                ed.putString("News" + Integer.toString(count), word[i + 1] + "\n________________________________");
                ed.putString("NewsID" + Integer.toString(count), word[i]);
                news_id = word[i];
                count++;
            }
            ed.putString("LastNewsId", news_id);
            ed.commit();
            try {
                SharedPreferences sPref = getPreferences(0);
                String news = "Новости: \n";
                // Reads the slots just saved, at most count_news of them.
                for (int i = 0; i < count && i < count_news; i++)
                {
                    news += sPref.getString("News" + Integer.toString(i), "") + "\n";
                }
                showAlert(news);
            }
            catch (Exception e){

            }
            super.handleMessage(msg);
        }
    };
































    public void work(String response, String file) {
        try {

            int ii2;

            int ii1 = response.indexOf("%");

            if (response.equals("") || response.indexOf("ERROR: The requested URL could not be retrieved") > -1) {

                NetState1.setImageResource(R.drawable.er);
                NetState2.setImageResource(R.drawable.er);
                Transfer.setVisibility(View.GONE);

                trycount++;
                if (!((response.indexOf("error sid") > -1)
                        || (response.indexOf("error map") > -1))) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                NetState1.setImageResource(R.drawable.ok);
                NetState2.setImageResource(R.drawable.ok);

                Transfer.setVisibility(View.GONE);

                trycount = 0;
            }

            // после двух неудачных обменов переключаемся на следующий сервер
            if ((trycount) > 1) {
                server_num++;

                if (server_num > (serversUrl.length - 1)) server_num = 0;

                hostURL = serversUrl[server_num];
                radioURL = radioUrl[server_num];
                portURL = serversport[server_num];

                Srvnmb.setImageResource(srvnmb[server_num]);
                trycount = 0;

                if (!login.equals("") && !password.equals("")) {

                    int curVersion = 0;
                    try {
                        PackageInfo package_info;
                        package_info = getPackageManager().getPackageInfo("ralberex.taxomert", 0);
                        curVersion = package_info.versionCode;
                    } catch (PackageManager.NameNotFoundException e1) {
                        curVersion = 0;
                        e1.printStackTrace();
                    }
                    Intent intent = new Intent(this, GetRequest.class);
                    SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                    String regId = prefs.getString("FBregId", "");
                    RequestService(intent.putExtra("msg",
                            "method=login" + "&poz=" + login + "&psw=" + password + "&news_id=" + news_id + "&GCM_token="+regId + "&vers=" +  Integer.toString(curVersion)).
                            putExtra("host", hostURL).putExtra("port", portURL));
                }

            }

            String rrderAnswer = "";
            String command = "";
            int ii = 0;

            try {

                while (ii1 > -1) {// ответ состоит из команд, разделённых знаком %

                    command = response.substring(ii, ii1);

                    if (command.indexOf("sid=") == 0) {
                        RingSt.setVisibility(View.GONE);

                        sid = command;

                        if (start.equals("")) {
                            Wait.setVisibility(View.VISIBLE);
                            start = "conn";
                        }

                        if (Settings_.getVisibility() == View.VISIBLE) Settings_.setVisibility(View.GONE);
                        if (!Lastcmd.equals("")) {

                            if (command.indexOf("error sid") <= -1) {
                                try {
                                    TimeUnit.MILLISECONDS.sleep(500);
                                } catch (InterruptedException e2) {
                                    e2.printStackTrace();
                                }

                                RequestService(new Intent(this, GetRequest.class)
                                        .putExtra("msg", Lastcmd + sid + LastMsg)//посылаем авторизованный запрос
                                        .putExtra("host", hostURL).putExtra("port", portURL));
                            }
                        } else {
                            Settings_.setVisibility(View.GONE);
                        }
                    } else if (command.indexOf("order:") > -1) {//обработка ответа при получении заказа

                        ord_break = true;

                        RingSt.setVisibility(View.GONE);
                        isord = true;

                        rrderAnswer = command.substring(command.indexOf("order:") + 6);
                        rrderAnswer = ASC2Str(rrderAnswer);

                        if (ords == null) ords = new order();
                        ords.order_id = rrderAnswer.substring(rrderAnswer.indexOf("id~") + 3, rrderAnswer.indexOf(";", rrderAnswer.indexOf("id~")));
                        ords.address_in = rrderAnswer.substring(rrderAnswer.indexOf("забрать~") + 8, rrderAnswer.indexOf(";", rrderAnswer.indexOf("забрать~")));
                        ords.address_out = rrderAnswer.substring(rrderAnswer.indexOf("отвезти~") + 8, rrderAnswer.indexOf(";", rrderAnswer.indexOf("отвезти~")));
                        ords.tarifId = rrderAnswer.substring(rrderAnswer.indexOf("idt~") + 4, rrderAnswer.indexOf(";", rrderAnswer.indexOf("idt~")));

                        try {
                            tarifIndex = Integer.parseInt(ords.tarifId);
                        } catch (Exception e) {

                        }
                        ords.type = rrderAnswer.substring(rrderAnswer.indexOf("typ~") + 4, rrderAnswer.indexOf(";", rrderAnswer.indexOf("typ~")));
                        ords.tarifMode = rrderAnswer.substring(rrderAnswer.indexOf("tar~") + 4, rrderAnswer.indexOf(";", rrderAnswer.indexOf("tar~")));

                        Main.setVisibility(View.GONE);
                        Settings_.setVisibility(View.GONE);

                        NowOrdId = ords.order_id;
                        NowOrdText = ords.address_in;

                        if ((ord_do == 0)) {
                            if (ords.address_in.indexOf("[М]") > -1)
                                Order.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnmtr));
                            if (ords.address_in.indexOf("[К]") > -1)
                                Order.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnkom));
                            if (ords.address_in.indexOf("[Э]") > -1)
                                Order.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnstd));
                            if (ords.address_in.indexOf("[Т]") > -1)
                                Order.setBackgroundDrawable(getResources().getDrawable(R.drawable.btntax));


                            Wait.setVisibility(View.GONE);
                            Order.setVisibility(View.VISIBLE);
                            if (!last_order_id.equals(ords.order_id)) {
                                soundplay();
                                repeat_order_count = 0;
                            } else {
                                repeat_order_count++;
                                if (repeat_order_count < 4)
                                    soundplay();
                            }
                        }

                        Print.setVisibility(View.GONE);

                        OrderText.setText("Новая заявка: " + ords.order_id + "\n Забрать клиента от \n" + ords.address_in
                                + "\n Отвезти клиента до \n" + ords.address_out);

                        try {

                            DatabaseHelper sqlHelper = new DatabaseHelper(this, "mydatabase.db", null, 1);

                            SQLiteDatabase db = sqlHelper.getWritableDatabase();
                            // сохраняем сообщение в историю
                            Locale russia = new Locale("ru", "RU");

                            ContentValues values = new ContentValues();
                            String DateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                    DateFormat.MEDIUM, russia).format(new Date());
                            values.put("message_text", "Новая заявка: " + ords.order_id + "\n Забрать клиента от \n" + ords.address_in
                                    + "\n Отвезти клиента до \n" + ords.address_out);
                            values.put("message_head", "");
                            values.put("message_time", DateTime);
                            values.put("message_id", ords.order_id);
                            try {
                                if (!last_order_id.equals(ords.order_id))
                                    db.insert("history_message", null, values);
                            } catch (Exception e) {

                            }
                            db.close();


                        } catch (Exception e) {

                        }

                        last_order_id = ords.order_id;
                    }
                    else if (command.indexOf("orderNoOk") > -1) {
                        RingSt.setVisibility(View.GONE);
                        isord = false;

                        Main.setVisibility(View.GONE);
                        Settings_.setVisibility(View.GONE);
                        Wait.setVisibility(View.VISIBLE);
                        Order.setVisibility(View.GONE);
                        Print.setVisibility(View.GONE);
                        ord_break = false;
                    } else if (command.indexOf("rrder:") > -1) {
                        RingSt.setVisibility(View.GONE);
                        isord = true;
                        rrderAnswer = command.substring(command.indexOf("rrder:") + 6);
                        rrderAnswer = ASC2Str(rrderAnswer);
                        if (ords == null) ords = new order();
                        ord_break = true;

                        ords.order_id = rrderAnswer.substring(rrderAnswer.indexOf("id~") + 3, rrderAnswer.indexOf(";", rrderAnswer.indexOf("id~")));
                        ords.address_in = rrderAnswer.substring(rrderAnswer.indexOf("забрать~") + 8, rrderAnswer.indexOf(";", rrderAnswer.indexOf("забрать~")));
                        ords.address_out = rrderAnswer.substring(rrderAnswer.indexOf("отвезти~") + 8, rrderAnswer.indexOf(";", rrderAnswer.indexOf("отвезти~")));
                        ords.tarifId = rrderAnswer.substring(rrderAnswer.indexOf("idt~") + 4, rrderAnswer.indexOf(";", rrderAnswer.indexOf("idt~")));

                        try {
                            tarifIndex = Integer.parseInt(ords.tarifId);
                        } catch (Exception e) {

                        }

                        rrderAnswer.substring(rrderAnswer.indexOf("tid~") + 4, rrderAnswer.indexOf(";", rrderAnswer.indexOf("tid~")));
                        ords.tarifMode = rrderAnswer.substring(rrderAnswer.indexOf("tar~") + 4, rrderAnswer.indexOf(";", rrderAnswer.indexOf("tar~")));

                        // состояние заявки
                        ii2 = Integer.parseInt(rrderAnswer.substring(rrderAnswer.indexOf("rs~") + 3, rrderAnswer.indexOf(";", rrderAnswer.indexOf("rs~"))));
                        ords.type = rrderAnswer.substring(rrderAnswer.indexOf("typ~") + 4, rrderAnswer.indexOf(";", rrderAnswer.indexOf("typ~")));

                        switch (ii2) {
                            case 1: {
                                SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                                SharedPreferences.Editor edt = prefs.edit();
                                for (int k = 0; k < 99; k++) {
                                    if (!prefs.contains("sendorder" + Integer.toString(k))) {
                                        lastSendOrds = k;
                                    }
                                }

                                edt.putString("sendorder" + Integer.toString(lastSendOrds), ords.order_id + "~" + ords.address_in + "~" + ords.address_out + "~" + ords.tarifId);
                                edt.commit();

                                Main.setVisibility(View.GONE);
                                Settings_.setVisibility(View.GONE);
                                Wait.setVisibility(View.VISIBLE);
                                Order.setVisibility(View.GONE);
                                Print.setVisibility(View.GONE);
                                WaitText.setText("Взял заявку : " + ords.order_id + "\n Забрать клиента от \n" + ords.address_in + "\n Отвезти клиента до \n" + ords.address_out);
                                viewFlipper2.setVisibility(View.VISIBLE);

                                AddrMap = ords.address_in;
                                // краткий адрес для поля назначения
                                String temp2 = "";
                                try {
                                    if (AddrMap.indexOf("[") > -1) {
                                        Pattern MY_PATTERN = Pattern.compile("-?\\d+");
                                        Matcher m = MY_PATTERN.matcher(AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]")));
                                        while (m.find()) {
                                            temp2 = temp2 + m.group();
                                        }
                                        if(temp2.equals("")){
                                            temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]"));
                                        }
                                        temp2 = temp2 + " ";
                                        if (AddrMap.indexOf("-") > -1) {
                                            String temp21 = AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("-"));
                                            int ij = 0;
                                            while (temp21.indexOf(" ") > -1) {
                                                ij = ij + temp21.indexOf(" ");
                                                temp21 = temp21.substring(temp21.indexOf(" ") + 1);
                                            }
                                            temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("]") + ij) + " " + temp21;
                                        } else {
                                            temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("]") + 1);
                                        }
                                    } else {
                                        temp2 = "" + AddrMap;
                                    }
                                } catch (Exception e) {

                                }
                                AddrTo.setText(temp2);
                                try {
                                    Intent intent = new Intent(this, GetRequest.class);
                                } catch (Exception e) {

                                }
                                startOld.setText("Сообщить  клиенту о прибытии");
                                startOld2.setVisibility(View.VISIBLE);
                                SendSms.setVisibility(View.VISIBLE);
                                AddrTo2.setText(temp2);
                                PL.setVisibility(View.GONE);
                                tmpcoord="";
                                gps_redo("ord", true);
                                if (!timers2) {
                                    waitTimer = System.currentTimeMillis();
                                    countMin = 0;
                                    backtime = counttimers2;
                                    Timers.setText("Осталось: " + Integer.toString(counttimers2) + " мин. 00 сек.");
                                    timers2 = true;
                                }
                                if (!last_order_id.equals(ords.order_id)) {
                                    soundplay();
                                }
                                last_order_id = ords.order_id;
                            }
                            break;

                            case 2: {
                                startTaxomr.setVisibility(View.VISIBLE);
                                startOld.setText("Везу клиента");
                                startOld2.setVisibility(View.GONE);
                                if (!timers) {
                                    waitTimer = System.currentTimeMillis();
                                    countMin = 0;
                                    backtime = 7;
                                    Timers.setText("Осталось: 07 мин. 00 сек.");
                                    timers = true;
                                }

                                WaitText.setText("Взял заявку : " + ords.order_id + "\n Забрать клиента от \n" + ords.address_in + "\n Отвезти клиента до \n" + ords.address_out);
                                viewFlipper2.setVisibility(View.VISIBLE);
                                AddrMap = ords.address_in;
                                String temp2 = "";
                                try {
                                    if (AddrMap.indexOf("[") > -1) {
                                        Pattern MY_PATTERN = Pattern.compile("-?\\d+");
                                        Matcher m = MY_PATTERN.matcher(AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]")));
                                        while (m.find()) {
                                            temp2 = temp2 + m.group();
                                        }
                                        if(temp2.equals("")){
                                            temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]"));
                                        }
                                        temp2 = temp2 + " ";
                                        if (AddrMap.indexOf("-") > -1) {
                                            String temp21 = AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("-"));
                                            int ij = 0;
                                            while (temp21.indexOf(" ") > -1) {
                                                ij = ij + temp21.indexOf(" ");
                                                temp21 = temp21.substring(temp21.indexOf(" ") + 1);
                                            }
                                            temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("]") + ij) + " " + temp21;
                                        } else {
                                            temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("]") + 1);
                                        }
                                    } else {
                                        temp2 = "" + AddrMap;
                                    }
                                } catch (Exception e) {

                                }
                                AddrTo.setText(temp2);
                                try {
                                    Intent intent = new Intent(this, GetRequest.class);
                                } catch (Exception e) {

                                }
                                AddrTo2.setText(temp2);
                                try {
                                    Intent intent = new Intent(this, GetRequest.class);
                                } catch (Exception e) {

                                }

                                PL.setVisibility(View.GONE);
                                tmpcoord="";
                                gps_redo("wait_kl", false);
                            }
                            break;

                            case 3: {
                                try {
                                    AddrMap = ords.address_out;
                                    String temp2 = "";
                                    try {
                                        if (AddrMap.indexOf("[") > -1) {
                                            Pattern MY_PATTERN = Pattern.compile("-?\\d+");
                                            Matcher m = MY_PATTERN.matcher(AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]")));
                                            while (m.find()) {
                                                temp2 = temp2 + m.group();
                                            }
                                            if(temp2.equals("")){
                                                temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]"));
                                            }
                                            temp2 = temp2 + " ";
                                            if (AddrMap.indexOf("-") > -1) {
                                                String temp21 = AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("-"));
                                                int ij = 0;
                                                while (temp21.indexOf(" ") > -1) {
                                                    ij = ij + temp21.indexOf(" ");
                                                    temp21 = temp21.substring(temp21.indexOf(" ") + 1);
                                                }
                                                temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("]") + ij) + " " + temp21;
                                            } else {
                                                temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("]") + 1);
                                            }
                                        } else {
                                            temp2 = "" + AddrMap;
                                        }
                                    } catch (Exception e) {

                                    }
                                    AddrTo.setText(temp2);
                                    try {
                                        Intent intent = new Intent(this, GetRequest.class);
                                    } catch (Exception e) {

                                    }
                                    AddrTo2.setText(temp2);
                                    try {
                                        Intent intent = new Intent(this, GetRequest.class);
                                    } catch (Exception e) {

                                    }
                                    tmpcoord = "";

                                    startTaxomr.setVisibility(View.GONE);
                                    WaitText.setText("Взял заявку : " + ords.order_id + "\n Забрать клиента от \n" + ords.address_in + "\n Отвезти клиента до \n" + ords.address_out);
                                    viewFlipper2.setVisibility(View.VISIBLE);
                                    if(ords.tarifMode.equals("-1")){
                                        startTaxomr.setVisibility(View.GONE);
                                        startOld.setText("Заказ завершен");
                                        startOld2.setVisibility(View.GONE);

                                    }else if(ords.tarifMode.equals("0")){
                                        startTaxomr.setVisibility(View.VISIBLE);
                                        startOld.setText("Заказ завершен");
                                        startOld2.setVisibility(View.GONE);

                                    }else { // по таксометру
                                        startTaxomr.setVisibility(View.VISIBLE);
                                        startOld.setText("Рабора по таксометру");
                                        if (!taxometr_started) {
                                            try {
                                                Do.setText("");
                                                taxometr_started = true;
                                                Intent intent = new Intent(this, GetRequest.class);
                                                if(ords.type.equals("0")){
                                                    RequestService(intent.putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + ords.order_id + "&cmd=3").putExtra("host", hostURL).putExtra("port", portURL));
                                                    LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + ords.order_id + "&cmd=3";
                                                }else {
                                                    RequestService(intent.putExtra("msg", "method=drive&" + sid + "&ord_id=" + ords.order_id).putExtra("host", hostURL).putExtra("port", portURL));
                                                    LastMsg = "method=drive&" + sid + "&ord_id=" + ords.order_id;
                                                }

                                                if(MapOn2)   {
                                                    viewFlipper2.showNext();
                                                    MapOn2 = !MapOn2;
                                                }
                                            } catch (Exception E) {

                                            }
                                        }
                                    }

                                    PL.setVisibility(View.GONE);

                                    gps_redo("drive_ord", true);

                                    if (taxometr_started && !Do.getText().toString().equals("Выключить таксометр")) {
                                        if (ords == null) ords = new order();

                                        if ("".equals(ords.order_id)) {
                                            ord_ii++;
                                            ords.order_id = Integer.toString(ord_ii);
                                        }

                                        Date d = new Date();
                                        String temp = String.valueOf(d.getDate()) + "." + String.valueOf(d.getMonth() + 1);
                                        audioFile = new File(DirPath, temp);
                                        if (!audioFile.exists()) audioFile.mkdirs();
                                        audioFile = new File(audioFile.getAbsolutePath(), ords.order_id + "zay." + "amr");

                                        Main.setVisibility(View.VISIBLE);
                                        Settings_.setVisibility(View.GONE);
                                        Wait.setVisibility(View.GONE);
                                        Order.setVisibility(View.GONE);
                                        Print.setVisibility(View.GONE);

                                        price.setText("0");
                                        speed.setText("0");
                                        TimeDo.setText("0");
                                        LenDo.setText("0");

                                        Do.setText("Выключить таксометр");
                                        execute = 0L;

                                        Price = 0;
                                        dist = 0;
                                        last2W = 0;
                                        last2H = 0;
                                        lastW = 0;
                                        lastH = 0;
                                        avg = 0;

                                        ords.price = 0;
                                        ords.dist = 0;
                                        ords.priceDist = 0;
                                        ords.priceTime = 0;
                                        ords.priceSlow = 0;
                                        ords.priceStop = 0;
                                        ords.timeDrive = 0;
                                        ords.timeStop = 0;
                                        ords.timeSlow = 0;
                                        setTariff(tarifIndex);
                                        Price = (int) ArrTarif[tarifIndex].enter;

                                        taxometr_started = true;
                                    }

                                    if (timer == null) {
                                        timer = new Timer();
                                        timer.schedule(new UpdateTimeTask(), 10000, interval_timer * 1000);
                                    }

                                    if (timer2 == null) {
                                        timer2 = new Timer();
                                        if (execute == 0L) {
                                            execute = System.currentTimeMillis();
                                            execute = System.currentTimeMillis();
                                            SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                                            SharedPreferences.Editor edt = prefs.edit();
                                            edt.putLong("execute", execute);
                                            edt.commit();
                                        }
                                        timer2.schedule(new UpdateTimeTask2(), 59000, interval_timer2 * 1000);
                                    }
                                    if (timer3 == null) {
                                        timer3 = new Timer();
                                        timer3.schedule(new UpdateTimeTask3(), 3000, 1000);
                                    }


                                    // A repeated driving state keeps the trip's running recording.
                                    if (mediaRecorder == null) {
                                    if (prepareAudioRecorder()) {
                                        try {
                                            mediaRecorder.start();
                                        } catch (Exception ex2) {
                                            System.out.println("media record start" + ex2.toString());
                                        }
                                    } else {
                                        releaseMediaRecorder();
                                    }
                                    }
                                } catch (Exception e) {

                                }
                            }
                            break;

                            case 4: {
                                isord = false;
                                Main.setVisibility(View.GONE);
                                Settings_.setVisibility(View.GONE);
                                Wait.setVisibility(View.VISIBLE);
                                Order.setVisibility(View.GONE);
                                Print.setVisibility(View.GONE);

                                WaitText.setText("Ожидание регистрации");
                                startOld.setText("Встать на площадку");
                                startOld2.setVisibility(View.GONE);
                                SendSms.setVisibility(View.GONE);
                                viewFlipper2.setVisibility(View.GONE);
                                pr2.setVisibility(View.VISIBLE);
                                PL.setVisibility(View.VISIBLE);
                                PLTime = "";
                                taxometr_started = false;

                                ords = null;
                                try {
                                    timer2.cancel();
                                    timer2 = null;
                                } catch (Exception e) {

                                }
                                if (mediaRecorder != null) {
                                    mediaRecorder.stop();
                                    releaseMediaRecorder();
                                }
                                gps_redo("noreg", true);
                            }
                            break;
                        }
                    } else if (command.indexOf("error sid") > -1) { // сразу же заново авторизуемся
                        try {
                            TimeUnit.MILLISECONDS.sleep(300);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        int curVersion = 0;
                        try {
                            PackageInfo package_info;
                            package_info = getPackageManager().getPackageInfo("ralberex.taxomert", 0);
                            curVersion = package_info.versionCode;
                        } catch (PackageManager.NameNotFoundException e1) {
                            curVersion = 0;
                            e1.printStackTrace();
                        }
                        Intent intent = new Intent(this, GetRequest.class);
                        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                        String regId = prefs.getString("FBregId", "");
                        RequestService(intent.putExtra("msg",
                                "method=login" + "&poz=" + login + "&psw=" + password + "&news_id=" + news_id + "&GCM_token="+regId + "&vers=" +  Integer.toString(curVersion)).
                                putExtra("host", hostURL).putExtra("port", portURL));
                        try {
                            TimeUnit.MILLISECONDS.sleep(300);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    } else if (command.indexOf("Error Recive") > -1) {
                        if (!Lastcmd.equals("")) {
                            RequestService(new Intent(this, GetRequest.class).putExtra("msg", Lastcmd + sid + LastMsg).putExtra("host", hostURL).putExtra("port", portURL));
                        }
                    } else if (command.indexOf("error login") > -1) {
                        if (!password.equals("")) {
                            Main.setVisibility(View.GONE);
                            Settings_.setVisibility(View.VISIBLE);
                            Password.setVisibility(View.VISIBLE);
                        } else {
                            Settings_.setVisibility(View.VISIBLE);
                            Password.setVisibility(View.GONE);
                        }
                    } else if (command.indexOf("no passw") > -1) {
                        Main.setVisibility(View.GONE);
                        Settings_.setVisibility(View.VISIBLE);
                        Password.setVisibility(View.VISIBLE);
                    }
                    else if (command.indexOf("LoadMapOk2") > -1) {
                        if(modMap.equals("0") || startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии") > -1){
                            modMap = "1";
                        }else if(modMap.equals("2")||startOld.getText().toString().indexOf("Везу клиента") > -1
                                ||startOld.getText().toString().indexOf("Заказ завершен") > -1){
                            modMap = "3";
                        }
                    } else if (command.indexOf("LoadMapSetId") > -1) {
                        String temp = command.substring(12);
                        if(!temp.equals("")){
                            modMapId = temp;
                        }
                    } else if (command.indexOf("dwnloadMapDone") > -1) {
                        String[] temp = command.substring(14).split("<<");
                        if (!modMap.equals("1") && !modMap.equals("3")) {
                            RequestService(new Intent(this, GetSource.class)
                                    .putExtra("URL", temp[0]).putExtra("Serv", radioURL + "/maproute/").putExtra("path", getCacheDir().toString()));
                            mapload = true;
                        } else {
                            RequestService(new Intent(this, GetSource.class)
                                    .putExtra("URL", temp[0]).putExtra("Serv", radioURL + "/maproute/").putExtra("path", getCacheDir().toString()));
                        }

                    } else if (command.indexOf("arrdess=") > -1) {
                        try {
                            command = command.substring(command.indexOf("arrdess=") + 8);
                            hostURL = command.substring(command.indexOf("ad~") + 3, command.indexOf(";", command.indexOf("ad~")));
                            portURL = Integer.parseInt(command.substring(command.indexOf("po~") + 3, command.indexOf(";", command.indexOf("po~"))));
                        } catch (Exception e) {

                        }
                    } else if (command.indexOf("smsnumb=") > -1) {
                        try {
                            command = command.substring(command.indexOf("smsnumb=") + 8);
                            SMS_numb = command;
                        } catch (Exception e) {

                        }
                    } else if (command.indexOf("tarif=") > -1) {
                        try {
                            command = command.substring(command.indexOf("tarif=") + 6);
                            SharedPreferences prefTarif = getPreferences(MODE_PRIVATE);
                            SharedPreferences.Editor edtTarif = prefTarif.edit();
                            for (int i = 0; i < 20; i++) {
                                edtTarif.putFloat("tarifspeedKm" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("skm~") + 4, command.indexOf(";", command.indexOf("skm~")))));
                                edtTarif.putFloat("tarifpriceTime" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("pti~") + 4, command.indexOf(";", command.indexOf("pti~")))));
                                edtTarif.putFloat("tarifpriceLen" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("ple~") + 4, command.indexOf(";", command.indexOf("ple~")))));
                                edtTarif.putFloat("tariffreeTime" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("fti~") + 4, command.indexOf(";", command.indexOf("fti~")))));
                                edtTarif.putFloat("tarifenter" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("ent~") + 4, command.indexOf(";", command.indexOf("ent~")))));
                                edtTarif.putFloat("tarifisStop" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("ist~") + 4, command.indexOf(";", command.indexOf("ist~")))));
                                edtTarif.putFloat("tarifpriceHour" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("pho~") + 4, command.indexOf(";", command.indexOf("pho~")))));
                                edtTarif.putFloat("tarifenterlen" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("ele~") + 4, command.indexOf(";", command.indexOf("ele~")))));
                                ii2 = command.indexOf(";", command.indexOf("eti~")) + 1;
                                if (ii2 > 0) {
                                    edtTarif.putFloat("tarifentertime" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("eti~") + 4, command.indexOf(";", command.indexOf("eti~")))));
                                    command = command.substring(ii2);
                                } else {
                                    // последний тариф в списке
                                    edtTarif.putFloat("tarifentertime" + Integer.toString(i + 1), Float.parseFloat(command.substring(command.indexOf("eti~") + 4)));
                                    break;
                                }
                            }

                            edtTarif.commit();
                            this.loadTarif(prefTarif);
                            edtTarif.clear();

                        } catch (Exception e) {

                        }

                    }else if (command.indexOf("waitOk") > -1) {
                        isord = true;
                        gps_remove = false;
                        if(ords.tarifMode.equals("-1")){
                            startTaxomr.setVisibility(View.GONE);
                            startOld.setText("Везу клиента");
                            startOld2.setVisibility(View.GONE);
                            SendSms.setVisibility(View.VISIBLE);
                        }else if(ords.tarifMode.equals("0")){
                            startTaxomr.setVisibility(View.VISIBLE);
                            startOld.setText("Везу клиента");
                            startOld2.setVisibility(View.GONE);
                            SendSms.setVisibility(View.VISIBLE);
                        }else { //по таксометру
                            startTaxomr.setVisibility(View.VISIBLE);
                            startOld.setText("Везу клиента");
                            startOld2.setVisibility(View.GONE);
                        }
                        timers2 = false;
                        if (!timers) {
                            waitTimer = System.currentTimeMillis();
                            countMin = 0;
                            backtime = 7;
                            Timers.setText("Осталось: 07 мин. 00 сек.");
                            timers = true;
                            startOld.setText("Везу клиента");
                            startOld2.setVisibility(View.GONE);
                            SendSms.setVisibility(View.VISIBLE);

                            PL.setVisibility(View.GONE);


                            gps_redo("wait_ord", false);

                            String temp = ASC2Str(command.substring(6));
                            if (!temp.equals("")) {
                                showAlert(temp);
                            }
                        }

                    } else if (command.indexOf("registerPlOk") > -1) {
                        ord_break = true;
                        RingSt.setVisibility(View.GONE);
                        timers = false;
                        timers2 = false;
                        isord = false;
                        gps_remove = false;
                        WaitText.setText("" + ASC2Str(command.substring(12)));
                        startOld.setText("Сняться с площадки");
                        startOld2.setVisibility(View.GONE);
                        SendSms.setVisibility(View.GONE);

                        startOld.setEnabled(true);


                        PL.setVisibility(View.GONE);
                        pr2.setVisibility(View.GONE);

                        gps_redo("reged", false);

                    } else if (command.indexOf("MapOk") > -1) {
                        showAlert("" + ASC2Str(command.substring(5)));

                    } else if (command.indexOf("GetShablonOk") > -1) {
                        // телефон клиента и шаблоны смс

                        command = ASC2Str(command.substring(12));

                        try {
                            klient_phone = command.split(">>")[0];
                            mMsgsName = command.split(">>")[1].split("~~");
                            mMsgsName = command.split(">>")[1].split("~~");
                            DialogTop = "Отправка смс";
                            showDialog(6);
                        } catch (Exception e) {

                        }

                    } else if (command.indexOf("FindFullAddrOk") > -1) {
                        command = ASC2Str(command.substring(14));
                        String AdrList[] = command.split("<<");
                        if (AdrList[3].equals("Ok")) {
                            tmpcoord = AdrList[0] + ";" + AdrList[1];
                            AddrTo.setText(AdrList[2]);
                            AddrTo2.setText(AdrList[2]);

                        } else if(AdrList[3].equals("Уточните условия поиска")){
                            return;
                        }else {
                            tmpcoord = "";

                            String[] temp1 = AdrList[3].split(">>");

                            tmpcoordarr = new String[temp1.length];

                            myArrList.clear();

                            for (int i = 0; i < temp1.length; i++) {
                                String[] temp2 = {temp1[i].substring(0, temp1[i].indexOf("(") - 1), temp1[i].substring(temp1[i].indexOf("("), temp1[i].indexOf(")") + 1)};
                                tmpcoordarr[i] = temp1[i].substring(temp1[i].indexOf("||") + 2);
                                HashMap<String, String> map;
                                map = new HashMap<String, String>();
                                map.put("Name", temp2[0]);
                                map.put("Addr", temp2[1]);
                                myArrList.add(map);
                            }

                            SimpleAdapter adapter = new SimpleAdapter(this, myArrList, android.R.layout.simple_list_item_2,
                                    new String[]{"Name", "Addr"}, new int[]{android.R.id.text1, android.R.id.text2});
                            AddrTo.setAdapter(adapter);
                            AddrTo2.setAdapter(adapter);
                            try {
                                AddrTo.setText(AdrList[3].substring(0, AdrList[3].indexOf(',') + 1));
                                AddrTo2.setText(AdrList[3].substring(0, AdrList[3].indexOf(',') + 1));
                            } catch (Exception e) {
                                AddrTo.setText(AdrList[3].substring(0, 4));
                                AddrTo2.setText(AdrList[3].substring(0, 4));
                            }
                        }

                    }else if (command.indexOf("RadioDisp") > -1) {

                        final String url = command.substring(9);
                        new Thread() {

                            @Override
                            public void run() {
                                Uri uri = Uri.parse(url);
                                MediaPlayer mediaPlayer;
                                mediaPlayer = MediaPlayer.create(MainActivity.this, uri);
                                mediaPlayer.start();
                            }
                        }.start();

                    } else if (command.indexOf("InfoList") > -1) {

                        String[] temp = ASC2Str(command.substring(8)).split("<<");

                        String[] temp0 = temp[0].split(">>");
                        String[] temp1 = temp[1].split(">>");
                        String[] temp2 = temp[2].split(">>");

                        try {
                            for (int i = 0; i < 10; i++) {
                                filterViewList[i] = "";
                                filtbtnarr[i].setText("");
                            }

                            filterViewList[5] = "";
                            filtbtnarr[5].setText("Все");


                            HotOrds.setVisibility(View.GONE);
                            FilterOrd1.setVisibility(View.GONE);
                            FilterOrd2.setVisibility(View.GONE);
                            FilterOrd3.setVisibility(View.GONE);
                            FilterOrd4.setVisibility(View.GONE);
                            FilterOrd5.setVisibility(View.GONE);

                            if (!((startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии") > -1) || (startOld.getText().toString().indexOf("Везу клиента") > -1))) {
                                for (int i = 0; i < temp0.length; i++) {
                                    filterViewList[i] = temp0[i];
                                    filtbtnarr[i].setText("" + temp0[i] + "\n" + temp1[i] + "\n" + temp2[i]);
                                    filtbtnarr[i].setVisibility(View.VISIBLE);
                                }
                                FilterOrd1.setVisibility(View.VISIBLE);
                                FilterOrd2.setVisibility(View.VISIBLE);
                                FilterOrd3.setVisibility(View.VISIBLE);
                                FilterOrd4.setVisibility(View.VISIBLE);
                                FilterOrd5.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {

                        }
                    } else if (command.indexOf("HotOrdList") > -1) {
                        String[] temp = ASC2Str(command.substring(10)).split("<<");

                        String[] temp0 = temp[0].split(">>");
                        String[] temp1 = temp[1].split(">>");
                        String[] temp2 = temp[2].split(">>");

                        try {
                            for (int i = 0; i < 20; i++) {
                                HotOrdList[i] = "";
                                HotOrdBtn[i].setText("");
                                HotOrdBtn[i].setVisibility(View.GONE);
                                if (i < 10) {
                                    filterViewList[i] = "";
                                    filtbtnarr[i].setText("");
                                }
                            }

                            FilterOrd1.setVisibility(View.GONE);
                            FilterOrd2.setVisibility(View.GONE);
                            FilterOrd3.setVisibility(View.GONE);
                            FilterOrd4.setVisibility(View.GONE);
                            FilterOrd5.setVisibility(View.GONE);
                            HotOrds.setVisibility(View.VISIBLE);


                            if (filterView.equals("'Аэропорт'")) {
                                AirPort.setText("Встать на 1 линию.");
                                AirPort.setVisibility(View.VISIBLE);
                            } else
                            if (filterView.equals("'Дальняк'")) {
                                AirPort.setText("Записаться на дальняк");
                                AirPort.setVisibility(View.VISIBLE);
                            } else
                            if (filterView.equals("'Тольятти'")) {
                                AirPort.setText("Регистрация Тольятти");
                                AirPort.setVisibility(View.VISIBLE);
                            } else
                            if (filterView.equals("'Самара'")) {
                                AirPort.setText("Регистрация Самара");
                                AirPort.setVisibility(View.VISIBLE);
                            } else {
                                AirPort.setVisibility(View.GONE);
                            }


                            if (!((startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии") > -1) || (startOld.getText().toString().indexOf("Везу клиента") > -1))) {
                                for (int i = 0; i < temp0.length; i++) {
                                    HotOrdList[i] = temp0[i];
                                    HotOrdBtn[i].setText("" + temp1[i]);
                                    HotOrdBtn[i].setVisibility(View.VISIBLE);
                                    if (temp1[i].indexOf("[М]") > -1) {
                                        HotOrdBtn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btnmtr));
                                    } else if (temp1[i].indexOf("[К]") > -1) {
                                        HotOrdBtn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btnkom));
                                    } else if (temp2[i].trim().equals("1")) {
                                        HotOrdBtn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btnvip));
                                    } else if (temp2[i].trim().equals("2")) {
                                        HotOrdBtn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btnstd));
                                    } else if (temp2[i].trim().equals("3")) {
                                        HotOrdBtn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btntax));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("except hot ords " + e.toString());
                        }

                    } else if (command.indexOf("NewInterv") > -1) {
                        SharedPreferences prefTmr = getPreferences(MODE_PRIVATE);
                        SharedPreferences.Editor edtTmr = prefTmr.edit();
                        edtTmr.putInt("interv_timer", Integer.parseInt(command.substring(9)));
                        edtTmr.commit();

                    } else if (command.indexOf("BonusOk") > -1) {
                        showAlert("" + ASC2Str(command.substring(7)));
                        soundplay();
                        try {

                            DatabaseHelper sqlHelper = new DatabaseHelper(this, "mydatabase.db", null, 1);

                            SQLiteDatabase db = sqlHelper.getWritableDatabase();
                            Locale russia = new Locale("ru", "RU");

                            ContentValues values = new ContentValues();
                            String DateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                    DateFormat.MEDIUM, russia).format(new Date());

                            values.put("message_text", "" + ASC2Str(command.substring(7)));
                            values.put("message_head", "");
                            values.put("message_time", DateTime);
                            values.put("message_id", "0");
                            try {

                                db.insert("history_message", null, values);
                            } catch (Exception e) {

                            }
                            db.close();

                        } catch (Exception e) {

                        }

                    } else if (command.indexOf("callstat") > -1) {
                        command = command.substring(8);
                        if ((startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии") > -1)||(startOld.getText().toString().indexOf("Везу клиента") > -1)) {
                            RingSt.setVisibility(View.VISIBLE);
                            if (command.equals("2")) {
                                RingSt.setBackgroundDrawable(
                                        getResources().getDrawable(R.drawable.dozvok));
                            } else if (command.equals("1")) {
                                RingSt.setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.dozvnow));
                            } else if (command.equals("3")) {
                                RingSt.setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.dozverr));
                            } else if (command.equals("0")) {
                                RingSt.setVisibility(View.GONE);
                            }
                        }else{
                            RingSt.setVisibility(View.GONE);
                        }
                    } else if (command.indexOf("BalansOk") > -1) {
                        showAlert("" + ASC2Str(command.substring(8)));

                        soundplay();
                        try {

                            DatabaseHelper sqlHelper = new DatabaseHelper(this, "mydatabase.db", null, 1);

                            SQLiteDatabase db = sqlHelper.getWritableDatabase();
                            Locale russia = new Locale("ru", "RU");

                            ContentValues values = new ContentValues();
                            String DateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                    DateFormat.MEDIUM, russia).format(new Date());

                            values.put("message_text", "" + ASC2Str(command.substring(8)));
                            values.put("message_head", "");
                            values.put("message_time", DateTime);
                            values.put("message_id", "0");
                            try {

                                db.insert("history_message", null, values);
                            } catch (Exception e) {

                            }
                            db.close();

                        } catch (Exception e) {

                        }


                    } else if (command.indexOf("TestConnOk") > -1) {
                        // только проверка связи
                    } else if (command.indexOf("StatusConfirm") > -1) {
                        pr.setVisibility(View.GONE);
                    } else if (command.indexOf("RingKlientOk") > -1) {
                        command = ASC2Str(command.substring(12));
                        if ((startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии") > -1)) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + command)));
                        } else {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + command)));
                        }
                    } else if (command.indexOf("MsgOk") > -1) {
                        // повторное сообщение не обрабатываем
                        if (!status_no.equals(command)) {

                            try {

                                DatabaseHelper sqlHelper = new DatabaseHelper(this, "mydatabase.db", null, 1);

                                SQLiteDatabase db = sqlHelper.getWritableDatabase();
                                Locale russia = new Locale("ru", "RU");

                                ContentValues values = new ContentValues();
                                String DateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                        DateFormat.MEDIUM, russia).format(new Date());

                                values.put("message_text", "" + ASC2Str(command.substring(5)));
                                values.put("message_head", "");
                                values.put("message_time", DateTime);
                                values.put("message_id", "0");
                                try {

                                    db.insert("history_message", null, values);
                                } catch (Exception e) {

                                }
                                db.close();

                            } catch (Exception e) {

                            }

                            if(Order.getVisibility()==View.VISIBLE){
                                Order.setVisibility(View.GONE) ;
                                Wait.setVisibility(View.VISIBLE);
                            }

                            if (!(ASC2Str(command.substring(5)).equals(""))) {
                                if (ASC2Str(command.substring(5)).indexOf("Ожидание") > -1) {
                                    soundstop();
                                    Toast.makeText(getBaseContext(), "" + ASC2Str(command.substring(5)), Toast.LENGTH_LONG).show();
                                } else if (ASC2Str(command.substring(5)).indexOf("Принято") > -1) {
                                    Toast.makeText(getBaseContext(), "" + ASC2Str(command.substring(5)), Toast.LENGTH_LONG).show();
                                } else if (ASC2Str(command.substring(5)).indexOf("Сообщение доставлено") > -1) {
                                    Toast.makeText(getBaseContext(), "" + ASC2Str(command.substring(5)), Toast.LENGTH_LONG).show();
                                } else {
                                    soundplay();
                                    showAlert("" + ASC2Str(command.substring(5)));
                                    if (ASC2Str(command.substring(5)).indexOf("Заявка не подтверждена") > -1) {
                                        ord_do = 0;
                                        fastdial = 0;
                                    }
                                    if (ASC2Str(command.substring(5)).indexOf("Заявка отменена") > -1) {
                                        ord_do = 0;
                                        fastdial = 0;
                                    }
                                }
                                if (ASC2Str(command.substring(5)).indexOf("Заявка отменена") > -1) {
                                    isord = false;
                                    timers = false;
                                    timers2 = false;
                                    gps_remove = false;

                                    Main.setVisibility(View.GONE);
                                    Settings_.setVisibility(View.GONE);
                                    Wait.setVisibility(View.VISIBLE);
                                    Order.setVisibility(View.GONE);
                                    Print.setVisibility(View.GONE);

                                    WaitText.setText("Ожидание регистрации");
                                    startOld.setText("Встать на площадку");
                                    startOld2.setVisibility(View.GONE);
                                    SendSms.setVisibility(View.GONE);
                                    viewFlipper2.setVisibility(View.GONE);
                                    PL.setText("");
                                    pr2.setVisibility(View.VISIBLE);
                                    PL.setVisibility(View.VISIBLE);
                                    taxometr_started = false;

                                    ords = null;
                                    try {
                                        timer2.cancel();
                                        timer2 = null;
                                    } catch (Exception e) {

                                    }
                                    if (mediaRecorder != null) {
                                        mediaRecorder.stop();
                                        releaseMediaRecorder();
                                    }
                                }
                            }

                            status_no = command;
                        }
                    } else if (command.indexOf("BeznalOk") > -1) {
                        BeznalCheck.setVisibility(View.GONE);

                        BeznalPoint1.setText("");
                        BeznalPoint2.setText("");
                        BeznalPoint3.setText("");
                        BeznalPoint4.setText("");
                        BeznalPoint5.setText("");
                        BeznalPoint6.setText("");
                        BeznalPoint7.setText("");
                        BeznalPoint8.setText("");
                        BeznalPoint9.setText("");
                        BeznalPoint10.setText("");
                        BeznalSumma.setText("");

                        BeznalPoint3.setVisibility(View.GONE);
                        BeznalPoint4.setVisibility(View.GONE);
                        BeznalPoint5.setVisibility(View.GONE);
                        BeznalPoint6.setVisibility(View.GONE);
                        BeznalPoint7.setVisibility(View.GONE);
                        BeznalPoint8.setVisibility(View.GONE);
                        BeznalPoint9.setVisibility(View.GONE);
                        BeznalPoint10.setVisibility(View.GONE);

                        Toast.makeText(getBaseContext(), "" + ASC2Str(command.substring(8)), Toast.LENGTH_LONG).show();
                    } else if (command.indexOf("CheckOk") > -1) {
                        ElectronCheck.setVisibility(View.GONE);

                        CheckEMail.setText("");
                        CheckFIO.setText("");
                        CheckPhone.setText("");
                        CheckSumma.setText("");
                        CheckMarshrut.setText("");
                        Toast.makeText(getBaseContext(), "" + ASC2Str(command.substring(7)), Toast.LENGTH_LONG).show();
                    } else if (command.indexOf("PLOk") > -1) {
                        if (!pl_use) {
                            status_no = command;
                            isord = false;
                            if (AutoGPS) {
                                PL.setText("" + ASC2Str(command.substring(4)));
                                SetGPS.setVisibility(View.GONE);
                            } else {
                                SetGPS.setText("" + ASC2Str(command.substring(4)));
                                if(PL.getVisibility() == View.VISIBLE){
                                    SetGPS.setVisibility(View.VISIBLE);
                                }else{
                                    SetGPS.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else if (command.indexOf("endPlOk") > -1) {
                        RingSt.setVisibility(View.GONE);
                        gps_remove = false;

                        if(Order.getVisibility() == View.VISIBLE){
                            Order.setVisibility(View.GONE);
                            Wait.setVisibility(View.VISIBLE);
                        }

                        isord = false;
                        timers = false;
                        timers2 = false;
                        WaitText.setText("Без регистрации");
                        startOld.setText("Встать на площадку");
                        startOld2.setVisibility(View.GONE);
                        SendSms.setVisibility(View.GONE);
                        PL.setVisibility(View.VISIBLE);
                        PLTime = "";
                        startOld.setEnabled(true);
                        gps_redo("endreg", true);
                    } else if (command.indexOf("driveOk") > -1) {
                        try {
                            gps_remove = false;

                            timers = false;
                            timers2 = false;
                            isord = false;
                            AddrMap = ords.address_out;
                            String adr = "";
                            try {
                                if (AddrMap.indexOf("[") > -1) {
                                    Pattern MY_PATTERN = Pattern.compile("-?\\d+");
                                    Matcher m = MY_PATTERN.matcher(AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]")));
                                    while (m.find()) {
                                        adr = adr + m.group();
                                    }
                                    if(adr.equals("")){
                                        adr = adr + AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]"));
                                    }
                                    adr = adr + " ";
                                    if (AddrMap.indexOf("-") > -1) {
                                        String temp21 = AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("-"));
                                        int ij = 0;
                                        while (temp21.indexOf(" ") > -1) {
                                            ij = ij + temp21.indexOf(" ");
                                            temp21 = temp21.substring(temp21.indexOf(" ") + 1);
                                        }
                                        adr = adr + AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("]") + ij) + " " + temp21;
                                    } else {
                                        adr = adr + AddrMap.substring(AddrMap.indexOf("]") + 1);
                                    }
                                } else {
                                    adr = "" + AddrMap;
                                }
                            } catch (Exception e) {

                            }

                            if (AddrTo.getText().toString().equals("")) {
                                AddrTo.setText(adr);
                                try {
                                    Intent intent = new Intent(this, GetRequest.class);
                                } catch (Exception e) {

                                }
                            }
                            if (AddrTo2.getText().toString().equals("")) {
                                AddrTo2.setText(adr);

                                try {
                                    Intent intent = new Intent(this, GetRequest.class);
                                } catch (Exception e) {

                                }
                            }
                            startTaxomr.setVisibility(View.GONE);
                            startOld.setText("Заказ завершен");
                            startOld2.setVisibility(View.GONE);
                            SendSms.setVisibility(View.VISIBLE);
                            PL.setVisibility(View.GONE);




                            gps_redo("drive_ord", true);
                            if (taxometr_started) {
                                if (!Do.getText().toString().equals("Выключить таксометр")) {
                                    if (ords == null)
                                        ords = new order();

                                    if ("".equals(ords.order_id)) {
                                        ord_ii++;
                                        ords.order_id = Integer.toString(ord_ii);
                                    }

                                    Date d = new Date();
                                    String temp = String.valueOf(d.getDate()) + "." + String.valueOf(d.getMonth() + 1);
                                    audioFile = new File(DirPath, temp);
                                    if (!audioFile.exists())
                                        audioFile.mkdirs();
                                    audioFile = new File(audioFile.getAbsolutePath(), ords.order_id + "zay." + "amr");

                                    Main.setVisibility(View.VISIBLE);
                                    Settings_.setVisibility(View.GONE);
                                    Wait.setVisibility(View.GONE);
                                    Order.setVisibility(View.GONE);
                                    Print.setVisibility(View.GONE);

                                    price.setText("0");
                                    speed.setText("0");
                                    TimeDo.setText("0");
                                    LenDo.setText("0");

                                    Do.setText("Выключить таксометр");
                                    execute = 0L;

                                    Price = 0;
                                    dist = 0;
                                    last2W = 0;
                                    last2H = 0;
                                    lastW = 0;
                                    lastH = 0;
                                    avg = 0;

                                    ords.price = 0;
                                    ords.dist = 0;
                                    ords.priceDist = 0;
                                    ords.priceTime = 0;
                                    ords.priceSlow = 0;
                                    ords.priceStop = 0;
                                    ords.timeDrive = 0;
                                    ords.timeStop = 0;
                                    ords.timeSlow = 0;
                                    setTariff(tarifIndex);
                                    Price = (int) ArrTarif[tarifIndex].enter;

                                    taxometr_started = true;
                                }
                            }

                            if (timer == null) {
                                timer = new Timer();
                                timer.schedule(new UpdateTimeTask(), 10000, interval_timer * 1000);
                            }

                            if (timer2 == null) {
                                timer2 = new Timer();
                                if (execute == 0L) {
                                    execute = System.currentTimeMillis();
                                    execute = System.currentTimeMillis();
                                    SharedPreferences prefTmr = getPreferences(MODE_PRIVATE);
                                    SharedPreferences.Editor edtTmr = prefTmr.edit();
                                    edtTmr.putLong("execute", execute);
                                    edtTmr.commit();
                                }

                                timer2.schedule(new UpdateTimeTask2(), 59000, interval_timer2 * 1000);
                            }


                            if (timer3 == null) {
                                timer3 = new Timer();
                                timer3.schedule(new UpdateTimeTask3(), 3000, 1000);
                            }

                            if (prepareAudioRecorder()) {
                                try {

                                    mediaRecorder.start();
                                } catch (Exception ex2) {
                                    System.out.println("media recorder start 2 " + ex2.toString());
                                }
                            } else {
                                releaseMediaRecorder();
                            }
                        } catch (Exception e) {

                        }
                    } else if (command.indexOf("completeOk") > -1) {
                        RingSt.setVisibility(View.GONE);
                        isord = false;

                        timers = false;
                        timers2 = false;
                        gps_remove = false;

                        Main.setVisibility(View.GONE);
                        Settings_.setVisibility(View.GONE);
                        Wait.setVisibility(View.VISIBLE);
                        Order.setVisibility(View.GONE);
                        Print.setVisibility(View.GONE);
                        startTaxomr.setVisibility(View.GONE);


                        WaitText.setText("Ожидание регистрации");
                        startOld.setText("Встать на площадку");
                        startOld2.setVisibility(View.GONE);
                        SendSms.setVisibility(View.GONE);
                        viewFlipper2.setVisibility(View.GONE);
                        PL.setText("");
                        pr2.setVisibility(View.VISIBLE);
                        PL.setVisibility(View.VISIBLE);

                        taxometr_started = false;

                        tmpcoord = "";
                        modMap = "0";
                        ords=null;
                        try{
                            timer2.cancel();
                            timer2 = null;
                        }catch (Exception ee){

                        }
                        if (mediaRecorder != null) {
                            mediaRecorder.stop();
                            releaseMediaRecorder();
                        }

                    } else if (command.indexOf("ordOk") > -1) {
                        isord = true;
                        timers = false;
                        rrderAnswer = ASC2Str(command.substring(5));
                        soundstop();

                        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                        SharedPreferences.Editor edt = prefs.edit();
                        for (int k = 0; k < 99; k++) {
                            if (!prefs.contains("sendorder" + Integer.toString(k))) {
                                lastSendOrds = k;
                            }
                        }
                        if (ords == null) {
                            if (ords == null)
                                ords = new order();
                            ords.order_id = NowOrdId;
                            ords.address_in = NowOrdText.substring(0, NowOrdText.indexOf(",,,"));
                            ords.address_out = NowOrdText.substring(NowOrdText.indexOf(",,,") + 3);

                            ords.tarifId = "0";
                            ords.type = "0";

                        }
                        edt.putString("sendorder" + Integer.toString(lastSendOrds), ords.order_id + "~" + ords.address_in + "~" + ords.address_out + "~" + ords.tarifId);
                        edt.commit();
                        Main.setVisibility(View.GONE);
                        Settings_.setVisibility(View.GONE);
                        Wait.setVisibility(View.VISIBLE);
                        Order.setVisibility(View.GONE);
                        Print.setVisibility(View.GONE);
                        WaitText.setText("Взял заявку : " + ords.order_id + "\n Забрать клиента от \n" + ords.address_in + "\n Отвезти клиента до \n" + ords.address_out + "\n" + rrderAnswer);


                        viewFlipper2.setVisibility(View.VISIBLE);

                        AddrMap = ords.address_in;
                        String temp2 = "";
                        try {
                            if (AddrMap.indexOf("[") > -1) {
                                Pattern MY_PATTERN = Pattern.compile("-?\\d+");
                                Matcher m = MY_PATTERN.matcher(AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]")));
                                while (m.find()) {
                                    temp2 = temp2 + m.group();
                                }
                                if(temp2.equals("")){
                                    temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("[") + 1, AddrMap.indexOf("]"));
                                }
                                temp2 = temp2 + " ";
                                if (AddrMap.indexOf("-") > -1) {
                                    String temp21 = AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("-"));
                                    int ij = 0;
                                    while (temp21.indexOf(" ") > -1) {
                                        ij = ij + temp21.indexOf(" ");
                                        temp21 = temp21.substring(temp21.indexOf(" ") + 1);
                                    }
                                    temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("]") + 1, AddrMap.indexOf("]") + ij) + " " + temp21;
                                } else {
                                    temp2 = temp2 + AddrMap.substring(AddrMap.indexOf("]") + 1);
                                }
                            } else {
                                temp2 = "" + AddrMap;
                            }
                        } catch (Exception e) {

                        }
                        if (AddrTo.getText().toString().equals("")) {
                            AddrTo.setText(temp2);
                            try {
                                Intent intent = new Intent(this, GetRequest.class);
                            } catch (Exception e) {

                            }
                            tmpcoord = "";
                        }
                        if (AddrTo2.getText().toString().equals("")) {
                            AddrTo2.setText(temp2);
                            try {
                                Intent intent = new Intent(this, GetRequest.class);
                            } catch (Exception e) {

                            }
                            tmpcoord = "";
                        }


                        startOld.setText("Сообщить  клиенту о прибытии");
                        startOld2.setVisibility(View.VISIBLE);

                        SendSms.setVisibility(View.VISIBLE);
                        PL.setVisibility(View.GONE);

                        if (!gps_remove) {
                            Toast.makeText(getBaseContext(), "Отсчет времени прибытия начат", Toast.LENGTH_SHORT).show();
                            gps_redo("get_ord", true);
                            gps_remove = true;
                        }


                        try {
                            for (int i = 0; i < 20; i++) {
                                HotOrdList[i] = "";
                                HotOrdBtn[i].setText("");
                                HotOrdBtn[i].setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }


                        timers = false;
                        if (!timers2) {
                            waitTimer = System.currentTimeMillis();
                            countMin = 0;
                            backtime = counttimers2;
                            Timers.setText("Осталось: " + Integer.toString(counttimers2) + " мин. 00 сек.");
                            timers2 = true;
                        }
                    }

                    ii = ii1 + 1;
                    ii1 = response.indexOf("%", ii);
                }

            } catch (Exception e) {
                System.out.println(e.toString());
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }


	/*
	 * Keeps up to twenty fare tariffs in an array, filling each from SharedPreferences under keys made
	 * of a field name plus the tariff index, with built-in defaults for any missing key. The chosen
	 * tariff's boarding, distance and hourly prices are shown in text views. Separate helpers hand off
	 * to an external payment app or a navigator, and open the store page when the target app is
	 * absent. ArrTarif must be allocated before any loader or setTariff runs.
	 */


	/**
	 * Reloads only slot k with the same keys and defaults as loadTarif; for k=3 the distance price
	 * key is "tarifpriceLen3", default 13.
	 */
	public void loadTarif2(SharedPreferences sp,int k){
		 // Creates the slot on first use so later loads overwrite its fields in place.
		 if(ArrTarif[k]==null)ArrTarif[k]=new tarif();
		ArrTarif[k].speedKm=sp.getFloat("tarifspeedKm"+Integer.toString(k), 20f);
		ArrTarif[k].priceTime=sp.getFloat("tarifpriceTime"+Integer.toString(k), 8f);
		ArrTarif[k].priceLen=sp.getFloat("tarifpriceLen"+Integer.toString(k), 13f);
		ArrTarif[k].freeTime=sp.getFloat("tariffreeTime"+Integer.toString(k), 10f);
		ArrTarif[k].enter=sp.getFloat("tarifenter"+Integer.toString(k), 80f);
		ArrTarif[k].isStop=sp.getFloat("tarifisStop"+Integer.toString(k), 20f);
		ArrTarif[k].priceHour=sp.getFloat("tarifpriceHour"+Integer.toString(k), 250f);
		ArrTarif[k].enterlen=sp.getFloat("tarifenterlen"+Integer.toString(k), 5f);
		ArrTarif[k].entertime=sp.getFloat("tarifentertime"+Integer.toString(k), 10f);
	}
	public void loadTarif(SharedPreferences sp){
		for(int k=0;k<20;k++){
		 if(ArrTarif[k]==null)ArrTarif[k]=new tarif();
		ArrTarif[k].speedKm=sp.getFloat("tarifspeedKm"+Integer.toString(k), 20f);
		ArrTarif[k].priceTime=sp.getFloat("tarifpriceTime"+Integer.toString(k), 8f);
		ArrTarif[k].priceLen=sp.getFloat("tarifpriceLen"+Integer.toString(k), 13f);
		ArrTarif[k].freeTime=sp.getFloat("tariffreeTime"+Integer.toString(k), 10f);
		ArrTarif[k].enter=sp.getFloat("tarifenter"+Integer.toString(k), 80f);
		ArrTarif[k].isStop=sp.getFloat("tarifisStop"+Integer.toString(k), 20f);
		ArrTarif[k].priceHour=sp.getFloat("tarifpriceHour"+Integer.toString(k), 250f);
		ArrTarif[k].enterlen=sp.getFloat("tarifenterlen"+Integer.toString(k), 5f);
		ArrTarif[k].entertime=sp.getFloat("tarifentertime"+Integer.toString(k), 10f);
		}
	}
	private void LaunchBank(){
		try{
			// getPackageInfo throws when the package is not installed, which the catch below
			// handles.
			if(getPackageManager().getPackageInfo("com.devreactor.ibox.pro", 0)!=null){
			Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.devreactor.ibox.pro");
			 startActivity(LaunchIntent);        }
			else{
				Intent in = new Intent (Intent.ACTION_VIEW);
				in.setData (Uri.parse ("market://details?id=com.devreactor.ibox.pro"));
				startActivity (in);
			}}
		catch(Exception e){
			// app not installed: open its store page instead
			Intent in = new Intent (Intent.ACTION_VIEW);
			in.setData (Uri.parse ("market://details?id=com.devreactor.ibox.pro"));
			startActivity (in);
		}
	}
	private void navig(double[] pt1) {
		Intent i=new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
		i.setPackage("ru.yandex.yandexnavi");
		// A null or empty result means no installed activity handles the route action.
		List<ResolveInfo> pac=getPackageManager().queryIntentActivities(i, 0);
		if(pac==null || pac.size()==0)
		{
			i=new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=ru.yandex.yandexnavi"));
		}
		else
		{
			// pt1 holds latitude at index 0 and longitude at index 1.
			i.putExtra("lat_to", pt1[0]);
			i.putExtra("lon_to", pt1[1]);
		}
		startActivity(i);
	}
	private void setTariff(int i) {
		Pr1.setText(Double.toString(ArrTarif[i].enter));
		Pr2.setText(Double.toString(ArrTarif[i].priceLen));
		Pr3.setText(Double.toString(ArrTarif[i].priceHour));
		// The starting price is the boarding fee truncated to a whole number, so 80.0 shows as
		// "80" while Pr1 shows "80.0".
		price.setText(Integer.toString((int)ArrTarif[i].enter));
  	}

	/*
	 * Binds this activity's widgets to fields and styles them from a set of display flags. initView
	 * looks up each widget by id and picks one text colour from nightmode and InvTextColor. It then
	 * derives one scale factor, d3, from the screen density and the LargeText, noText, noText2 and
	 * BigText flags, and multiplies most text sizes by it. It also collects the numbered hot-order,
	 * BeznalPoint and filter widgets into arrays so they can be handled by index, and it clears the
	 * hot-order list. The flags are read only while initView runs, so they must be set before it is
	 * called.
	 */
	/*
	 * View setup: finds each widget by id, tints text colours, scales text sizes
	 * by the screen density, and attaches the click and key listeners.
	 */

   

	/**
	 * Must run only after a layout containing all these ids is attached, because each lookup is
	 * cast and used at once; an id that is missing returns null and the next call on it throws
	 * NullPointerException. The startup argument is not read. On a second call each size is read
	 * back already scaled and multiplied again, so sizes compound.
	 */
	public void initView(boolean startup) {
			Display display = getWindowManager().getDefaultDisplay();

			// Default text colour. It is kept when nightmode and InvTextColor are both set or both
			// clear.
			int clr = -12625966;

			// When exactly one flag is set, the colour becomes Color.BLACK. For example, with
			// nightmode true and InvTextColor false the else-if branch picks black; with both true
			// the inner test fails and the default stays.
			if (this.InvTextColor) {
				if (!this.nightmode) {
					clr = Color.BLACK;
				}
			} else if (this.nightmode) {
				clr = Color.BLACK;
			}


		/*текс поля*/		
		
		this.textview3 = (TextView)findViewById(R.id.textView3);
		this.HotOrdsText = (TextView)findViewById(R.id.HotOrdsText);
		this.textview3.setTextColor(clr);
		this.Timers = (TextView)findViewById(R.id.timers);
		this.Timers.setTextColor(clr);
		this.countSat = (TextView)findViewById(R.id.countSat);
		this.countSat.setTextColor(clr);
		this.price = (TextView)findViewById(R.id.price);
		this.price.setTextColor(clr);
		this.speed = (TextView)findViewById(R.id.speed);
		this.speed.setTextColor(clr);
		this.TimeDo = (TextView)findViewById(R.id.TimeDo);
		this.TimeDo.setTextColor(clr);
		this.LenDo = (TextView)findViewById(R.id.LenDo);
		this.LenDo.setTextColor(clr);


		this.Pr1 = (TextView)findViewById(R.id.Pr1);
		this.Pr1.setTextColor(clr);

		this.Pr2 = (TextView)findViewById(R.id.Pr2);
		this.Pr2.setTextColor(clr);

		this.Pr3 = (TextView)findViewById(R.id.Pr3);
		this.Pr3.setTextColor(clr);
		this.locW = (TextView)findViewById(R.id.locW);
		this.locW.setTextColor(clr);
		this.locH = (TextView)findViewById(R.id.locH);
		this.locH.setTextColor(clr);
		this.PriceList = (TextView)findViewById(R.id.PriceList);
		this.PriceList.setTextColor(clr);
		this.Instr = (TextView)findViewById(R.id.Instr);
		this.Instr.setTextColor(clr);
		this.Odometr = (TextView)findViewById(R.id.Odometr);
		this.Odometr.setTextColor(clr);
		this.Login = (EditText)findViewById(R.id.Login);
		this.Login.setTextColor(clr);
		this.Password = (EditText)findViewById(R.id.Password);
		this.Password.setTextColor(clr);
		this.CheckFIO = (EditText)findViewById(R.id.CheckFIO);
		this.CheckFIO.setTextColor(clr);
		this.CheckMarshrut = (EditText)findViewById(R.id.CheckMarshrut);
		this.CheckMarshrut.setTextColor(clr);
		this.CheckEMail = (EditText)findViewById(R.id.CheckEMail);
		this.CheckEMail.setTextColor(clr);
		this.CheckPhone = (EditText)findViewById(R.id.CheckPhone);
		this.CheckPhone.setTextColor(clr);
		this.CheckSumma = (EditText)findViewById(R.id.CheckSumma);
		this.CheckSumma.setTextColor(clr);
		this.BeznalPoint1 = (EditText)findViewById(R.id.BeznalPoint1);
		this.BeznalPoint1.setTextColor(clr);
		this.BeznalPoint2 = (EditText)findViewById(R.id.BeznalPoint2);
		this.BeznalPoint2.setTextColor(clr);
		this.BeznalPoint3 = (EditText)findViewById(R.id.BeznalPoint3);
		this.BeznalPoint3.setTextColor(clr);
		this.BeznalPoint4 = (EditText)findViewById(R.id.BeznalPoint4);
		this.BeznalPoint4.setTextColor(clr);
		this.BeznalPoint5 = (EditText)findViewById(R.id.BeznalPoint5);
		this.BeznalPoint5.setTextColor(clr);
		this.BeznalPoint6 = (EditText)findViewById(R.id.BeznalPoint6);
		this.BeznalPoint6.setTextColor(clr);
		this.BeznalPoint7 = (EditText)findViewById(R.id.BeznalPoint7);
		this.BeznalPoint7.setTextColor(clr);
		this.BeznalPoint8 = (EditText)findViewById(R.id.BeznalPoint8);
		this.BeznalPoint8.setTextColor(clr);
		this.BeznalPoint9 = (EditText)findViewById(R.id.BeznalPoint9);
		this.BeznalPoint9.setTextColor(clr);
		this.BeznalPoint10 = (EditText)findViewById(R.id.BeznalPoint10);
		this.BeznalPoint10.setTextColor(clr);
		this.BeznalSumma = (EditText)findViewById(R.id.BeznalSumma);
		this.BeznalSumma.setTextColor(clr);
		this.BeznalAddPoint = (TextView)findViewById(R.id.BeznalAddPoint);
		this.AddrTo = (AutoCompleteTextView) findViewById(R.id.AddrTo);
		this.AddrTo.setTextColor(clr);
		this.AddrTo2 = (AutoCompleteTextView) findViewById(R.id.AddrTo2);
		this.AddrTo2.setTextColor(clr);
		this.PL = (EditText)findViewById(R.id.PL);
		// PL ignores clr and is always black.
		this.PL.setTextColor(Color.BLACK);

		this.WaitText = (TextView)findViewById(R.id.WaitText);
		this.WaitText.setTextColor(clr);
		this.OrderText = (TextView)findViewById(R.id.OrderText);
		this.OrderText.setTextColor(clr);
		this.Do = (Button)findViewById(R.id.Do);
		this.Do.setTextColor(clr);
		this.FilterBtn1 = (Button)findViewById(R.id.FilterBtn1);
		this.FilterBtn2 = (Button)findViewById(R.id.FilterBtn2);
		this.FilterBtn3 = (Button)findViewById(R.id.FilterBtn3);
		this.FilterBtn4 = (Button)findViewById(R.id.FilterBtn4);
		this.FilterBtn5 = (Button)findViewById(R.id.FilterBtn5);
		this.FilterBtn6 = (Button)findViewById(R.id.FilterBtn6);
		this.FilterBtn7 = (Button)findViewById(R.id.FilterBtn7);
		this.FilterBtn8 = (Button)findViewById(R.id.FilterBtn8);
		this.FilterBtn9 = (Button)findViewById(R.id.FilterBtn9);
		this.FilterBtn10 = (Button)findViewById(R.id.FilterBtn10);
		this.SetGPS = (Button)findViewById(R.id.SetGPS);
		this.FilterBtn1.setTextColor(clr);
		this.FilterBtn2.setTextColor(clr);
		this.FilterBtn3.setTextColor(clr);
		this.FilterBtn4.setTextColor(clr);
		this.FilterBtn5.setTextColor(clr);
		this.FilterBtn6.setTextColor(clr);
		this.FilterBtn7.setTextColor(clr);
		this.FilterBtn8.setTextColor(clr);
		this.FilterBtn9.setTextColor(clr);
		this.FilterBtn10.setTextColor(clr);
		this.Register = (Button)findViewById(R.id.Register);
		this.Register.setTextColor(clr);
		this.AirPort = (Button)findViewById(R.id.AirPort);
		this.Hot1 = (Button)findViewById(R.id.Hot1);
		this.Hot2 = (Button)findViewById(R.id.Hot2);
		this.Hot3 = (Button)findViewById(R.id.Hot3);
		this.Hot4 = (Button)findViewById(R.id.Hot4);
		this.Hot5 = (Button)findViewById(R.id.Hot5);
		this.Hot6 = (Button)findViewById(R.id.Hot6);
		this.Hot7 = (Button)findViewById(R.id.Hot7);
		this.Hot8 = (Button)findViewById(R.id.Hot8);
		this.Hot9 = (Button)findViewById(R.id.Hot9);
		this.Hot10 = (Button)findViewById(R.id.Hot10);
		this.Hot11 = (Button)findViewById(R.id.Hot11);
		this.Hot12 = (Button)findViewById(R.id.Hot12);
		this.Hot13 = (Button)findViewById(R.id.Hot13);
		this.Hot14 = (Button)findViewById(R.id.Hot14);
		this.Hot15 = (Button)findViewById(R.id.Hot15);
		this.Hot16 = (Button)findViewById(R.id.Hot16);
		this.Hot17 = (Button)findViewById(R.id.Hot17);
		this.Hot18 = (Button)findViewById(R.id.Hot18);
		this.Hot19 = (Button)findViewById(R.id.Hot19);
		this.Hot20 = (Button)findViewById(R.id.Hot20);
		this.Radio = (Button)findViewById(R.id.Radio);
		this.FilterBtn1 = (Button)findViewById(R.id.FilterBtn1);
		this.FilterBtn2 = (Button)findViewById(R.id.FilterBtn2);
		this.FilterBtn3 = (Button)findViewById(R.id.FilterBtn3);
		this.FilterBtn4 = (Button)findViewById(R.id.FilterBtn4);
		this.FilterBtn5 = (Button)findViewById(R.id.FilterBtn5);
		this.FilterBtn6 = (Button)findViewById(R.id.FilterBtn6);
		this.FilterBtn7 = (Button)findViewById(R.id.FilterBtn7);
		this.FilterBtn8 = (Button)findViewById(R.id.FilterBtn8);
		this.FilterBtn9 = (Button)findViewById(R.id.FilterBtn9);
		this.FilterBtn10 = (Button)findViewById(R.id.FilterBtn10);
		this.action_mode = (CheckBox)findViewById(R.id.action_mode);
         
		// The order matters: index i must hold Hot(i+1), because the loops below and HotOrdList
		// pair buttons and texts by index.
		this.HotOrdBtn[0] = this.Hot1;
		this.HotOrdBtn[1] = this.Hot2;
		this.HotOrdBtn[2] = this.Hot3;
		this.HotOrdBtn[3] = this.Hot4;
		this.HotOrdBtn[4] = this.Hot5;
		this.HotOrdBtn[5] = this.Hot6;
		this.HotOrdBtn[6] = this.Hot7;
		this.HotOrdBtn[7] = this.Hot8;
		this.HotOrdBtn[8] = this.Hot9;
		this.HotOrdBtn[9] = this.Hot10;
		this.HotOrdBtn[10] = this.Hot11;
		this.HotOrdBtn[11] = this.Hot12;
		this.HotOrdBtn[12] = this.Hot13;
		this.HotOrdBtn[13] = this.Hot14;
		this.HotOrdBtn[14] = this.Hot15;
		this.HotOrdBtn[15] = this.Hot16;
		this.HotOrdBtn[16] = this.Hot17;
		this.HotOrdBtn[17] = this.Hot18;
		this.HotOrdBtn[18] = this.Hot19;
		this.HotOrdBtn[19] = this.Hot20;

		// Index i must hold BeznalPoint(i+1) so the fields can be handled by position.
		this.BeznalPointArray[0] = this.BeznalPoint1;
		this.BeznalPointArray[1] = this.BeznalPoint2;
		this.BeznalPointArray[2] = this.BeznalPoint3;
		this.BeznalPointArray[3] = this.BeznalPoint4;
		this.BeznalPointArray[4] = this.BeznalPoint5;
		this.BeznalPointArray[5] = this.BeznalPoint6;
		this.BeznalPointArray[6] = this.BeznalPoint7;
		this.BeznalPointArray[7] = this.BeznalPoint8;
		this.BeznalPointArray[8] = this.BeznalPoint9;
		this.BeznalPointArray[9] = this.BeznalPoint10;

		// Tints all 20 hot buttons by index. This relies on every HotOrdBtn slot having been
		// filled just above.
		for(int i = 0; i < 0 + 20; i++) {
			this.HotOrdBtn[i].setTextColor(clr);
		}

		this.Submit = (Button) findViewById(R.id.Submit);
		this.Submit.setTextColor(clr);
		this.PriceOk = (Button) findViewById(R.id.PriceOk);
		this.PriceOk.setTextColor(clr);
		this.PriceBack = (Button) findViewById(R.id.PriceBack);
		this.PriceBack.setTextColor(clr);
		this.ChancelOrd = (Button) findViewById(R.id.ChancelOrd);
		this.ChancelOrd.setTextColor(clr);
		this.startTaxomr = (Button) findViewById(R.id.startTaxomr);
		this.startTaxomr.setTextColor(clr);
		this.startOld = (Button) findViewById(R.id.StartOrd);
		this.startOld.setTextColor(clr);
		this.startOld2 = (Button) findViewById(R.id.StartOrd2);
		this.startOld2.setTextColor(clr);
		this.SendSms = (Button) findViewById(R.id.SendSms);
		this.SendSms.setTextColor(clr);
		
		this.BeznalOk = (Button) findViewById(R.id.BeznalOk);
		this.BeznalOk.setTextColor(clr);
		this.BeznalClose = (Button) findViewById(R.id.BeznalClose);
		this.BeznalClose.setTextColor(clr);
		this.CheckOk = (Button) findViewById(R.id.CheckOk);
		this.CheckOk.setTextColor(clr);
		this.CheckClose = (Button) findViewById(R.id.CheckClose);
		this.CheckClose.setTextColor(clr);
		this.btnStop = (Button) findViewById(R.id.btnStop);
		this.btnStop.setTextColor(clr);
		this.btnWait = (Button) findViewById(R.id.btnWait);
		this.btnWait.setTextColor(clr);
		this.Main = (RelativeLayout) findViewById(R.id.Main);
		this.Settings_ = (RelativeLayout) findViewById(R.id.Settings);
		this.Wait = (RelativeLayout) findViewById(R.id.Wait);
		this.Order = (RelativeLayout) findViewById(R.id.Order);
		this.Print = (RelativeLayout) findViewById(R.id.Print);
		this.BeznalCheck = (RelativeLayout) findViewById(R.id.BeznalCheck);
		this.ElectronCheck = (RelativeLayout) findViewById(R.id.ElectronCheck);
		// The field-to-id bindings: pr1 is bound to the view with id pr2, pr2 to progressBar2, and
		// pr to progressBar. Of these, only pr2 is used later here, where it is made visible.
		this.pr1 = (ProgressBar) findViewById(R.id.pr2);
		this.pr2 = (ProgressBar) findViewById(R.id.progressBar2);
		this.pr = (ProgressBar) findViewById(R.id.progressBar);
		this.viewFlipper1 = (ViewFlipper) findViewById(R.id.viewFlipper1);
		this.viewFlipper2 = (ViewFlipper) findViewById(R.id.viewFlipper2);
		this.MapInfo = (TextView) findViewById(R.id.MapInfo);
		this.MapInfo.setTextColor(clr);
		this.MapInfo2 = (TextView) findViewById(R.id.MapInfo2);
		this.MapInfo2.setTextColor(clr);
		this.Map = (ImageView) findViewById(R.id.Map);
		this.Mic1 = (ImageView) findViewById(R.id.Mic1);
		this.Mic2 = (ImageView) findViewById(R.id.Mic2);
		this.Map2 = (ImageView) findViewById(R.id.Map2);
		this.NetState1 = (ImageView) findViewById(R.id.NetState1);
		this.NetState2 = (ImageView) findViewById(R.id.NetState2);
		// Both network-state icons start hidden each time initView runs.
		this.NetState1.setVisibility(View.GONE);
		this.NetState2.setVisibility(View.GONE);
		this.Transfer = (ImageView) findViewById(R.id.Transfer);
		this.RadioOn = (ImageView) findViewById(R.id.RadioOn);
		this.RingSt = (ImageView) findViewById(R.id.RingSt);
		this.Srvnmb = (ImageView) findViewById(R.id.srvnmb);
		this.StopWite = (LinearLayout) findViewById(R.id.StopWait);
		this.TopSt = (LinearLayout) findViewById(R.id.TopSt);
		this.FilterOrd1 = (LinearLayout) findViewById(R.id.FilterOrd1);
		this.FilterOrd2 = (LinearLayout) findViewById(R.id.FilterOrd2);
		this.FilterOrd3 = (LinearLayout) findViewById(R.id.FilterOrd3);
		this.FilterOrd4 = (LinearLayout) findViewById(R.id.FilterOrd4);
		this.FilterOrd5 = (LinearLayout) findViewById(R.id.FilterOrd5);
		this.HotOrds = (LinearLayout) findViewById(R.id.HotOrds);
		// The top bar follows nightmode alone, not InvTextColor.
		if (nightmode) {
			this.TopSt.setBackgroundColor(Color.BLACK);
		} else {
			this.TopSt.setBackgroundColor(Color.WHITE);
		}

		DisplayMetrics display_metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
		int DISPLAY_DENSITY_DPI = display_metrics.densityDpi;
		// Create a new Typeface using the font file in the assets directory.
		Typeface clock = Typeface.createFromAsset(this.getAssets(), "fonts/digital-7.ttf");
		double height = this.countSat.getTextSize();
		int width = display.getWidth();
		double d3 = 0.0D;
		// density is the display's dp-to-pixel ratio; for example, 2.0 means one dp covers two
		// pixels.
		float density = display_metrics.density;
		if(density == 0.0F) {
			density = display_metrics.density;
		}

		// Maps each listed density to a base factor: 0.75→1.125, 1.0→0.75, 1.5→0.5, 2.0→0.5,
		// 3.0→0.375, 4.0→0.25. A density between two listed ones takes the factor of the higher,
		// so 2.625 gets 0.375, and one above 3.0 gets 0.25.
		if(density <= 0.75D) {
			d3 = 1.125D;
		}else if(density <= 1.0F) {
			d3 = 0.75D;
		}else if(density <= 1.5D) {
			d3 = 0.5D;
		}else if(density <= 2.0F) {
			d3 = 0.5D;
		}else if(density <= 3.0F) {
			d3 = 0.375D;
		}else {
			d3 = 0.25D;
		}

		// Only density 0.75 gives a base above 1, so it is divided while the others are
		// multiplied. At density 2.0, base 0.5 becomes 0.5 × 1.35 = 0.675, or 0.825 with
		// LargeText. At density 0.75, 1.125 / 1.35 ≈ 0.833.
		if(LargeText) {
			if(d3 > 1.0D) {
				d3 /= 1.65;
			} else {
				d3 *= 1.65;
			}
		} else if(d3 > 1.0D) {
			d3 /= 1.35;
		} else {
			d3 *= 1.35;
		}

		// These three flags replace d3 outright, and the last one set wins.
		if(noText) {
			d3 = 1.0D;
		}

		if(noText2) {
			d3 = 0.5D;
		}

		if(BigText) {
			d3 = 2.0D;
		}

		// height is countSat's size in pixels, read before any scaling, so this gives countSat the
		// same treatment as the other views.
		height *= d3;
		
		// The clock view is used only within this method, so it is not stored in a field.
		final TextView time = (TextView)this.findViewById(R.id.digitalClock1);
		
		
		// getTextSize returns pixels, but setTextSize(float) takes scaled pixels (sp), so
		// multiplying by d3 both converts and resizes. At density 2.0 with default flags, a 14sp
		// view reads 28 px, and 28 × 0.675 gives 18.9 sp, drawn at 37.8 px. The result is 35%
		// larger than the layout size.
		this.countSat.setTextSize((float)height);
		this.countSat.setTypeface(clock);
		this.locW.setTypeface(clock);
		this.locH.setTypeface(clock);
		this.price.setTypeface(clock);
		// price keeps the clock font, but Color.GREEN replaces the clr colour set on it earlier.
		this.price.setTextColor(Color.GREEN);
		this.speed.setTypeface(clock);
		this.TimeDo.setTypeface(clock);
		this.LenDo.setTypeface(clock);
		this.Pr1.setTypeface(clock);
		this.Pr2.setTypeface(clock);
		this.Pr3.setTypeface(clock);
		this.Odometr.setTypeface(clock);
		this.Do.setTypeface(clock);
		time.setTypeface(clock);
		this.PriceList.setTextSize((float)(this.PriceList.getTextSize() * d3));
		time.setTextSize((float)(time.getTextSize() * d3));
		this.locW.setTextSize((float)(this.locW.getTextSize() * d3));
		this.locH.setTextSize((float)(this.locH.getTextSize() * d3));
		this.textview3.setTextSize((float)(this.textview3.getTextSize() * d3));
		this.price.setTextSize((float)(this.price.getTextSize() * d3));
		// t and t2 are reused for pairs of label views. Each pair is looked up fresh, scaled once,
		// and then released.
		TextView t = (TextView)this.findViewById(R.id.textView4);
		TextView t2 = (TextView)this.findViewById(R.id.textView5);
		t.setTextSize((float)(t.getTextSize() * d3));
		t2.setTextSize((float)(t2.getTextSize() * d3));
		this.speed.setTextSize((float)(this.speed.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView6);
		t2 = (TextView)this.findViewById(R.id.textView8);
		t.setTextSize((float)(t.getTextSize() * d3));
		t2.setTextSize((float)(t2.getTextSize() * d3));
		this.TimeDo.setTextSize((float)(this.TimeDo.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView15);
		t2 = (TextView)this.findViewById(R.id.textView17);
		t.setTextSize((float)(t.getTextSize() * d3));
		t2.setTextSize((float)(t2.getTextSize() * d3));
		// LenDo gets an extra factor of 1.1 on top of d3. At density 2.0 that is 0.675 × 1.1 =
		// 0.7425.
		this.LenDo.setTextSize((float)(this.LenDo.getTextSize() * d3 * 1.1D));
		t = (TextView)this.findViewById(R.id.textView9);
		t2 = (TextView)this.findViewById(R.id.textView10);
		t.setTextSize((float)(t.getTextSize() * d3));
		t2.setTextSize((float)(t2.getTextSize() * d3));
		this.Pr1.setTextSize((float)(this.Pr1.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView7);
		t2 = (TextView)this.findViewById(R.id.textView12);
		t.setTextSize((float)(t.getTextSize() * d3));
		t2.setTextSize((float)(t2.getTextSize() * d3));
		this.Pr2.setTextSize((float)(this.Pr2.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView11);
		t2 = (TextView)this.findViewById(R.id.textView14);
		t.setTextSize((float)(t.getTextSize() * d3));
		t2.setTextSize((float)(t2.getTextSize() * d3));
		this.Pr3.setTextSize((float)(this.Pr3.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView19);
		t2 = (TextView)this.findViewById(R.id.textView20);
		t.setTextSize((float)(t.getTextSize() * d3));
		t2.setTextSize((float)(t2.getTextSize() * d3));
		this.WaitText.setTextSize((float)(this.WaitText.getTextSize() * d3));
		this.OrderText.setTextSize((float)(this.OrderText.getTextSize() * d3));
		this.Odometr.setTextSize((float)(this.Odometr.getTextSize() * d3));
		this.MapInfo.setTextSize((float)(this.MapInfo.getTextSize() * d3));
		this.MapInfo2.setTextSize((float)(this.MapInfo2.getTextSize() * d3));
		this.Do.setTextSize((float)(this.Do.getTextSize() * d3));
		this.Submit.setTextSize((float)(this.Submit.getTextSize() * d3));
		this.ChancelOrd.setTextSize((float)(this.ChancelOrd.getTextSize() * d3));
		this.startTaxomr.setTextSize((float)(this.startTaxomr.getTextSize() * d3));
		this.startOld.setTextSize((float)(this.startOld.getTextSize() * d3));
		this.startOld2.setTextSize((float)(this.startOld2.getTextSize() * d3));
		this.SendSms.setTextSize((float)(this.SendSms.getTextSize() * d3));
		this.BeznalOk.setTextSize((float)(this.BeznalOk.getTextSize() * d3));
		this.BeznalClose.setTextSize((float)(this.BeznalClose.getTextSize() * d3));
		this.CheckOk.setTextSize((float)(this.CheckOk.getTextSize() * d3));
		this.CheckClose.setTextSize((float)(this.CheckClose.getTextSize() * d3));
		this.PriceOk.setTextSize((float)(this.PriceOk.getTextSize() * d3));
		this.PriceBack.setTextSize((float)(this.PriceBack.getTextSize() * d3));
		// The filter buttons are rescaled here. The 20 hot-order buttons only received a colour
		// and keep their layout size.
		this.FilterBtn1.setTextSize((float)(this.FilterBtn1.getTextSize() * d3));
		this.FilterBtn2.setTextSize((float)(this.FilterBtn2.getTextSize() * d3));
		this.FilterBtn3.setTextSize((float)(this.FilterBtn3.getTextSize() * d3));
		this.FilterBtn4.setTextSize((float)(this.FilterBtn4.getTextSize() * d3));
		this.FilterBtn5.setTextSize((float)(this.FilterBtn5.getTextSize() * d3));
		this.FilterBtn6.setTextSize((float)(this.FilterBtn6.getTextSize() * d3));
		this.FilterBtn7.setTextSize((float)(this.FilterBtn7.getTextSize() * d3));
		this.FilterBtn8.setTextSize((float)(this.FilterBtn8.getTextSize() * d3));
		this.FilterBtn9.setTextSize((float)(this.FilterBtn9.getTextSize() * d3));
		this.FilterBtn10.setTextSize((float)(this.FilterBtn10.getTextSize() * d3));
		// Almost every button and image shares the single btnOnClick listener. The only clue it
		// gets about which widget fired is the View passed to onClick.
		this.Do.setOnClickListener(this.btnOnClick);
		this.Srvnmb.setOnClickListener(this.btnOnClick);
		this.Register.setOnClickListener(this.btnOnClick);

		// A new array replaces any earlier hot-order texts and every hot button is hidden. After
		// each initView no hot order is shown until HotOrdList is filled and the buttons are made
		// visible again.
		this.HotOrdList = new String[20];

		for(int j = 0; j < 0 + 20; ++j) {
			this.HotOrdList[j] = "";
			this.HotOrdBtn[j].setVisibility(View.GONE);
		}

		this.AirPort.setOnClickListener(this.btnOnClick);
		this.Hot1.setOnClickListener(this.btnOnClick);
		this.Hot2.setOnClickListener(this.btnOnClick);
		this.Hot3.setOnClickListener(this.btnOnClick);
		this.Hot4.setOnClickListener(this.btnOnClick);
		this.Hot5.setOnClickListener(this.btnOnClick);
		this.Hot6.setOnClickListener(this.btnOnClick);
		this.Hot7.setOnClickListener(this.btnOnClick);
		this.Hot8.setOnClickListener(this.btnOnClick);
		this.Hot9.setOnClickListener(this.btnOnClick);
		this.Hot10.setOnClickListener(this.btnOnClick);
		this.Hot11.setOnClickListener(this.btnOnClick);
		this.Hot12.setOnClickListener(this.btnOnClick);
		this.Hot13.setOnClickListener(this.btnOnClick);
		this.Hot14.setOnClickListener(this.btnOnClick);
		this.Hot15.setOnClickListener(this.btnOnClick);
		this.Hot16.setOnClickListener(this.btnOnClick);
		this.Hot17.setOnClickListener(this.btnOnClick);
		this.Hot18.setOnClickListener(this.btnOnClick);
		this.Hot19.setOnClickListener(this.btnOnClick);
		this.Hot20.setOnClickListener(this.btnOnClick);
		this.FilterBtn1.setOnClickListener(this.btnOnClick);
		this.FilterBtn2.setOnClickListener(this.btnOnClick);
		this.FilterBtn3.setOnClickListener(this.btnOnClick);
		this.FilterBtn4.setOnClickListener(this.btnOnClick);
		this.FilterBtn5.setOnClickListener(this.btnOnClick);
		this.FilterBtn6.setOnClickListener(this.btnOnClick);
		this.FilterBtn7.setOnClickListener(this.btnOnClick);
		this.FilterBtn8.setOnClickListener(this.btnOnClick);
		this.FilterBtn9.setOnClickListener(this.btnOnClick);
		this.FilterBtn10.setOnClickListener(this.btnOnClick);
		this.BeznalAddPoint.setOnClickListener(this.btnOnClick);
		this.SetGPS.setOnClickListener(this.btnOnClick);
		this.Radio.setOnClickListener(this.btnOnClick);
		this.Radio.setOnTouchListener(this.btnOnTouch);
		this.Submit.setOnClickListener(this.btnOnClick);
		this.ChancelOrd.setOnClickListener(this.btnOnClick);
		this.startTaxomr.setOnClickListener(this.btnOnClick);
		// The two address fields respond to long presses through btnOnLongClick, not to plain
		// clicks.
		this.AddrTo.setOnLongClickListener(this.btnOnLongClick);
		this.AddrTo2.setOnLongClickListener(this.btnOnLongClick);
		// Each call resets this button's label and enables both start buttons, whatever state they
		// were in before.
		this.startOld.setText("Встать на площадку");
		this.startOld.setEnabled(true);
		this.startOld2.setEnabled(true);
		this.startOld.setOnClickListener(this.btnOnClick);
		this.startOld2.setOnClickListener(this.btnOnClick);
		// SendSms starts hidden even though its listener is attached, so it only responds once
		// something makes it visible.
		this.SendSms.setVisibility(View.GONE);
		this.SendSms.setOnClickListener(this.btnOnClick);
		this.BeznalOk.setOnClickListener(this.btnOnClick);
		this.BeznalClose.setOnClickListener(this.btnOnClick);
		this.CheckOk.setOnClickListener(this.btnOnClick);
		this.CheckClose.setOnClickListener(this.btnOnClick);
		this.viewFlipper1.setOnClickListener(this.btnOnClick);
		this.viewFlipper2.setOnClickListener(this.btnOnClick);
		this.PriceOk.setOnClickListener(this.btnOnClick);
		this.PriceBack.setOnClickListener(this.btnOnClick);
		this.Mic1.setOnClickListener(this.btnOnClick);
		this.Mic2.setOnClickListener(this.btnOnClick);
		this.btnWait.setOnClickListener(this.btnOnClick);
		this.btnStop.setOnClickListener(this.btnOnClick);
		this.action_mode.setOnClickListener(this.btnOnClick);
		this.pr2.setVisibility(View.VISIBLE);
		// Any key event, press or release, marks the password as changed. Returning false passes
		// the event on, so the EditText still handles the key and typing works as usual.
		this.Password.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				passw_change = true;
				return false;
			}
		});
		// Same pattern for PL: any key event sets pl_use, and returning false leaves normal input
		// handling in place.
		this.PL.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				pl_use = true;
				return false;
			}
		});
		// filtbtnarr is filled only now, after the FilterBtn fields hold real views, replacing the
		// nulls copied by its initializer. Index i is FilterBtn(i+1).
		this.filtbtnarr[0] = this.FilterBtn1;
		this.filtbtnarr[1] = this.FilterBtn2;
		this.filtbtnarr[2] = this.FilterBtn3;
		this.filtbtnarr[3] = this.FilterBtn4;
		this.filtbtnarr[4] = this.FilterBtn5;
		this.filtbtnarr[5] = this.FilterBtn6;
		this.filtbtnarr[6] = this.FilterBtn7;
		this.filtbtnarr[7] = this.FilterBtn8;
		this.filtbtnarr[8] = this.FilterBtn9;
		this.filtbtnarr[9] = this.FilterBtn10;
	}














    private void RequestService(Intent intent) {
        // Route image downloads run in their own service; everything else is a dispatch request
        if (GetSource.class.getName().equals(intent.getComponent().getClassName())) startService(intent); else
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
            case RESULT_SPEECH_TO_TEXT1:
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
            case RESULT_SPEECH_TO_TEXT2:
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
            case RESULT_SPEECH_TO_TEXT3:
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
                    // Location granted at the first launch: start the fixes onCreate could not
                    if (myManager == null && isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        myManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        myManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this);
                        myManager.addGpsStatusListener(lGPS);
                        gps_use = true;
                    }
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

        int currentOrientation = getResources().getConfiguration().orientation;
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

        } catch (Exception ex) {
            System.out.println("Except news " + ex.toString());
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
        } catch (Exception ex) {
        }
    }

	/*
	 * Activity that drives a dispatch client from its options menu. Most menu items build a
	 * "method=...&" query string with sid appended, pass it with hostURL and portURL as extras of a
	 * GetRequest intent to RequestService, and keep a copy in LastMsg. Display toggles are written to
	 * the activity's private preferences and followed by initView. onPrepareOptionsMenu restores
	 * checkmarks from the flag fields and chooses which menu groups to show from the text currently on
	 * the startOld button. Two helpers stand apart: openFile loads map lines into GeoJSON, and
	 * latlng2distance returns the great-circle distance in metres.
	 */
	/**
	 * The activity is its own LocationListener and its own callback for
	 * AsyncHttpTask.AsyncTaskInterface.
	 */





    /**
     * Copies the registration id from the "ah_firebase" preferences into this activity's own
     * preferences under FBregId. The copy happens only while the stored FBregId is empty, so the
     * first stored value is never overwritten.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "ah_firebase", 0);
        String regId = pref.getString("regId", null);

        android.util.Log.d("Firebase", "Firebase reg id: " + regId);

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
                    noText = !item.isChecked();
                    editor.putBoolean("noText", noText);
                    editor.commit();
                    initView(true);
                    break;
                case R.id.noText2:
                    editor = getPreferences(MODE_PRIVATE).edit();
                    noText2 = !item.isChecked();
                    editor.putBoolean("noText2", noText2);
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
                                "&tmpcoord=" + tmpcoord + "&mycoord=" + mymap + "&nomap=" + modMap + "&nomapid=" + modMapId);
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
    private boolean prepareAudioRecorder() {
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
     * lets prepareAudioRecorder build a fresh recorder.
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
                if (Double.toString(dist / 1000).length() > 5)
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

	/*
	 * Builds the activity's pop-up dialogs: an arrival-time picker that answers an order, three
	 * text-message dialogs to the dispatcher, a picker of ready SMS texts for the client, and a
	 * layout-based dispatcher message form. Each server request is a query string of the form
	 * method=...&sid&ord_id=..., put into an Intent for GetRequest with hostURL and portURL, handed to
	 * RequestService, and then copied into LastMsg. Shared fields carry state between these dialogs
	 * and the rest of the activity: NowOrdId and NowOrdText name the order being answered, DialogTop
	 * picks the message kind, and ord_do and fastdial block repeated answers.
	 */
	/**
	 * Activity that also receives AsyncHttpTask callbacks and location updates; the dialog builder
	 * below reads and writes its public fields.
	 */



















    /**
     * Called by the platform the first time a dialog id is shown, and the result is reused later,
     * so titles built from NowOrdText or DialogTop keep the values they had at that first call.
     * Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        AlertDialog.Builder adb = null;


        switch (id) {
            // Arrival time picker for the current order
            case 0:
                // Index 0 is the cancel entry; indexes 1 to 5 map to 2, 5, 10, 15 and 30 minutes
                // in the switch below.
                final String[] mCatsName = {"Отмена", "2 минуты",  "5 минут",  "10 минут",  "15 минут",  "30 минут"};

                adb = new AlertDialog.Builder(this);
                adb.setTitle("Время прибытия на заявку\n "+NowOrdText);
                // The click handler reads sid, NowOrdId and NowOrdText at click time, not when the
                // dialog was created.
                adb.setItems(mCatsName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Both flags must be zero for a pick to send anything; any other value
                        // only shows a warning toast.
                        if (ord_do == 0) {

                            if (fastdial == 0) {


                            // Item 0 cancels: nothing is sent and the next pick is not blocked.
                            switch(item) {
                                case 0:
                                        return;
                                case 1:
                                        // Example for item 1: the query ends with
                                        // cmd=1&tim=2&temptext= followed by NowOrdText.
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=2&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        // Stored without temptext, unlike the query actually sent.
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=2";
                                        counttimers2 = 2;

                                        break;
                                case 2:
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=5&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=5";
                                        counttimers2 = 5;
                                        break;
                                case 3:
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=10&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=10";
                                        counttimers2 = 10;

                                        break;
                                case 4:
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=15&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=15";
                                        counttimers2 = 15;

                                        break;
                                case 5:
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=30&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=30";
                                        counttimers2 = 30;

                                        break;

                            }

                                // Shows the chosen entry text, for example "Время прибытия: 5
                                // минут" for item 2.
                                Toast.makeText(getApplicationContext(), "Время прибытия: " + mCatsName[item], Toast.LENGTH_SHORT).show();
                                // Setting both flags to 2 blocks the next pick until other code
                                // clears them.
                                ord_do = 2;
                                fastdial = 2;

                            } else { Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(),"Заявка уже выбрана ожидайте!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Параметры
                adb.setCancelable(false);
                // Non-cancelable, so the user can leave only by picking an item.
                dialog = adb.create();
                break;

            // Text message to the dispatcher
            case 1:
                    adb = new AlertDialog.Builder(this);

                // Only this field is placed in the dialog view; the OK handler reads the second
                // field only in the "Безнал" branch.
                final EditText DialogInputText = new EditText(this);

                final EditText DialogInputText2 = new EditText(this);

                DialogInterface.OnClickListener mySAddListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String txt = "";

                        // Read when OK is pressed, so the text typed at that moment is sent as
                        // text2.
                        txt = DialogInputText.getText().toString() ;

                        // "Безнал" adds a text3 parameter taken from the second field; any other
                        // title sends text1 and text2 only.
                        if (DialogTop.equals("Безнал")) {
                            String txt3 = DialogInputText2.getText().toString() ;


                            Intent intent = new Intent(MainActivity.this, GetRequest.class);
                            // Example with ords null and DialogTop "Безнал":
                            // method=MsgSendSoob&<sid>&ord_id=0&text1=Безнал&text2=<text>&text3=<field
                            // 2>.
                            intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3 ).putExtra("host",hostURL).putExtra("port",portURL);
                            RequestService(intent);

                            LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3 ;

                        } else {
                            try {
                                Intent intent = new Intent(MainActivity.this, GetRequest.class);
                                intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt).putExtra("host", hostURL).putExtra("port", portURL);
                                RequestService(intent);

                                // Stored only after RequestService returns; an exception from
                                // building or sending is caught, and then LastMsg is not updated.
                                LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt;
                            } catch (Exception e) {
                            }
                        }

                        // Dismissed in every branch, including after a caught exception.
                        dialog.dismiss();
                    }
                };


                // DialogTop is read here once; the message and field chosen below are fixed for
                // the life of this dialog.
                adb.setTitle(DialogTop);
                
                //Message
                if (DialogTop.equals("Безнал")) {
                    adb = adb.setMessage("Введите Цену и маршрут через ;").setPositiveButton("Ok", mySAddListener).setView(DialogInputText);

                } else { adb = adb.setMessage("Введите текст").setPositiveButton("Ok", mySAddListener).setView(DialogInputText);}

                dialog = adb.create();
                

                break;


            // Text message; for "Безнал" price and route are entered separated by ";"
            case 2:
                adb = new AlertDialog.Builder(this);

                final EditText DialogInputText1 = new EditText(this);

                final EditText DialogInputText21 = new EditText(this);

                // Same query as dialog 1, except that in the "Безнал" case price and route are
                // both typed into one field.
                DialogInterface.OnClickListener mySAddListener1 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String txt = DialogInputText1.getText().toString() ;

                        if (DialogTop.equals("Безнал")) {
                            String txt3 = DialogInputText21.getText().toString() ;
                            String temp00 = DialogInputText1.getText().toString() ;
                            // Example: "350;Центр - Вокзал" splits into txt "350" and txt3 "Центр
                            // - Вокзал".
                            String[] temp001 = temp00.split(";");
                            // Only an input with exactly one ";" replaces txt and txt3; other
                            // input calls showAlert and sends nothing.
                            if (temp001.length == 2) { txt = temp001[0]; txt3 = temp001[1]; } else {showAlert("Неверно введен безнал"); dialog.dismiss(); return;}
                            Intent intent = new Intent(MainActivity.this, GetRequest.class);
                            intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3).putExtra("host", hostURL).putExtra("port", portURL);
                            RequestService(intent);
                            LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3;
                        } else {
                            try {
                                Intent intent = new Intent(MainActivity.this, GetRequest.class);
                                intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt).putExtra("host", hostURL).putExtra("port", portURL);
                                RequestService(intent);
                                LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt;
                            } catch (Exception e) {
                            }
                        }


                        // Closes the dialog whichever branch ran.
                        dialog.dismiss();
                    }
                };



                adb.setTitle(DialogTop);
                //Message

                if (DialogTop.equals("Безнал")) {
                    // Only the first field is placed in the view, which is why price and route
                    // share it.
                    adb = adb.setMessage("Введите Цену и маршрут через ;").setPositiveButton("Ok", mySAddListener1).setView(DialogInputText1);

                } else { adb = adb.setMessage("Введите текст").setPositiveButton("Ok", mySAddListener1).setView(DialogInputText1);}

                dialog = adb.create();

                break;



            // Text message; for "Безнал" the second input field is shown
            case 3:
                adb = new AlertDialog.Builder(this);

                final EditText DialogInputText0 = new EditText(this);

                final EditText DialogInputText20 = new EditText(this);


                DialogInterface.OnClickListener mySAddListener0 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The first field gives text2; for "Безнал" the second field gives text3.
                        String txt = DialogInputText0.getText().toString() ;

                        if (DialogTop.equals("Безнал")) {
                            String txt3 = DialogInputText20.getText().toString() ;

                            Intent intent = new Intent(MainActivity.this, GetRequest.class);
                            intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3  ).putExtra("host",hostURL).putExtra("port",portURL);
                            RequestService(intent);

                            LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3;

                        } else {
                            try {
                                Intent intent = new Intent(MainActivity.this, GetRequest.class);
                                intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt).putExtra("host", hostURL).putExtra("port", portURL);
                                RequestService(intent);

                                LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt;
                            } catch (Exception e) {
                            }
                        }


                        dialog.dismiss();
                    }
                };


                adb.setTitle(DialogTop);
                //Message

                if (DialogTop.equals("Безнал")) {
                    // Both fields are shown, one under the other, as the dialog content.
                    LinearLayout DialogInputFields = new LinearLayout(this);
                    DialogInputFields.setOrientation(LinearLayout.VERTICAL);
                    DialogInputFields.addView(DialogInputText0);
                    DialogInputFields.addView(DialogInputText20);
                    adb = adb.setMessage("Введите Цену и маршрут через ;").setPositiveButton("Ok", mySAddListener0).setView(DialogInputFields);

                } else { adb = adb.setMessage("Введите текст").setPositiveButton("Ok", mySAddListener0).setView(DialogInputText0);}

                dialog = adb.create();

                break;

            // Picker of ready SMS texts for the client
            case 6:

                   // Lists the ready texts from mMsgsName; a pick opens a messaging screen rather
                   // than sending to the server.
                   adb = new AlertDialog.Builder(this);

                    adb.setTitle("Время прибытия на заявку\n " + NowOrdText);

                adb.setItems(mMsgsName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        if (mMsgsName.length < item) {
                            return ;
                        }

                        try {
                            String phoneNumber = klient_phone ;
                            String smsText = mMsgsName[item];
                            // Carries the client number in "address" and the chosen text in
                            // "sms_body" for the app that handles the view request.
                            Intent sms = new Intent(Intent.ACTION_VIEW);
                            sms.setData(Uri.parse("smsto:"));
                            sms.setType("vnd.android-dir/mms-sms");
                            sms.putExtra("address", phoneNumber);
                            sms.putExtra("sms_body",smsText);
                            // An ActivityNotFoundException or any other failure falls to the toast
                            // that shows the text and the exception.
                            startActivity(sms);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Ошибка отправки смс: " + mMsgsName[item] + " (" + e.toString() + ")", Toast.LENGTH_SHORT).show();
                        }


                        // Closes the list after each pick, whether or not the messaging screen
                        // opened.
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

                    // Not cancelable by back or outside touch; the "Отмена" button, which has no
                    // listener, is the way out.
                    adb.setCancelable(false);
                    adb.setNegativeButton("Отмена", null);

                    // The same object is kept in dialSms and returned to the platform.
                    dialSms = adb.create();
                    dialog = dialSms;



                break;



            // Message to the dispatcher built from the dialog layout
            case 5:

                    // The layout supplies the input field and both buttons, so no OK button is set
                    // on the builder.
                    LayoutInflater inflater = getLayoutInflater();
                    adb = new AlertDialog.Builder(this);

                    adb.setTitle("Сообщение диспетчеру");

                    // Включаем макет dialog.xml в диалог
                    LinearLayout dialog1 = (LinearLayout)inflater.inflate(R.layout.dialog, null);

                    adb.setView(dialog1);

                    // Ссылки на элементы dialog.xml
                    TextMsg 	= (EditText)dialog1.findViewById(R.id.TextMsg);
                    // These lookups assume the layout has ids buttonSendMsg and buttonChanMsg;
                    // without them the setOnClickListener calls below throw.
                    buttonSendMsg = (Button)dialog1.findViewById(R.id.buttonSendMsg);
                    buttonChanMsg   = (Button)dialog1.findViewById(R.id.buttonChanMsg);

                    //Добавим обработчик события нажатия на кнопку
                    buttonSendMsg.setOnClickListener(btnOnClick);
                    // Both buttons share one listener, which must tell them apart itself, for
                    // example by view id.
                    buttonChanMsg.setOnClickListener(btnOnClick);

                    dialog = adb.create();

                break;
        }


        // Null for any id without a case, such as 4.
        return dialog;
    }



	/*
	 * Runs the driver screen of a taxi client: it tracks location, posts coordinate reports to the
	 * GetRequest service, builds action buttons from server-supplied strings and meters the fare of
	 * the current order. Location callbacks and timer tasks share the fields avg, avgCount, Price,
	 * rotate, waitTimer and backtime. UpdateTimeTask2 turns those fields into per-tick charges on ords
	 * and the tariff ArrTarif[tarifIndex]. UpdateTimeTask3 formats waiting or lateness countdowns and
	 * hands them to the TimerView handler. gps_redo must run before any location data arrives, and
	 * CreatList2 must run before searchBtn.
	 */















	/**
	 * Dialog 0 shows the current order text in its title, dialog 6 builds dialSms, and dialog 5 is
	 * kept in dialMsg and prefilled with the dispatcher message.
	 */
	@Override
	public void onPrepareDialog(int id,Dialog dialog) {
		switch (id) {
			case 0:
				dialog.setTitle("Время пребытия на заявку\n "+NowOrdText);
				break;
			case 6:
				dialog.setTitle("Отправить сообшение клиенту");
				dialSms.create();
				break;
			case 5:
				dialMsg=dialog;
				TextMsg.setText(SoobDisp);
				break;
		}
	}

	/**
	 * On an active trip, detected from the label of startOld, back asks for exit confirmation.
	 * Otherwise an open hot-orders panel is closed and the filter panels are restored, and the
	 * position is reported once with modhot=info.
	 */
	public void onBackPressed()
	{
		if (startOld.getText().toString().indexOf("Сообщить  клиенту о прибытии")>-1||
			startOld.getText().toString().indexOf("Везу клиента")>-1)
		{
			openExitDialog("Вы действительно хотите выйти");
		}

		else
		{
		if (HotOrds.getVisibility()==View.VISIBLE)
		{

			HotOrds.setVisibility(View.GONE);
		FilterOrd1.setVisibility(View.VISIBLE);
		FilterOrd2.setVisibility(View.VISIBLE);
		FilterOrd3.setVisibility(View.VISIBLE);
		FilterOrd4.setVisibility(View.VISIBLE);
		FilterOrd5.setVisibility(View.VISIBLE);
		filterView="info";
	try {

		// With no fix (a coordinate of 0), the last branch sends 0.0/0.0 and order 0.
		if (nowW!=0&&nowH!=0)
		{
			Intent intent = new Intent(this, GetRequest.class);
			// Order id and pltime are sent only when a PLTime value exists and an order is loaded;
			// otherwise the report uses ord_id=0.
			if (PLTime.equals("")==false&&ords!=null&&nowW!=0&&nowH!=0 )
			{
				RequestService(intent.putExtra("msg", "method=coord&"+sid+
						"" +  "&locW=" + Double.toString(nowW) +
						"&locH=" +Double.toString(nowH)+
						"&ord_id="+ords.order_id+
						"" +  "&pltime="+PLTime+"&modhot="+filterView).
						putExtra("host", hostURL).putExtra("port", portURL));
				Lastcmd="method=coord&";
				LastMsg= sid+ "&locW=" + Double.toString(nowW) +
						"&locH=" +Double.toString(nowH)+
						"&ord_id="+ords.order_id+
						"" +  "&pltime="+PLTime+"&modhot="+filterView;
			}
			else
			{
				if (nowW!=0&&nowH!=0)
				{
					RequestService(intent.putExtra("msg", "method=coord&"+sid+ "&locW=" + Double.toString(nowW) +
							"&locH=" +Double.toString(nowH)+
							"&ord_id=0&modhot="+filterView).
							putExtra("host", hostURL).putExtra("port", portURL));
					Lastcmd="method=coord";
					LastMsg=sid+ "&locW=" + Double.toString(nowW) +
							"&locH=" +Double.toString(nowH)+
							"&ord_id=0&modhot="+filterView;
				}
			}

		}
		else
		{

			RequestService((new Intent(this, GetRequest.class)).putExtra("msg", "method=coord&"+sid+ "&locW=0.0" +
					"&locH=0.0"+
					"&ord_id=0&modhot="+filterView).putExtra("host", hostURL).putExtra("port", portURL));
			Lastcmd="method=coord&"+sid+ "&locW=0.0" +
					"&locH=0.0"+
					"&ord_id=0&modhot="+filterView;
		}
	}
	catch (Exception e)
	{

	}
		}
		else {
			openExitDialog("Вы действительно хотите выйти");
		}
	}
	}

	/**
	 * Replaces each of the 66 Russian letters with its decimal UTF-16 code between carets and
	 * copies every other char unchanged. For example, "Да1" becomes "^1044^^1072^1". A null msg
	 * throws inside the try, and the method returns "".
	 */
	private String Str2ASC(String msg)
	{
		int i,j;
		String msg2="";
		try {
		for (i=0; i<msg.length(); i++) {
		  boolean found=false;
		  for (j=0;j<66;j++) {
			if (msg.charAt(i) == "абвгдеёжзийклмнопрстуфхцчшщьыъэюяАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЬЫЪЭЮЯ".charAt(j))
			{
				msg2+= "^";
				msg2+=(int)msg.charAt(i);
				msg2+= "^";
				found=true;
			}
		   }
		  if (!found)
			msg2+= msg.charAt(i);
		}
		}
		catch (Exception e)
		{
		}
		return msg2;
	}

	/**
	 * Pauses every active stream of the pool and then plays SoundId once at rate 0.9, scaled to
	 * the music-stream volume. For example, a level of 7 out of 15 gives about 0.47.
	 */
	public void soundplay()
	{
        soundstop();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float actVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actVolume / maxVolume;
		soundPool.play(SoundId, volume, volume, 1, 0, 0.9f);
	}

	public void soundplay2()
	{
        soundstop();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float actVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actVolume / maxVolume;
		soundPool.play(SoundId2, volume, volume, 1, 0, 0.9f);
	}

	public void soundstop()
	{
		soundPool.autoPause();
	}

	/**
	 * Saves odometr as a float preference so it survives the activity, and cancels all three
	 * timers so no task touches the views after destruction.
	 */
	public void onDestroy() {
		unregisterReceiver(receiver);
		unregisterReceiver(IMGldr);
		// Check for GPS permission
		if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
			try {
				myManager.removeGpsStatusListener(lGPS);
				myManager.removeUpdates(this);
			}
			catch (Exception e)
			{}
		}
		final SharedPreferences pref = getPreferences(0);
		SharedPreferences prefs = pref;
		SharedPreferences.Editor editor=prefs.edit();
		editor.putFloat("odometr", (float)odometr);
		editor.commit();

		try {
			if (mediaRecorder!=null) {
				mediaRecorder.stop();
				releaseMediaRecorder();
			}
		} catch (Exception e) {
		}
		try {
			if (timer!=null)
				timer.cancel();
			if (timer2!=null)
				timer2.cancel();
			if (timer3!=null)
				timer3.cancel();
		}
		catch (Exception e)
		{
		}
		super.onDestroy();
    }

	/**
	 * Re-registers location listeners only when msg differs from last_redo, so repeated calls with
	 * the same msg do nothing. The GPS provider is used only when map and gps_use are both true;
	 * every other case uses "network". A minimum time of 0 and a minimum distance of 0 deliver
	 * every update.
	 */
	public void gps_redo(String msg,boolean map)
	{
		if (msg!=last_redo)
		{
			try {
				if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
					try {
						myManager.removeGpsStatusListener(lGPS);
					} catch (Exception e) {
					}
				}
				// Removing updates comes first, so the listener is never registered twice.
				myManager.removeUpdates(this);
			} catch (Exception e) {
			}
			try {
				if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
					if (map) {
						if (gps_use)
						{
							myManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0, 0.0f, this);
							myManager.addGpsStatusListener(lGPS);
							myManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						}
						else {
							myManager.requestLocationUpdates("network",0, 0.0f, this);
                            myManager.addGpsStatusListener(lGPS);
                            myManager.getLastKnownLocation("network");
						}

					} else {
						myManager.requestLocationUpdates("network",0, 0.0f, this);
                        myManager.addGpsStatusListener(lGPS);
                        myManager.getLastKnownLocation("network");
					}
				}
			} catch (Exception e) {
			}
			last_redo=msg;
		}
	}
	/**
	 * Linear search over the arrays filled by CreatList2; calling it before that list exists fails
	 * on a null bnt_id.
	 */
	public int searchBtn(int id)
    /*
    * Поиск номера кнопки: возвращает по id его нномер
    * Возвращает 0, если такая кнопка не найдена
    * */
    {
        int i=0;
        for (i=0;i<bnt_id.length;i++)
            {
                if (bnt_id[i]==id)
                {
                    return bnt_operid[i];
                }
            }
        return 0;
    }

	/**
	 * Each entry must split on ">>" into at least four parts, and part 2 must be an integer
	 * operation id. For example, "A>>B>>7>>C" gives a button labelled "A", newline, "BC", mapped
	 * to 7. A malformed entry throws, and the shared catch ends the loop, so later buttons are not
	 * added and their array slots stay 0.
	 */
	public void CreatList2(String cats[]) {
		/*Заполнение 1-го фильтра действий*/
		try {
			LinearLayout ll1 = (LinearLayout) findViewById(R.id.mainLayout2);
			ll1.removeAllViews();
			bnt_id = new int[cats.length];
			bnt_operid = new int[cats.length];
			int i = 0;
			for (i = 1; i <= cats.length; i++) {
				int n = i;
				final String n2 = cats[n - 1];
				final String splitStr[] = n2.split(">>");
				Button btn = new Button(this);
				btn.setBackgroundResource(R.drawable.btn);
				btn.setText(splitStr[0] + "\n" + splitStr[1] + splitStr[3]);
				btn.setGravity(Gravity.CENTER);
				ll1.addView(btn);
				btn.setId(idbtnstart++);
				bnt_id[n - 1] = btn.getId();
				bnt_operid[n - 1] = Integer.parseInt(splitStr[2]);
				btn.setOnClickListener(btnOnClick);
			}
		} catch (Exception e)
		{

		}
	}



	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}


	/**
	 * Each run counts as one tick. Past the tariff's entertime minutes, a tick adds priceHour/60,
	 * plus priceTime when the average speed is below speedKm. Before then it only counts drive
	 * time.
	 */
	class UpdateTimeTask2 extends TimerTask {

		@Override
		public void run() {

			try{
            if (execute==0)//Первый запуск
            {
                final SharedPreferences pref = getPreferences(0);
                SharedPreferences prefs = pref;
                execute = prefs.getLong("execute",0);
            }
			long max= System.currentTimeMillis()-execute;
			long mm= max/(60*1000);
			String str="";

            // With no samples, 0.0/0 is NaN, every comparison below is false, StopWite is hidden
            // and no standing charge is added.
            double cur=avg/avgCount;
            System.out.println(cur);
            // The timer runs off the UI thread, so the view is changed through mHandler.
            if (cur<5&&startOld.getText().toString().indexOf("Везу клиента")>-1)
            {
                mHandler.post(new Runnable() { public void run() { StopWite.setVisibility(View.VISIBLE); } });
            }
            else
            {
                mHandler.post(new Runnable() { public void run() { StopWite.setVisibility(View.GONE); } });
            }
			if (mm>ArrTarif[tarifIndex].entertime)
			{
				if (!rotate) {
					// Price is truncated on each tick while ords.price keeps the fraction. For
					// example, priceHour 250 adds 4 to Price but 4.1667 to ords.price.
					Price=(int)(Price+(ArrTarif[tarifIndex].priceHour/60.0));
					ords.price+=(ArrTarif[tarifIndex].priceHour/60.0);
                    ords.priceTime+=(ArrTarif[tarifIndex].priceHour/60.0);
					ords.timeDrive = ords.timeDrive + 1;
				}
				if (cur<ArrTarif[tarifIndex].speedKm&&!rotate) {
					//Стоим
					Price=(int)(Price+(ArrTarif[tarifIndex].priceTime));
					ords.price+=(ArrTarif[tarifIndex].priceTime);
                    ords.priceSlow+=(ArrTarif[tarifIndex].priceTime);
					ords.timeSlow=ords.timeSlow+1;
				}
			}
			else
			{
				ords.timeDrive = ords.timeDrive + 1;
			}
			rotate=false;
			// For example, 135 minutes gives "2 ч. 15 ". Exactly 60 stays "60 ".
			if (mm>60)
			{
				str=str+mm / 60+" ч. "; mm=mm%60;
			}
				str = str + mm + " ";
				TimeLeft = str;
				speed.getCurrentTextColor();
				System.out.println("Timer2 "+Price+" timeLeft = "+TimeLeft);


			}
			catch (Exception e) {
				System.out.println("timer2 except"+e.toString());
			}
			// The reset sits outside the try, so a failed tick still starts the next average from
			// zero.
			avg = 0;
			avgCount = 0;
		}
	};
	/**
	 * Picks the label from timers and timers2 and measures against the deadline waitTimer plus
	 * backtime minutes. Before the deadline it shows the remaining time; after it, the overrun is
	 * labelled as paid waiting or lateness.
	 */
	class UpdateTimeTask3 extends TimerTask {

		public void run()  {
			if (timers) {
				//обратный отсчет
				long ms = waitTimer+backtime*60*1000;
				ms = ms -System.currentTimeMillis();
				if (ms>0)
				{
					//обратный отсчет идет
					Date d = new Date(ms);
					String str = (d).toString();
					// Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so chars 14 and
					// 15 are the minute digits and 17 and 18 are the seconds.
					String str2 = str.substring(14,15)+ str.charAt(15)+" мин. "+str.charAt(17)+ str.charAt(18)+" сек.";
					Message msg=new Message();
					msg.obj="Осталось " + str2;
					TimerView.sendMessage(msg);
				}
				else {
					//стал платным ожиданием
					ms = System.currentTimeMillis()-(waitTimer + backtime * 60 * 1000);
					Date d = new Date(ms);
					String str = (d).toString();
					String str2 = str.substring(14,15)+ str.charAt(15) + " мин. " + str.charAt(17) + str.charAt(18) + " сек.";
					Message msg = new Message();
					msg.obj = "Платное ожидание " + str2;
					TimerView.sendMessage(msg);
				}
			}
			else
			{
				//опоздание и обратный отсчет
				if (timers2)
				{
					long ms = waitTimer+backtime*60*1000;
					ms = ms -System.currentTimeMillis();
					if (ms>0)
					{
						//обратный отсчет идет
						Date d = new Date(ms);
						String str = (d).toString();
						String str2 = str.substring(14,15)+ str.charAt(15)+" мин. "+str.charAt(17)+ str.charAt(18)+" сек.";
						Message msg=new Message();
						msg.obj="Осталось " + str2;
						TimerView.sendMessage(msg);
					}
					else {
						//уже опаздаываем
						ms = System.currentTimeMillis()-(waitTimer + backtime * 60 * 1000);
						Date d = new Date(ms);
						String str = (d).toString();
						String str2 = str.substring(14,15)+ str.charAt(15) + " мин. " + str.charAt(17) + str.charAt(18) + " сек.";
						Message msg = new Message();
						msg.obj = "Опоздание " + str2;
						TimerView.sendMessage(msg);
					}
				}
				else
				{
					// With no countdown active, the timer text is cleared each run unless the
					// order shows as finished.
					if (!startOld.getText().equals("Заказ завершен"))
					{
						Message msg=new Message();
						msg.obj = "";
						TimerView.sendMessage(msg);
					}
				}
			}
		}
	};


	/*
	 * Holds the driver screen's state and a timer task that runs once per tick. Each tick counts down
	 * the ord_do and fastdial counters, may request a map refresh, and sends the current position with
	 * the active order and status to the server. The task reads the position in nowW and nowH, the
	 * order in ords and the texts of the startOld and Do buttons. From these it builds query strings,
	 * each sent as the msg extra of an Intent for GetRequest, together with hostURL and portURL,
	 * through RequestService. Order data can pass between components as a Parcelable.
	 */









	/**
	 * The Parcel layout is four strings, six doubles, then three longs. The constructor must read
	 * them in exactly the order writeToParcel writes them, or values land in the wrong fields.
	 */
	private static class order implements Parcelable
	{   // -1- order_id,2- address_in,3- address_out,4- tarif,5- price,6- dist,7- pricedist,

		// 8- pricetime,,9- priceslow,10- pricestop,11-timedrive, 12-timestop 13-timeslow
		String order_id, address_in, address_out, type, tarifId, tarifMode;

		double price, dist, priceDist, priceTime, priceSlow, priceStop;

		long timeDrive, timeStop, timeSlow;

		public static final Parcelable.Creator<order> CREATOR = new Parcelable.Creator<order>()
		{
			public order createFromParcel(Parcel in)
			{
				return new order(in);
			}

			public order[] newArray(int size)
			{
				return new order[size];
			}

		};

		// an empty order, as a null Parcel gives
		order()
		{
			this(null);
		}

		// initial constructor
		private order(Parcel in)
		{
			// If a read throws, the fields not yet read keep their Java defaults: null strings and
			// zero numbers.
			try
			{
				// A null Parcel gives an empty order with tarifId "1" and every amount and time at
				// zero.
				if (in != null)
				{
					order_id = in.readString();
					address_in = in.readString();
					address_out = in.readString();
					tarifId = in.readString();
					price = in.readDouble();
					dist = in.readDouble();
					priceDist = in.readDouble();
					priceTime = in.readDouble();
					priceSlow = in.readDouble();
					priceStop = in.readDouble();
					timeDrive = in.readLong();
					timeStop = in.readLong();
					timeSlow = in.readLong();
				}
				else
				{
					order_id = "";
					address_in = "";
					address_out = "";
					tarifId = "1";
					price = 0;
					dist = 0;
					priceDist = 0;
					priceTime = 0;
					priceSlow = 0;
					priceStop = 0;
					timeDrive = 0;
					timeStop = 0;
					timeSlow = 0;
				}
			}
			catch (Exception e)
			{
			}
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(order_id);
			dest.writeString(address_in);
			dest.writeString(address_out);
			dest.writeString(tarifId);
			dest.writeDouble(price);
			dest.writeDouble(dist);
			dest.writeDouble(priceDist);
			dest.writeDouble(priceTime);
			dest.writeDouble(priceSlow);
			dest.writeDouble(priceStop);
			dest.writeLong(timeDrive);
			dest.writeLong(timeStop);
			dest.writeLong(timeSlow);
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

	}

	// Periodic tick: counts down the timers and reports the current position to the server
	class UpdateTimeTask extends TimerTask
	{

		public void run()
		{
			try
			{
				// Counts down while positive and clamps any negative value back to 0.
				if (ord_do > 0)
				{
					ord_do--;
				}
				else
				{
					if (ord_do != 0)
					{
						ord_do = 0;
					}
				}

				// Map updates and located coord reports both need a fix in both coordinates.
				if (nowW != 0 && nowH != 0)
				{
					if (MapOn)
					{
						try
						{
							if (!tmpcoord.equals("") && !modMapId.equals(""))
							{
								// The mode goes to "2" when it is "1" or the button shows the
								// arrival text. Otherwise it goes to "4" when it is "3" or the
								// button shows either trip status; in all other cases it stays as
								// it was.
								if (!modMap.equals("1")
										&& startOld.getText().toString()
										.indexOf("Сообщить  клиенту о прибытии") <= -1)
								{
									if (modMap.equals("3")
											|| startOld
											.getText()
											.toString()
											.indexOf(
													"Везу клиента") > -1
											|| startOld
											.getText()
											.toString()
											.indexOf(
													"Заказ завершен") > -1)
										modMap = "4";
								}
								else
								{
									modMap = "2";
								}
								// Starting from div 0, the request goes out and div becomes 0 then
								// 1. Ticks with div 1 and 2 only increment it, and at 3 it sends
								// again, so LoadMap goes out every third tick.
								if (div % 3 == 0)
								{
									RequestService(new Intent(MainActivity.this,GetRequest.class).putExtra("msg","method=LoadMap&" + sid +"&ord_id="
											+ ords.order_id + "&tmpcoord="
											+ tmpcoord + "&mycoord="
											+ Double.toString(nowW) + ";"
											+ Double.toString(nowH) + "&npmap="
											+ modMap + "&nomapid=" + modMapId).putExtra("host",hostURL).putExtra("port",portURL));
									div = 0;
								}
								div++;
							}
						}
						catch (Exception er)
						{
						}
					}
					// Same as the MapOn block, but the mode is sent as nomap. With both flags on,
					// div advances twice per tick, which changes the send interval.
					if (MapOn2)
					{
						try
						{
							if (!tmpcoord.equals("") && !modMapId.equals(""))
							{
								if (!modMap.equals("1")
										&& startOld.getText().toString()
										.indexOf("Сообщить  клиенту о прибытии") <= -1)
								{
									if (modMap.equals("3")
											|| startOld
											.getText()
											.toString()
											.indexOf(
													"Везу клиента") > -1
											|| startOld
											.getText()
											.toString()
											.indexOf(
													"Заказ завершен") > -1)
										modMap = "4";
								}
								else
								{
									modMap = "2";
								}
								if (div % 3 == 0)
								{
									RequestService(new Intent(MainActivity.this,GetRequest.class).putExtra("msg","method=LoadMap&" + sid + "&ord_id="
											+ ords.order_id + "&tmpcoord="
											+ tmpcoord + "&mycoord="
											+ Double.toString(nowW) + ";"
											+ Double.toString(nowH) + "&nomap="
											+ modMap + "&nomapid=" + modMapId).putExtra("host",hostURL).putExtra("port",portURL));
									div = 0;
								}
								div++;
							}
						}
						catch (Exception ex)
						{
						}
					}

					if (fastdial > 0)
					{
						fastdial--;
					}

					if (fastdial < 0)
					{
						fastdial = 0;
					}


					final Intent oIntent = new Intent(MainActivity.this,
							GetRequest.class);

					// The status comes from startOld's text, falling back to Do's text when
					// startOld is empty.
					String tmp1 = startOld.getText().toString();
					if (tmp1.equals(""))
					{
						tmp1 = Do.getText().toString();
					}

					// Branches run in priority order: planned time with an order, then an order
					// alone, then no order with ord_id=0.
					if (!PLTime.equals("") && ords != null && nowW != 0
							&& nowH != 0)
					{

						RequestService(oIntent.putExtra("msg","method=coord&" + sid
								+ "&locW=" + Double.toString(nowW) + "&locH="
								+ Double.toString(nowH) + "&ord_id="
								+ ords.order_id + "&pltime=" + PLTime
								+ "&modhot=" + filterView + "&status=" + tmp1).putExtra("host",hostURL).putExtra("port",portURL));

                        Lastcmd = "method=coord&"; 

                        LastMsg = sid
							+ "&locW=" + Double.toString(nowW) + "&locH="
							+ Double.toString(nowH) + "&ord_id="
							+ ords.order_id + "&pltime=" + PLTime
							+ "&modhot=" + filterView + "&status=" + tmp1;

						// Returning skips the lower-priority branches, so each tick sends at most
						// one coord request.
						return;
					}

					if ( nowW != 0 && nowH != 0 &&   ords != null )
					{
						RequestService(oIntent.putExtra("msg","method=coord&" + sid + "&locW="
								+ Double.toString(nowW) + "&locH="
								+ Double.toString(nowH) + "&ord_id="
								+ ords.order_id + "&modhot=" + filterView
								+ "&status=" + tmp1).putExtra("host",hostURL).putExtra("port",portURL));

                        Lastcmd = "method=coord&";

                        LastMsg = sid
							+ "&locW=" + Double.toString(nowW) + "&locH="
							+ Double.toString(nowH) + "&ord_id="
							+ ords.order_id + "&modhot=" + filterView
							+ "&status=" + tmp1;

						return;
					}


					if ( nowW != 0 && nowH != 0 )
					{
						RequestService(oIntent.putExtra("msg","method=coord&" + sid + "&locW="
								+ Double.toString(nowW) + "&locH="
								+ Double.toString(nowH) + "&ord_id=0" + "&modhot="
								+ filterView + "&status=" + tmp1).putExtra("host",hostURL).putExtra("port",portURL));

                        Lastcmd = "method=coord&";

                        LastMsg = sid
							+ "&locW=" + Double.toString(nowW) + "&locH="
							+ Double.toString(nowH) + "&ord_id=0" + "&modhot="
							+ filterView + "&status=" + tmp1;

						return;
					}


				}
				else
				{
					// Without a position, fastdial still counts down so its timing does not depend
					// on having a fix.
					if (fastdial > 0)
					{
						fastdial--;
					}
					if (fastdial < 0)
					{
						fastdial = 0;
					}

					// Without a position, 0.0 coordinates are sent, together with the order id
					// when an order is active.
					if (ords != null)
					{
						final Intent oIntent = new Intent(MainActivity.this,
								GetRequest.class);
						RequestService(oIntent.putExtra("msg","method=coord&" + sid
								+ "&locW=0.0&locH=0.0" + "&ord_id="
								+ ords.order_id + "&modhot=" + filterView).putExtra("host",hostURL).putExtra("port",portURL));

                        Lastcmd = "method=coord&" + sid
                             + "&locW=0.0&locH=0.0" + "&ord_id="
                             + ords.order_id + "&modhot=" + filterView;

					}
					else
					{
						final Intent oIntent = new Intent(MainActivity.this,
								GetRequest.class);

						if (Build.VERSION.SDK_INT >= 26)
						{
							RequestService(oIntent.putExtra("msg","method=coord&" + sid
									+ "&locW=0.0&locH=0.0" + "&ord_id=0"
									+ "&modhot=" + filterView).putExtra("host",hostURL).putExtra("port",portURL));

						}
						else
						{
							RequestService(oIntent.putExtra("msg","method=coord&" + sid
									+ "&locW=0.0&locH=0.0" + "&ord_id=0"
									+ "&modhot=" + filterView).putExtra("host",hostURL).putExtra("port",portURL));
						}

						Lastcmd = "method=coord&" + sid
								+ "&locW=0.0&locH=0.0" + "&ord_id=0"
								+ "&modhot=" + filterView;

					}
				}

			}
			catch (Exception e)
			{
			}
		}
	}

}
