/*
 * Keeps up to twenty fare tariffs in an array, filling each from SharedPreferences under keys made
 * of a field name plus the tariff index, with built-in defaults for any missing key. The chosen
 * tariff's boarding, distance and hourly prices are shown in text views. Separate helpers hand off
 * to an external payment app or a navigator, and open the store page when the target app is
 * absent. ArrTarif must be allocated before any loader or setTariff runs.
 */
package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.location.LocationListener;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements
		LocationListener,AsyncHttpTask.AsyncTaskInterface {
	/**
	 * Indexed by tariff number; loadTarif fills slots 0 to 19, so the array needs at least twenty
	 * entries.
	 */
	public tarif [] ArrTarif;
	private TextView Pr1,Pr2,Pr3,price;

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
	/**
	 * Values are read as floats from preferences and widened to double; stops is set by neither
	 * loader.
	 */
	public class tarif{double speedKm;double priceTime;double priceLen;double freeTime;
						double enter;double isStop;double priceHour;double enterlen;double entertime;
						double stops;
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
}
