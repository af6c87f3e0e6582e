/*
 * Holds the driver screen's state and a timer task that runs once per tick. Each tick counts down
 * the ord_do and fastdial counters, may request a map refresh, and sends the current position with
 * the active order and status to the server. The task reads the position in nowW and nowH, the
 * order in ords and the texts of the startOld and Do buttons. From these it builds query strings,
 * each sent as the msg extra of an Intent for GetRequest, together with hostURL and portURL,
 * through RequestService. Order data can pass between components as a Parcelable.
 */
package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements LocationListener, AsyncHttpTask.AsyncTaskInterface
{

	/**
	 * Lowered by one on every tick and held at zero: 3 becomes 2, 1, 0 over three ticks, and a
	 * negative value is reset to 0 on the next tick.
	 */
	public int ord_do = 0;
	public String tmpcoord = "";
	/**
	 * Map mode sent with LoadMap. The tick sets it to "2" when it is "1" or startOld shows the
	 * arrival text. Otherwise it becomes "4" when it is "3" or startOld shows either of the other
	 * two status texts.
	 */
	public String modMap = "0";
	public String modMapId = "";
	/**
	 * Tick counter that lets LoadMap go out only when it is a multiple of 3.
	 */
	public int div = 0;
	/**
	 * Counted down like ord_do on every tick, with or without a position.
	 */
	public int fastdial = 0;
	public int portURL = 25008;
	public String hostURL = "dispatch.example";
	public boolean MapOn = false;
	public boolean MapOn2 = false;
	/**
	 * Latest position. A zero in either value counts as no position and sends the tick to the
	 * branch that reports 0.0 coordinates.
	 */
	private double nowW = 0, nowH = 0;
	/**
	 * When non-empty, and an order and a position both exist, it is added to the coord message as
	 * pltime.
	 */
	private String PLTime = "";
	private String sid = "";

	private Button Do;

	private String filterView = "info";

	public order ords; // active order


	private Button startOld;
	/**
	 * Record of the last coord request. With a position, Lastcmd holds only the method prefix and
	 * LastMsg holds the rest. Without one, Lastcmd holds the whole message and LastMsg keeps its
	 * earlier value.
	 */
	private String Lastcmd ="";
	private String LastMsg = "";

	public class tarif {
		double enter=0.0;
		double priceHour=0.0;
		double freeTime=0.0;
		double isStop=0.0;
		double stops=0.0;
		double entertime=0.0;
		double enterlen=0.0;
		double priceTime=0.0;
		double priceLen=0.0;
		double speedKm=0.0;
	}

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
