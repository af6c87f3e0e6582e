/*
 * Runs the driver screen of a taxi client: it tracks location, posts coordinate reports to the
 * GetRequest service, builds action buttons from server-supplied strings and meters the fare of
 * the current order. Location callbacks and timer tasks share the fields avg, avgCount, Price,
 * rotate, waitTimer and backtime. UpdateTimeTask2 turns those fields into per-tick charges on ords
 * and the tariff ArrTarif[tarifIndex]. UpdateTimeTask3 formats waiting or lateness countdowns and
 * hands them to the TimerView handler. gps_redo must run before any location data arrives, and
 * CreatList2 must run before searchBtn.
 */
package ralberex.taxomert;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity  implements  LocationListener, AsyncHttpTask.AsyncTaskInterface {
	LocationManager myManager;
	MediaRecorder mediaRecorder;

	private Button startOld;


	private LinearLayout HotOrds;
	private LinearLayout FilterOrd1;
	private LinearLayout FilterOrd2;
	private LinearLayout FilterOrd3;
	private LinearLayout FilterOrd4;
	private LinearLayout FilterOrd5;
    private LinearLayout StopWite;

	private TextView price;


	private EditText TextMsg;

	public order ords;
	public tarif ArrTarif[];

	public Dialog dialMsg=null;
	public Dialog dialSms=null;

	public String NowOrdText="";
	public String SoobDisp="";

	SoundPool soundPool;
    int SoundId=0, SoundId2=0;
	public int portURL=25008;
	public String hostURL="dispatch.example";
	public boolean gps_use=false;
	public String last_redo="";
	/**
	 * Start time in milliseconds of the metered trip; when it is still 0, UpdateTimeTask2 loads it
	 * from the "execute" preference.
	 */
	public long execute=0;
	/**
	 * timers selects the waiting countdown that turns into paid waiting; timers2, checked only
	 * when timers is false, selects the arrival countdown that turns into lateness.
	 */
	public boolean timers=false,timers2=false;
	public long waitTimer=0;
	/**
	 * Countdown length in minutes, added to the waitTimer base timestamp.
	 */
	public int backtime=0;
	public int Price=0;
	/**
	 * When true, UpdateTimeTask2 skips both charges for one tick and then clears the flag.
	 */
	public boolean rotate=false;
	public String TimeLeft="";
	public int tarifIndex=0;
	private double nowW=0;
	private double nowH=0;
	private double odometr=0;
	/**
	 * Running speed sum and sample count; UpdateTimeTask2 divides them to get the average speed
	 * for the tick and then resets both to zero.
	 */
	private double avg=0;
	private String PLTime ="";

	private int avgCount=0;
	private String  filterView="info";
	private String sid="";
	private String Lastcmd="";
	private String LastMsg="";
	public Timer timer=null;
	public Timer timer2=null;
	public Timer timer3=null;
	public int bnt_id[];
	public int bnt_operid[];
	/**
	 * Next view id for generated buttons; it only ever increments, so ids stay unique across
	 * rebuilds of the button list.
	 */
	public int idbtnstart=784685;

	private TextView speed;

    GpsStatus.Listener lGPS = new GpsStatus.Listener() {
        @Override
public void onGpsStatusChanged(int event) {
            if (event==GpsStatus.GPS_EVENT_SATELLITE_STATUS){
                Iterable<GpsSatellite> svrs= myManager.getGpsStatus(null).getSatellites();
                sattelit=svrs.iterator().toString()+"tttrrr";
            }
        }
    };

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


	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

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
	 * Timer tasks run off the UI thread and send their text here, so that the handler sets it on
	 * Timers.
	 */
	Handler TimerView = new Handler()
    {
		public void handleMessage(Message msg)
		{String str = (String) msg.obj;
			Timers.setText(str);
			super.handleMessage(msg);
		} ;
	};

	/**
	 * Each run counts as one tick. Past the tariff's entertime minutes, a tick adds priceHour/60,
	 * plus priceTime when the average speed is below speedKm. Before then it only counts drive
	 * time.
	 */
	class UpdateTimeTask2 extends TimerTask {

		@Override
		public void run() {

			try{
			long max= System.currentTimeMillis()-execute;
            if (execute==0)//Первый запуск
            {
                final SharedPreferences pref = getPreferences(0);
                SharedPreferences prefs = pref;
                execute = prefs.getLong("execute",0);
            }
			long mm= max/(60*1000);
			String str="";

            // With no samples, 0.0/0 is NaN, every comparison below is false, StopWite is hidden
            // and no standing charge is added.
            double cur=avg/avgCount;
            System.out.println(cur);
            if (cur<5&&startOld.getText().toString().indexOf("Везу клиента")>-1)
            {
                StopWite.setVisibility(View.VISIBLE);
            }
            else
            {
                StopWite.setVisibility(View.GONE);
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
					String str2 = "0"+ str.charAt(15)+" мин. "+str.charAt(17)+ str.charAt(18)+" сек.";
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

}
