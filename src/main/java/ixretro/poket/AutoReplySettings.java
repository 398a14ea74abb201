package ixretro.poket;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

/*
This activity lets the user configure how POKET
 automatically replies, based on the
 settings defined here..
 */
public class AutoReplySettings extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each checkbox's state is kept in its own SharedPreferences file, named the same as its key.
     */
    CheckBox chkIncludeTitle, chkReplyToCalls;
    TextView txtSampleText;
    boolean mBounded;
    /**
     * Null until onServiceConnected and again after the service disconnects.
     */
    MyService callService;
    String busy = "<font color='#324c7c'>busy</font>";
    String meeting = "<font color='#11bd8d'>in a meeting</font>";

    /**
     * Preview text only, shown when the event title is included; the markup is rendered by
     * Html.fromHtml, and the font tag colours the status phrase.
     */
    String sampleReplyTitle = "I am currently " + meeting + " between 12:30 pm and 01:30 pm and shall contact you as soon as possible. (This is an automatic reply powered by POKET - http://poket.example/get )";
    /**
     * Also the default preview in onCreate when nothing has been saved under sampleTitleState.
     */
    String sampleReplyNoTitle = "I am currently " + busy + " between 12:30 pm and 01:30 pm and shall contact you as soon as possible. (This is an automatic reply powered by POKET - http://poket.example/get )";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_reply_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        chkIncludeTitle = (CheckBox) findViewById(R.id.chkIncludeTitle);
        chkIncludeTitle.setOnClickListener(this);

        chkReplyToCalls = (CheckBox) findViewById(R.id.chkReplyToCalls);
        chkReplyToCalls.setOnClickListener(this);

        txtSampleText = (TextView) findViewById(R.id.txtSampleText);


        //Get Stored ChekBox Switch state
        SharedPreferences switchState = getSharedPreferences("eventTitleSwitchState", MODE_PRIVATE);
        //If never saved returns false
        boolean switchSaveState = switchState.getBoolean("eventTitleSwitchState", false);
        //Set saved checkbox state to app
        chkIncludeTitle.setChecked(switchSaveState);


        //Get Stored ChekBox Switch state
        SharedPreferences ReplytoCallSwitchState = getSharedPreferences("replyToCallsState", MODE_PRIVATE);
        //If never saved returns false
        boolean ReplyCallSwitchState = ReplytoCallSwitchState.getBoolean("replyToCallsState", false);
        //Set saved checkbox state to app
        chkReplyToCalls.setChecked(ReplyCallSwitchState);


        //Get Previous Saved Sample Response Data
        SharedPreferences sampleTitleText = getSharedPreferences("sampleTitleState", MODE_PRIVATE);
        //If never saved returns sampleReplyNoTitle
        String sampleReplySave = sampleTitleText.getString("sampleTitleState", sampleReplyNoTitle);
        //Set saved text to app
        txtSampleText.setText(Html.fromHtml(sampleReplySave));


        // The toolbar is never set as the support action bar, so its navigation icon is wired
        // directly to back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        //Switch On Event Title to be included in the response
        if (v == chkIncludeTitle) {
            // The click listener runs after the checkbox has toggled, so isChecked() already gives
            // the new state. It is saved here too, so it is kept while the service is not bound.
            SharedPreferences.Editor titleEditor = getSharedPreferences("eventTitleSwitchState", MODE_PRIVATE).edit();
            titleEditor.putBoolean("eventTitleSwitchState", chkIncludeTitle.isChecked());
            titleEditor.commit();
            if (chkIncludeTitle.isChecked()) {
                //Save Sample Reply Text
                SharedPreferences.Editor prefsEditor = getSharedPreferences("sampleTitleState", MODE_PRIVATE).edit();
                // The full HTML string is stored, not a flag, so onCreate can restore the preview
                // with Html.fromHtml without rebuilding it.
                prefsEditor.putString("sampleTitleState", sampleReplyTitle);
                //Apply Changes
                prefsEditor.commit();

                //Set Sample Text
                txtSampleText.setText(Html.fromHtml(sampleReplyTitle));
                //Set Automatic Reply Message to Include Case
                if (callService != null) callService.IncludeEventTitleYes();
            }
            //Switch Off Event Title to be included in the response
            else {
                //Save Sample Reply Text
                SharedPreferences.Editor prefsEditor = getSharedPreferences("sampleTitleState", MODE_PRIVATE).edit();
                prefsEditor.putString("sampleTitleState", sampleReplyNoTitle);
                //Apply Changes
                prefsEditor.commit();

                //Set Sample Text
                txtSampleText.setText(Html.fromHtml(sampleReplyNoTitle));
                //Set Automatic Reply Message to Exclude Case
                if (callService != null) callService.IncludeEventTitleNo();
            }
        }
        // Independent of the first check, so each checkbox writes only its own preference file.
        if (v == chkReplyToCalls) {
            if (chkReplyToCalls.isChecked()) {
                //Save Checkbox State
                SharedPreferences.Editor prefsEditor = getSharedPreferences("replyToCallsState", MODE_PRIVATE).edit();
                // This key is only saved here and read in onCreate; the toast just confirms the
                // change.
                prefsEditor.putBoolean("replyToCallsState", true);
                //Apply Changes
                prefsEditor.commit();

                Toast.makeText(AutoReplySettings.this, "Auto replying to calls turned on!", Toast.LENGTH_LONG).show();
            } else {
                //Save Checkbox State
                SharedPreferences.Editor prefsEditor = getSharedPreferences("replyToCallsState", MODE_PRIVATE).edit();
                prefsEditor.putBoolean("replyToCallsState", false);
                //Apply Changes
                prefsEditor.commit();
                Toast.makeText(AutoReplySettings.this, "Auto replying to calls turned off!", Toast.LENGTH_LONG).show();
            }
        }
    }

    ServiceConnection mConnection = new ServiceConnection() {

        // Called only when the service process dies unexpectedly, not on unbindService;
        // callService is cleared so later clicks don't reach a dead instance. The binding itself
        // stays until onStop unbinds it.
        public void onServiceDisconnected(ComponentName name) {
            callService = null;
        }

        // Binding is asynchronous, so callService stays null until this runs; a click on
        // chkIncludeTitle before then only saves the choice.
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBounded = true;
            MyService.LocalBinder mLocalBinder = (MyService.LocalBinder) service;
            callService = mLocalBinder.getServerInstance();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Intent mIntent = new Intent(this, MyService.class);
        // Bound on every onStart and released in onStop, so the activity only talks to the service
        // while visible; BIND_AUTO_CREATE starts it if it isn't running.
        mBounded = bindService(mIntent, mConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // is guarded by mBounded, which onStart sets when it binds.
        if (mBounded) {
            unbindService(mConnection);
            mBounded = false;
        }
    }

}
