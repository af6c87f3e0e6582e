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

    protected final static int RESULT_SPEECH_TO_TEXT1 = 255254;
    protected final static int RESULT_SPEECH_TO_TEXT2 = 255255;
    protected final static int RESULT_SPEECH_TO_TEXT3 = 255256;

    public order ords;

    LocationManager myManager;

    // Passes server answers delivered as messages on to work()
    Handler AnswerTask = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String obj = (String) message.obj;
            MainActivity.this.work(obj, "");
            super.handleMessage(message);
        }
    };

    public boolean nightmode = false;
    String start = "";
    public Dialog dialMsg = null;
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
    private RelativeLayout ElectronCheck;
    private EditText BeznalPoint1;
    private EditText BeznalSumma;
    private Button BeznalOk;
    private Button BeznalClose;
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
    private RelativeLayout Main;
    private RelativeLayout Settings_;
    public String[] GeoJSON = {""};
    public String[] GeoJSONPoint = {"", "", "", ""};
    public String NowOrdId = "";
    public String NowOrdText = "";
    public String SoobDisp = "";
    String DialogTop = "";
    public int ord_do = 0;
    protected Button[] HotOrdBtn = new Button[20];
    private String[] HotOrdList;
    public String tmpcoord = "";
    public String[] tmpcoordarr = null;
    public String modMap = "0";
    public String modMapId = "";
    public boolean view_mode_set = true;
    public boolean LargeText = false;
    public boolean BigText = false;
    public boolean noText = false;
    public boolean noText2 = false;
    public boolean InvTextColor = false;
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
    public int fastdial = 0;
    File pictures = null;
    public String[] serversUrl = {"srv1.example", "srv2.example", "srv1.example", "srv2.example"};
    public int[] serversport = {25008, 25008, 25004, 25004};
    public int[] srvnmb = {R.drawable.servnmb1, R.drawable.servnmb2, R.drawable.servnmb3, R.drawable.servnmb4};
    public String[] radioUrl = {"203.0.113.10:8080", "203.0.113.10:8080", "192.168.205.22"};
    public String radioURL = "203.0.113.10:8080";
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
    private EditText Login;
    private EditText Password;
    private ImageView Mic1;
    private ImageView Mic2;
    private Button Register;
    private Button Submit;
    private Button Do;
    private ImageView Transfer;
    private ImageView Map;
    private ImageView Map2;
    private TextView MapInfo;
    private TextView MapInfo2;
    private AutoCompleteTextView AddrTo;
    private AutoCompleteTextView AddrTo2;
    private EditText PL;
    private Button startTaxomr;
    private Button ChancelOrd;
    private TextView Instr;
    private TextView LenDo;
    private TextView TimeDo;
    SharedIO sharedIO;
    private Button startOld2;
    private Button startOld;
    private Button AirPort;
    private LinearLayout FilterOrd1;
    private LinearLayout FilterOrd2;
    private LinearLayout FilterOrd3;
    private LinearLayout FilterOrd4;
    private LinearLayout FilterOrd5;
    private Button SendSms;
    private Button SetGPS;
    private RelativeLayout Wait;
    private LinearLayout StopWite;
    private LinearLayout HotOrds;
    private TextView WaitText;
    private TextView OrderText;
    public int ord_ii = 0;
    public boolean passw_change = false;
    public boolean taxometr_started = false;
    public boolean gps_use = false;
    public boolean gps_remove = false;
    public String last_redo = "";
    public boolean pl_use = false;
    public String AddrMap = "Тольятти";
    public int interval_timer = 5;
    public int interval_timer2 = 60;
    public long execute = 0;
    public boolean timers = false;
    public boolean timers2 = false;
    public int counttimers2 = 5;
    public long execute3 = 0;
    public long waitTimer = 0;
    public int countMin = 0;
    public int backtime = 0;
    public int Price = 0;
    public boolean rotate = false;
    public int lowSpeed = 0;
    public String TimeLeft = "";
    public boolean MapOn = false;
    public boolean MapOn2 = false;
    public int ScaleMap = 0;
    public int tarifIndex = 0;
    public int lastSendOrds = 0;
    private LinearLayout TopSt;
    private Button btnWait;
    private EditText BeznalPointArray[] = new EditText[10];
    private double nowW = 0;
    private double nowH = 0;
    private double lastW;
    private double lastH;
    private double last2W;
    private double last2H;
    private double dist = 0;
    private double odometr = 0;
    private double avg = 0;
    private String PLTime = "";
    private int avgCount = 0;
    private TextView HotOrdsText;
    private ImageView RingSt;
    private Button Radio;
    private ImageView RadioOn;
    private CheckBox action_mode;
    private ProgressBar pr;
    private Button buttonSendMsg;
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
    private Button[] filtbtnarr = {FilterBtn1, FilterBtn2, FilterBtn3, FilterBtn4, FilterBtn5, FilterBtn6, FilterBtn7,
            FilterBtn8, FilterBtn9, FilterBtn10};
    private String filterView = "info";
    private String filterViewList[] = new String[10];
    private String sid = "";
    private String Lastcmd = "";
    private String LastMsg = "";
    public String sattelit = "";
    private String login = "";
    private String password = "";
    private String news_id = "0";
    public int count_news = 20;
    public Timer timer = null;
    public Timer timer2 = null;
    public Timer timer3 = null;
    public int idbtnstart = 784685;
    public String[] mMsgsName = {"Машина прибыла", "Машина подъезжает", "Машина ждет", "Не могу приехать", "Нет кресла"};
    public String klient_phone = "";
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

                            if (prepareVideoRecorder()) {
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
    public tarif[] ArrTarif;
    public int SizeX;
    public int SizeY;
    public double last_scale = 1;
    public AudioFormatInfo format;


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

}
