package ixretro.poket;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.CalendarContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import host.CalendarProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** What the tests share: the phone's calendar, SMS and broadcasts, and the app's stored settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Eleven digits, an odd count, so pdu pads it with a trailing F.
     */
    static final String FROM = "07700900123";
    /**
     * Ordered so that Calendar.DAY_OF_WEEK minus one indexes it: SUNDAY is 1, giving index 0.
     */
    static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    Application app;
    Calendar now;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        now = Calendar.getInstance();
        // Registered under the calendar authority, so the app's queries and addEvent's inserts
        // both reach TrackedCalendar.
        Robolectric.setupContentProvider(TrackedCalendar.class, "com.android.calendar");
        // Gives SmsManager an isms service to look up. ShadowSmsManager records the texts sent.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        // Drops a text sent by an earlier test, so reply() starts as null.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    /** The calendar stand-in, keeping the last cursor that it handed out. */
    public static class TrackedCalendar extends CalendarProvider {
        /**
         * Static, so a test can check the cursor after the screen that asked for it is done.
         */
        static Cursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return last = super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Runs work posted to the main thread during setup before the test reads the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Stores a setting the way the screens do: one file per value, named as its key. */
    void put(String key, Object value) {
        SharedPreferences.Editor editor = app.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        // The type must match how the app reads the key: getBoolean on a stored String throws
        // ClassCastException. Any other type fails the String cast here.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, (String) value);
        editor.commit();
    }

    boolean stored(String key) {
        // False for a key that was never stored.
        return app.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** The name of today's day in the settings' keys, e.g. "monday". */
    String today() {
        return DAYS[now.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Minutes from now, as a minute of the current hour that may run over; Calendar rolls it on. */
    int minute(int fromNow) {
        // At 10:58, minute(5) gives 63, which Calendar rolls to 11:03. At 10:01, minute(-3) gives
        // -2, which rolls back to 09:58.
        return now.get(Calendar.MINUTE) + fromNow;
    }

    /** The clock time so many minutes from now, as the replies quote it ("hh:mm am"). */
    String hhmm(int minutesFromNow) {
        // The fixed locale keeps the am/pm text the same on every machine. At 14:05, hhmm(10)
        // gives 02:15 followed by the pm marker.
        return new SimpleDateFormat("hh:mm a", Locale.UK).format(now.getTimeInMillis() + minutesFromNow * 60000L);
    }

    void addEvent(String title, String desc, long start, long end) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, desc);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /** An event that started ten minutes ago and ends in half an hour. */
    void addEventNow(String title) {
        long t = now.getTimeInMillis();
        // The replies quote these times as hhmm(-10) and hhmm(30).
        addEvent(title, "", t - 10 * 60000, t + 30 * 60000);
    }

    ServiceController<MyService> startService() {
        // Flags 0 and startId 1, as on a first start.
        return Robolectric.buildService(MyService.class).create().startCommand(0, 1);
    }

    /** Lets bindService to MyService hand over the real binder of this running service. */
    MyService bindable(ServiceController<MyService> service) {
        // Screens that bind to MyService then get this instance's binder and act on the running
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyService.class), service.get().onBind(null));
        return service.get();
    }

    /** A text as the phone delivers it: one PDU per segment, all in one broadcast. */
    void text(String from, String... segments) {
        Object[] pdus = new Object[segments.length];
        // One PDU per segment. The receiver must join them to see the whole text, which the split
        // key-phrase test relies on.
        for (int i = 0; i < segments.length; i++) pdus[i] = pdu(from, segments[i]);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
        shadowOf(getMainLooper()).idle();
    }

    void call(String from, String... states) {
        for (String state : states) {
            // Each state is its own broadcast and is idled before the next, so the receiver sees
            // them in order.
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                    .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", from));
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The last SMS sent, as "number: text", or null when none was sent. */
    String reply() {
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // Parts are joined with nothing between them, so a reply sent in segments reads as one
        // string.
        return sent == null ? null : sent.getDestinationAddress() + ": " + String.join("", sent.getParts());
    }

    /** A GSM SMS-DELIVER PDU with no SMSC, a national sender and 7-bit text. */
    static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A zero length byte, so no service centre address follows.
        out.write(0x00);
        out.write(0x04);
        // The length counts digits, not bytes, so the F padding is not counted.
        out.write(from.length());
        out.write(0x81);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            // Digits are swapped in pairs: "07" is written as 0x70, and the padded last pair "3F"
            // as 0xF3.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        out.write(new byte[]{0x62, 0x21, 0x21, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The length is in characters, not bytes. It takes one byte, so the body must stay under
        // 256 characters.
        out.write(body.length());
        int bits = 0, acc = 0;
        for (char c : body.toCharArray()) {
            // Each char adds 7 bits above those still pending, lowest first. Codes above 127 would
            // overlap the next character.
            acc |= c << bits;
            bits += 7;
            // A byte goes out as soon as 8 bits are ready, so 8 characters fill exactly 7 bytes.
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        // The last partial byte goes out with its unused high bits zero.
        if (bits > 0) out.write(acc);
        return out.toByteArray();
    }
}
