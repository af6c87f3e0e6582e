package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationListener;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements LocationListener, AsyncHttpTask.AsyncTaskInterface {

    String DialogTop = "";
    private TextView TimeDo, LenDo;

    public int countMin = 0, backtime = 0;
    private double avg = 0;

    public int server_num = 0, srvnmb[] = {R.drawable.servnmb1,
            R.drawable.servnmb2, R.drawable.servnmb3, R.drawable.servnmb4};

    public String SMS_numb = "MegaFon_web";
    public tarif[] ArrTarif;

    public boolean isord = false;
    public boolean mapload = true;

    public int trycount = 0;

    public order ords;

    public String[] serversUrl = {"server1.example", "server2.example", "server1.example", "server2.example"};
    public int[] serversport = {25008, 25008, 25004, 25004};
    public int fastdial = 0;

    private TextView speed;
    private TextView price;
    private TextView OrderText, WaitText, Timers;

    private ProgressBar pr, pr2;
    private RelativeLayout Main, Wait, Order, Print, Settings_, ElectronCheck, BeznalCheck;
    private ViewFlipper viewFlipper2;
    private AutoCompleteTextView AddrTo, AddrTo2;
    private EditText PL, Password;
    private EditText CheckEMail, CheckPhone, CheckFIO, CheckSumma, CheckMarshrut;
    private EditText BeznalPoint1, BeznalPoint2, BeznalPoint3, BeznalPoint4, BeznalPoint5, BeznalPoint6;
    private EditText BeznalPoint7, BeznalPoint8, BeznalPoint9, BeznalPoint10, BeznalSumma;

    String start = "";
    private ImageView RingSt, NetState1, NetState2, Transfer;
    private ImageView Srvnmb;
    private Button SetGPS, SendSms, startOld, startOld2, AirPort, startTaxomr, Do;
    private double last2W, last2H, lastW, lastH;

    public int lastSendOrds = 0;

    public AudioFormatInfo format;

    public Timer timer = null, timer2 = null, timer3 = null;

    protected ArrayList<HashMap<String, String>> myArrList = new ArrayList<HashMap<String, String>>();

    public String klient_phone = "";
    public String last_order_id = "";
    public int repeat_order_count = 0;
    public boolean ord_break = false;
    public String tmpcoord = "";
    public String[] tmpcoordarr = null;
    public String modMap = "0";
    public String modMapId = "";

    private LinearLayout HotOrds, FilterOrd1, FilterOrd2, FilterOrd3, FilterOrd4, FilterOrd5;

    protected Button[] HotOrdBtn = new Button[20];
    private String[] HotOrdList;


    private Button[] filtbtnarr = {FilterBtn1, FilterBtn2, FilterBtn3, FilterBtn4, FilterBtn5, FilterBtn6, FilterBtn7, FilterBtn8, FilterBtn9, FilterBtn10};
    private String filterView = "info";
    private String[] filterViewList = new String[10];


    private String sid = "", Lastcmd = "", LastMsg = "", login = "", password = "", news_id = "0";
    public String status_no = "";
    public String NowOrdId = "", NowOrdText = "";

    File audioFile;
    MediaRecorder mediaRecorder;
    public int ord_do = 0;
    public int ord_ii = 0;
    public boolean taxometr_started = false;

    public boolean gps_remove = false, pl_use = false;
    public boolean AutoGPS = true;
    public int interval_timer = 5, interval_timer2 = 60;
    public long execute = 0L;
    public boolean timers = false, timers2 = false;
    public int counttimers2 = 5;
    public long waitTimer = 0;
    public int tarifIndex = 0;

    public int Price = 0;
    public boolean MapOn2 = false;

    private double nowW = 0, nowH = 0, dist = 0;
    private String PLTime = "";

    public String radioURL = "203.0.113.10:8080";
    public int portURL = 25008;
    public String hostURL = "server1.example";

    public String[] radioUrl = {"203.0.113.10:8080", "203.0.113.10:8080",  "192.168.205.22"};

    public String AddrMap = "Тольятти";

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

                                                LastMsg = "method=drive&" + sid + "&ord_id=" + ords.order_id;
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

                                    if (taxometr_started) {
                                        if (ords == null) ords = new order();

                                        if ("".equals(ords.order_id)) {
                                            ord_ii++;
                                            ords.order_id = Integer.toString(ord_ii);
                                        }

                                        Date d = new Date();
                                        String temp = String.valueOf(d.getDate()) + "." + String.valueOf(d.getMonth() + 1);
                                        audioFile = new File(audioFile.getAbsolutePath(), temp);
                                        if (!audioFile.exists()) audioFile.mkdirs();
                                        audioFile = new File(audioFile.getAbsolutePath(), ords.order_id + "zay.");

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


                                    if (prepareVideoRecorder()) {
                                        try {
                                            mediaRecorder.start();
                                        } catch (Exception ex2) {
                                            System.out.println("media record start" + ex2.toString());
                                        }
                                    } else {
                                        releaseMediaRecorder();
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
                                    audioFile = new File(audioFile.getAbsolutePath(), temp);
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

                            if (prepareVideoRecorder()) {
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

}
