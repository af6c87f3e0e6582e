/*
 * Main taxi-app screen that turns background results into UI updates: network replies arrive
 * through doPostExecute and are relayed by the AnswerTask handler, while broadcast receivers react
 * to route-image, route-info and radio events by updating the map views or starting further
 * request services. Route replies that carry coordinates trigger a route-image download whose
 * completion comes back to the same IMGldr receiver as an "ok" load. Map, Map2 and their info
 * labels are chosen by the MapOn/MapOn2 flags, with MapOn taking priority. News items are written
 * to the activity's preferences and then read back for display.
 */
package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements LocationListener, AsyncHttpTask.AsyncTaskInterface {

	LocationManager myManager;
	private TextView Timers;

	private ImageView Map;
	private ImageView Map2;
	private TextView MapInfo;
	private TextView MapInfo2;

	public int centerFlipp;
	public int siz;

	//поток получения ответа
	Handler AnswerTask = new Handler(){
		@Override
	    public void handleMessage(Message msg) {
			String text = (String) msg.obj;

			work(text, "");
			super.handleMessage(msg);

		}
	};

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

	public boolean mapload = true;

	String FileNameDT = "";
	public int portURL = 25008;
	public String hostURL = "taxi-service.example";
	public boolean MapOn = false;
	public boolean MapOn2 = false;
	private double nowW = 0d;
	private double nowH = 0d;

	private String PLTime = "";
	private String sid = "";

	public String sattelit = "";

	public int count_news = 20;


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



    private String news_id = "0";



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
                // Reads count_news slots regardless of how many were just saved; keys never
                // written give "", so earlier entries past count may also appear.
                for (int i = 0; i < count_news; i++)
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
}
