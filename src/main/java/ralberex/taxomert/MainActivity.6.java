/*
 * Binds this activity's widgets to fields and styles them from a set of display flags. initView
 * looks up each widget by id and picks one text colour from nightmode and InvTextColor. It then
 * derives one scale factor, d3, from the screen density and the LargeText, noText, noText2 and
 * BigText flags, and multiplies most text sizes by it. It also collects the numbered hot-order,
 * BeznalPoint and filter widgets into arrays so they can be handled by index, and it clears the
 * hot-order list. The flags are read only while initView runs, so they must be set before it is
 * called.
 */
package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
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

/*
 * View setup: finds each widget by id, tints text colours, scales text sizes
 * by the screen density, and attaches the click and key listeners.
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements LocationListener, AsyncHttpTask.AsyncTaskInterface {
	/**
	 * Read by initView in two places. Together with InvTextColor it picks the text colour. On its
	 * own it picks the TopSt background: black when set, white otherwise.
	 */
	public boolean nightmode = false;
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
	 * Four drawable resource ids in a fixed order, so any index into this array must stay within 0
	 * to 3.
	 */
	public int [] srvnmb = {R.drawable.servnmb1,R.drawable.servnmb2,R.drawable.servnmb3,R.drawable.servnmb4};
	/**
	 * Set to true by the Password key listener on any key event. Nothing here resets it.
	 */
	public boolean passw_change = false;
	/**
	 * Set to true by the PL key listener on any key event. Nothing here resets it.
	 */
	public boolean pl_use = false;
	public boolean timers = false;
	private AutoCompleteTextView AddrTo;
	private AutoCompleteTextView AddrTo2;
	private Button AirPort;
	private TextView BeznalAddPoint;
	private RelativeLayout BeznalCheck;
	private Button BeznalClose;
	private Button BeznalOk;
	private EditText BeznalPoint1;
	private EditText BeznalPoint10;
	private EditText BeznalPoint2;
	private EditText BeznalPoint3;
	private EditText BeznalPoint4;
	private EditText BeznalPoint5;
	private EditText BeznalPoint6;
	private EditText BeznalPoint7;
	private EditText BeznalPoint8;
	private EditText BeznalPoint9;
	private EditText BeznalSumma;
	private Button ChancelOrd;
	private Button CheckClose;
	private EditText CheckEMail;
	private EditText CheckFIO;
	private EditText CheckMarshrut;
	private Button CheckOk;
	private EditText CheckPhone;
	private EditText CheckSumma;
	private Button Do;
	private RelativeLayout ElectronCheck;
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
	private LinearLayout FilterOrd1;
	private LinearLayout FilterOrd2;
	private LinearLayout FilterOrd3;
	private LinearLayout FilterOrd4;
	private LinearLayout FilterOrd5;
	private Button Hot1;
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
	private Button Hot2;
	private Button Hot20;
	private Button Hot3;
	private Button Hot4;
	private Button Hot5;
	private Button Hot6;
	private Button Hot7;
	private Button Hot8;
	private Button Hot9;
	/**
	 * Text slots for the hot-order buttons, where index i pairs with HotOrdBtn[i]. initView
	 * replaces the array with 20 empty strings on every call.
	 */
	private String[] HotOrdList;
	private LinearLayout HotOrds;
	private TextView HotOrdsText;
	private TextView Instr;
	private TextView LenDo;
	private EditText Login;
	/**
	 * These layout panels are looked up in initView, which does not change their visibility.
	 */
	private RelativeLayout Main;
	private ImageView Map;
	private ImageView Map2;
	private TextView MapInfo;
	private TextView MapInfo2;
	private ImageView Mic1;
	private ImageView Mic2;
	private ImageView NetState1;
	private ImageView NetState2;
	private TextView Odometr;
	private RelativeLayout Order;
	private TextView OrderText;
	/**
	 * Its text colour is always set to black, whatever the mode flags are.
	 */
	private EditText PL;
	private EditText Password;
	private TextView Pr1;
	private TextView Pr2;
	private TextView Pr3;
	private Button PriceBack;
	private TextView PriceList;
	private Button PriceOk;
	private RelativeLayout Print;
	private Button Radio;
	private ImageView RadioOn;
	private Button Register;
	private ImageView RingSt;
	private Button SendSms;
	private Button SetGPS;
	private RelativeLayout Settings_;
	private ImageView Srvnmb;
	private LinearLayout StopWite;
	private Button Submit;
	private TextView TimeDo;
	private TextView Timers;
	private LinearLayout TopSt;
	private ImageView Transfer;
	private RelativeLayout Wait;
	private TextView WaitText;
	private CheckBox action_mode;
	private Button btnStop;
	private Button btnWait;
	private TextView countSat;
	private TextView locH;
	private TextView locW;
	private ProgressBar pr;
	private ProgressBar pr1;
	private ProgressBar pr2;
	private TextView price;
	private TextView speed;
	private Button startOld;
	private Button startOld2;
	private Button startTaxomr;
	private TextView textview3;
	private ViewFlipper viewFlipper1;
	private ViewFlipper viewFlipper2;
   
	/**
	 * initView fills this so that BeznalPointArray[i] is BeznalPoint(i+1). The elements stay null
	 * until then.
	 */
	private EditText[] BeznalPointArray = new EditText[10];
	/**
	 * After initView, slot i holds Hot(i+1). The loops in initView assume all 20 slots are filled.
	 */
	protected Button[] HotOrdBtn = new Button[20];
	/**
	 * This initializer runs when the activity object is built, before any lookup, so it copies
	 * FilterBtn fields that are still null. The array only holds real buttons after the end of
	 * initView writes each slot again.
	 */
	private Button[] filtbtnarr = {FilterBtn1, FilterBtn2, FilterBtn3, FilterBtn4, FilterBtn5, FilterBtn6, FilterBtn7, FilterBtn8, FilterBtn9, FilterBtn10,};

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

			// When exactly one flag is set, the colour becomes -16777216, the ARGB int for opaque
			// black (Color.BLACK). For example, with nightmode true and InvTextColor false the
			// else-if branch picks black; with both true the inner test fails and the default
			// stays.
			if (this.InvTextColor) {
				if (!this.nightmode) {
					clr = -16777216;
				}
			} else if (this.nightmode) {
				clr = -16777216;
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
		this.PL.setTextColor(-16777216);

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
		// -16777216 is opaque black and -1 is opaque white (Color.WHITE). The top bar follows
		// nightmode alone, not InvTextColor.
		if (nightmode) {
			this.TopSt.setBackgroundColor(-16777216);
		} else {
			this.TopSt.setBackgroundColor(-1);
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
		// 3.0→0.375, 4.0→0.25. The tests use exact equality, so any other density leaves d3 at
		// 0.0.
		if(density == 0.75D) {
			d3 = 1.125D;
		}else if(density == 1.0F) {
			d3 = 0.75D;
		}else if(density == 1.5D) {
			d3 = 0.5D;
		}else if(density == 2.0F) {
			d3 = 0.5D;
		}else if(density == 3.0F) {
			d3 = 0.375D;
		}else if(density == 4.0F) {
			d3 = 0.25D;
		}

		// Only density 0.75 gives a base above 1, so it is divided while the others are
		// multiplied. At density 2.0, base 0.5 becomes 0.5 × 1.35 = 0.675, or 0.825 with
		// LargeText. At density 0.75, 1.125 / 1.35 ≈ 0.833. A base of 0.0 stays 0.0 either way.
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

		// These three flags replace d3 outright, and the last one set wins. If none is set and the
		// density was not listed, d3 stays 0.0 and every size scaled below becomes 0.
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
		// price keeps the clock font, but -16711936 (opaque green, Color.GREEN) replaces the clr
		// colour set on it earlier.
		this.price.setTextColor(-16711936);
		this.speed.setTypeface(clock);
		this.TimeDo.setTypeface(clock);
		this.LenDo.setTypeface(clock);
		this.Pr1.setTypeface(clock);
		this.Pr2.setTypeface(clock);
		this.Pr3.setTypeface(clock);
		this.Odometr.setTypeface(clock);
		this.Do.setTypeface(clock);
		time.setTypeface(clock);
		this.PriceList.setTextSize((float)((double)this.PriceList.getTextSize() * d3));
		time.setTextSize((float)((double)time.getTextSize() * d3));
		this.locW.setTextSize((float)((double)this.locW.getTextSize() * d3));
		this.locH.setTextSize((float)((double)this.locH.getTextSize() * d3));
		this.textview3.setTextSize((float)((double)this.textview3.getTextSize() * d3));
		this.price.setTextSize((float)((double)this.price.getTextSize() * d3));
		// t and t2 are reused for pairs of label views. Each pair is looked up fresh, scaled once,
		// and then released.
		TextView t = (TextView)this.findViewById(R.id.textView4);
		TextView t2 = (TextView)this.findViewById(R.id.textView5);
		t.setTextSize((float)((double)t.getTextSize() * d3));
		t2.setTextSize((float)((double)t2.getTextSize() * d3));
		this.speed.setTextSize((float)((double)this.speed.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView6);
		t2 = (TextView)this.findViewById(R.id.textView8);
		t.setTextSize((float)((double)t.getTextSize() * d3));
		t2.setTextSize((float)((double)t2.getTextSize() * d3));
		this.TimeDo.setTextSize((float)((double)this.TimeDo.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView15);
		t2 = (TextView)this.findViewById(R.id.textView17);
		t.setTextSize((float)((double)t.getTextSize() * d3));
		t2.setTextSize((float)((double)t2.getTextSize() * d3));
		// LenDo gets an extra factor of 1.1 on top of d3. At density 2.0 that is 0.675 × 1.1 =
		// 0.7425.
		this.LenDo.setTextSize((float)((double)this.LenDo.getTextSize() * d3 * 1.1D));
		t = (TextView)this.findViewById(R.id.textView9);
		t2 = (TextView)this.findViewById(R.id.textView10);
		t.setTextSize((float)((double)t.getTextSize() * d3));
		t2.setTextSize((float)((double)t2.getTextSize() * d3));
		this.Pr1.setTextSize((float)((double)this.Pr1.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView7);
		t2 = (TextView)this.findViewById(R.id.textView12);
		t.setTextSize((float)((double)t.getTextSize() * d3));
		t2.setTextSize((float)((double)t2.getTextSize() * d3));
		this.Pr2.setTextSize((float)((double)this.Pr2.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView11);
		t2 = (TextView)this.findViewById(R.id.textView14);
		t.setTextSize((float)((double)t.getTextSize() * d3));
		t2.setTextSize((float)((double)t2.getTextSize() * d3));
		this.Pr3.setTextSize((float)((double)this.Pr3.getTextSize() * d3));
		t = (TextView)this.findViewById(R.id.textView19);
		t2 = (TextView)this.findViewById(R.id.textView20);
		t.setTextSize((float)((double)t.getTextSize() * d3));
		t2.setTextSize((float)((double)t2.getTextSize() * d3));
		this.WaitText.setTextSize((float)((double)this.WaitText.getTextSize() * d3));
		this.OrderText.setTextSize((float)((double)this.OrderText.getTextSize() * d3));
		this.Odometr.setTextSize((float)((double)this.Odometr.getTextSize() * d3));
		this.MapInfo.setTextSize((float)((double)this.MapInfo.getTextSize() * d3));
		this.MapInfo2.setTextSize((float)((double)this.MapInfo2.getTextSize() * d3));
		this.Do.setTextSize((float)((double)this.Do.getTextSize() * d3));
		this.Submit.setTextSize((float)((double)this.Submit.getTextSize() * d3));
		this.ChancelOrd.setTextSize((float)((double)this.ChancelOrd.getTextSize() * d3));
		this.startTaxomr.setTextSize((float)((double)this.startTaxomr.getTextSize() * d3));
		this.startOld.setTextSize((float)((double)this.startOld.getTextSize() * d3));
		this.startOld2.setTextSize((float)((double)this.startOld2.getTextSize() * d3));
		this.SendSms.setTextSize((float)((double)this.SendSms.getTextSize() * d3));
		this.BeznalOk.setTextSize((float)((double)this.BeznalOk.getTextSize() * d3));
		this.BeznalClose.setTextSize((float)((double)this.BeznalClose.getTextSize() * d3));
		this.CheckOk.setTextSize((float)((double)this.CheckOk.getTextSize() * d3));
		this.CheckClose.setTextSize((float)((double)this.CheckClose.getTextSize() * d3));
		this.PriceOk.setTextSize((float)((double)this.PriceOk.getTextSize() * d3));
		this.PriceBack.setTextSize((float)((double)this.PriceBack.getTextSize() * d3));
		// The filter buttons are rescaled here. The 20 hot-order buttons only received a colour
		// and keep their layout size.
		this.FilterBtn1.setTextSize((float)((double)this.FilterBtn1.getTextSize() * d3));
		this.FilterBtn2.setTextSize((float)((double)this.FilterBtn2.getTextSize() * d3));
		this.FilterBtn3.setTextSize((float)((double)this.FilterBtn3.getTextSize() * d3));
		this.FilterBtn4.setTextSize((float)((double)this.FilterBtn4.getTextSize() * d3));
		this.FilterBtn5.setTextSize((float)((double)this.FilterBtn5.getTextSize() * d3));
		this.FilterBtn6.setTextSize((float)((double)this.FilterBtn6.getTextSize() * d3));
		this.FilterBtn7.setTextSize((float)((double)this.FilterBtn7.getTextSize() * d3));
		this.FilterBtn8.setTextSize((float)((double)this.FilterBtn8.getTextSize() * d3));
		this.FilterBtn9.setTextSize((float)((double)this.FilterBtn9.getTextSize() * d3));
		this.FilterBtn10.setTextSize((float)((double)this.FilterBtn10.getTextSize() * d3));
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

}
