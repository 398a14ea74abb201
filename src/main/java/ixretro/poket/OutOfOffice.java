/*
 * Keeps the user's working hours and off-days as saved settings and lets them be edited on one
 * screen. When the activity is created, it finds the two time fields and eight check boxes and
 * registers itself as the click listener for all ten. It then fills them from SharedPreferences,
 * falling back to 08:30, 17:30 and unchecked. Every later click arrives at one onClick, which
 * matches the clicked view by reference and writes the new value back. Each setting lives in its
 * own private preferences file whose name equals its key, so any reader must use both the same
 * file name and the same key.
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
 * This activity allows the user to specify the start and end of their work times as well as the days on which they
 * wish to be out of office.
 */
public class OutOfOffice extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Hold the time picker's starting hour and minute. Both time branches of onClick overwrite
     * them with the current clock time just before building a dialog, so they never hold a saved
     * setting.
     */
    private int mHour;
    private int mMinute;
    /**
     * These view fields are compared by reference in onClick, so onCreate must assign them before
     * any click can reach the listener.
     */
    TextView txtEndWork;
    TextView txtStartWork;
    CheckBox chkMonday;
    CheckBox chkTuesday;
    CheckBox chkWednesday;
    CheckBox chkThursday;
    CheckBox chkFriday;
    CheckBox chkSaturday;
    CheckBox chkSunday;
    CheckBox daysNotWorkingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_of_office);

        // The toolbar's navigation icon acts like the system back button and closes this screen
        // the same way.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Each view is looked up and then given this activity as its listener. The casts assume
        // the layout declares these ids with these widget types. For an id missing from the
        // layout, findViewById returns null and the following call throws.
        txtEndWork = (TextView) findViewById(R.id.txtEndWork);
        txtEndWork.setOnClickListener(this);

        txtStartWork = (TextView) findViewById(R.id.txtStartWork);
        txtStartWork.setOnClickListener(this);

        chkMonday = (CheckBox) findViewById(R.id.chkMonday);
        chkMonday.setOnClickListener(this);

        chkTuesday = (CheckBox) findViewById(R.id.chkTuesday);
        chkTuesday.setOnClickListener(this);

        chkWednesday = (CheckBox) findViewById(R.id.chkWednesday);
        chkWednesday.setOnClickListener(this);

        chkThursday = (CheckBox) findViewById(R.id.chkThursday);
        chkThursday.setOnClickListener(this);

        chkFriday = (CheckBox) findViewById(R.id.chkFriday);
        chkFriday.setOnClickListener(this);

        chkSaturday = (CheckBox) findViewById(R.id.chkSaturday);
        chkSaturday.setOnClickListener(this);

        chkSunday = (CheckBox) findViewById(R.id.chkSunday);
        chkSunday.setOnClickListener(this);

        daysNotWorkingSwitch = (CheckBox) findViewById(R.id.daysNotWorkingSwitch);
        daysNotWorkingSwitch.setOnClickListener(this);

        //Retrieve start of work time from preferences.
        SharedPreferences spStartHour = getSharedPreferences("startHour", MODE_PRIVATE);
        // Hour and minute sit in separate files, each read with its own default. For example, a
        // saved start hour of 10 with no saved minute would display as 10:30.
        int startHour = spStartHour.getInt("startHour", 8);

        SharedPreferences spStartMinute = getSharedPreferences("startMinute", MODE_PRIVATE);
        int startMinute = spStartMinute.getInt("startMinute", 30);

        //Retrieve finish of work time from preferences.
        SharedPreferences spEndHour = getSharedPreferences("endHour", MODE_PRIVATE);
        int endHour = spEndHour.getInt("endHour", 17);

        SharedPreferences spEndMinute = getSharedPreferences("endMinute", MODE_PRIVATE);
        int endMinute = spEndMinute.getInt("endMinute", 30);

        //Display retrieved work start and finish time in text fields.
        txtStartWork.setText(String.format("%02d:%02d", startHour, startMinute));
        // %02d pads each part to two digits, so hour 9 and minute 5 show as 09:05. With no saved
        // values the fields read 08:30 and 17:30.
        txtEndWork.setText(String.format("%02d:%02d", endHour, endMinute));

        //Analyze the state of the days of the week.
        SharedPreferences mondayPreferences = getSharedPreferences("mondayState", MODE_PRIVATE);
        // A day reads as unchecked when its file has never been written. setChecked only sets the
        // box and does not trigger onClick, so loading writes nothing back.
        boolean mondayState = mondayPreferences.getBoolean("mondayState", false);
        chkMonday.setChecked(mondayState);

        SharedPreferences tuesdayPreferences = getSharedPreferences("tuesdayState", MODE_PRIVATE);
        boolean tuesdayState = tuesdayPreferences.getBoolean("tuesdayState", false);
        chkTuesday.setChecked(tuesdayState);

        SharedPreferences wednesdayPreferences = getSharedPreferences("wednesdayState", MODE_PRIVATE);
        boolean wednesdayState = wednesdayPreferences.getBoolean("wednesdayState", false);
        chkWednesday.setChecked(wednesdayState);

        SharedPreferences thursdayPreferences = getSharedPreferences("thursdayState", MODE_PRIVATE);
        boolean thursdayState = thursdayPreferences.getBoolean("thursdayState", false);
        chkThursday.setChecked(thursdayState);

        SharedPreferences fridayPreferences = getSharedPreferences("fridayState", MODE_PRIVATE);
        boolean fridayState = fridayPreferences.getBoolean("fridayState", false);
        chkFriday.setChecked(fridayState);

        SharedPreferences saturdayPreferences = getSharedPreferences("saturdayState", MODE_PRIVATE);
        boolean saturdayState = saturdayPreferences.getBoolean("saturdayState", false);
        chkSaturday.setChecked(saturdayState);

        SharedPreferences sundayPreferences = getSharedPreferences("sundayState", MODE_PRIVATE);
        boolean sundayState = sundayPreferences.getBoolean("sundayState", false);
        chkSunday.setChecked(sundayState);

        //Analyze the state of the Days Not Working option.
        SharedPreferences daysNotPreferences = getSharedPreferences("daysNotState", MODE_PRIVATE);
        boolean daysNotState = daysNotPreferences.getBoolean("daysNotState", false);
        daysNotWorkingSwitch.setChecked(daysNotState);

    }

    //Allows user to choose out of office days and times. Stores the selected days and times in preferences.
    @Override
    public void onClick(View v)
    {
        // Views are told apart by identity rather than by id. A click from any view that matches
        // no branch is ignored.
        if(v == txtEndWork)
        {
            // Get Current time
            final Calendar c = Calendar.getInstance();
            // The picker opens at the current clock time, not at the saved end time. Confirming it
            // without changing anything therefore stores the present time.
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener()
                {
                    // This runs only when the user confirms the dialog. Cancelling leaves the
                    // saved end time and the text unchanged.
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        // This put selected hour time in preferences.
                        SharedPreferences spEndHour = getSharedPreferences("endHour", MODE_PRIVATE);
                        SharedPreferences.Editor editorEndHour = spEndHour.edit();
                        editorEndHour.putInt("endHour", hourOfDay);
                        // commit saves the change to disk before returning, here on the UI thread.
                        // The hour is saved before the minute is touched.
                        editorEndHour.commit();

                        // This put selected minute time in preferences.
                        SharedPreferences spEndMinute = getSharedPreferences("endMinute", MODE_PRIVATE);
                        SharedPreferences.Editor editorEndMinute = spEndMinute.edit();
                        editorEndMinute.putInt("endMinute", minute);
                        editorEndMinute.commit();

                        //This retrieves the finish time from preferences and displays it in the text field.
                        int endHour = getSharedPreferences("endHour", MODE_PRIVATE).getInt("endHour", 17);
                        // The text is built by reading back what was just stored rather than from
                        // hourOfDay and minute. The defaults 17 and 30 match those in onCreate, so
                        // both paths show the same text when a value is absent.
                        int endMinute = getSharedPreferences("endMinute", MODE_PRIVATE).getInt("endMinute", 30);
                        txtEndWork.setText(String.format("%02d:%02d", endHour, endMinute));
                    }
                }, mHour, mMinute, true);
            // The final constructor argument true selects a 24-hour clock, matching the HH:mm
            // text. show returns at once, and the listener runs later on confirmation.
            timePickerDialog.show();
        }
        else if(v == txtStartWork)
        {
            // Get Current time
            final Calendar c = Calendar.getInstance();
            // Same flow as the end-time branch, but it writes startHour and startMinute. Start and
            // end are stored independently, and nothing here compares them, so each is kept
            // exactly as picked.
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {

                        // This put selected hour time in preferences.
                        SharedPreferences spStartHour = getSharedPreferences("startHour", MODE_PRIVATE);
                        // Hour and minute each get their own editor and commit. The hour is
                        // already saved by the time the minute write begins.
                        SharedPreferences.Editor editorStartHour = spStartHour.edit();
                        editorStartHour.putInt("startHour", hourOfDay);
                        editorStartHour.commit();

                        // This put selected minute time in preferences.
                        SharedPreferences spStartMinute = getSharedPreferences("startMinute", MODE_PRIVATE);
                        SharedPreferences.Editor editorStartMinute = spStartMinute.edit();
                        editorStartMinute.putInt("startMinute", minute);
                        editorStartMinute.commit();

                        //This retrieves the start time from preferences and displays it in the text field.
                        int startHour = getSharedPreferences("startHour", MODE_PRIVATE).getInt("startHour", 8);
                        int startMinute = getSharedPreferences("startMinute", MODE_PRIVATE).getInt("startMinute", 30);
                        // The defaults 8 and 30 must stay equal to those in onCreate, or a missing
                        // value would display differently on the two paths.
                        txtStartWork.setText(String.format("%02d:%02d", startHour, startMinute));

                    }
                }, mHour, mMinute, true);
            timePickerDialog.show();
        }

        else if(v == chkMonday)
        {
            //Monday. Stores the checked state of monday in preferences.

            if(chkMonday.isChecked())
            {
                // By the time a check box's click listener runs, the box has already toggled, so
                // isChecked reports the new state. Both branches write that state under the same
                // file name and key.
                SharedPreferences.Editor mondayEditor = getSharedPreferences("mondayState", MODE_PRIVATE).edit();
                mondayEditor.putBoolean("mondayState", true);
                mondayEditor.commit();
            }
            else
            {
                // Unchecking stores false explicitly rather than removing the key. A missing key
                // also reads as false in onCreate, so the two cases load the same way.
                SharedPreferences.Editor mondayEditor = getSharedPreferences("mondayState", MODE_PRIVATE).edit();
                mondayEditor.putBoolean("mondayState", false);
                mondayEditor.commit();
            }
        }

        else if(v == chkTuesday)
        {
            //Tuesday. Stores the checked state of tuesday in preferences.

            if(chkTuesday.isChecked())
            {
                // Same pattern as Monday, using tuesdayState. That string appears as both the file
                // name and the key in onCreate and in both branches here, and every copy must be
                // spelled alike.
                SharedPreferences.Editor tuesdayEditor = getSharedPreferences("tuesdayState", MODE_PRIVATE).edit();
                tuesdayEditor.putBoolean("tuesdayState", true);
                tuesdayEditor.commit();
            }
            else
            {
                SharedPreferences.Editor tuesdayEditor = getSharedPreferences("tuesdayState", MODE_PRIVATE).edit();
                tuesdayEditor.putBoolean("tuesdayState", false);
                tuesdayEditor.commit();
            }
        }

        else if(v == chkWednesday)
        {
            //Wednesday. Stores the checked state of wednesday in preferences.

            if(chkWednesday.isChecked())
            {
                // Same pattern again with wednesdayState. Renaming the key only here would leave
                // onCreate reading an old file and showing the box unchecked.
                SharedPreferences.Editor wednesdayEditor = getSharedPreferences("wednesdayState", MODE_PRIVATE).edit();
                wednesdayEditor.putBoolean("wednesdayState", true);
                wednesdayEditor.commit();
            }
            else
            {
                SharedPreferences.Editor wednesdayEditor = getSharedPreferences("wednesdayState", MODE_PRIVATE).edit();
                wednesdayEditor.putBoolean("wednesdayState", false);
                wednesdayEditor.commit();
            }
        }

        else if(v == chkThursday)
        {
            //Thursday. Stores the checked state of thursday in preferences.

            if(chkThursday.isChecked())
            {
                // Thursday follows the same pattern with thursdayState, and its true and false
                // branches differ only in the literal written.
                SharedPreferences.Editor thursdayEditor = getSharedPreferences("thursdayState", MODE_PRIVATE).edit();
                thursdayEditor.putBoolean("thursdayState", true);
                thursdayEditor.commit();
            }
            else
            {
                SharedPreferences.Editor thursdayEditor = getSharedPreferences("thursdayState", MODE_PRIVATE).edit();
                thursdayEditor.putBoolean("thursdayState", false);
                thursdayEditor.commit();
            }

        }

        else if(v == chkFriday)
        {
            //Friday. Stores the checked state of friday in preferences.

            if(chkFriday.isChecked())
            {
                // Friday follows the same pattern with fridayState.
                SharedPreferences.Editor fridayEditor = getSharedPreferences("fridayState", MODE_PRIVATE).edit();
                fridayEditor.putBoolean("fridayState", true);
                fridayEditor.commit();
            }
            else
            {
                SharedPreferences.Editor fridayEditor = getSharedPreferences("fridayState", MODE_PRIVATE).edit();
                fridayEditor.putBoolean("fridayState", false);
                fridayEditor.commit();
            }

        }

        else if(v == chkSaturday)
        {
            //Saturday. Stores the checked state of saturday in preferences.

            if(chkSaturday.isChecked())
            {
                // Saturday follows the same pattern with saturdayState.
                SharedPreferences.Editor saturdayEditor = getSharedPreferences("saturdayState", MODE_PRIVATE).edit();
                saturdayEditor.putBoolean("saturdayState", true);
                saturdayEditor.commit();
            }
            else
            {
                SharedPreferences.Editor saturdayEditor = getSharedPreferences("saturdayState", MODE_PRIVATE).edit();
                saturdayEditor.putBoolean("saturdayState", false);
                saturdayEditor.commit();
            }

        }

        else if(v == chkSunday)
        {
            //Sunday. Stores the checked state of sunday in preferences.

            if(chkSunday.isChecked())
            {
                // Sunday follows the same pattern with sundayState and is the last of the seven
                // day boxes.
                SharedPreferences.Editor sundayEditor = getSharedPreferences("sundayState", MODE_PRIVATE).edit();
                sundayEditor.putBoolean("sundayState", true);
                sundayEditor.commit();
            }
            else
            {
                SharedPreferences.Editor sundayEditor = getSharedPreferences("sundayState", MODE_PRIVATE).edit();
                sundayEditor.putBoolean("sundayState", false);
                sundayEditor.commit();
            }
        }

        else if(v == daysNotWorkingSwitch)
        {
            //Days not working. Stores the checked state of Days Not Working in preferences.

            if(daysNotWorkingSwitch.isChecked())
            {
                // The Days Not Working option is stored the same way as the days, under
                // daysNotState, and is loaded separately from them. Nothing here links its state
                // to the individual day boxes.
                SharedPreferences.Editor daysNotEditor = getSharedPreferences("daysNotState", MODE_PRIVATE).edit();
                daysNotEditor.putBoolean("daysNotState", true);
                daysNotEditor.commit();
            }
            else
            {
                // As with the days, false is written explicitly, which onCreate treats the same as
                // a never-written value.
                SharedPreferences.Editor daysNotEditor = getSharedPreferences("daysNotState", MODE_PRIVATE).edit();
                daysNotEditor.putBoolean("daysNotState", false);
                daysNotEditor.commit();
            }

        }

    }
}
