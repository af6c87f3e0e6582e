/*
 * Tests messages between driver and dispatcher. Menu dialogs send their title as text1 and the
 * typed text as text2, and spoken text comes prefilled. Quick menu items send fixed texts for the
 * current order, and the client gets a template SMS and a call. The cashless and check forms are
 * sent and cleared. Answers show as toasts or alerts, and some are written to the history_message
 * table.
 */
package ralberex.taxomert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppRun {

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Counts history_message rows with exactly this text, through the app's DatabaseHelper; the
     * cursor is closed before returning.
     */
    private int historyRows(String text) {
        Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery("select id from history_message where message_text = ?", new String[]{text});
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void messageDialogsSendTheirTitleAndTextAndTheAnswerGoesToHistory() {
        signedIn();
        choose(R.id.Message);
        ((EditText) shadowOf(dialog()).getView()).setText("Пробка на мосту");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ord_id is 0 because no order is taken. The delivery answer shows as a toast and is
        // written once to history.
        waitForRequest("&ord_id=0&text1=Сообщение диспетчеру&text2=Пробка на мосту");
        assertEquals("Сообщение доставлено", ShadowToast.getTextOfLatestToast());
        assertEquals(1, historyRows("Сообщение доставлено"));
        choose(R.id.MessageO);
        // MessageO opens the same kind of dialog under another title, and that title goes out as
        // text1.
        assertEquals("Сообщение руководству", shadowOf(dialog()).getTitle().toString());
        ((EditText) shadowOf(dialog()).getView()).setText("Спасибо");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("&text1=Сообщение руководству&text2=Спасибо");
    }

    @Test
    public void spokenMessageIsPrefilledAndSentOrCancelled() {
        signedIn();
        // A plain click on Radio, not a hold, asks for speech. The result opens a dialog with the
        // spoken text in TextMsg.
        app.findViewById(R.id.Radio).performClick();
        Intent asked = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> said = new ArrayList<>();
        said.add("Еду на заправку");
        shadowOf(app).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
        assertEquals("Еду на заправку", ((EditText) dialog().findViewById(R.id.TextMsg)).getText().toString());
        dialog().findViewById(R.id.buttonSendMsg).performClick();
        assertFalse(dialog().isShowing());
        waitForRequest("&ord_id=0&text1=Сообщение диспетчеру&text2=Еду на заправку");
        app.findViewById(R.id.Radio).performClick();
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
        // The request count is taken before cancelling, and after 300 ms idle no new request may
        // have been logged.
        int sent = server.requests.size();
        dialog().findViewById(R.id.buttonChanMsg).performClick();
        assertFalse(dialog().isShowing());
        idleFor(300);
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void quickMessagesSendTheirTexts() {
        taken();
        // Items and texts pair by index, and each item sends its text for order 501 from taken().
        int[] items = {R.id.Confirm10, R.id.Query10, R.id.Smena, R.id.OtherCar, R.id.Redial, R.id.Nevizu, R.id.UAddress, R.id.RtyOtboy};
        String[] texts = {"Оформите 10", "Подтвердите 10", "Записаться в смену", "Пришлите другую машину", "Перезвоните мне",
                "Поторопите клиента", "Уточните адрес", "Клиент не вышел"};
        for (int i = 0; i < items.length; i++) {
            choose(items[i]);
            waitForRequest("&ord_id=501&text1=" + texts[i]);
        }
        // action_settings sends a testord request.
        choose(R.id.action_settings);
        waitForRequest("method=testord&sid=");
    }

    @Test
    public void answersOtherThanDeliveryAreAlertsAndAnUnconfirmedOrderIsFreed() {
        signedIn();
        app.fastdial = 2;
        // An answer other than the delivery notice shows as an alert, "Заявка не подтверждена" as
        // the assertion reads it, and this one also drops fastdial from 2 to 0.
        app.work("MsgOk^1047^^1072^^1103^^1074^^1082^^1072^ ^1085^^1077^ ^1087^^1086^^1076^^1090^^1074^^1077^^1088^^1078^^1076^^1077^^1085^^1072^%", "");
        assertEquals("Заявка не подтверждена", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertEquals(0, app.fastdial);
        // the same answer again is not handled twice
        app.fastdial = 2;
        app.work("MsgOk^1047^^1072^^1103^^1074^^1082^^1072^ ^1085^^1077^ ^1087^^1086^^1076^^1090^^1074^^1077^^1088^^1078^^1076^^1077^^1085^^1072^%", "");
        // fastdial left at 2 shows the repeated answer was skipped.
        assertEquals(2, app.fastdial);
    }

    @Test
    public void clientGetsATemplateSmsAndACall() {
        taken();
        // SendSms fetches the templates with GetShablon. Choosing item 1 of the two opens an SMS
        // to the order's client with that template as the body.
        app.findViewById(R.id.SendSms).performClick();
        waitForRequest("method=GetShablon&sid=");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shadowOf(dialog()).getItems() != null && shadowOf(dialog()).getItems().length == 2);
        shadowOf(dialog()).clickOnItem(1);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals("+79270000000", sms.getStringExtra("address"));
        assertEquals("Подъехал, жду вас", sms.getStringExtra("sms_body"));
        // RingKlient reports the call for order 501 and then opens the dialer on the client's
        // number.
        choose(R.id.RingKlient);
        waitForRequest("&ord_id=501&text1=Звонок клиенту");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+79270000000", dial.getDataString());
    }

    @Test
    public void cashlessAndCheckFormsAreSentAndCleared() {
        signedIn();
        choose(R.id.Beznal);
        assertEquals(View.VISIBLE, app.findViewById(R.id.BeznalCheck).getVisibility());
        // BeznalAddPoint shows a third point field.
        app.findViewById(R.id.BeznalAddPoint).performClick();
        assertEquals(View.VISIBLE, app.findViewById(R.id.BeznalPoint3).getVisibility());
        text(R.id.BeznalPoint1).setText("Центр");
        text(R.id.BeznalPoint3).setText("Вокзал");
        text(R.id.BeznalSumma).setText("350");
        app.findViewById(R.id.BeznalOk).performClick();
        // text2 joins the filled points, each followed by ", ": "Центр" and "Вокзал" with the
        // second field empty give "Центр, Вокзал, ". Once sent, the form hides, its fields clear
        // and the third point hides again.
        waitForRequest("&ord_id=0&text1=Безнал&text2=Центр, Вокзал, &text3=350");
        waitFor(() -> app.findViewById(R.id.BeznalCheck).getVisibility() == View.GONE);
        assertEquals("", text(R.id.BeznalPoint1).getText().toString());
        assertEquals(View.GONE, app.findViewById(R.id.BeznalPoint3).getVisibility());

        choose(R.id.GetCheck);
        assertEquals(View.VISIBLE, app.findViewById(R.id.ElectronCheck).getVisibility());
        text(R.id.CheckFIO).setText("Иванов");
        text(R.id.CheckSumma).setText("200");
        app.findViewById(R.id.CheckOk).performClick();
        // text2 is the name followed by three empty fields, each after ", ", so "Иванов, , , ".
        waitForRequest("&text1=Электронный_Чек&text2=Иванов, , , &text3=200");
        waitFor(() -> app.findViewById(R.id.ElectronCheck).getVisibility() == View.GONE);
        assertEquals("", text(R.id.CheckFIO).getText().toString());

        choose(R.id.GetCheck);
        text(R.id.CheckSumma).setText("1");
        // CheckClose hides the form without sending and still clears the sum.
        app.findViewById(R.id.CheckClose).performClick();
        assertEquals(View.GONE, app.findViewById(R.id.ElectronCheck).getVisibility());
        assertEquals("", text(R.id.CheckSumma).getText().toString());
    }

    @Test
    public void balanceBonusAndMapAreShownAndBalanceAndBonusKept() {
        signedIn();
        // Balance, bonus and map load answers all show as alerts. Only the balance and bonus
        // answers are written to history.
        choose(R.id.Balans);
        waitFor(() -> shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().equals("Баланс 500 руб."));
        choose(R.id.Bonus);
        waitFor(() -> shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().equals("Бонусы 120 баллов"));
        choose(R.id.Map);
        waitFor(() -> shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().equals("Загрузка центр 5 заказов"));
        assertEquals(1, historyRows("Баланс 500 руб."));
        assertEquals(1, historyRows("Бонусы 120 баллов"));
        assertEquals(0, historyRows("Загрузка центр 5 заказов"));
    }
}
