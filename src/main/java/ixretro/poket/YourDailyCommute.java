/*
 * Shows and edits a weekly commute schedule made of four time fields (two start times, two end
 * times) and seven day-of-week check boxes, all kept in app-private SharedPreferences. onCreate
 * registers this activity as the single click listener for all eleven views, then reads each
 * stored value and fills the views, falling back to built-in defaults. onClick tells the views
 * apart by reference. A time field opens a 24-hour TimePickerDialog whose callback saves the
 * chosen hour and minute and redraws that field, while a check box saves its new checked state.
 * Each value has its own preferences file named the same as its key, so the file and key strings
 * used for reading and writing must match exactly.
 */
package ixretro.poket;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * The activity is both the screen and the click handler for its interactive views. Nothing is held
 * in memory between launches; the view fields are handles set once in onCreate, and everything
 * that persists lives in SharedPreferences.
 */
public class YourDailyCommute extends AppCompatActivity implements View.OnClickListener {
    /**
     * Hour (0-23) that the next time picker opens at. It is overwritten from the clock each time a
     * time field is tapped, so it never holds a saved value.
     */
    private int mHour;
    /**
     * Minute (0-59) that pairs with mHour and is set at the same moments.
     */
    private int mMinute;
    /**
     * Time fields show a stored time as HH:MM, for example 8 and 0 as 08:00, and each opens a
     * picker when tapped.
     */
    TextView commuteStart1;
    TextView commuteStart2;
    TextView commuteEnd1;
    TextView commuteEnd2;
    /**
     * Each day check box mirrors one boolean key named after its day; that key defaults to false,
     * which shows as unchecked.
     */
    CheckBox chkMondayCommute;
    CheckBox chkTuesdayCommute;
    CheckBox chkWednesdayCommute;
    CheckBox chkThursdayCommute;
    CheckBox chkFridayCommute;
    CheckBox chkSaturdayCommute;
    CheckBox chkSundayCommute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView, which inflates the layout that every lookup below depends
        // on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_daily_commute);

