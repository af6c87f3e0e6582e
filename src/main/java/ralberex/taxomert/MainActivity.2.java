package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements LocationListener, AsyncHttpTask.AsyncTaskInterface {

	private RelativeLayout Main;
	private RelativeLayout Settings_;
	private RelativeLayout Wait;
	private RelativeLayout Order;
	private RelativeLayout Print;

	private Button Do;// Выключатель таксометра

	private CheckBox action_mode;// Ночной режим

	private EditText Login;// Логин
	private EditText PL;// Площадка

	private ImageView Transfer;// Крутится

	private ImageView Mic1;// ввод адреса1 голосом
	private ImageView Mic2;// ввод адреса2 голосом
	private Button SetGPS;// GPS
	private Button AirPort;// Кнопка аэропорта

	private Button SendSms;
	private Button ChancelOrd;// Отменить заказ
	
	private EditText TextMsg;//Текст сообщения
	private Button buttonSendMsg;//Кнопка отправки сообщения
	private Button buttonChanMsg;//Кнопка выхода без отправки
	
	private Button Submit;// Принять заказ
	private TextView Instr;
	private EditText Password;
	private Button Register;
	public tarif[] ArrTarif;
	private TextView price;

	private Button startTaxomr;
	private Button startOld;
	
	private ProgressBar pr1;

	private EditText CheckPhone;
	private EditText CheckEMail;
	private EditText CheckFIO;
	private EditText CheckMarshrut;
	private EditText CheckSumma;
	private Button CheckOk;
	private Button CheckClose;

	private AutoCompleteTextView AddrTo;
	private AutoCompleteTextView AddrTo2;
	
	private Button Radio;
	
	//Безнал
	private EditText BeznalPoint1;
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
	private EditText BeznalSumma;
	private Button BeznalOk;
	private Button BeznalClose;
	
	//Горячие заказы
	private TextView HotOrdsText;
	private String[] HotOrdList;
	private Button btnWait;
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

	Animation anim;
	
	private ViewFlipper viewFlipper1;
	
	private ViewFlipper viewFlipper2;
	
	private RelativeLayout BeznalCheck;
	
	private RelativeLayout ElectronCheck;
	
	private Button PriceBack;
	private Button PriceOk;
	private TextView PriceList;
	
	public boolean nightmode = false;

	public Dialog dialMsg = null;
	public String NowOrdId = "";
	public String NowOrdText = "";
	private Button btnStop;	
	public String tmpcoord = "";
	public String modMapId = "";
	public String priceinfo = "";

	public int fastdial = 0;
	public int[] srvnmb = new int[] { R.drawable.servnmb1, R.drawable.servnmb2, R.drawable.servnmb3, R.drawable.servnmb4 };

	public int portURL = 25008;
	public String hostURL = "taxi.example";

	public boolean passw_change = false;
	public boolean taxometr_started = false; // Показывает состояние таксометра
	public boolean pl_use = false;
	public boolean MapOn = false; // Показывает состояние карты
	public boolean MapOn2 = false; // Показывает состояние карты2

	public int centerFlipp;
	public int centerFlipp2;

	public int tarifIndex = 0;

	public order ords;

	private EditText[] BeznalPointArray = new EditText[10];
	
	// Данные о местоположении
	private double nowW = 0;
	private double nowH = 0;
	private double dist = 0;

	private String PLTime = "";

	private String filterView = "info";

	private String[] filterViewList = new String[10];// Список фильтров

	private String sid = "";

	private String Lastcmd = "";
	private String LastMsg = "";
	
	private String login = "";
	private String password = "";
	private String news_id = "0";

	
	public boolean ord_break = false;//Отменен ли заказ
		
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
				MainActivity.this.startActivityForResult(intent, 255254);
				break;
			case R.id.Mic2:
				Transfer.setVisibility(ImageView.GONE);
				Intent intent2 = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent2.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent2.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak please");
				MainActivity.this.startActivityForResult(intent2, 255255);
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
									(new StringBuilder()).append("method=complete&sid=").append(sid).append("&ord_id=").append(ords.order_id).append("&priceinfo=")
											.append(priceinfo.replace(" ", "%20").replace("\r\n", ",").replace("\n\r", ",")).toString()).putExtra("host", hostURL).putExtra("port", portURL));

							LastMsg = (new StringBuilder()).append("method=complete&sid=").append(sid).append("&ord_id=").append(ords.order_id).append("&priceinfo=")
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
					MainActivity.this.startActivityForResult(intent_newsrvc2, 255256);
				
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
				
				String strOrdDrive = "Дистанция = " + ( Double.toString(ords.dist).length() > 5 ? Double.toString(ords.dist / 1000).substring(0, 5) : Double.toString(ords.dist / 1000).substring(0, 3)) + " км. \n\r";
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
						LastMsg = (new StringBuilder()).append("method=drive&").append(sid).append("&ord_id=").append(ords.order_id).toString();

						if (MapOn2) {
							viewFlipper2.showNext();
							MapOn2 = !MapOn2 ? true : false;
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
	
}
