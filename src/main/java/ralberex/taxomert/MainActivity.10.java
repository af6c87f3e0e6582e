/*
 * Builds the activity's pop-up dialogs: an arrival-time picker that answers an order, three
 * text-message dialogs to the dispatcher, a picker of ready SMS texts for the client, and a
 * layout-based dispatcher message form. Each server request is a query string of the form
 * method=...&sid&ord_id=..., put into an Intent for GetRequest with hostURL and portURL, handed to
 * RequestService, and then copied into LastMsg. Shared fields carry state between these dialogs
 * and the rest of the activity: NowOrdId and NowOrdText name the order being answered, DialogTop
 * picks the message kind, and ord_do and fastdial block repeated answers.
 */
package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Activity that also receives AsyncHttpTask callbacks and location updates; the dialog builder
 * below reads and writes its public fields.
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity
        implements AsyncHttpTask.AsyncTaskInterface, LocationListener {

    /**
     * Assigned only when dialog 5 is created, from views of the inflated dialog layout, so they
     * stay null before that dialog is first built.
     */
    private Button buttonChanMsg;
    private Button buttonSendMsg;
    private EditText TextMsg;

    /**
     * Holds the client SMS picker built for id 6, so other code can reach that dialog after
     * creation.
     */
    public  Dialog dialSms = null;

    /**
     * Order id placed in the ord_id parameter by the arrival-time picker; it must be set before
     * that picker is clicked.
     */
    public String NowOrdId  = "";

    /**
     * Shown in the arrival-time title and sent as temptext in the picker's request.
     */
    public String NowOrdText = "";

    /**
     * Title of dialogs 1 to 3; the value "Безнал" switches them to the price-and-route variant at
     * creation and in the OK handler.
     */
    String DialogTop = "";

    /**
     * Zero means no order has been taken; the arrival-time picker sets it to 2 after a pick and
     * then refuses further picks.
     */
    public int ord_do  = 0;

    /**
     * Second gate checked inside ord_do; the picker also sets it to 2, after which picks show the
     * "too often" toast while it stays non-zero.
     */
    public int fastdial = 0;

    /**
     * Passed with every request Intent as the "port" extra, together with hostURL.
     */
    public  int portURL = 25008;

    public  String hostURL = "dispatch.example";

    /**
     * Set by the arrival-time picker to the chosen number of minutes (2, 5, 10, 15 or 30); it
     * starts at 5.
     */
    public int counttimers2  = 5;

    /**
     * Concatenated between two & separators in every query, so it must already be a complete
     * name=value segment.
     */
    private String sid  = "";

    /**
     * Copy of the last query sent; for the arrival-time picker it leaves out the temptext
     * parameter.
     */
    private String LastMsg  = "";


    /**
     * Recipient address put into the SMS Intent by the client text picker.
     */
    public String klient_phone  = "";


    /**
     * When null, messages send ord_id=0 instead of ords.order_id.
     */
    public order ords;


    /**
     * Called by the platform the first time a dialog id is shown, and the result is reused later,
     * so titles built from NowOrdText or DialogTop keep the values they had at that first call.
     * Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        AlertDialog.Builder adb = null;


        switch (id) {
            // Arrival time picker for the current order
            case 0:
                // Index 0 is the cancel entry; indexes 1 to 5 map to 2, 5, 10, 15 and 30 minutes
                // in the switch below.
                final String[] mCatsName = {"Отмена", "2 минуты",  "5 минут",  "10 минут",  "15 минут",  "30 минут"};

                adb = new AlertDialog.Builder(this);
                adb.setTitle("Время прибытия на заявку\n "+NowOrdText);
                // The click handler reads sid, NowOrdId and NowOrdText at click time, not when the
                // dialog was created.
                adb.setItems(mCatsName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Both flags must be zero for a pick to send anything; any other value
                        // only shows a warning toast.
                        if (ord_do == 0) {

                            if (fastdial == 0) {


                            // Item 0 matches no case, so no request is sent for it; the toast and
                            // the flag updates after the switch run for every item, including 0.
                            switch(item) {
                                case 1:
                                        // Example for item 1: the query ends with
                                        // cmd=1&tim=2&temptext= followed by NowOrdText.
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=2&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        // Stored without temptext, unlike the query actually sent.
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=2";
                                        counttimers2 = 2;

                                        break;
                                case 2:
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=5&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=5";
                                        counttimers2 = 5;
                                        break;
                                case 3:
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=10&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=10";
                                        counttimers2 = 10;

                                        break;
                                case 4:
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=15&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=15";
                                        counttimers2 = 15;

                                        break;
                                case 5:
                                        RequestService(new Intent(MainActivity.this, GetRequest.class).putExtra("msg", "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=30&temptext=" + NowOrdText).putExtra("host", hostURL).putExtra("port", portURL));
                                        LastMsg = "method=MsgSendGet&" + sid + "&ord_id=" + NowOrdId + "&cmd=1&tim=30";
                                        counttimers2 = 30;

                                        break;

                            }

                                // Shows the chosen entry text, for example "Время прибытия: 5
                                // минут" for item 2.
                                Toast.makeText(getApplicationContext(), "Время прибытия: " + mCatsName[item], Toast.LENGTH_SHORT).show();
                                // Setting both flags to 2 blocks the next pick until other code
                                // clears them.
                                ord_do = 2;
                                fastdial = 2;

                            } else { Toast.makeText(getApplicationContext(), "Вы слишком часто пытаетесь взять заявку\n Ожидайте ответа на предыдущую!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(),"Заявка уже выбрана ожидайте!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Параметры
                adb.setCancelable(false);
                // Non-cancelable, so the user can leave only by picking an item.
                dialog = adb.create();
                break;

            // Text message to the dispatcher
            case 1:
                    adb = new AlertDialog.Builder(this);

                // Only this field is placed in the dialog view; the OK handler reads the second
                // field only in the "Безнал" branch.
                final EditText DialogInputText = new EditText(this);

                final EditText DialogInputText2 = new EditText(this);

                DialogInterface.OnClickListener mySAddListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String txt = "";

                        // Read when OK is pressed, so the text typed at that moment is sent as
                        // text2.
                        txt = DialogInputText.getText().toString() ;

                        // "Безнал" adds a text3 parameter taken from the second field; any other
                        // title sends text1 and text2 only.
                        if (DialogTop.equals("Безнал")) {
                            String txt3 = DialogInputText2.getText().toString() ;


                            Intent intent = new Intent(MainActivity.this, GetRequest.class);
                            // Example with ords null and DialogTop "Безнал":
                            // method=MsgSendSoob&<sid>&ord_id=0&text1=Безнал&text2=<text>&text3=<field
                            // 2>.
                            intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3 ).putExtra("host",hostURL).putExtra("port",portURL);
                            RequestService(intent);

                            LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3 ;

                        } else {
                            try {
                                Intent intent = new Intent(MainActivity.this, GetRequest.class);
                                intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt).putExtra("host", hostURL).putExtra("port", portURL);
                                RequestService(intent);

                                // Stored only after RequestService returns; an exception from
                                // building or sending is caught, and then LastMsg is not updated.
                                LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt;
                            } catch (Exception e) {
                            }
                        }

                        // Dismissed in every branch, including after a caught exception.
                        dialog.dismiss();
                    }
                };


                // DialogTop is read here once; the message and field chosen below are fixed for
                // the life of this dialog.
                adb.setTitle(DialogTop);
                
                //Message
                if (DialogTop.equals("Безнал")) {
                    adb = adb.setMessage("Введите Цену и маршрут через ;").setPositiveButton("Ok", mySAddListener).setView(DialogInputText);

                } else { adb = adb.setMessage("Введите текст").setPositiveButton("Ok", mySAddListener).setView(DialogInputText);}

                dialog = adb.create();
                

                break;


            // Text message; for "Безнал" price and route are entered separated by ";"
            case 2:
                adb = new AlertDialog.Builder(this);

                final EditText DialogInputText1 = new EditText(this);

                final EditText DialogInputText21 = new EditText(this);

                // Same query as dialog 1, except that in the "Безнал" case price and route are
                // both typed into one field.
                DialogInterface.OnClickListener mySAddListener1 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String txt = DialogInputText1.getText().toString() ;

                        if (DialogTop.equals("Безнал")) {
                            String txt3 = DialogInputText21.getText().toString() ;
                            String temp00 = DialogInputText1.getText().toString() ;
                            // Example: "350;Центр - Вокзал" splits into txt "350" and txt3 "Центр
                            // - Вокзал".
                            String[] temp001 = temp00.split(";");
                            // Only an input with exactly one ";" replaces txt and txt3; other
                            // input calls showAlert, and the request below is built from the
                            // unsplit values.
                            if (temp001.length == 2) { txt = temp001[0]; txt3 = temp001[1]; } else {showAlert("Неверно введен безнал");}
                            Intent intent = new Intent(MainActivity.this, GetRequest.class);
                            intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3).putExtra("host", hostURL).putExtra("port", portURL);
                            RequestService(intent);
                            LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3;
                        } else {
                            try {
                                Intent intent = new Intent(MainActivity.this, GetRequest.class);
                                intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt).putExtra("host", hostURL).putExtra("port", portURL);
                                RequestService(intent);
                                LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt;
                            } catch (Exception e) {
                            }
                        }


                        // Closes the dialog whichever branch ran.
                        dialog.dismiss();
                    }
                };



                adb.setTitle(DialogTop);
                //Message

                if (DialogTop.equals("Безнал")) {
                    // Only the first field is placed in the view, which is why price and route
                    // share it.
                    adb = adb.setMessage("Введите Цену и маршрут через ;").setPositiveButton("Ok", mySAddListener1).setView(DialogInputText1);

                } else { adb = adb.setMessage("Введите текст").setPositiveButton("Ok", mySAddListener1).setView(DialogInputText1);}

                dialog = adb.create();

                break;



            // Text message; for "Безнал" the second input field is shown
            case 3:
                adb = new AlertDialog.Builder(this);

                final EditText DialogInputText0 = new EditText(this);

                final EditText DialogInputText20 = new EditText(this);


                DialogInterface.OnClickListener mySAddListener0 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The first field gives text2; for "Безнал" the second field gives text3.
                        String txt = DialogInputText0.getText().toString() ;

                        if (DialogTop.equals("Безнал")) {
                            String txt3 = DialogInputText20.getText().toString() ;

                            Intent intent = new Intent(MainActivity.this, GetRequest.class);
                            intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3  ).putExtra("host",hostURL).putExtra("port",portURL);
                            RequestService(intent);

                            LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt + "&text3=" + txt3;

                        } else {
                            try {
                                Intent intent = new Intent(MainActivity.this, GetRequest.class);
                                intent.putExtra("msg", "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt).putExtra("host", hostURL).putExtra("port", portURL);
                                RequestService(intent);

                                LastMsg = "method=MsgSendSoob&" + sid + "&ord_id=" + (ords == null ? "0" : ords.order_id) + "&text1=" + DialogTop + "&text2=" + txt;
                            } catch (Exception e) {
                            }
                        }


                        dialog.dismiss();
                    }
                };


                adb.setTitle(DialogTop);
                //Message

                if (DialogTop.equals("Безнал")) {
                    // The second setView call replaces the first field as the dialog content.
                    adb = adb.setMessage("Введите Цену и маршрут через ;").setPositiveButton("Ok", mySAddListener0).setView(DialogInputText0).setView(DialogInputText20);

                } else { adb = adb.setMessage("Введите текст").setPositiveButton("Ok", mySAddListener0).setView(DialogInputText0);}

                dialog = adb.create();

                break;

            // Picker of ready SMS texts for the client
            case 6:

                   // Lists the ready texts from mMsgsName; a pick opens a messaging screen rather
                   // than sending to the server.
                   adb = new AlertDialog.Builder(this);

                    adb.setTitle("Время прибытия на заявку\n " + NowOrdText);

                adb.setItems(mMsgsName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        if (mMsgsName.length < item) {
                            return ;
                        }

                        try {
                            String phoneNumber = klient_phone ;
                            String smsText = mMsgsName[item];
                            // Carries the client number in "address" and the chosen text in
                            // "sms_body" for the app that handles the view request.
                            Intent sms = new Intent(Intent.ACTION_VIEW);
                            sms.setData(Uri.parse("smsto:"));
                            sms.setType("vnd.android-dir/mms-sms");
                            sms.putExtra("address", phoneNumber);
                            sms.putExtra("sms_body",smsText);
                            // An ActivityNotFoundException or any other failure falls to the toast
                            // that shows the text and the exception.
                            startActivity(sms);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Ошибка отправки смс: " + mMsgsName[item] + " (" + e.toString() + ")", Toast.LENGTH_SHORT).show();
                        }


                        // Closes the list after each pick, whether or not the messaging screen
                        // opened.
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

                    // Not cancelable by back or outside touch; the "Отмена" button, which has no
                    // listener, is the way out.
                    adb.setCancelable(false);
                    adb.setNegativeButton("Отмена", null);

                    // The same object is kept in dialSms and returned to the platform.
                    dialSms = adb.create();
                    dialog = dialSms;



                break;



            // Message to the dispatcher built from the dialog layout
            case 5:

                    // The layout supplies the input field and both buttons, so no OK button is set
                    // on the builder.
                    LayoutInflater inflater = getLayoutInflater();
                    adb = new AlertDialog.Builder(this);

                    adb.setTitle("Сообщение диспетчеру");

                    // Включаем макет dialog.xml в диалог
                    LinearLayout dialog1 = (LinearLayout)inflater.inflate(R.layout.dialog, null);

                    adb.setView(dialog1);

                    // Ссылки на элементы dialog.xml
                    TextMsg 	= (EditText)dialog1.findViewById(R.id.TextMsg);
                    // These lookups assume the layout has ids buttonSendMsg and buttonChanMsg;
                    // without them the setOnClickListener calls below throw.
                    buttonSendMsg = (Button)dialog1.findViewById(R.id.buttonSendMsg);
                    buttonChanMsg   = (Button)dialog1.findViewById(R.id.buttonChanMsg);

                    //Добавим обработчик события нажатия на кнопку
                    buttonSendMsg.setOnClickListener(btnOnClick);
                    // Both buttons share one listener, which must tell them apart itself, for
                    // example by view id.
                    buttonChanMsg.setOnClickListener(btnOnClick);

                    dialog = adb.create();

                break;
        }


        // Null for any id without a case, such as 4.
        return dialog;
    }


}
