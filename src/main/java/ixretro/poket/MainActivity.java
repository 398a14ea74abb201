package ixretro.poket;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher activity. It hosts OneFragment, the home screen, creates the quick events that the
 * fragment's buttons ask for and opens each settings screen from its toolbar's menu.
 */
public class MainActivity extends AppCompatActivity implements OneFragment.OneFragmentListener {

    /**
     * Holds the application context, not the activity, so keeping it static never holds a
     * destroyed screen. It is null until onCreate has run once in this process.
     */
    private static Context contextOfApplication;

    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contextOfApplication = getApplicationContext();
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Asked on every launch. The system prompts only for permissions not yet granted.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CALENDAR}, 1);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new OneFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each known item opens its screen and reports the click handled. Unknown items go to the
        // superclass.
        if (id == R.id.action_auto_reply) {
            startActivity(new Intent(this, AutoReplySettings.class));
        } else if (id == R.id.action_out_of_office) {
            startActivity(new Intent(this, OutOfOffice.class));
        } else if (id == R.id.action_commute) {
            startActivity(new Intent(this, YourDailyCommute.class));
        } else if (id == R.id.action_key_phrases) {
            startActivity(new Intent(this, KeyPhrases.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Each title reads on in MyService's reply "I am currently <title> between ...".
    public void createRunEvent() {
        createEvent("running");
    }

    public void createMeetingEvent() {
        createEvent("in a meeting");
    }

    public void createSocialEvent() {
        createEvent("socialising");
    }

    public void createDrivingEvent() {
        createEvent("driving");
    }

    // Opens the calendar's own insert screen with the title filled in; the user picks the times.
    private void createEvent(String title) {
        // Nothing is written here. The event exists only if the user saves it in the calendar app.
        startActivity(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title));
    }
}
