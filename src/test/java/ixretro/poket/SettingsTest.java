/*
 * Opens each settings screen, changes its values through the same clicks and dialogs a user would,
 * reopens it and checks both the shown values and the SharedPreferences files that MyService
 * reads. pickTime and type drive the dialog a field opens and confirm it with the positive button.
 * The AutoReplySettings test also checks its sample reply text and toasts against a bound
 * MyService, and the KeyPhrases test ends with the running service answering the stored phrase.
 */
package ixretro.poket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each settings screen keeps what the user picks and shows it again when reopened. */
public class SettingsTest extends AppHarness {

    static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /** Clicks a time field and sets the time in the picker that it opens. */
    static void pickTime(Activity activity, int id, int hour, int minute) {
        activity.findViewById(id).performClick();
        // The picker is taken as the latest dialog shown, so it must be read right after the click
        // and before anything else opens a dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Clicks a text field and types a value into the dialog that it opens. */
    static void type(Activity activity, int id, String value) {
        activity.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the save click before the caller reads the screen
        // or clicks the next field.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void outOfOfficeKeepsWorkTimesAndDays() {
        OutOfOffice screen = open(OutOfOffice.class);
        // Unset work times show the screen's defaults, 08:30 and 17:30, in HH:mm form.
        assertEquals("08:30", text(screen, R.id.txtStartWork));
        assertEquals("17:30", text(screen, R.id.txtEndWork));
        pickTime(screen, R.id.txtStartWork, 9, 5);
        pickTime(screen, R.id.txtEndWork, 18, 45);
        assertEquals("09:05", text(screen, R.id.txtStartWork));
        screen.findViewById(R.id.chkMonday).performClick();
        // Sunday is clicked twice, so the reopened screen must show it unchecked again while
        // Monday stays checked.
        screen.findViewById(R.id.chkSunday).performClick();
        screen.findViewById(R.id.chkSunday).performClick();
        screen.findViewById(R.id.daysNotWorkingSwitch).performClick();

        screen = open(OutOfOffice.class);
        assertEquals("09:05", text(screen, R.id.txtStartWork));
        assertEquals("18:45", text(screen, R.id.txtEndWork));
        assertTrue(checked(screen, R.id.chkMonday));
        assertFalse(checked(screen, R.id.chkSunday));
        assertTrue(checked(screen, R.id.daysNotWorkingSwitch));
        assertTrue(stored("mondayState"));
        assertTrue(stored("daysNotState"));
    }

    @Test
    public void dailyCommuteKeepsItsFourTimesAndDays() {
        YourDailyCommute screen = open(YourDailyCommute.class);
        // Hours and minutes are shown zero-padded: 7 and 10 read 07:10, and 16 and 5 read 16:05.
        pickTime(screen, R.id.commuteStart1, 7, 10);
        pickTime(screen, R.id.commuteStart2, 7, 50);
        pickTime(screen, R.id.commuteEnd1, 16, 5);
        pickTime(screen, R.id.commuteEnd2, 16, 55);
        screen.findViewById(R.id.chkSaturdayCommute).performClick();
        screen.findViewById(R.id.chkFridayCommute).performClick();
        screen.findViewById(R.id.chkFridayCommute).performClick();

        screen = open(YourDailyCommute.class);
        assertEquals("07:10", text(screen, R.id.commuteStart1));
        assertEquals("07:50", text(screen, R.id.commuteStart2));
        assertEquals("16:05", text(screen, R.id.commuteEnd1));
        assertEquals("16:55", text(screen, R.id.commuteEnd2));
        assertTrue(checked(screen, R.id.chkSaturdayCommute));
        assertFalse(checked(screen, R.id.chkFridayCommute));
        assertTrue(stored("saturdayCommuteState"));
    }

    @Test
    public void autoReplySettingsKeepChoicesAndTellTheBoundService() {
        // The service is bound before the screen opens. The sample text starts with the busy
        // wording while the title is off and with "in a meeting" once it is on.
        bindable(startService());
        AutoReplySettings screen = open(AutoReplySettings.class);
        assertTrue(text(screen, R.id.txtSampleText).startsWith("I am currently busy between"));

        screen.findViewById(R.id.chkIncludeTitle).performClick();
        assertEquals("Including title turned on!", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("eventTitleSwitchState"));
        screen.findViewById(R.id.chkReplyToCalls).performClick();
        assertTrue(stored("replyToCallsState"));

        screen = open(AutoReplySettings.class);
        assertTrue(checked(screen, R.id.chkIncludeTitle));
        assertTrue(checked(screen, R.id.chkReplyToCalls));
        assertTrue(text(screen, R.id.txtSampleText).startsWith("I am currently in a meeting between"));

        screen.findViewById(R.id.chkIncludeTitle).performClick();
        assertEquals("Including title turned off!", ShadowToast.getTextOfLatestToast());
        assertFalse(stored("eventTitleSwitchState"));
        assertTrue(text(screen, R.id.txtSampleText).startsWith("I am currently busy between"));

        // With the connection gone, a click must still store its state: the title box, off just
        // before, shows checked when the screen is opened again.
        screen.mConnection.onServiceDisconnected(null);
        screen.findViewById(R.id.chkIncludeTitle).performClick();
        assertTrue(checked(open(AutoReplySettings.class), R.id.chkIncludeTitle));
    }

    @Test
    public void typedKeyPhraseIsKeptAndAnsweredByTheService() {
        KeyPhrases screen = open(KeyPhrases.class);
        // Before anything is typed, the number field shows the default used when numberState holds
        // nothing.
        assertEquals("Click here to type the number.", text(screen, R.id.txtKeyNumber));
        type(screen, R.id.txtKeyPhrase, "where are you");
        type(screen, R.id.txtKeyReply, "On my way home");
        type(screen, R.id.txtKeyNumber, FROM);
        // This stores numberSpecificState as true, so the later key reply also depends on the text
        // coming from FROM.
        screen.findViewById(R.id.chkNumberSpecific).performClick();

        screen = open(KeyPhrases.class);
        assertEquals("where are you", text(screen, R.id.txtKeyPhrase));
        assertEquals("On my way home", text(screen, R.id.txtKeyReply));
        assertEquals(FROM, text(screen, R.id.txtKeyNumber));
        assertTrue(checked(screen, R.id.chkNumberSpecific));

        MainActivity home = open(MainActivity.class);
        Switch keySwitch = (Switch) home.findViewById(R.id.keyPhrasesSwitch);
        // The key-phrase switch is the first one turned on, so it must request MyService;
        // Robolectric only records that request, so the test then starts the service itself.
        keySwitch.performClick();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        startService();
        // The phrase is found inside a longer text, and the number limit is met because the sender
        // is the stored number.
        text(FROM, "Hi, where are you?");
        assertEquals(FROM + ": On my way home", reply());
    }
}
