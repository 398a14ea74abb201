package ixretro.poket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * This activity lets the user set the key phrase that MyService looks for in incoming texts, the
 * reply it sends back and the number it may be limited to. Each value lives in its own
 * SharedPreferences file, named the same as its key, under the names MyService reads.
 */
public class KeyPhrases extends AppCompatActivity implements View.OnClickListener
{
    TextView txtKeyPhrase;
    TextView txtKeyReply;
    TextView txtKeyNumber;
    CheckBox chkNumberSpecific;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_phrases);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back arrow acts like the system back key, which finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        txtKeyPhrase = (TextView) findViewById(R.id.txtKeyPhrase);
        txtKeyPhrase.setOnClickListener(this);

        txtKeyReply = (TextView) findViewById(R.id.txtKeyReply);
        txtKeyReply.setOnClickListener(this);

        txtKeyNumber = (TextView) findViewById(R.id.txtKeyNumber);
        txtKeyNumber.setOnClickListener(this);

        chkNumberSpecific = (CheckBox) findViewById(R.id.chkNumberSpecific);
        chkNumberSpecific.setOnClickListener(this);

        // The defaults are the ones MyService falls back to while nothing is stored.
        txtKeyPhrase.setText(getSharedPreferences("keyState", MODE_PRIVATE).getString("keyState", "Click here to type a key phrase or word that you would like Poket to look for."));
        txtKeyReply.setText(getSharedPreferences("replyState", MODE_PRIVATE).getString("replyState", "Click here to type the auto reply to your key phrase."));
        txtKeyNumber.setText(getSharedPreferences("numberState", MODE_PRIVATE).getString("numberState", "Click here to type the number."));
        chkNumberSpecific.setChecked(getSharedPreferences("numberSpecificState", MODE_PRIVATE).getBoolean("numberSpecificState", false));
    }

    @Override
    public void onClick(View v)
    {
        // Matched by identity against the four views registered above; a click from any other view
        // does nothing.
        if(v == txtKeyPhrase)
        {
            askFor("keyState", "Key phrase", txtKeyPhrase);
        }
        else if(v == txtKeyReply)
        {
            askFor("replyState", "Reply", txtKeyReply);
        }
        else if(v == txtKeyNumber)
        {
            askFor("numberState", "Number", txtKeyNumber);
        }
        else if(v == chkNumberSpecific)
        {
            //This number only. Stores the checked state in preferences.
            SharedPreferences.Editor numberSpecificEditor = getSharedPreferences("numberSpecificState", MODE_PRIVATE).edit();
            // A CheckBox toggles before its click listener runs, so this stores the new state.
            numberSpecificEditor.putBoolean("numberSpecificState", chkNumberSpecific.isChecked());
            // commit writes synchronously, so MyService sees the new value as soon as this
            // returns.
            numberSpecificEditor.commit();
        }
    }

    // Lets the user type a new value, then stores it under key and shows it in textView.
    private void askFor(final String key, String title, final TextView textView)
    {
        final EditText input = new EditText(this);
        // The stored value defaults to empty, so a first edit starts blank rather than with the
        // hint shown in the field.
        input.setText(getSharedPreferences(key, MODE_PRIVATE).getString(key, ""));
        new AlertDialog.Builder(this)
            .setTitle(title)
            .setView(input)
            .setPositiveButton("Save", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    SharedPreferences.Editor editor = getSharedPreferences(key, MODE_PRIVATE).edit();
                    // Saved exactly as typed, even when empty. A stored empty string then replaces
                    // the hint on every reopen, because the default applies only to a missing key.
                    editor.putString(key, input.getText().toString());
                    editor.commit();
                    // The field changes only on Save. Cancel leaves both the file and the text as
                    // they were.
                    textView.setText(input.getText().toString());
                }
            })
            .setNegativeButton("Cancel", null)
            .show();
    }
}
