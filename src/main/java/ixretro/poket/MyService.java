package ixretro.poket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MyService extends Service {

    IBinder mBinder = new LocalBinder();
    public MyService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    // Custom binder to use MyService functions from a bound component.
    public class LocalBinder extends Binder {
        /**
         * Bound clients call public methods such as IncludeEventTitleYes through this instance, in
         * the same process.
         */
        public MyService getServerInstance(){
            return MyService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // Marks the service as on and registers the receivers for incoming texts and calls.
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, "Poket is now active", Toast.LENGTH_LONG).show();
        // The flag is written with commit, so it is stored synchronously before the receivers are
        // registered.
        SharedPreferences saveSwitchState = getSharedPreferences("saveSwitchState", MODE_PRIVATE);
        SharedPreferences.Editor editor = saveSwitchState.edit();
        editor.putBoolean("saveSwitchState", true);
        editor.commit();

        IntentFilter i = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The receivers are registered at run time, so they only fire while this service is alive.
        // START_STICKY asks the system to restart the service after it is killed.
        registerReceiver(NumberReceiver, i);

        IntentFilter ii = new IntentFilter("android.intent.action.PHONE_STATE");
        registerReceiver(CallReceiver, ii);

        // On a sticky restart the intent may be null. It is not read here.
        return START_STICKY;
    }

    /**
     * This is static and shared across receiver calls, so the state from the last RINGING or
     * OFFHOOK broadcast is what the IDLE broadcast sees.
     */
    public static boolean answered = false;
    // Broadcast receiver for incoming text messages.
    private BroadcastReceiver NumberReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("TEXT ", "RECEIVED");

            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) { // Listen for new inbox messages.
                Bundle bundle = intent.getExtras();
                SmsMessage[] msgs = null;
                String msg_from = null; // Number held in here.

                if (bundle != null) {
                    try {
                        // Each PDU is one SMS segment. A long message arrives as several segments,
                        // so their bodies are joined and the whole text is checked once.
                        Object[] pdus = (Object[]) bundle.get("pdus");
                        msgs = new SmsMessage[pdus.length];
                        String msgBody = "";

                        for (int i = 0; i < msgs.length; i++) {
                            msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            msg_from = msgs[i].getOriginatingAddress();
                            msgBody += msgs[i].getMessageBody();
                        }
                        checkKeyWords(msg_from, msgBody);
                    } catch (Exception e) {
                        Log.d("Exception caught", e.getMessage());
                    }
                }
            }
        }
    };

    private BroadcastReceiver CallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("", "CALL RECEIVED");

            if (intent.getAction().equals("android.intent.action.PHONE_STATE")) { // Listen for phone states.
                String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // Get caller number.
                String msg_from = intent.getExtras().getString("incoming_number");

                // A call that was never taken passes from RINGING to IDLE without OFFHOOK. That
                // leaves answered false, so the auto reply fires only for missed or rejected
                // calls.
                if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // A new incoming call starts out unanswered.
                    answered = false;
                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    // If user answered the call, they don't want an auto reply.
                    answered = true;
                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                    SharedPreferences replyToCallsState = getSharedPreferences("replyToCallsState", MODE_PRIVATE);
                    boolean replyToCalls = replyToCallsState.getBoolean("replyToCallsState", false);

                    // The answered check comes before the switch, so an answered call never gets a
                    // reply, even with replyToCalls on.
                    if (answered) // If answered the call was answered.
                        System.out.println("CALL WAS ANSWERED");
                    else if (replyToCalls) { // If they hang up the call has been denied and they have the switch ticked, check working times and send text if needed.
                        System.out.println("REPLY TO CALLS IS CHECKED");
                        checkWorkingTimes(msg_from);
                    } else
                        System.out.println("REPLY TO CALLS WAS NOT TICKED");
                }
            }
        }
    };

    public void checkKeyWords(String msg_from, String msgBody) {
        System.out.println("CHECK KEY WORDS WAS CALLED");
        System.out.println("NO. " + msg_from);
        System.out.println("MESSAGE BODY " + msgBody);
        // Declare shared preferences and receive specific values to be used.

        SharedPreferences keySwitchState = getSharedPreferences("keySwitchState", MODE_PRIVATE);
        boolean keySwitch = keySwitchState.getBoolean("keySwitchState", false);

        if (keySwitch) {
            System.out.println("CHECK KEY WORDS SWITCH IS TURNED ON");
            SharedPreferences numberSpecificStateS = getSharedPreferences("numberSpecificState", MODE_PRIVATE);
            boolean numberSpecific = numberSpecificStateS.getBoolean("numberSpecificState", false);

            SharedPreferences numberStateN = getSharedPreferences("numberState", MODE_PRIVATE);
            String numberFilter = numberStateN.getString("numberState", "Click here to type the number.");

            SharedPreferences replyStateR = getSharedPreferences("replyState", MODE_PRIVATE);
            String replyBack = replyStateR.getString("replyState", "Click here to type the auto reply to your key phrase.");

            SharedPreferences keyStateK = getSharedPreferences("keyState", MODE_PRIVATE);
            String keyFilter = keyStateK.getString("keyState", "Click here to type a key phrase or word that you would like Poket to look for.");

            // If the key words were found, true - otherwise false.
            boolean keyWord = msgBody.contains(keyFilter);
            // If msg from number was the same as the filter, true - otherwise false.
            boolean keyNumber = msg_from.equals(numberFilter);

            // In number-specific mode, a key word from any other number does not get the key
            // reply. Such messages drop through to the working-times chain instead.
            if (numberSpecific){ // If the user only wants this to work on a specific number.
                // IF THE KEY WORDS AND NUMBER ARE A MATCH, SEND REPLY.
                // ELSE CONTINUE TO CHECK WORKING TIMES.
                if (keyNumber && keyWord) {
                    System.out.println("NUMBER AND KEY WORD ARE A MATCH");
                    try { // Send specialist key word reply.
                        System.out.println("MATCHING NO. AND KEY WORD, SEND TEXT");
                        SmsManager smsManager = SmsManager.getDefault(); // Class to manage sending SMS or MMS messages.

                        ArrayList<String> parts = smsManager.divideMessage(replyBack);
                        smsManager.sendMultipartTextMessage(msg_from, null, parts, null, null);
                    } catch (Exception e) {
                        // This toast only covers exceptions thrown while dispatching, such as an
                        // invalid destination. It does not cover later network failures.
                        Toast.makeText(getApplicationContext(),
                                "Failed to send to unknown number", Toast.LENGTH_LONG).show();
                    }
                } else {
                    System.out.println("NUMBER AND KEY WORD ARE NOT A MATCH");
                    checkWorkingTimes(msg_from);
                }
            } else if (!numberSpecific){ // If the user does not want this to work on a specific number.
                // IF THE KEY WORDS WERE FOUND, SEND REPLY.
                // ELSE CONTINUE TO CHECK WORKING TIMES.
                if (keyWord) { // Send key word reply.
                    try {
                        System.out.println("KEY WORD FOUND, SENDING TEXT!");
                        SmsManager smsManager = SmsManager.getDefault(); // Class to manage sending SMS or MMS messages.

                        ArrayList<String> parts = smsManager.divideMessage(replyBack);
                        smsManager.sendMultipartTextMessage(msg_from, null, parts, null, null);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                "Failed to send to unknown number", Toast.LENGTH_LONG).show();
                    }
                } else { // Key words were not found - check working times for standard auto reply.
                    System.out.println("NO KEY WORDS FOUND, CALLING CHECK WORKING TIMES");
                    checkWorkingTimes(msg_from);
                }
            }
        } else {
            checkWorkingTimes(msg_from);
        }
    }

    public void checkWorkingTimes(String msg_from) {
        System.out.println("CHECKING WORKING TIMES");
        // Grab the user's set working times from Shared Preferences.
        SharedPreferences startHourSP = getSharedPreferences("startHour", MODE_PRIVATE);
        int startHour = startHourSP.getInt("startHour", 8);

        SharedPreferences startMinuteSP = getSharedPreferences("startMinute", MODE_PRIVATE);
        int startMinute = startMinuteSP.getInt("startMinute", 30);

        SharedPreferences endHourSP = getSharedPreferences("endHour", MODE_PRIVATE);
        int endHour = endHourSP.getInt("endHour", 17);

        SharedPreferences endMinuteSP = getSharedPreferences("endMinute", MODE_PRIVATE);
        int endMinute = endMinuteSP.getInt("endMinute", 30);

        // Each bound is pinned to 1 January 2000 so that only the time of day is compared. With
        // the defaults, the end is 17:30 and the start is 08:30.
        Calendar calendarEndTime = Calendar.getInstance(); // The current year, month, week, day, am/pm, hour, minute and second
        calendarEndTime.set(Calendar.YEAR, 2000);
        calendarEndTime.set(Calendar.MONTH, Calendar.JANUARY);
        calendarEndTime.set(Calendar.DAY_OF_MONTH, 1);
        calendarEndTime.set(Calendar.HOUR_OF_DAY, endHour);
        calendarEndTime.set(Calendar.MINUTE, endMinute);
        calendarEndTime.set(Calendar.SECOND, 0);

        // The pattern pairs a 12-hour hour with an am/pm marker, so 17:30 is formatted as "05:30
        // pm".
        SimpleDateFormat sdp = new SimpleDateFormat("hh:mm a", Locale.UK);
        String EndTime = sdp.format(calendarEndTime.getTime());

        Calendar calendarStartTime = Calendar.getInstance(); // The current year, month, week, day, am/pm, hour, minute and second
        calendarStartTime.set(Calendar.YEAR, 2000);
        calendarStartTime.set(Calendar.MONTH, Calendar.JANUARY);
        calendarStartTime.set(Calendar.DAY_OF_MONTH, 1);
        calendarStartTime.set(Calendar.HOUR_OF_DAY, startHour);
        calendarStartTime.set(Calendar.MINUTE, startMinute);
        calendarStartTime.set(Calendar.SECOND, 0);

        SimpleDateFormat sdp1 = new SimpleDateFormat("hh:mm a", Locale.UK);
        String StartTime = sdp1.format(calendarStartTime.getTime());

        // checkWorkingTimes only builds the formatted working hours to quote in a reply; the
        // actual decision is made in checkIfOofTicked.
        checkIfOofTicked(msg_from, StartTime, EndTime);
    }

    public void checkIfOofTicked(String msg_from, String StartTime, String EndTime) {
        Log.i("CHECKING IF OOF ", "IS TICKED");
        SharedPreferences oofSwitchState = getSharedPreferences("oofSwitchState", MODE_PRIVATE);
        boolean oofSwitch = oofSwitchState.getBoolean("oofSwitchState", false);

        SharedPreferences daysNotS = getSharedPreferences("daysNotState", MODE_PRIVATE);
        boolean daysNot = daysNotS.getBoolean("daysNotState", false);

        // Only one of the weekday flags can be true, because they all test the same DAY_OF_WEEK.
        // The if/else chain therefore runs exactly one branch.
        if (oofSwitch) { // IF THE OUT OF OFFICE SWITCH IS TICKED - CHECK THE DAYS TICKED.
            Calendar cal = Calendar.getInstance();

            boolean monday = false;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) monday = true;

            boolean tuesday = false;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) tuesday = true;

            boolean wednesday = false;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) wednesday = true;

            boolean thursday = false;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) thursday = true;

            boolean friday = false;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) friday = true;

            boolean saturday = false;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) saturday = true;

            boolean sunday = false;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) sunday = true;

            if (monday) {
                SharedPreferences mondayS = getSharedPreferences("mondayState", MODE_PRIVATE);
                boolean Monday = mondayS.getBoolean("mondayState", false);

                // A ticked day with daysNot set sends the out-of-office text at once, quoting the
                // working hours. Without daysNot it goes straight to the calendar search. An
                // unticked day falls back to the working-hours test in checkIfInOffice.
                if (Monday) {
                    if (daysNot) {
                        // IF CHECK FOR MONDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        sendOofText(msg_from, StartTime, EndTime);
                    } else {
                        // IF CHECK FOR MONDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        SearchCalendar(msg_from);
                    }

                } else { // IF CHECK FOR MONDAY IS NOT TICKED, WORKING TIMES SHOULD BE CHECKED.
                    checkIfInOffice(msg_from);
                }
            } else if (tuesday) {
                SharedPreferences tuesdayS = getSharedPreferences("tuesdayState", MODE_PRIVATE);
                boolean Tuesday = tuesdayS.getBoolean("tuesdayState", false);
                if (Tuesday) {
                    if (daysNot) {
                        // IF CHECK FOR TUESDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        sendOofText(msg_from, StartTime, EndTime);
                    } else {
                        // IF CHECK FOR TUESDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        SearchCalendar(msg_from);
                    }
                } else { // IF CHECK FOR TUESDAY IS NOT TICKED, WORKING TIMES SHOULD BE CHECKED.
                    checkIfInOffice(msg_from);
                }
            } else if (wednesday) {
                SharedPreferences wednesdayS = getSharedPreferences("wednesdayState", MODE_PRIVATE);
                boolean Wednesday = wednesdayS.getBoolean("wednesdayState", false);
                if (Wednesday) {
                    if (daysNot) {
                        // IF CHECK FOR WEDNESDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        sendOofText(msg_from, StartTime, EndTime);
                    } else {
                        // IF CHECK FOR WEDNESDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        SearchCalendar(msg_from);
                    }
                } else { // IF CHECK FOR WEDNESDAY IS NOT TICKED, WORKING TIMES SHOULD BE CHECKED.
                    checkIfInOffice(msg_from);
                }
            } else if (thursday) {
                SharedPreferences thursdayS = getSharedPreferences("thursdayState", MODE_PRIVATE);
                boolean Thursday = thursdayS.getBoolean("thursdayState", false);
                if (Thursday) {
                    if (daysNot) {
                        // IF CHECK FOR THURSDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        sendOofText(msg_from, StartTime, EndTime);
                    } else {
                        // IF CHECK FOR THURSDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        SearchCalendar(msg_from);
                    }
                } else { // IF CHECK FOR THURSDAY IS NOT TICKED, WORKING TIMES SHOULD BE CHECKED.
                    checkIfInOffice(msg_from);
                }
            } else if (friday) {
                SharedPreferences fridayS = getSharedPreferences("fridayState", MODE_PRIVATE);
                boolean Friday = fridayS.getBoolean("fridayState", false);
                if (Friday) {
                    if (daysNot) {
                        // IF CHECK FOR FRIDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        sendOofText(msg_from, StartTime, EndTime);
                    } else {
                        // IF CHECK FOR FRIDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        SearchCalendar(msg_from);
                    }
                } else { // IF CHECK FOR FRIDAY IS NOT TICKED, WORKING TIMES SHOULD BE CHECKED.
                    checkIfInOffice(msg_from);
                }
            } else if (saturday) {
                SharedPreferences saturdayS = getSharedPreferences("saturdayState", MODE_PRIVATE);
                boolean Saturday = saturdayS.getBoolean("saturdayState", false);
                if (Saturday) {
                    if (daysNot) {
                        // IF CHECK FOR SATURDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        sendOofText(msg_from, StartTime, EndTime);
                    } else {
                        // IF CHECK FOR SATURDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        SearchCalendar(msg_from);
                    }
                } else { // IF CHECK FOR SATURDAY IS NOT TICKED, WORKING TIMES SHOULD BE CHECKED.
                    checkIfInOffice(msg_from);
                }
            } else if (sunday) {
                SharedPreferences sundayS = getSharedPreferences("sundayState", MODE_PRIVATE);
                boolean Sunday = sundayS.getBoolean("sundayState", false);
                if (Sunday) {
                    if (daysNot) {
                        // IF CHECK FOR SUNDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        sendOofText(msg_from, StartTime, EndTime);
                    } else {
                        // IF CHECK FOR SUNDAY IS TICKED CHECK IF TO USE CALENDAR OR JUST SEND TEXT.
                        SearchCalendar(msg_from);
                    }
                } else { // IF CHECK FOR SUNDAY IS NOT TICKED, WORKING TIMES SHOULD BE CHECKED.
                    checkIfInOffice(msg_from);
                }
            }
        } else {
            Log.i("OOF ", "WAS NOT TICKED");
            SharedPreferences drivingSwitchState = getSharedPreferences("drivingSwitchState", MODE_PRIVATE);
            boolean Driving = drivingSwitchState.getBoolean("drivingSwitchState", false);

            // Driving checks run only when out of office is off. With both switches off, every
            // message goes to the calendar search.
            if (Driving) {
                System.out.println("DRIVING SWITCH IS TICKED, CHECK IS DRIVING");
                checkIfDrivingToday(msg_from);
            } else {
                System.out.println("DRIVING SWITCH NOT TICKED, CHECK CALENDAR");
                SearchCalendar(msg_from);
            }
        }
    }

    public void checkIfInOffice(String msg_from) {
        Log.i("OOF ", "WAS TICKED");
        // Grab the user's set working times from Shared Preferences.
        SharedPreferences startHourSP = getSharedPreferences("startHour", MODE_PRIVATE);
        // The defaults of 08:30 to 17:30 apply until the user saves working times. They must stay
        // in step with the values in checkWorkingTimes, since that is where the reply's quoted
        // hours come from.
        int startHour = startHourSP.getInt("startHour", 8);

        SharedPreferences startMinuteSP = getSharedPreferences("startMinute", MODE_PRIVATE);
        int startMinute = startMinuteSP.getInt("startMinute", 30);

        SharedPreferences endHourSP = getSharedPreferences("endHour", MODE_PRIVATE);
        int endHour = endHourSP.getInt("endHour", 17);

        SharedPreferences endMinuteSP = getSharedPreferences("endMinute", MODE_PRIVATE);
        int endMinute = endMinuteSP.getInt("endMinute", 30);

        Calendar calendarEndTime = Calendar.getInstance(); // The current year, month, week, day, am/pm, hour, minute and second
        calendarEndTime.set(Calendar.YEAR, 2000);
        calendarEndTime.set(Calendar.MONTH, Calendar.JANUARY);
        calendarEndTime.set(Calendar.DAY_OF_MONTH, 1);
        calendarEndTime.set(Calendar.HOUR_OF_DAY, endHour);
        calendarEndTime.set(Calendar.MINUTE, endMinute);
        calendarEndTime.set(Calendar.SECOND, 0);

        SimpleDateFormat sdp = new SimpleDateFormat("hh:mm a", Locale.UK);
        String EndTime = sdp.format(calendarEndTime.getTime());

        // The current year, month, week, day, am/pm, hour, minute and second, whenever a new text is received.
        // The date is fixed to 1 January 2000 so that only the time of day is compared.
        Calendar calendarStartTime = Calendar.getInstance();
        calendarStartTime.set(Calendar.YEAR, 2000);
        calendarStartTime.set(Calendar.MONTH, Calendar.JANUARY);
        calendarStartTime.set(Calendar.DAY_OF_MONTH, 1);
        calendarStartTime.set(Calendar.HOUR_OF_DAY, startHour);
        calendarStartTime.set(Calendar.MINUTE, startMinute);
        calendarStartTime.set(Calendar.SECOND, 0);

        SimpleDateFormat sdp1 = new SimpleDateFormat("hh:mm a", Locale.UK);
        String StartTime = sdp1.format(calendarStartTime.getTime());

        // The current year, month, week, day, am/pm, hour, minute and second the new text was received.
        // The date is fixed to 1 January 2000 so that only the time of day is compared.
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.set(Calendar.YEAR, 2000);
        calendarCurrent.set(Calendar.MONTH, Calendar.JANUARY);
        calendarCurrent.set(Calendar.DAY_OF_MONTH, 1);

        // Both sides of the test are strict, so a message received exactly at the start or end
        // minute counts as out of office. The current time keeps its seconds while the bounds are
        // set to second zero: with a start of 08:30, a text at 08:30:15 counts as in office.
        if (calendarCurrent.getTime().after(calendarStartTime.getTime()) && calendarCurrent.getTime().before(calendarEndTime.getTime())) {
            Log.i("ANSWER", "IN OFFICE, SEARCHING CALENDAR");

            // If is in office time, search calendar for an event.
            SearchCalendar(msg_from);

        } else {
            Log.i("ANSWER", "OUT OF OFFICE, SEND TEXT.");
            sendOofText(msg_from, StartTime, EndTime);
        }
    }

    public void checkIfDrivingToday(String msg_from) {
        System.out.println("CHECK IF DRIVING IS TICKED FOR TODAY WAS CALLED");

        Calendar cal = Calendar.getInstance();

        boolean monday = false;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) monday = true;

        boolean tuesday = false;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) tuesday = true;

        boolean wednesday = false;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) wednesday = true;

        boolean thursday = false;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) thursday = true;

        boolean friday = false;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) friday = true;

        boolean saturday = false;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) saturday = true;

        boolean sunday = false;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) sunday = true;

        if (monday) {
            SharedPreferences mondayStateDT = getSharedPreferences("mondayCommuteState", MODE_PRIVATE);
            boolean Monday = mondayStateDT.getBoolean("mondayCommuteState", false);

            // A ticked commute day means the user is not driving today, which is the reverse of
            // the out-of-office day flags. Only an unticked day, the default, goes on to check the
            // driving windows.
            if (Monday) { // If user is not driving today, check calendar.
                System.out.println("NOT DRIVING TODAY, CALLING CALENDAR");
                SearchCalendar(msg_from);

            } else { // User is driving today, check if driving at current time.
                System.out.println("DRIVING TODAY, CHECKING IF DRIVING AT TIME");
                checkIfDrivingAtTime(msg_from);
            }
        } else if (tuesday) {
            SharedPreferences tuesdayStateDT = getSharedPreferences("tuesdayCommuteState", MODE_PRIVATE);
            boolean Tuesday = tuesdayStateDT.getBoolean("tuesdayCommuteState", false);

            if (Tuesday) { // If user is not driving today, check calendar.
                System.out.println("NOT DRIVING TODAY, CALLING CALENDAR");
                SearchCalendar(msg_from);

            } else { // User is driving today, check if driving at current time
                System.out.println("DRIVING TODAY, CHECKING IF DRIVING AT TIME");
                checkIfDrivingAtTime(msg_from);
            }

        } else if (wednesday) {
            SharedPreferences wednesdayStateDT = getSharedPreferences("wednesdayCommuteState", MODE_PRIVATE);
            boolean Wednesday = wednesdayStateDT.getBoolean("wednesdayCommuteState", false);

            if (Wednesday) { // If user is not driving today, check calendar.
                System.out.println("NOT DRIVING TODAY, CALLING CALENDAR");
                SearchCalendar(msg_from);
            } else { // User is driving today, check if driving at current time.
                System.out.println("DRIVING TODAY, CHECKING IF DRIVING AT TIME");
                checkIfDrivingAtTime(msg_from);
            }

        } else if (thursday) {
            SharedPreferences thursdayStateDT = getSharedPreferences("thursdayCommuteState", MODE_PRIVATE);
            boolean Thursday = thursdayStateDT.getBoolean("thursdayCommuteState", false);

            if (Thursday) { // If user is not driving today, check calendar.
                System.out.println("NOT DRIVING TODAY, CALLING CALENDAR");
                SearchCalendar(msg_from);
            } else { // User is driving today, check if driving at current time.
                System.out.println("DRIVING TODAY, CHECKING IF DRIVING AT TIME");
                checkIfDrivingAtTime(msg_from);
            }
        } else if (friday) {
            SharedPreferences fridayStateDT = getSharedPreferences("fridayCommuteState", MODE_PRIVATE);
            boolean Friday = fridayStateDT.getBoolean("fridayCommuteState", false);

            if (Friday) { // If user is not driving today, check calendar.
                System.out.println("NOT DRIVING TODAY, CALLING CALENDAR");
                SearchCalendar(msg_from);

            } else { // User is driving today, check if driving at current time.
                System.out.println("DRIVING TODAY, CHECKING IF DRIVING AT TIME");
                checkIfDrivingAtTime(msg_from);
            }
        } else if (saturday) {
            SharedPreferences saturdayStateDT = getSharedPreferences("saturdayCommuteState", MODE_PRIVATE);
            boolean Saturday = saturdayStateDT.getBoolean("saturdayCommuteState", false);

            if (Saturday) { // If user is not driving today, check calendar.
                System.out.println("NOT DRIVING TODAY, CALLING CALENDAR");
                SearchCalendar(msg_from);
            } else { // User is driving today, check if driving at current time
                System.out.println("DRIVING TODAY, CHECKING IF DRIVING AT TIME");
                checkIfDrivingAtTime(msg_from);
            }
        } else if (sunday) {
            SharedPreferences sundayStateDT = getSharedPreferences("sundayCommuteState", MODE_PRIVATE);
            boolean Sunday = sundayStateDT.getBoolean("sundayCommuteState", false);

            if (Sunday) { // If user is not driving today, check calendar.
                System.out.println("NOT DRIVING TODAY, CALLING CALENDAR");
                SearchCalendar(msg_from);

            } else { // User is driving today, check if driving at current time.
                System.out.println("DRIVING TODAY, CHECKING IF DRIVING AT TIME");
                checkIfDrivingAtTime(msg_from);
            }
        }
    }

    /**
     * There are two driving windows, leaving home (start1 to start2) and going home (end1 to
     * end2). By default these are 08:00 to 08:30 and 17:00 to 17:30.
     */
    public void checkIfDrivingAtTime(String msg_from) {
        System.out.println("CHECK IF DRIVING AT CURRENT TIME WAS CALLED");
        // Grab the user's set commuting times from Shared Preferences.
        SharedPreferences CommuteStart1HourSP = getSharedPreferences("commuteStart1Hour", MODE_PRIVATE);
        // Unset commute times fall back to these defaults, so the driving windows are active even
        // before the user configures them.
        int CommuteStart1Hour = CommuteStart1HourSP.getInt("commuteStart1Hour", 8);

        SharedPreferences CommuteStart1MinuteSP = getSharedPreferences("commuteStart1Minute", MODE_PRIVATE);
        int CommuteStart1Minute = CommuteStart1MinuteSP.getInt("commuteStart1Minute", 0);

        SharedPreferences CommuteStart2HourSP = getSharedPreferences("commuteStart2Hour", MODE_PRIVATE);
        int CommuteStart2Hour = CommuteStart2HourSP.getInt("commuteStart2Hour", 8);

        SharedPreferences CommuteStart2MinuteSP = getSharedPreferences("commuteStart2Minute", MODE_PRIVATE);
        int CommuteStart2Minute = CommuteStart2MinuteSP.getInt("commuteStart2Minute", 30);

        SharedPreferences CommuteEnd1HourSP = getSharedPreferences("commuteEnd1Hour", MODE_PRIVATE);
        int CommuteEnd1Hour = CommuteEnd1HourSP.getInt("commuteEnd1Hour", 17);

        SharedPreferences CommuteEnd1MinuteSP = getSharedPreferences("commuteEnd1Minute", MODE_PRIVATE);
        int CommuteEnd1Minute = CommuteEnd1MinuteSP.getInt("commuteEnd1Minute", 0);

        SharedPreferences CommuteEnd2HourSP = getSharedPreferences("commuteEnd2Hour", MODE_PRIVATE);
        int CommuteEnd2Hour = CommuteEnd2HourSP.getInt("commuteEnd2Hour", 17);

        SharedPreferences CommuteEnd2MinuteSP = getSharedPreferences("commuteEnd2Minute", MODE_PRIVATE);
        int CommuteEnd2Minute = CommuteEnd2MinuteSP.getInt("commuteEnd2Minute", 30);

        // The following chunk of code check all driving times ranges, both before and after work.
        Calendar calendarleavingTime1 = Calendar.getInstance();
        calendarleavingTime1.set(Calendar.YEAR, 2000);
        calendarleavingTime1.set(Calendar.MONTH, Calendar.JANUARY);
        calendarleavingTime1.set(Calendar.DAY_OF_MONTH, 1);
        calendarleavingTime1.set(Calendar.HOUR_OF_DAY, CommuteStart1Hour);
        calendarleavingTime1.set(Calendar.MINUTE, CommuteStart1Minute);
        calendarleavingTime1.set(Calendar.SECOND, 0);

        SimpleDateFormat sdp = new SimpleDateFormat("hh:mm a", Locale.UK);
        String leavingTime1 = sdp.format(calendarleavingTime1.getTime());

        Calendar calendarLeavingTime2 = Calendar.getInstance();
        calendarLeavingTime2.set(Calendar.YEAR, 2000);
        calendarLeavingTime2.set(Calendar.MONTH, Calendar.JANUARY);
        calendarLeavingTime2.set(Calendar.DAY_OF_MONTH, 1);
        calendarLeavingTime2.set(Calendar.HOUR_OF_DAY, CommuteStart2Hour);
        calendarLeavingTime2.set(Calendar.MINUTE, CommuteStart2Minute);
        calendarLeavingTime2.set(Calendar.SECOND, 0);

        SimpleDateFormat sdp1 = new SimpleDateFormat("hh:mm a", Locale.UK);
        String leavingTime2 = sdp1.format(calendarLeavingTime2.getTime());

        Calendar calendarGoingTime1 = Calendar.getInstance();
        calendarGoingTime1.set(Calendar.YEAR, 2000);
        calendarGoingTime1.set(Calendar.MONTH, Calendar.JANUARY);
        calendarGoingTime1.set(Calendar.DAY_OF_MONTH, 1);
        calendarGoingTime1.set(Calendar.HOUR_OF_DAY, CommuteEnd1Hour);
        calendarGoingTime1.set(Calendar.MINUTE, CommuteEnd1Minute);
        calendarGoingTime1.set(Calendar.SECOND, 0);

        SimpleDateFormat sdp2 = new SimpleDateFormat("hh:mm a", Locale.UK);
        String goingTime1 = sdp2.format(calendarGoingTime1.getTime());

        Calendar calendarGoingTime2 = Calendar.getInstance();
        calendarGoingTime2.set(Calendar.YEAR, 2000);
        calendarGoingTime2.set(Calendar.MONTH, Calendar.JANUARY);
        calendarGoingTime2.set(Calendar.DAY_OF_MONTH, 1);
        calendarGoingTime2.set(Calendar.HOUR_OF_DAY, CommuteEnd2Hour);
        calendarGoingTime2.set(Calendar.MINUTE, CommuteEnd2Minute);
        calendarGoingTime2.set(Calendar.SECOND, 0);

        SimpleDateFormat sdp3 = new SimpleDateFormat("hh:mm a", Locale.UK);
        String goingTime2 = sdp3.format(calendarGoingTime2.getTime());

        Calendar calendarCurrent = Calendar.getInstance(); // The current year, month, week, day, am/pm, hour, minute and second
        calendarCurrent.set(Calendar.YEAR, 2000);
        calendarCurrent.set(Calendar.MONTH, Calendar.JANUARY);
        calendarCurrent.set(Calendar.DAY_OF_MONTH, 1);

        // The morning window is checked before the evening one, so if the two windows overlap, the
        // morning times are the ones quoted in the reply. Both bounds are strict, so the exact
        // boundary minutes fall through to the calendar search.
        if (calendarCurrent.getTime().after(calendarleavingTime1.getTime()) && calendarCurrent.getTime().before(calendarLeavingTime2.getTime())) {

            System.out.println("CURRENTLY GOING WORK");
            // Time is between start working times, send text as if user is still driving.
            sendDrivingText(msg_from, leavingTime1, leavingTime2);

        } else if (calendarCurrent.getTime().after(calendarGoingTime1.getTime()) && calendarCurrent.getTime().before(calendarGoingTime2.getTime())) {

            System.out.println("CURRENTLY LEAVING WORK");
            // Time is between end working times, send text as if user is still driving.
            sendDrivingText(msg_from, goingTime1, goingTime2);

        } else {
            Log.i("ANSWER", "NOT DRIVING, CHECK CALENDAR");
            SearchCalendar(msg_from); // User is not in driving times, search calendar.
        }
    }

    // Turn including the event title in replies on or off.
    public void IncludeEventTitleYes() {
        Toast.makeText(this, "Including title turned on!", Toast.LENGTH_LONG).show();

        // AutoReply reads this same file and key, so renaming either one breaks the title option.
        SharedPreferences eventsSwitchState = getSharedPreferences("eventTitleSwitchState", MODE_PRIVATE);
        SharedPreferences.Editor editor = eventsSwitchState.edit();
        editor.putBoolean("eventTitleSwitchState", true);
        editor.commit();
    }

    public void IncludeEventTitleNo() {
        Toast.makeText(this, "Including title turned off!", Toast.LENGTH_LONG).show();

        SharedPreferences eventsSwitchState = getSharedPreferences("eventTitleSwitchState", MODE_PRIVATE);
        SharedPreferences.Editor editor = eventsSwitchState.edit();
        editor.putBoolean("eventTitleSwitchState", false);
        editor.commit();
    }

    // Method for searching calendar for up-coming events.
    // It queries events starting no earlier than an hour ago and ending within the next two hours,
    // and calls AutoReply for each one found.
    private void SearchCalendar(String msg_from) {
        System.out.println("SEARCHING CALENDAR");
        ContentResolver cr = getContentResolver();
        String DTSTART = "dtstart", DTEND = "dtend";

        Calendar calendarMinHour = Calendar.getInstance();
        // Subtracting an hour with add rolls across midnight and day boundaries. That is why this
        // uses the real date rather than the fixed year 2000.
        calendarMinHour.add(Calendar.HOUR_OF_DAY, -1);
        long startMillis = calendarMinHour.getTimeInMillis();

        Calendar calendarPlusHour = Calendar.getInstance();
        // The upper bound is two hours from now, as a full hour offset, so with a text at 23:30 it
        // lands at 01:30 the next day.
        calendarPlusHour.add(Calendar.HOUR_OF_DAY, +2);
        long endMillis = calendarPlusHour.getTimeInMillis();

        String[] mProjection =
                {
                        CalendarContract.Events.CALENDAR_ID,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND,
                        CalendarContract.Events.EVENT_TIMEZONE,
                        CalendarContract.Events.EVENT_LOCATION
                };

        // The selection keeps only events that start no earlier than an hour ago and end no later
        // than two hours from now. An event already running for more than an hour, or one ending
        // after that limit, is never matched. With a text at 14:00, the window is 13:00 to 16:00.
        Cursor cur = cr.query(Uri.parse("content://com.android.calendar/events"), mProjection, "(" + DTSTART + ">=" + startMillis + " and " + DTEND + "<=" + endMillis + ")", null, null);

        try {
            // If the provider returns a null cursor, the exception from getCount is caught below
            // and no reply is sent. The cursor is closed once it has been read.
            if (cur.getCount() > 0) {
                System.out.println("EVENTS FOUND");
                // Every matching event sends its own reply, so three events in the window produce
                // three texts to the same sender.
                while (cur.moveToNext()) {

                    // The column indexes follow mProjection: 1 is the title, 3 is dtstart and 4 is
                    // dtend. Reordering the projection means changing these indexes too.
                    String title = cur.getString(1);

                    String sDate = cur.getString(3);

                    String eDate = cur.getString(4);

                    // A null or non-numeric dtstart throws here, and the catch below abandons all
                    // remaining events.
                    long s = Long.parseLong(sDate);
                    Calendar cls = Calendar.getInstance();
                    cls.setTimeInMillis(s);
                    SimpleDateFormat sdp = new SimpleDateFormat("hh:mm a", Locale.UK);
                    String StartTime = sdp.format(cls.getTime());

                    SimpleDateFormat sdpTestStart = new SimpleDateFormat("yyyy", Locale.UK);
                    String StartTestString = sdpTestStart.format(cls.getTime());

                    int StartTestInt = Integer.parseInt(StartTestString);

                    long e = Long.parseLong(eDate);
                    Calendar cle = Calendar.getInstance();
                    cle.setTimeInMillis(e);
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.UK);
                    String EndTime = sdf.format(cle.getTime());

                    SimpleDateFormat sdpTestEnd = new SimpleDateFormat("yyyy", Locale.UK);
                    String EndTestString = sdpTestEnd.format(cle.getTime());

                    int EndTestInt = Integer.parseInt(EndTestString);

                    // This is the start year minus the end year, not a duration in time. For an
                    // event starting in 2023 and ending in 2023 it is 0, so AutoReply is called.
                    int lengthOfEvent = StartTestInt - EndTestInt;

                    if (lengthOfEvent > 1) {
                        System.out.println("EVENTS FOUND BUT ARE GREATER THAN 1 YEAR");

                    } else {
                        System.out.println("EVENTS FOUND < THAN 1 YEAR, CALLING AUTO REPLY");
                        // Events were found that weren't greater than 1 year in length and so call AutoReply.
                        AutoReply(msg_from, StartTime, EndTime, title);
                    }
                }
            } else {
                System.out.println("NO EVENTS FOUND");
            }
        } catch (AssertionError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) cur.close();
        }
    }

    private void AutoReply(String msg_from, String StartTime, String EndTime, String title) {
        System.out.println("AUTO REPLY WAS CALLED");

        SharedPreferences eventTitleSwitchState = getSharedPreferences("eventTitleSwitchState", MODE_PRIVATE);
        boolean eventTitle = eventTitleSwitchState.getBoolean("eventTitleSwitchState", false);

        SharedPreferences eventsSwitchState = getSharedPreferences("eventsSwitchState", MODE_PRIVATE);
        boolean eventsSwitch = eventsSwitchState.getBoolean("eventsSwitchState", false);

        try {
            // The reply depends on what the user has chosen in the Event area of settings.
            if (eventsSwitch) {
                if (eventTitle) {
                    // User wants title and a reply, give them both.
                    System.out.println("SENDS TXT WITH TITLE");
                    // The title is inserted as stored. An event with no title gives the word
                    // "null" in the text.
                    String message = "I am currently " + title + " between " + StartTime + " and " + EndTime + " and shall contact you as soon as possible. (This is an automatic reply powered by POKET - http://links.example/app )";

                    SmsManager smsManager = SmsManager.getDefault(); // Class to manage sending SMS or MMS messages.

                    // divideMessage splits long bodies into SMS-sized parts, and
                    // sendMultipartTextMessage sends them as one concatenated message. No sent or
                    // delivery intents are passed, so failures after dispatch are not reported.
                    ArrayList<String> parts = smsManager.divideMessage(message);
                    smsManager.sendMultipartTextMessage(msg_from, null, parts, null, null);

                } else {
                    // User is not interested in title and just wants a reply, give them that.
                    System.out.println("SENDS TXT NO TITLE");
                    String message = "I am currently busy between " + StartTime + " and " + EndTime + " and shall contact you as soon as possible. (This is an automatic reply powered by POKET - http://links.example/app )";

                    SmsManager smsManager = SmsManager.getDefault(); // Class to manage sending SMS or MMS messages.

                    ArrayList<String> parts = smsManager.divideMessage(message);
                    smsManager.sendMultipartTextMessage(msg_from, null, parts, null, null);
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Failed to send to unknown number", Toast.LENGTH_LONG).show();
        }
    }

    private void sendOofText(String msg_from, String StartTime, String EndTime) {
        try {
            System.out.println("OUT OF OFFICE TXT IS NOW SENT");
            String message = "Apologies for the inconvenience, I am currently out of office. I will be back between the times " + StartTime + " and " + EndTime + " (This is an automatic reply powered by POKET - http://links.example/app )";

            SmsManager smsManager = SmsManager.getDefault(); // Class to manage sending SMS or MMS messages.

            ArrayList<String> parts = smsManager.divideMessage(message);
            smsManager.sendMultipartTextMessage(msg_from, null, parts, null, null);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Failed to send to unknown number", Toast.LENGTH_LONG).show();
        }
    }

    private void sendDrivingText(String msg_from, String startJourney, String endJourney) {
        try {
            System.out.println("DRIVING TXT IS NOW SENT");
            String message = "I am currently driving between the times " + startJourney + " and " + endJourney + " and shall contact you as soon as possible when it is safe to do so. (This is an automatic reply powered by POKET - http://links.example/app )";

            SmsManager smsManager = SmsManager.getDefault(); // Class to manage sending SMS or MMS messages.

            ArrayList<String> parts = smsManager.divideMessage(message);
            smsManager.sendMultipartTextMessage(msg_from, null, parts, null, null);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Failed to send to unknown number", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stopping the service also turns off the events and out-of-office switches, so they must be
     * re-enabled after the next start.
     */
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences saveSwitchState = getSharedPreferences("saveSwitchState", MODE_PRIVATE);
        SharedPreferences.Editor editor = saveSwitchState.edit();
        editor.putBoolean("saveSwitchState", false);
        editor.commit();

        SharedPreferences eventsSwitchState = getSharedPreferences("eventsSwitchState", MODE_PRIVATE);
        SharedPreferences.Editor editorEvents = eventsSwitchState.edit();
        editorEvents.putBoolean("eventsSwitchState", false);
        editorEvents.commit();

        SharedPreferences oofSwitchState = getSharedPreferences("oofSwitchState", MODE_PRIVATE);
        SharedPreferences.Editor editorOof = oofSwitchState.edit();
        editorOof.putBoolean("oofSwitchState", false);
        editorOof.commit();

        // Unregistering a receiver that was never registered throws. The catch keeps onDestroy
        // from failing in that case, but if the first call throws, the second is skipped.
        try {
            unregisterReceiver(NumberReceiver);
            unregisterReceiver(CallReceiver);
            Toast.makeText(this, "Poket is now off", Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
