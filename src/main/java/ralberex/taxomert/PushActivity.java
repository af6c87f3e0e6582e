/*
 * Shows the stored message history as one text block: rows of history_message are read newest
 * first by descending id, appended to temp and set on the push_message view.
 */
package ralberex.taxomert;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

public class PushActivity extends Activity {
	DatabaseHelper dbHelper;
	String temp="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		
		getIntent();
	
try{
	dbHelper = new DatabaseHelper(this, "mydatabase.db", null, 1);
	SQLiteDatabase db= dbHelper.getReadableDatabase();
	
  		try (Cursor c = db.query("history_message", null, null, null, null, null, "id desc")) {
  		if (c.moveToFirst()) {
         
          int columnIndex = c.getColumnIndex("message_text");
          int columnIndex2 = c.getColumnIndex("message_time");
          int columnIndex3 = c.getColumnIndex("message_head");
          do {
        	  
        	  String d = c.getString(columnIndex2);
        	  String t1 = c.getString(columnIndex3);
        	  String t0 = c.getString(columnIndex);
              
        	  // Each row becomes time and head, a newline, a tab and the text, then an underscore
        	  // line. An exception ends reading, leaving the rows read before it; no rows leave
        	  // the view empty.
        	  temp+=(d+" "+t1+"\n"+"\t"+t0+"\n"+"_____________________________"+"\n");
        	  
          } while (c.moveToNext());
            }    	 
  		}
  	db.close();
}catch(Exception ex){
 	
}finally{
	dbHelper.close();
}
		
		 TextView t1=(TextView)findViewById(R.id.push_message);
		 t1.setText(temp);
	}

	
}
