/*
 * Stand-in for the phone, under Robolectric: with the calendar stand-in in place, it starts the
 * app from its launcher activity, as a tap on its icon does, and prints what the home screen
 * shows. Run it with the README's start command.
 */
package host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import ixretro.poket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Prints each of the four switches' label and on/off state, the today text, then each laid-out
 * list row's child texts joined on one line.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    @Test
    public void tapIcon() throws Exception {
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Unlike a tap on a real phone, setup() runs create, start and resume at once on the test
        // thread.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(getMainLooper()).idle();

        System.out.println("== " + launcher.getSimpleName() + " ==");
        for (int id : new int[]{R.id.eventsSwitch, R.id.oofSwitch, R.id.drivingSwitch, R.id.keyPhrasesSwitch}) {
            Switch s = (Switch) home.findViewById(id);
            System.out.println(s.getText() + ": " + (s.isChecked() ? "on" : "off"));
        }
        System.out.println(((TextView) home.findViewById(R.id.txtEventsToday)).getText());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder line = new StringBuilder("-");
            for (int j = 0; j < row.getChildCount(); j++) {
                line.append(' ').append(((TextView) row.getChildAt(j)).getText());
            }
            System.out.println(line);
        }
    }
}
