/*
 * Checks which SMS MyService sends back for incoming texts and calls under each mix of stored
 * settings: calendar replies with or without the event title, missed-call replies, key-phrase
 * replies limited to one number, out-of-office and commute replies, and silence once the service
 * is destroyed. Each test stores settings and events through AppHarness, starts the service,
 * delivers a text or call broadcast and reads the last multipart SMS sent. Expected times come
 * from hhmm on the same now that placed the events, so they hold at any clock time.
 */
package ixretro.poket;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** MyService's replies to texts and calls, with settings stored as the screens store them. */
public class MyServiceTest extends AppHarness {
    static final String OTHER = "07700900999";
    /**
     * The calendar reply as reply() renders it, up to its start time: number, colon, then the
     * wording used when the event title is not included.
     */
    static final String BUSY = FROM + ": I am currently busy between ";

    /**
     * Forgets the last sent SMS so that a following assertNull or startsWith only sees a reply
     * sent after this point.
     */
    void clearReply() {
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    /** Working hours from the clock: the window holds now when inside, and has passed when not. */
    void workingHours(boolean inside) {
        int hour = now.get(Calendar.HOUR_OF_DAY);
        put("startHour", hour);
        // At 14:20, inside gives a window of 14:19 to 14:22; outside gives 14:17 to 14:18, which
        // has already ended. These ends are what hhmm(-3) and hhmm(-2) quote later.
        put("startMinute", minute(inside ? -1 : -3));
        put("endHour", hour);
        put("endMinute", minute(inside ? 2 : -2));
    }

    @Test
    public void textGetsTheCalendarReplyWithOrWithoutTheTitle() {
        put("eventsSwitchState", true);
        addEventNow("at the dentist");
        startService();

        text(FROM, "Are you free?");
        // The quoted start is the event's start ten minutes back, and the end is thirty minutes
        // ahead, as addEventNow placed them.
        assertTrue(reply(), reply().startsWith(BUSY + hhmm(-10)));
        assertTrue(reply().contains(" and " + hhmm(30)));

        clearReply();
        // This is stored after the service started, and the next reply must already carry the
        // title, so the setting takes effect without a restart.
        put("eventTitleSwitchState", true);
        text(FROM, "Are you free?");
        assertTrue(reply(), reply().startsWith(FROM + ": I am currently at the dentist between "));
    }

    @Test
    public void missedCallGetsTheReplyAndAnsweredCallNone() {
        put("eventsSwitchState", true);
        put("replyToCallsState", true);
        addEventNow("busy");
        startService();

        // Ringing, then off-hook, then idle is an answered call and must get no reply; ringing
        // straight to idle is a missed call and gets one.
        call(FROM, EXTRA_STATE_RINGING, EXTRA_STATE_OFFHOOK, EXTRA_STATE_IDLE);
        assertNull(reply());
        call(FROM, EXTRA_STATE_RINGING, EXTRA_STATE_IDLE);
        assertTrue(reply(), reply().startsWith(BUSY));

        clearReply();
        put("replyToCallsState", false);
        call(FROM, EXTRA_STATE_RINGING, EXTRA_STATE_IDLE);
        assertNull(reply());
    }

    @Test
    public void stoppingTheServiceClearsFlagsAndStopsReplying() {
        put("eventsSwitchState", true);
        put("oofSwitchState", true);
        addEventNow("busy");
        // Destroying the service must clear both switch flags and show the off toast; even with
        // eventsSwitchState stored true again afterwards, a text then gets no reply.
        startService().destroy();

        assertFalse(stored("eventsSwitchState"));
        assertFalse(stored("oofSwitchState"));
        assertEquals("Poket is now off", ShadowToast.getTextOfLatestToast());
        put("eventsSwitchState", true);
        text(FROM, "Are you free?");
        assertNull(reply());
    }

    @Test
    public void keyPhraseRepliesOnlyToItsNumberWhenAsked() {
        put("keySwitchState", true);
        put("keyState", "call me");
        put("replyState", "Will do");
        put("eventsSwitchState", true);
        addEventNow("busy");
        startService();

        text(OTHER, "Please call me");
        assertEquals(OTHER + ": Will do", reply());
        clearReply();
        // The phrase split across two PDUs in one broadcast must still match, so the search runs
        // on the whole message and not per segment.
        text(OTHER, "Please call", " me");
        assertEquals(OTHER + ": Will do", reply());

        // With number-specific on, only texts from numberState get the key reply; other senders
        // fall through to the calendar reply, as does the stored number when its text lacks the
        // phrase.
        put("numberSpecificState", true);
        put("numberState", FROM);
        text(FROM, "Please call me");
        assertEquals(FROM + ": Will do", reply());
        text(OTHER, "Please call me");
        assertTrue(reply(), reply().startsWith(OTHER + ": I am currently busy between "));
        clearReply();
        text(FROM, "Hello");
        assertTrue(reply(), reply().startsWith(BUSY));
    }

    @Test
    public void outOfOfficeRepliesOutsideWorkingHoursAndOnDaysNotWorking() {
        put("oofSwitchState", true);
        put("eventsSwitchState", true);
        addEventNow("busy");
        startService();

        workingHours(false);
        text(FROM, "Are you in?");
        assertTrue(reply(), reply().startsWith(FROM + ": Apologies for the inconvenience, I am currently out of office."
                + " I will be back between the times " + hhmm(-3)));
        assertTrue(reply().contains(" and " + hhmm(-2)));

        workingHours(true);
        text(FROM, "Are you in?");
        assertTrue(reply(), reply().startsWith(BUSY));

        // Today's day ticked with daysNotState on counts as a day off, so the reply is out of
        // office even inside working hours; with daysNotState off the tick is ignored.
        put(today() + "State", true);
        put("daysNotState", true);
        text(FROM, "Are you in?");
        assertTrue(reply(), reply().contains("out of office"));
        put("daysNotState", false);
        text(FROM, "Are you in?");
        assertTrue(reply(), reply().startsWith(BUSY));
    }

    @Test
    public void drivingRepliesInsideACommuteWindowUnlessTheDayIsTicked() {
        put("drivingSwitchState", true);
        put("eventsSwitchState", true);
        addEventNow("busy");
        startService();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        String[] windows = {"commuteStart1", "commuteStart2", "commuteEnd1", "commuteEnd2"};
        // Round 0 sets the commuteStart pair to -1 and +2 minutes and the commuteEnd pair to -9
        // and -8; round 1 swaps the pairs. Both rounds expect the -1 to +2 window that holds now,
        // so either pair can trigger the driving reply.
        int[] minutes = {-1, 2, -9, -8};
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 4; i++) {
                put(windows[i] + "Hour", hour);
                put(windows[i] + "Minute", minute(minutes[(i + 2 * round) % 4]));
            }
            text(FROM, "Where are you?");
            assertTrue(reply(), reply().startsWith(FROM + ": I am currently driving between the times " + hhmm(-1)));
            assertTrue(reply(), reply().contains(" and " + hhmm(2)));
        }

        // Ticking today's commute box turns the driving reply off, so the calendar reply is sent
        // instead.
        put(today() + "CommuteState", true);
        text(FROM, "Where are you?");
        assertTrue(reply(), reply().startsWith(BUSY));
    }

    @Test
    public void calendarRepliesOnlyWithEventsOnAndAnEventNow() {
        long t = now.getTimeInMillis();
        // An event three hours ahead is not current, so this text must get no reply; later, an
        // event now with events switched off gets none either.
        addEvent("later", "", t + 3 * 3600000, t + 4 * 3600000);
        put("eventsSwitchState", true);
        startService();
        text(FROM, "Are you free?");
        assertNull(reply());

        addEventNow("busy");
        put("eventsSwitchState", false);
        text(FROM, "Are you free?");
        assertNull(reply());
    }
}
