/*
 * Shows a list of wash-time choices fetched from a server and reports the chosen one back.
 * onCreate sends a GetMoika request; the reply arrives either as a GetRequest.CHANNEL broadcast to
 * receiver or through doPostExecute, which posts it to the AnswerTask handler and so to work. Both
 * paths cut the reply at each '%', decode the MoikaOk segment with ASC2Str and pass its
 * '~~'-separated entries to CreatList2. CreatList2 builds one button per entry and fills parallel
 * arrays; a click maps back to a command through searchBtn, sends it and closes the activity,
 * while work also stores BonusOk texts in the message history.
 */
package ralberex.taxomert;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class Moika extends Activity implements AsyncHttpTask.AsyncTaskInterface  {
	String hostURL;
	int portURL;
	public String login="";
	/**
	 * Next view id to assign; it grows by one per button and is never reset, so ids stay distinct
	 * across rebuilds of the list.
	 */
	public int idbtnstart=784685;
	/**
	 * bnt_id, bnt_operid and bnt_opercommand are parallel: index i holds the view id, the numeric
	 * first field and the command text of the i-th button, each sized to the entry count by
	 * CreatList2.
	 */
	public int bnt_id	[];
	public int bnt_operid	[];
	public  String bnt_opercommand	[];
	private AsyncHttpTask httpTask; 
ProgressBar pr1;

	private void RequestService(Intent i){
		httpTask.get(i);
	    }

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tariff);
		
        httpTask = new AsyncHttpTask(this,this);
        // The starting intent must carry extras with login, hostURL and portURL; without extras
        // getExtras() returns null and this throws. login is appended after an '&' in every query
        // string.
        login=this.getIntent().getExtras().getString("login");
        hostURL=this.getIntent().getExtras().getString("hostURL");
        portURL=this.getIntent().getExtras().getInt("portURL");
        
        
    
		// The receiver is registered before the request is sent, and unregistered in onDestroy.
		this.registerReceiver(receiver, new IntentFilter(GetRequest.CHANNEL));		
		RequestService(new Intent(this, GetRequest.class).putExtra("msg","method=GetMoika&" + login).putExtra("host", hostURL).putExtra("port", portURL));
		
		pr1=((ProgressBar)this.findViewById(R.id.pr1));
		// The bar is hidden once a MoikaOk segment is parsed.
		pr1.setVisibility(View.VISIBLE);
		
 		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	
	/**
	 * Rebuilds mainLayout2 from scratch with a caption and one button per entry. Each entry is
	 * split on '>>' and needs four fields: [0] an integer, [1] the command sent on click, [2] and
	 * [3] the two label lines. Example: '5>>w10>>10:00>>free' gives a button '10:00' over 'free'
	 * with command 'w10'. An entry with fewer fields or a non-numeric first field throws, and the
	 * catch ends the loop with the buttons made so far.
	 */
	public void CreatList2(String m[]){

		try{
			   LinearLayout  ll=(LinearLayout)this.findViewById(R.id.mainLayout2);
			   ll.removeAllViews();
			   TextView tv2=new TextView(this);
			   tv2.setText("Выбор времени мойки:");
			   ll.addView(tv2);
			    
			    
			   int n=0;
				bnt_id	=new int[m.length];
				bnt_operid	=new int[m.length];
				bnt_opercommand	=new String[m.length];
				int n3=m.length;
				for(n=1;n<=n3;n++){
					String  ee[]=m[n-1].split(">>");
					Button b = new Button(this);
					b.setBackgroundResource(R.drawable.btn);
					b.setText(ee[2]+"\n"+ee[3]);
					b.setTextColor(Color.GRAY);
					b.setGravity(Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL);
					ll.addView(b);
					b.setId(idbtnstart++);
					bnt_id[n-1]=b.getId();
					bnt_operid[n-1]= Integer.parseInt(ee[0]);
					bnt_opercommand[n-1]= ee[1];
					b.setOnClickListener(btnOnClick);
				}
		}catch(Exception ex){
		}
		
	}

 private View.OnClickListener btnOnClick = new View.OnClickListener() {
	    public void onClick(View v) {
	    	
	     int id=v.getId();	
	     
	      String btn1=searchBtn(id);
	      // An empty result means no button matched the id (or its command was empty), so the
	      // click does nothing.
	      if (!btn1.equals("")) {
				Intent intent = new Intent();
				
				setResult(RESULT_OK, intent);
			
				// Spaces become %20 and '#' becomes '~' before the command goes into the query;
				// text1 is fixed and ord_id is 0. The caller receives RESULT_OK with an empty
				// intent.
				RequestService(new Intent(Moika.this, GetRequest.class).putExtra("msg","method=MsgSendSoob&"+login+"&ord_id=0&text1=Мойка&text2="+btn1.replace(" ", "%20").replace("#", "~")).putExtra("host", hostURL).putExtra("port", portURL));
			
				finish();
		
	      }
	      
	    }
	    
	};
	


	/**
	 * Linear search over bnt_id returning the command at the matching index, or the empty string
	 * when none matches. Clicks only come from buttons made after CreatList2 allocated the arrays.
	 */
	public String searchBtn(int id_){
		String s="";
			int l=bnt_id.length;
			for(int n=0;n<l;n++){
				
				if (bnt_id[n]==id_) {
					return bnt_opercommand[n];
				}
			}
				
				return s;
	
	}

	/**
	 * Each segment ends at a '%', and text after the last '%' is never examined. Example:
	 * 'MoikaOk:a~~b%End%' yields the segments 'MoikaOk:a~~b' and 'End'.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    try {
	    	  
				
				String s1=intent.getStringExtra("msg");
				int s=0;
				int p=0;
				p=s1.indexOf("%");
				
				while(p>-1){
					String  s2=s1.substring(s, p);
					s=p+1;
					
					p=s1.indexOf("%",s);
					
					if (s2.indexOf("MoikaOk")>-1) {
						pr1.setVisibility(View.GONE);
						// substring(8) drops the seven-letter tag plus one following character
						// when the tag opens the segment.
						String ss=s2.substring(8);
						String sc=ASC2Str(ss);
						 
						String t[]=sc.split("~~");
						 CreatList2(t);
						 
					}
					
					
					
				}	
				
			} catch (Exception ex) {
				
			}
	                    
	    }

		
	
	};		

	  /**
	   * A Handler made without a looper binds to the thread constructing the activity, the main
	   * thread, so work runs where views may be changed.
	   */
	  Handler  AnswerTask =new Handler(){	               
		  public void handleMessage(Message msg) {
			        String s=(String)msg.obj;
					
					work(s,"");
                 	super.handleMessage(msg); 
                 	}
	  	};

	 /**
	  * Decodes '^number^' escapes into the char with that decimal code and copies other chars
	  * unchanged. Example: 'a^1072^b' gives 'a', (char)1072, 'b'. A missing closing '^' or a
	  * non-numeric code throws, and the catch returns what was decoded so far.
	  */
	 private String ASC2Str(String s) {  
		 String v="";
		 try{
         for (int n=0;n< s.length();n++)//бежим по строке, посимвольно
             {
		              if (s.charAt(n)=='^') {
                            n++;
	                        int p=s.indexOf('^', n);
	                        int  t=Integer.parseInt( s.substring(n, p));
	                        v= v+(char)t;
	                        // Jump to the closing '^'; the loop's n++ then steps past it.
	                        n=p;
	                        } else {
	              v= v+s.charAt(n);
	                        }
	              }
		 }catch(Exception ex){
		  	  return v;
		  }
         return v; 
   } 
		 
    private String Str2ASC(String s) {  
  	  
   	  char text[]={'а','б','в','г','д','е','ё','ж','з','и','й','к','л','м','н','о','п','р','с','т','у','ф','х','ц','ч','ш','щ','ь','ы','ъ','э','ю','я',
    		  'А','Б','В','Г','Д','Е','Ё','Ж','З','И','Й','К','Л','М','Н','О','П','Р','С','Т','У','Ф','Х','Ц','Ч','Ш','Щ','Ь','Ы','Ъ','Э','Ю','Я'};
  	  String vv="";
        try{
       for (int n=0;n< s.length();n++)//бежим по строке, посимвольно
                                                      {
   		boolean ch=false; 
       for (int k=0;k<66;k++){
   		    if (s.charAt(n)==text[k]) {
   		    	vv=vv+'^';
   		    	vv=vv+(int)s.charAt(n);
   		    	vv=vv+'^';
   		    	ch=true;
   		    }
   		  }
         if (!ch) { vv=vv+s.charAt(n);} 
         } 
       return vv;
        }catch(Exception ex){  } 
        return vv; 
  } 
	

	

	/**
	 * Wraps the reply in a Message for AnswerTask instead of parsing it here.
	 */
	@Override
	public void doPostExecute(String s, String url) {
		
		  Message msgObj = new Message();
		  msgObj.obj = s;
		  AnswerTask.sendMessage(msgObj);
	}

	/**
	 * Same '%' walk as the receiver; a segment must start with BonusOk, while MoikaOk may appear
	 * anywhere in it.
	 */
	public void work(String s1,String l){
		
		
		try{
			int s=0;
			int p=0;
			p=s1.indexOf("%");
			
			while(p>-1){
				String  s2=s1.substring(s, p);
				s=p+1;
				
				p=s1.indexOf("%",s);
				
				 if (s2.indexOf("MoikaOk")>-1) {
					 	pr1.setVisibility(View.GONE);
						String ss=s2.substring(8);
						String sc=ASC2Str(ss);
						String t[]=sc.split("~~");
						 CreatList2(t);
						 
				}
                  else if(s2.indexOf("BonusOk")==0) {
						 // BonusOk has seven characters, so substring(7) leaves just the payload,
						 // decoded again below for the stored row.
						 String ss=s2.substring(7);
						 Toast.makeText(getBaseContext(), ""+ASC2Str(ss), Toast.LENGTH_LONG).show();
						 try{
	                        DatabaseHelper dbHelper=new DatabaseHelper(this, "mydatabase.db", null, 1);
	        					SQLiteDatabase  db ;
	        				   db = dbHelper.getWritableDatabase();
	        				   ContentValues cv = new ContentValues();  
	        				   // The time is stored as a medium date-time text in the Russian
	        				   // locale, with an empty head and message_id '0'.
	        				   Locale locale = new Locale("ru", "RU");
	        			       String timeString1; // строка с результатом
	        			       DateFormat postFormater = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
	        			       	Date currentTime_1 = new Date();
	        			       	 timeString1 = postFormater.format( currentTime_1 );
							   	 cv.put("message_text", ASC2Str(ss));	    			
	        					 cv.put("message_head", "");
	        					 cv.put("message_time", timeString1);
	        					 cv.put("message_id", "0");
	        					// A failed insert is ignored so that close() below still runs.
	        					try{
	        					db.insert("history_message", null, cv);
	        					}catch(Exception ex){  			}	        					
	        			    db.close();
	        			 
	        			 }catch(Exception ex){}
						 
					}
				
			}	

		}catch(Exception ex){}
}	
	
	
	
	
	

}
