/*
 * Drives MainActivity with its OneFragment home screen under Robolectric and checks what the user
 * sees and starts. The tests cover switches restored from stored settings, today's calendar events
 * counted and listed, MyService started and stopped by the switches, the quick-event buttons and
 * dimming menu, and each settings screen opened from the toolbar menu. Settings and calendar rows
 * are prepared through AppHarness before the activity is built, because the screen reads them as
 * it is created.
 */
package ixretro.poket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;

/** The home screen, as MainActivity opens it with OneFragment. */
public class HomeScreenTest extends AppHarness {

    @Test
    public void homeShowsSavedSwitchesAndTodaysEvents() {
        put("eventsSwitchState", true);
        put("drivingSwitchState", true);
        // Cloning now keeps today's date while only the hour and minute change, so nine30 is 09:30
        // today at whatever time the test runs.
        Calendar day = (Calendar) now.clone();
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 30);
        long nine30 = day.getTimeInMillis();
        addEvent("Dentist", "Check-up", nine30, nine30 + 45 * 60000);
        addEvent("Gym", "Legs", nine30 + 3 * 3600000, nine30 + 4 * 3600000);
        // This event starts 24 hours after the Dentist, on the next day, so it must be left out of
        // today's two rows and the "2 event(s)" count.
        addEvent("Holiday", "Tomorrow", nine30 + 24 * 3600000, nine30 + 25 * 3600000);

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = screen.get();

        assertTrue(((Switch) home.findViewById(R.id.eventsSwitch)).isChecked());
        assertFalse(((Switch) home.findViewById(R.id.oofSwitch)).isChecked());
        assertTrue(((Switch) home.findViewById(R.id.drivingSwitch)).isChecked());
        assertFalse(((Switch) home.findViewById(R.id.keyPhrasesSwitch)).isChecked());
        assertEquals("2 event(s)", text(home, R.id.txtEventsToday));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dentist", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Check-up", ((TextView) row.findViewById(R.id.desc)).getText().toString());
        // The time column shows start and end in 24-hour form: 09:30 plus 45 minutes gives 10:15.
        assertEquals("09:30 - 10:15", ((TextView) row.findViewById(R.id.time)).getText().toString());
        row = list.findViewHolderForAdapterPosition(1).itemView;
        // Rows follow start order, so the Gym event, three hours after 09:30, is second and spans
        // 12:30 to 13:30.
        assertEquals("12:30 - 13:30", ((TextView) row.findViewById(R.id.time)).getText().toString());
        // TrackedCalendar keeps the last cursor handed out, so this checks that the home screen
        // closed the cursor it read events from.
        assertTrue(TrackedCalendar.last.isClosed());

        // A pause and resume must neither duplicate rows nor stack a second divider decoration on
        // the list.
        screen.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void homeSaysZeroEventsWithAnEmptyCalendar() {
        MainActivity home = open(MainActivity.class);
        // With no events the header uses the wording "0 events", not "0 event(s)".
        assertEquals("0 events", text(home, R.id.txtEventsToday));
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * MyService's lifetime follows the switches as a group: the first switch turned on starts it,
     * and it is stopped only after the last one is turned off.
     */
    @Test
    public void firstSwitchOnStartsTheServiceAndLastOffStopsIt() {
        MainActivity home = open(MainActivity.class);
        ShadowApplication phone = shadowOf(app);

        home.findViewById(R.id.eventsSwitch).performClick();
        assertTrue(stored("eventsSwitchState"));
        assertEquals(MyService.class.getName(), phone.getNextStartedService().getComponent().getClassName());
        home.findViewById(R.id.keyPhrasesSwitch).performClick();
        assertTrue(stored("keySwitchState"));
        // A second switch turned on while one is already on must not start the service again.
        assertNull(phone.getNextStartedService());

        home.findViewById(R.id.eventsSwitch).performClick();
        assertFalse(stored("eventsSwitchState"));
        // Key phrases are still on here, so turning events off must not stop anything yet.
        assertNull(phone.getNextStoppedService());
        home.findViewById(R.id.keyPhrasesSwitch).performClick();
        assertFalse(stored("keySwitchState"));
        assertEquals(MyService.class.getName(), phone.getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Each floating button must open the calendar's insert screen with its own title. Expanding
     * the menu raises the overlay's background alpha from 0 to 240, and a press on the overlay is
     * consumed, collapses the menu and clears the alpha to 0.
     */
    @Test
    public void quickEventButtonsCreateTheirEventsAndTheMenuDimsTheScreen() {
        MainActivity home = open(MainActivity.class);
        int[] buttons = {R.id.btnRunEvent, R.id.btnMeetingEvent, R.id.btnSocialEvent, R.id.btnDrivingEvent};
        String[] titles = {"running", "in a meeting", "socialising", "driving"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent event = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, event.getAction());
            assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
            assertEquals(titles[i], event.getStringExtra(CalendarContract.Events.TITLE));
        }

        FloatingActionsMenu menu = (FloatingActionsMenu) home.findViewById(R.id.fab_menu);
        FrameLayout dim = (FrameLayout) home.findViewById(R.id.frame_layout);
        assertEquals(0, dim.getBackground().getAlpha());
        menu.expand();
        assertEquals(240, dim.getBackground().getAlpha());
        long t = SystemClock.uptimeMillis();
        // dispatchTouchEvent returns true only if the overlay handled the press.
        assertTrue(dim.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertFalse(menu.isExpanded());
        assertEquals(0, dim.getBackground().getAlpha());
    }

    @Test
    public void eachSettingsScreenOpensFromTheMenuAndItsArrowClosesIt() {
        // AutoReplySettings holds a service connection, so MyService is started and made bindable
        // before the loop opens that screen.
        bindable(startService());
        MainActivity home = open(MainActivity.class);
        int[] items = {R.id.action_auto_reply, R.id.action_out_of_office, R.id.action_commute, R.id.action_key_phrases};
        Class<?>[] screens = {AutoReplySettings.class, OutOfOffice.class, YourDailyCommute.class, KeyPhrases.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(home).clickMenuItem(items[i]));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());

            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
            // The navigation arrow is found as an ImageButton among the toolbar's children rather
            // than by id; clicking it must leave the screen finishing.
            for (int c = 0; c < toolbar.getChildCount(); c++) {
                if (toolbar.getChildAt(c) instanceof ImageButton) toolbar.getChildAt(c).performClick();
            }
            assertTrue(screens[i].getSimpleName(), screen.isFinishing());
        }
    }
}
