/*
 * Shows a list of unlimited-tariff choices fetched from a server and reports the chosen one.
 * onCreate sends a GetTariff request; the reply comes either as a GetRequest.CHANNEL broadcast to
 * receiver or through doPostExecute, which posts it to AnswerTask and so to work. Both cut the
 * reply at each '%', decode the TariffOk segment with ASC2Str and hand its '~~'-separated entries
 * to CreatList2, which makes one button per entry and fills parallel arrays. A click maps its view
 * id to a command via searchBtn, sends it in a MsgSendSoob request and finishes the activity.
 */
package ralberex.taxomert;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class Tariff extends Activity implements AsyncHttpTask.AsyncTaskInterface  {
	String hostURL;
	int portURL;
	public String login="";
	/**
	 * Next view id to assign; it grows per button and is never reset, so ids stay distinct across
	 * rebuilds.
	 */
	public int idbtnstart=784685;
	/**
	 * Parallel arrays: index i holds the view id, numeric first field and command text of the i-th
	 * button.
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
        // Requires extras with login, hostURL and portURL; without extras this line throws.
        login=this.getIntent().getExtras().getString("login");
        hostURL=this.getIntent().getExtras().getString("hostURL");
        portURL=this.getIntent().getExtras().getInt("portURL");
	
		this.registerReceiver(receiver, new IntentFilter(GetRequest.CHANNEL));
		
		RequestService(new Intent(this, GetRequest.class).putExtra("msg","method=GetTariff&" + login).putExtra("host", hostURL).putExtra("port", portURL));
		
		pr1=((ProgressBar)this.findViewById(R.id.pr1));
		// The bar is hidden once a TariffOk segment is parsed.
		pr1.setVisibility(View.VISIBLE);
		
 		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	
	/**
	 * Rebuilds mainLayout2 with a caption and one button per entry split on '>>': [0] an integer,
	 * [1] the command, [2] the name, [3] the price. Example: '3>>t3>>Night>>500' gives 'Night'
	 * over ' стоимость 500' with command 't3'. A short entry or non-numeric [0] throws, ending the
	 * loop.
	 */
	public void CreatList2(String m[]){

		try{
			   LinearLayout  ll=(LinearLayout)this.findViewById(R.id.mainLayout2);
			   ll.removeAllViews();
			   TextView tv2=new TextView(this);
			   tv2.setText("Выбор безлимитного тарифа:");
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
					b.setText(ee[2]+"\n стоимость "+ee[3]);
					b.setGravity(Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL);
					b.setTextColor(Color.GRAY);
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
	      // An empty result means no matching button, so nothing is sent.
	      if (!btn1.equals("")) {
				
			/*---- Сообщить серверу что выбран тариф безлимитки -------*/
					
					Intent intent = new Intent();
					
					setResult(RESULT_OK, intent);
					// The command is appended to the query as received; text1 is fixed and ord_id
					// is 0.
					RequestService(new Intent(Tariff.this, GetRequest.class).putExtra("msg","method=MsgSendSoob&"+login+"&ord_id=0&text1=Прочее&text2="+btn1).putExtra("host", hostURL).putExtra("port", portURL));
			
			        finish();
		
	      }
	      
	    }
	    
	};
	


	/**
	 * Linear search returning the command at the matching id, or the empty string when none
	 * matches.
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
	 * Walks segments ending at each '%'; text after the last '%' is never examined.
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
					
					if (s2.indexOf("TariffOk")>-1) {
						pr1.setVisibility(View.GONE);
						// TariffOk has eight characters, so substring(8) removes exactly the tag
						// when it opens the segment.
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
	   * Bound to the thread constructing the activity, the main thread, so work can change views.
	   */
	  Handler  AnswerTask =new Handler(){	               
		  public void handleMessage(Message msg) {
			        String s=(String)msg.obj;
					
					work(s,"");
                 	super.handleMessage(msg); 
                 	}
	  	};

	 /**
	  * Turns '^number^' escapes into that char code, e.g. 'x^65^' gives 'x', (char)65; a malformed
	  * escape returns what was decoded so far.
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
	 * Posts the reply to AnswerTask instead of parsing it here.
	 */
	@Override
	public void doPostExecute(String s, String url) {
		
		  Message msgObj = new Message();
		  msgObj.obj = s;
		  AnswerTask.sendMessage(msgObj);
	}

	/**
	 * Same '%' walk as the receiver; only TariffOk segments rebuild the buttons.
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
				
				 if (s2.indexOf("TariffOk")>-1) {
					 	pr1.setVisibility(View.GONE);
						String ss=s2.substring(8);
						String sc=ASC2Str(ss);
						String t[]=sc.split("~~");
						 CreatList2(t);
						 
				}
				
			}	

		}catch(Exception ex){}
}	
	
	
	
	
	

}