        // Only a navigation click listener is attached here; the toolbar is not installed as the
        // action bar. Tapping its navigation icon acts like the system Back button, which by
        // default finishes this activity.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed rather than calling finish directly, so any back
                // handling the activity has also applies to the toolbar icon.
                onBackPressed();
            }
        });


        // Each findViewById result is used at once, so the layout must contain every one of these
        // ids, or setOnClickListener throws a NullPointerException. YourDailyCommute.this and this
        // are the same object here; all eleven views share the onClick below.
        commuteStart1 = (TextView) findViewById(R.id.commuteStart1);
        commuteStart1.setOnClickListener(YourDailyCommute.this);

        commuteStart2 = (TextView) findViewById(R.id.commuteStart2);
        commuteStart2.setOnClickListener(YourDailyCommute.this);

        commuteEnd1 = (TextView) findViewById(R.id.commuteEnd1);
        commuteEnd1.setOnClickListener(YourDailyCommute.this);

        commuteEnd2 = (TextView) findViewById(R.id.commuteEnd2);
        commuteEnd2.setOnClickListener(YourDailyCommute.this);


        // A CheckBox toggles itself before its click listener runs, so isChecked() inside onClick
        // already reports the new state.
        chkMondayCommute = (CheckBox) findViewById(R.id.chkMondayCommute);
        chkMondayCommute.setOnClickListener(this);

        chkTuesdayCommute = (CheckBox) findViewById(R.id.chkTuesdayCommute);
        chkTuesdayCommute.setOnClickListener(this);

        chkWednesdayCommute = (CheckBox) findViewById(R.id.chkWednesdayCommute);
        chkWednesdayCommute.setOnClickListener(this);

        chkThursdayCommute = (CheckBox) findViewById(R.id.chkThursdayCommute);
        chkThursdayCommute.setOnClickListener(this);

        chkFridayCommute = (CheckBox) findViewById(R.id.chkFridayCommute);
        chkFridayCommute.setOnClickListener(this);

        chkSaturdayCommute = (CheckBox) findViewById(R.id.chkSaturdayCommute);
        chkSaturdayCommute.setOnClickListener(this);

        chkSundayCommute = (CheckBox) findViewById(R.id.chkSundayCommute);
        chkSundayCommute.setOnClickListener(this);


        // The second argument to getInt is the default, used until the
        // user has picked a time for that row.
        SharedPreferences spCommuteStart1Hour = getSharedPreferences("commuteStart1Hour", MODE_PRIVATE);
        int CommuteStart1Hour = spCommuteStart1Hour.getInt("commuteStart1Hour", 8);

        SharedPreferences spCommuteStart1Minute = getSharedPreferences("commuteStart1Minute", MODE_PRIVATE);
        int CommuteStart1Minute = spCommuteStart1Minute.getInt("commuteStart1Minute", 0);

        SharedPreferences spCommuteStart2Hour = getSharedPreferences("commuteStart2Hour", MODE_PRIVATE);
        int CommuteStart2Hour = spCommuteStart2Hour.getInt("commuteStart2Hour", 8);

        SharedPreferences spCommuteStart2Minute = getSharedPreferences("commuteStart2Minute", MODE_PRIVATE);
        int CommuteStart2Minute = spCommuteStart2Minute.getInt("commuteStart2Minute", 30);

        SharedPreferences spCommuteEnd1Hour = getSharedPreferences("commuteEnd1Hour", MODE_PRIVATE);
        int CommuteEnd1Hour = spCommuteEnd1Hour.getInt("commuteEnd1Hour", 17);

        SharedPreferences spCommuteEnd1Minute = getSharedPreferences("commuteEnd1Minute", MODE_PRIVATE);
        int CommuteEnd1Minute = spCommuteEnd1Minute.getInt("commuteEnd1Minute", 0);

        SharedPreferences spCommuteEnd2Hour = getSharedPreferences("commuteEnd2Hour", MODE_PRIVATE);
        int CommuteEnd2Hour = spCommuteEnd2Hour.getInt("commuteEnd2Hour", 17);

        SharedPreferences spCommuteEnd2Minute = getSharedPreferences("commuteEnd2Minute", MODE_PRIVATE);
        int CommuteEnd2Minute = spCommuteEnd2Minute.getInt("commuteEnd2Minute", 30);

        // %02d pads each number to two digits, so a stored 8 and 0 give 08:00 and a stored 17 and
        // 30 give 17:30. When nothing has been stored yet, the four fields read 08:00, 08:30,
        // 17:00 and 17:30.
        commuteStart1.setText(String.format("%02d:%02d", CommuteStart1Hour, CommuteStart1Minute));
        commuteStart2.setText(String.format("%02d:%02d", CommuteStart2Hour, CommuteStart2Minute));
        commuteEnd1.setText(String.format("%02d:%02d", CommuteEnd1Hour, CommuteEnd1Minute));
        commuteEnd2.setText(String.format("%02d:%02d", CommuteEnd2Hour, CommuteEnd2Minute));


        // A missing key reads as false, so every day starts unchecked. setChecked does not fire
        // the OnClickListener, so loading the saved state writes nothing back.
        SharedPreferences mondayCommutePreferences = getSharedPreferences("mondayCommuteState", MODE_PRIVATE);
        boolean mondayCommuteState = mondayCommutePreferences.getBoolean("mondayCommuteState", false);
        chkMondayCommute.setChecked(mondayCommuteState);

        SharedPreferences tuesdayCommutePreferences = getSharedPreferences("tuesdayCommuteState", MODE_PRIVATE);
        boolean tuesdayCommuteState = tuesdayCommutePreferences.getBoolean("tuesdayCommuteState", false);
        chkTuesdayCommute.setChecked(tuesdayCommuteState);

        SharedPreferences wednesdayCommutePreferences = getSharedPreferences("wednesdayCommuteState", MODE_PRIVATE);
        boolean wednesdayCommuteState = wednesdayCommutePreferences.getBoolean("wednesdayCommuteState", false);
        chkWednesdayCommute.setChecked(wednesdayCommuteState);

        SharedPreferences thursdayCommutePreferences = getSharedPreferences("thursdayCommuteState", MODE_PRIVATE);
        boolean thursdayCommuteState = thursdayCommutePreferences.getBoolean("thursdayCommuteState", false);
        chkThursdayCommute.setChecked(thursdayCommuteState);

        SharedPreferences fridayCommutePreferences = getSharedPreferences("fridayCommuteState", MODE_PRIVATE);
        boolean fridayCommuteState = fridayCommutePreferences.getBoolean("fridayCommuteState", false);
        chkFridayCommute.setChecked(fridayCommuteState);

        SharedPreferences saturdayCommutePreferences = getSharedPreferences("saturdayCommuteState", MODE_PRIVATE);
        boolean saturdayCommuteState = saturdayCommutePreferences.getBoolean("saturdayCommuteState", false);
        chkSaturdayCommute.setChecked(saturdayCommuteState);

        SharedPreferences sundayCommutePreferences = getSharedPreferences("sundayCommuteState", MODE_PRIVATE);
        boolean sundayCommuteState = sundayCommutePreferences.getBoolean("sundayCommuteState", false);
        chkSundayCommute.setChecked(sundayCommuteState);
    }

    /**
     * Single dispatcher for the eleven views registered in onCreate, matched by reference
     * equality. Time-field branches only open a dialog and return; nothing is saved until the user
     * confirms a time.
     */
    @Override
    public void onClick(View v) {

        if (v == commuteStart1) {
            // Get Current Time
            final Calendar c = Calendar.getInstance();
            // The picker opens at the current clock time, not at the stored value. For example,
            // tapping at 14:07 shows 14:07 even when 08:00 is saved.
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        // Runs on the UI thread only when the user confirms. Cancelling or
                        // dismissing the dialog leaves both the stored time and the label
                        // unchanged. hourOfDay ranges over 0-23 because the dialog is built in
                        // 24-hour mode by the final true argument.
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {


                            // Hour and minute go to separate files through separate editors. Each
                            // commit writes synchronously on the UI thread and returns a success
                            // flag, which is ignored here.
                            SharedPreferences spCommuteStart1Hour = getSharedPreferences("commuteStart1Hour", MODE_PRIVATE);
                            SharedPreferences.Editor editorCommuteStart1Hour = spCommuteStart1Hour.edit();
                            editorCommuteStart1Hour.putInt("commuteStart1Hour", hourOfDay);
                            editorCommuteStart1Hour.commit();

                            SharedPreferences spCommuteStart1Minute = getSharedPreferences("commuteStart1Minute", MODE_PRIVATE);
                            SharedPreferences.Editor editorCommuteStart1Minute = spCommuteStart1Minute.edit();
                            editorCommuteStart1Minute.putInt("commuteStart1Minute", minute);
                            editorCommuteStart1Minute.commit();

                            // The label is rebuilt from what was just written rather than from the
                            // callback arguments, so what is shown matches storage. For example,
                            // picking 6:45 stores 6 and 45 and displays 06:45.
                            int CommuteStart1Hour = getSharedPreferences("commuteStart1Hour", MODE_PRIVATE).getInt("commuteStart1Hour", 8);
                            int CommuteStart1Minute = getSharedPreferences("commuteStart1Minute", MODE_PRIVATE).getInt("commuteStart1Minute", 0);

                            // commuteStart1 is reached through the enclosing activity that this
                            // anonymous listener captures.
                            commuteStart1.setText(String.format("%02d:%02d", CommuteStart1Hour, CommuteStart1Minute));
                        }
                    }, mHour, mMinute, true);
            // show() returns immediately, so onClick ends before the user picks anything; the
            // result arrives later through onTimeSet.
            timePickerDialog.show();


        } else if (v == commuteStart2) {
            // Get Current Time
            final Calendar c = Calendar.getInstance();
            // Same flow as the first start field: the picker starts at the current time and
            // nothing is saved until it is confirmed.
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {


                            // Writes to the commuteStart2Hour and commuteStart2Minute files, which
                            // are the ones onCreate reads for this field.
                            SharedPreferences spCommuteStart2Hour = getSharedPreferences("commuteStart2Hour", MODE_PRIVATE);
                            SharedPreferences.Editor editorCommuteStart2Hour = spCommuteStart2Hour.edit();
                            editorCommuteStart2Hour.putInt("commuteStart2Hour", hourOfDay);
                            editorCommuteStart2Hour.commit();

                            SharedPreferences spCommuteStart2Minute = getSharedPreferences("commuteStart2Minute", MODE_PRIVATE);
                            SharedPreferences.Editor editorCommuteStart2Minute = spCommuteStart2Minute.edit();
                            editorCommuteStart2Minute.putInt("commuteStart2Minute", minute);
                            editorCommuteStart2Minute.commit();

                            // Reads back the time just saved so the label reflects storage; for
                            // example, 9 and 5 display as 09:05.
                            int CommuteStart2Hour = getSharedPreferences("commuteStart2Hour", MODE_PRIVATE).getInt("commuteStart2Hour", 8);
                            int CommuteStart2Minute = getSharedPreferences("commuteStart2Minute", MODE_PRIVATE).getInt("commuteStart2Minute", 0);

                            commuteStart2.setText(String.format("%02d:%02d", CommuteStart2Hour, CommuteStart2Minute));
                        }
                    }, mHour, mMinute, true);
            timePickerDialog.show();


        } else if (v == commuteEnd1) {
            // Get Current Time
            final Calendar c = Calendar.getInstance();
            // The first end field follows the same pattern, again seeding the picker from the
            // clock.
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {


                            // Keys commuteEnd1Hour and commuteEnd1Minute must match the names read
                            // in onCreate, or the saved time would be lost on the next launch.
                            SharedPreferences spCommuteEnd1Hour = getSharedPreferences("commuteEnd1Hour", MODE_PRIVATE);
                            SharedPreferences.Editor editorCommuteEnd1Hour = spCommuteEnd1Hour.edit();
                            editorCommuteEnd1Hour.putInt("commuteEnd1Hour", hourOfDay);
                            editorCommuteEnd1Hour.commit();

                            SharedPreferences spCommuteEnd1Minute = getSharedPreferences("commuteEnd1Minute", MODE_PRIVATE);
                            SharedPreferences.Editor editorCommuteEnd1Minute = spCommuteEnd1Minute.edit();
                            editorCommuteEnd1Minute.putInt("commuteEnd1Minute", minute);
                            editorCommuteEnd1Minute.commit();

                            // Re-reads the saved end time for display; for example, picking 18:00
                            // stores 18 and 0 and shows 18:00.
                            int CommuteEnd1Hour = getSharedPreferences("commuteEnd1Hour", MODE_PRIVATE).getInt("commuteEnd1Hour", 17);
                            int CommuteEnd1Minute = getSharedPreferences("commuteEnd1Minute", MODE_PRIVATE).getInt("commuteEnd1Minute", 0);

                            commuteEnd1.setText(String.format("%02d:%02d", CommuteEnd1Hour, CommuteEnd1Minute));
                        }
                    }, mHour, mMinute, true);
            timePickerDialog.show();


        } else if (v == commuteEnd2) {
            // Get Current Time
            final Calendar c = Calendar.getInstance();
            // The second end field opens its picker at the current clock time, like the others.
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {


                            // Saves to commuteEnd2Hour and commuteEnd2Minute, each with its own
                            // synchronous commit.
                            SharedPreferences spCommuteEnd2Hour = getSharedPreferences("commuteEnd2Hour", MODE_PRIVATE);
                            SharedPreferences.Editor editorCommuteEnd2Hour = spCommuteEnd2Hour.edit();
                            editorCommuteEnd2Hour.putInt("commuteEnd2Hour", hourOfDay);
                            editorCommuteEnd2Hour.commit();

                            SharedPreferences spCommuteEnd2Minute = getSharedPreferences("commuteEnd2Minute", MODE_PRIVATE);
                            SharedPreferences.Editor editorCommuteEnd2Minute = spCommuteEnd2Minute.edit();
                            editorCommuteEnd2Minute.putInt("commuteEnd2Minute", minute);
                            editorCommuteEnd2Minute.commit();

                            // Formats the stored pair for display; for example, 17 and 30 show as
                            // 17:30.
                            int CommuteEnd2Hour = getSharedPreferences("commuteEnd2Hour", MODE_PRIVATE).getInt("commuteEnd2Hour", 17);
                            int CommuteEnd2Minute = getSharedPreferences("commuteEnd2Minute", MODE_PRIVATE).getInt("commuteEnd2Minute", 30);

                            commuteEnd2.setText(String.format("%02d:%02d", CommuteEnd2Hour, CommuteEnd2Minute));
                        }
                    }, mHour, mMinute, true);
            timePickerDialog.show();


        } else if (v == chkMondayCommute) {
            // The two branches differ only in the boolean written, which always equals the box's
            // state after the click. Unticking stores an explicit false rather than removing the
            // key, so onCreate reads false either way.
            if (chkMondayCommute.isChecked()) {
                SharedPreferences mondayCommutePreferences = getSharedPreferences("mondayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor mondayCommuteEditor = mondayCommutePreferences.edit();
                mondayCommuteEditor.putBoolean("mondayCommuteState", true);
                mondayCommuteEditor.commit();
            } else {
                SharedPreferences mondayCommutePreferences = getSharedPreferences("mondayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor mondayCommuteEditor = mondayCommutePreferences.edit();
                mondayCommuteEditor.putBoolean("mondayCommuteState", false);
                mondayCommuteEditor.commit();
            }

        } else if (v == chkTuesdayCommute) {
            // Tuesday repeats Monday's pattern on the tuesdayCommuteState file and key.
            if (chkTuesdayCommute.isChecked()) {
                SharedPreferences tuesdayCommutePreferences = getSharedPreferences("tuesdayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor tuesdayCommuteEditor = tuesdayCommutePreferences.edit();
                tuesdayCommuteEditor.putBoolean("tuesdayCommuteState", true);
                tuesdayCommuteEditor.commit();
            } else {
                SharedPreferences tuesdayCommutePreferences = getSharedPreferences("tuesdayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor tuesdayCommuteEditor = tuesdayCommutePreferences.edit();
                tuesdayCommuteEditor.putBoolean("tuesdayCommuteState", false);
                tuesdayCommuteEditor.commit();
            }

        } else if (v == chkWednesdayCommute) {
            // Wednesday saves its box's new state under wednesdayCommuteState, which onCreate
            // reads back.
            if (chkWednesdayCommute.isChecked()) {
                SharedPreferences wednesdayCommutePreferences = getSharedPreferences("wednesdayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor wednesdayCommuteEditor = wednesdayCommutePreferences.edit();
                wednesdayCommuteEditor.putBoolean("wednesdayCommuteState", true);
                wednesdayCommuteEditor.commit();
            } else {
                SharedPreferences wednesdayCommutePreferences = getSharedPreferences("wednesdayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor wednesdayCommuteEditor = wednesdayCommutePreferences.edit();
                wednesdayCommuteEditor.putBoolean("wednesdayCommuteState", false);
                wednesdayCommuteEditor.commit();
            }

        } else if (v == chkThursdayCommute) {
            // Thursday persists to thursdayCommuteState with a synchronous commit.
            if (chkThursdayCommute.isChecked()) {
                SharedPreferences thursdayCommutePreferences = getSharedPreferences("thursdayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor thursdayCommuteEditor = thursdayCommutePreferences.edit();
                thursdayCommuteEditor.putBoolean("thursdayCommuteState", true);
                thursdayCommuteEditor.commit();
            } else {
                SharedPreferences thursdayCommutePreferences = getSharedPreferences("thursdayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor thursdayCommuteEditor = thursdayCommutePreferences.edit();
                thursdayCommuteEditor.putBoolean("thursdayCommuteState", false);
                thursdayCommuteEditor.commit();
            }

        } else if (v == chkFridayCommute) {
            // Friday stores its state in fridayCommuteState; that file and key must match
            // onCreate.
            if (chkFridayCommute.isChecked()) {
                SharedPreferences fridayCommutePreferences = getSharedPreferences("fridayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor fridayCommuteEditor = fridayCommutePreferences.edit();
                fridayCommuteEditor.putBoolean("fridayCommuteState", true);
                fridayCommuteEditor.commit();
            } else {
                SharedPreferences fridayCommutePreferences = getSharedPreferences("fridayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor fridayCommuteEditor = fridayCommutePreferences.edit();
                fridayCommuteEditor.putBoolean("fridayCommuteState", false);
                fridayCommuteEditor.commit();
            }

        } else if (v == chkSaturdayCommute) {
            // Saturday writes to saturdayCommuteState the same way.
            if (chkSaturdayCommute.isChecked()) {
                SharedPreferences saturdayCommutePreferences = getSharedPreferences("saturdayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor saturdayCommuteEditor = saturdayCommutePreferences.edit();
                saturdayCommuteEditor.putBoolean("saturdayCommuteState", true);
                saturdayCommuteEditor.commit();
            } else {
                SharedPreferences saturdayCommutePreferences = getSharedPreferences("saturdayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor saturdayCommuteEditor = saturdayCommutePreferences.edit();
                saturdayCommuteEditor.putBoolean("saturdayCommuteState", false);
                saturdayCommuteEditor.commit();
            }

        } else if (v == chkSundayCommute) {
            // Last branch of the chain; a click from any view not matched above falls through with
            // no effect.
            if (chkSundayCommute.isChecked()) {
                SharedPreferences sundayCommutePreferences = getSharedPreferences("sundayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor sundayCommuteEditor = sundayCommutePreferences.edit();
                sundayCommuteEditor.putBoolean("sundayCommuteState", true);
                sundayCommuteEditor.commit();
            } else {
                SharedPreferences sundayCommutePreferences = getSharedPreferences("sundayCommuteState", MODE_PRIVATE);
                SharedPreferences.Editor sundayCommuteEditor = sundayCommutePreferences.edit();
                sundayCommuteEditor.putBoolean("sundayCommuteState", false);
                sundayCommuteEditor.commit();
            }

        }
    }
}
