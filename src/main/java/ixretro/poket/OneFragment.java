/*
 * Shows today's calendar events in a list and lets the user toggle four reply modes and create
 * preset events. Each mode's on/off state is a boolean in its own private SharedPreferences file.
 * That value is read into the switch when the view is built and written back by the switch's
 * listener, which also starts MyService when its mode is the first one on and stops it when its
 * mode is the last one off. The four event buttons forward to the host activity through
 * OneFragmentListener, set in onAttach, so attachment must come before any tap. onResume rebuilds
 * the adapter and refills it from the calendar provider each time the fragment returns to the
 * foreground.
 */
package ixretro.poket;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OneFragment extends Fragment {
    /**
     * Backing list handed to MoviesAdapter; onResume replaces list and adapter together so the
     * adapter always reads the list that prepareEventData fills.
     */
    private List<Events> eventList = new ArrayList<>();
    private MoviesAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Each switch mirrors a boolean stored under a key with the same name as its preferences file:
     * eventsSwitchState, oofSwitchState, drivingSwitchState, and keySwitchState for
     * keyPhrasesSwitch.
     */
    private Switch eventsSwitch;
    private Switch oofSwitch;
    private Switch drivingSwitch;
    private Switch keyPhrasesSwitch;
    /**
     * Host activity seen through the callback interface; it is null until onAttach runs, and every
     * button handler calls through it.
     */
    OneFragmentListener activityCommander;
    /**
     * Contract the host activity must implement; each method is called once per tap of the
     * matching image button, and no data is passed, so the activity decides what event to make.
     */
    public interface OneFragmentListener
    {
        public void createRunEvent();
        public void createMeetingEvent();
        public void createSocialEvent();
        public void createDrivingEvent();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException at attach time if the hosting activity does not
        // implement OneFragmentListener.
        activityCommander = (OneFragmentListener) activity;
    }

    /**
     * Empty public no-argument constructor, which the framework uses when it recreates the
     * fragment.
     */
    public OneFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view;
        //If view doesn't exist, return null
        if (container == null) {
            // Every field assignment below sits in the else branch, so returning here leaves
            // recyclerView and the switches unassigned.
            return null;
        }else{
            //Assign variables
            view = inflater.inflate(R.layout.fragment_one,container,false);
            recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
            eventsSwitch = (Switch)view.findViewById(R.id.eventsSwitch);
            oofSwitch = (Switch)view.findViewById(R.id.oofSwitch);
            drivingSwitch = (Switch)view.findViewById(R.id.drivingSwitch);
            keyPhrasesSwitch = (Switch)view.findViewById(R.id.keyPhrasesSwitch);
            // Each switch is restored from its stored flag, off when the file or key is absent;
            // setChecked runs before the listeners are attached below, so restoring fires no
            // listener and does not start or stop MyService.
            SharedPreferences eventsPreferences = getActivity().getSharedPreferences("eventsSwitchState",Context.MODE_PRIVATE);
            boolean eventsSwitchState = eventsPreferences.getBoolean("eventsSwitchState",false);
            eventsSwitch.setChecked(eventsSwitchState);
            SharedPreferences oofSwitchPreferences = getActivity().getSharedPreferences("oofSwitchState",Context.MODE_PRIVATE);
            boolean oofSwitchState = oofSwitchPreferences.getBoolean("oofSwitchState",false);
            oofSwitch.setChecked(oofSwitchState);
            SharedPreferences drivingSwitchPreferences = getActivity().getSharedPreferences("drivingSwitchState",Context.MODE_PRIVATE);
            boolean drivingSwitchState = drivingSwitchPreferences.getBoolean("drivingSwitchState",false);
            drivingSwitch.setChecked(drivingSwitchState);
            SharedPreferences keySwitchPreferences = getActivity().getSharedPreferences("keySwitchState",Context.MODE_PRIVATE);
            boolean keySwitchState = keySwitchPreferences.getBoolean("keySwitchState",false);
            keyPhrasesSwitch.setChecked(keySwitchState);

            //Respond to eventsSwitch being toggled
            eventsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The other three modes are read from storage rather than from the switch
                    // widgets, since storage is what each listener writes, so all four listeners
                    // agree on which modes are on.
                    SharedPreferences oofSwitchPreferences = getActivity().getSharedPreferences("oofSwitchState",Context.MODE_PRIVATE);
                    boolean oofSwitchState = oofSwitchPreferences.getBoolean("oofSwitchState",false);
                    SharedPreferences drivingSwitchPreferences = getActivity().getSharedPreferences("drivingSwitchState",Context.MODE_PRIVATE);
                    boolean drivingSwitchState = drivingSwitchPreferences.getBoolean("drivingSwitchState",false);
                    SharedPreferences keySwitchPreferences = getActivity().getSharedPreferences("keySwitchState",Context.MODE_PRIVATE);
                    boolean keySwitchState = keySwitchPreferences.getBoolean("keySwitchState",false);

                    // The service runs while at least one mode is on: turning this mode on starts
                    // MyService only if the other three are off, and turning it off stops
                    // MyService only if they are off too. Example: with driving already on,
                    // switching this on just stores true and leaves the running service alone.
                    if(isChecked){
                        if((!oofSwitchState)&&(!drivingSwitchState)&&(!keySwitchState)){
                            SharedPreferences.Editor editorEvents = getActivity().getSharedPreferences("eventsSwitchState", Context.MODE_PRIVATE).edit();
                            editorEvents.putBoolean("eventsSwitchState" , true);
                            // commit writes synchronously, so the flag is stored before another
                            // listener reads it on a later toggle.
                            editorEvents.commit();

                            //Start MyService
                            getActivity().startService(new Intent(getActivity(), MyService.class));
                            System.out.println("AUTO REPLY SET: ON + SERVICE STARTED");
                        }else{
                            // Another mode is already on and keeps MyService running, so only this
                            // flag changes.
                            SharedPreferences.Editor editorEvents = getActivity().getSharedPreferences("eventsSwitchState", Context.MODE_PRIVATE).edit();
                            editorEvents.putBoolean("eventsSwitchState" , true);
                            editorEvents.commit();
                            System.out.println("AUTO REPLY SET: ON");
                        }
                    }else {
                        if((!oofSwitchState)&&(!drivingSwitchState)&&(!keySwitchState)){
                            SharedPreferences.Editor editorEvents = getActivity().getSharedPreferences("eventsSwitchState", Context.MODE_PRIVATE).edit();
                            editorEvents.putBoolean("eventsSwitchState", false);
                            editorEvents.commit();

                            //Stop MyService
                            getActivity().stopService(new Intent(getActivity(), MyService.class));
                            System.out.println("AUTO REPLY SET: OFF + SERVICE STOPPED");
                        }else{
                            SharedPreferences.Editor editorEvents = getActivity().getSharedPreferences("eventsSwitchState", Context.MODE_PRIVATE).edit();
                            editorEvents.putBoolean("eventsSwitchState", false);
                            editorEvents.commit();
                            System.out.println("AUTO REPLY SET: OFF");
                        }
                    }
                }
            });

            //Respond to oofSwitch being toggled
            oofSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same scheme as the events switch, with this switch left out of the all-off
                    // test and its own flag stored under oofSwitchState.
                    SharedPreferences eventsPreferences = getActivity().getSharedPreferences("eventsSwitchState",Context.MODE_PRIVATE);
                    boolean eventsSwitchState = eventsPreferences.getBoolean("eventsSwitchState",false);
                    SharedPreferences drivingSwitchPreferences = getActivity().getSharedPreferences("drivingSwitchState",Context.MODE_PRIVATE);
                    boolean drivingSwitchState = drivingSwitchPreferences.getBoolean("drivingSwitchState",false);
                    SharedPreferences keySwitchPreferences = getActivity().getSharedPreferences("keySwitchState",Context.MODE_PRIVATE);
                    boolean keySwitchState = keySwitchPreferences.getBoolean("keySwitchState",false);

                    if(isChecked){
                        if((!eventsSwitchState)&&(!drivingSwitchState)&&(!keySwitchState)){
                            SharedPreferences.Editor editorOof = getActivity().getSharedPreferences("oofSwitchState", Context.MODE_PRIVATE).edit();
                            editorOof.putBoolean("oofSwitchState" , true);
                            editorOof.commit();

                            //Start MyService
                            getActivity().startService(new Intent(getActivity(), MyService.class));
                            System.out.println("OUT OF OFFICE: ON + SERVICE STARTED");
                        }else{
                            SharedPreferences.Editor editorOof = getActivity().getSharedPreferences("oofSwitchState", Context.MODE_PRIVATE).edit();
                            editorOof.putBoolean("oofSwitchState" , true);
                            editorOof.commit();
                            System.out.println("OUT OF OFFICE: ON");
                        }
                    }else {
                        // Example: events, driving and key phrases all stored false and this
                        // switch turned off, so false is stored and MyService is stopped.
                        if((!eventsSwitchState)&&(!drivingSwitchState)&&(!keySwitchState)){
                            SharedPreferences.Editor editorOof = getActivity().getSharedPreferences("oofSwitchState", Context.MODE_PRIVATE).edit();
                            editorOof.putBoolean("oofSwitchState", false);
                            editorOof.commit();
                            //Stop MyService
                            getActivity().stopService(new Intent(getActivity(), MyService.class));
                            System.out.println("OUT OF OFFICE: OFF + SERVICE STOPPED");
                        }else{
                            SharedPreferences.Editor editorOof = getActivity().getSharedPreferences("oofSwitchState", Context.MODE_PRIVATE).edit();
                            editorOof.putBoolean("oofSwitchState", false);
                            editorOof.commit();
                            System.out.println("OUT OF OFFICE: OFF");
                        }
                    }
                }
            });

            //Respond to drivingSwitch being toggled
            drivingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Mirrors the other listeners; this mode's flag is stored under
                    // drivingSwitchState and is left out of its own all-off test.
                    SharedPreferences eventsPreferences = getActivity().getSharedPreferences("eventsSwitchState",Context.MODE_PRIVATE);
                    boolean eventsSwitchState = eventsPreferences.getBoolean("eventsSwitchState",false);
                    SharedPreferences oofSwitchPreferences = getActivity().getSharedPreferences("oofSwitchState",Context.MODE_PRIVATE);
                    boolean oofSwitchState = oofSwitchPreferences.getBoolean("oofSwitchState",false);
                    SharedPreferences keySwitchPreferences = getActivity().getSharedPreferences("keySwitchState",Context.MODE_PRIVATE);
                    boolean keySwitchState = keySwitchPreferences.getBoolean("keySwitchState",false);

                    if(isChecked){
                        if((!eventsSwitchState)&&(!oofSwitchState)&&(!keySwitchState)){
                            SharedPreferences.Editor editorDriving = getActivity().getSharedPreferences("drivingSwitchState", Context.MODE_PRIVATE).edit();
                            editorDriving.putBoolean("drivingSwitchState" , true);
                            editorDriving.commit();

                            //Start MyService
                            getActivity().startService(new Intent(getActivity(), MyService.class));
                            System.out.println("DRIVING SWITCH: ON + SERVICE STARTED");
                        }else{
                            SharedPreferences.Editor editorDriving = getActivity().getSharedPreferences("drivingSwitchState", Context.MODE_PRIVATE).edit();
                            editorDriving.putBoolean("drivingSwitchState" , true);
                            editorDriving.commit();
                            System.out.println("DRIVING SWITCH: ON");
                        }
                    }else {
                        if((!eventsSwitchState)&&(!oofSwitchState)&&(!keySwitchState)){
                            SharedPreferences.Editor editorDriving = getActivity().getSharedPreferences("drivingSwitchState", Context.MODE_PRIVATE).edit();
                            editorDriving.putBoolean("drivingSwitchState", false);
                            editorDriving.commit();
                            //Stop MyService
                            getActivity().stopService(new Intent(getActivity(), MyService.class));
                            System.out.println("DRIVING SWITCH: OFF + SERVICE STOPPED");
                        }else{
                            SharedPreferences.Editor editorDriving = getActivity().getSharedPreferences("drivingSwitchState", Context.MODE_PRIVATE).edit();
                            editorDriving.putBoolean("drivingSwitchState", false);
                            editorDriving.commit();
                            System.out.println("DRIVING SWITCH: OFF");
                        }
                    }
                }
            });

            //Respond to keyPhrases being toggled
            keyPhrasesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The key-phrase mode is stored under keySwitchState, in a file of the same
                    // name, so any other reader of this mode must use that key.
                    SharedPreferences eventsPreferences = getActivity().getSharedPreferences("eventsSwitchState",Context.MODE_PRIVATE);
                    boolean eventsSwitchState = eventsPreferences.getBoolean("eventsSwitchState",false);
                    SharedPreferences oofSwitchPreferences = getActivity().getSharedPreferences("oofSwitchState",Context.MODE_PRIVATE);
                    boolean oofSwitchState = oofSwitchPreferences.getBoolean("oofSwitchState",false);
                    SharedPreferences drivingSwitchPreferences = getActivity().getSharedPreferences("drivingSwitchState",Context.MODE_PRIVATE);
                    boolean drivingSwitchState = drivingSwitchPreferences.getBoolean("drivingSwitchState",false);

                    if(isChecked){
                        if((!eventsSwitchState)&&(!oofSwitchState)&&(!drivingSwitchState)){
                            SharedPreferences.Editor editorKeyPhrase = getActivity().getSharedPreferences("keySwitchState", Context.MODE_PRIVATE).edit();
                            editorKeyPhrase.putBoolean("keySwitchState" , true);
                            editorKeyPhrase.commit();

                            //Start MyService
                            getActivity().startService(new Intent(getActivity(), MyService.class));
                            System.out.println("KEY PHRASE: ON + SERVICE STARTED");
                        }else{
                            SharedPreferences.Editor editorKeyPhrase = getActivity().getSharedPreferences("keySwitchState", Context.MODE_PRIVATE).edit();
                            editorKeyPhrase.putBoolean("keySwitchState" , true);
                            editorKeyPhrase.commit();
                            System.out.println("KEY PHRASE: ON");
                        }
                    }else {

                        if((!eventsSwitchState)&&(!oofSwitchState)&&(!drivingSwitchState)){
                            SharedPreferences.Editor editorKeyPhrase = getActivity().getSharedPreferences("keySwitchState", Context.MODE_PRIVATE).edit();
                            editorKeyPhrase.putBoolean("keySwitchState", false);
                            editorKeyPhrase.commit();
                            //Stop MyService
                            getActivity().stopService(new Intent(getActivity(), MyService.class));
                            System.out.println("KEY PHRASE: OFF + SERVICE STOPPED");
                        }else{
                            SharedPreferences.Editor editorKeyPhrase = getActivity().getSharedPreferences("keySwitchState", Context.MODE_PRIVATE).edit();
                            editorKeyPhrase.putBoolean("keySwitchState", false);
                            editorKeyPhrase.commit();
                            System.out.println("KEY PHRASE: OFF");
                        }
                    }
                }
            });

            //Create Event Buttons
            ImageButton btnRunEvent = (ImageButton)view.findViewById(R.id.btnRunEvent);
            ImageButton btnMeetingEvent = (ImageButton)view.findViewById(R.id.btnMeetingEvent);
            ImageButton btnSocialEvent = (ImageButton)view.findViewById(R.id.btnSocialEvent);
            ImageButton btnDrivingEvent = (ImageButton)view.findViewById(R.id.btnDrivingEvent);
            // Each button only forwards to the matching public handler, which passes the tap on to
            // the host activity; the View argument is not used.
            btnRunEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createRunEventButton(v);
                }
            });
            btnMeetingEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createMeetingEventButton(v);
                }
            });
            btnSocialEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createSocialEventButton(v);
                }
            });
            btnDrivingEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDrivingEventButton(v);
                }
            });

            //Create FAB
            final FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.frame_layout);
            // The overlay starts fully transparent (alpha 0 of 255), so it is invisible while the
            // menu is closed.
            frameLayout.getBackground().setAlpha(0);
            final FloatingActionsMenu fabMenu = (FloatingActionsMenu)view.findViewById(R.id.fab_menu);
            fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                @Override
                public void onMenuExpanded() {
                    // On expand, the overlay is darkened to alpha 240 of 255 and made to catch
                    // touches.
                    frameLayout.getBackground().setAlpha(240);
                    frameLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            fabMenu.collapse();
                            // Returning true consumes the touch, so a tap on the dimmed overlay
                            // closes the menu instead of reaching views beneath it.
                            return true;
                        }
                    });
                }

                @Override
                public void onMenuCollapsed() {
                    frameLayout.getBackground().setAlpha(0);
                    // Removing the listener lets touches pass through the overlay again once the
                    // menu is closed.
                    frameLayout.setOnTouchListener(null);
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only the superclass step runs here; loading happens in onResume.
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        //Setup recyclerView adapter to display events
        eventList = new ArrayList<>();
        mAdapter = new MoviesAdapter(eventList);
        // Layout manager and animator are replaced on each resume; unlike decorations, setting
        // them again does not stack.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list view outlives a pause, so its divider is added only once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider));
        }
        recyclerView.setAdapter(mAdapter);
        // Filling runs after setAdapter, so each notifyDataSetChanged in prepareEventData reaches
        // the adapter the RecyclerView is showing.
        prepareEventData();
    }

    //Run Event adapter
    public void createRunEventButton(View view){
        // Delegates to the host activity stored in onAttach.
        activityCommander.createRunEvent();
    }

    //Meeting Event adapter
    public void createMeetingEventButton(View view){activityCommander.createMeetingEvent();}

    //Social Event adapter
    public void createSocialEventButton(View view) {activityCommander.createSocialEvent();}

    //Driving Event adapter
    public void createDrivingEventButton(View view) {activityCommander.createDrivingEvent();}

    //Get Calendar Events
    private void prepareEventData() {
        // The ContentResolver comes from the application context exposed by MainActivity, not from
        // this fragment's activity.
        Context ctx = MainActivity.getContextOfApplication();
        ContentResolver cr = ctx.getContentResolver(); //Fetch a ContentResolver instance
        // Raw column names used to build the selection text; they equal the values of
        // CalendarContract.Events.DTSTART and DTEND.
        String dtstart =   "dtstart";
        String dtend = "dtend";
        Calendar calendarStartOfToday = Calendar.getInstance();
        // Midnight at the start of today in the device's default time zone, turned into epoch
        // milliseconds below.
        calendarStartOfToday.set(Calendar.HOUR_OF_DAY,0);
        calendarStartOfToday.set(Calendar.MINUTE,0);
        calendarStartOfToday.set(Calendar.SECOND,0);
        calendarStartOfToday.set(Calendar.MILLISECOND,0);//start of today
        long startMillis=calendarStartOfToday.getTimeInMillis();
        Calendar calendarEndOfToday = Calendar.getInstance();
        // Calendar is lenient by default, so overflowing fields carry forward: 23:60 becomes the
        // next day's 00:00, 60 seconds make it 00:01:00, and 1000 milliseconds make it
        // 00:01:01.000, the bound held in endMillis.
        calendarEndOfToday.set(Calendar.HOUR_OF_DAY,23);
        calendarEndOfToday.set(Calendar.MINUTE,60);
        calendarEndOfToday.set(Calendar.SECOND,60);
        calendarEndOfToday.set(Calendar.MILLISECOND,1000);//end of today
        long endMillis=calendarEndOfToday.getTimeInMillis();
        // Declared outside the try so the finally block can close it on every path.
        Cursor cur = null;
        //Construct a query, write query properties
        try{
            // The selection keeps only events that start at or after startMillis and end at or
            // before endMillis, so an event begun yesterday or running past the upper bound is
            // left out; the millisecond values are spliced into the selection text and no
            // selection arguments are passed.
            cur = cr.query(Uri.parse("content://com.android.calendar/events"),
                    new String[] { CalendarContract.Events.CALENDAR_ID,
                            CalendarContract.Events.TITLE,
                            CalendarContract.Events.DESCRIPTION,
                            CalendarContract.Events.DTSTART,
                            CalendarContract.Events.DTEND,
                            CalendarContract.Events.EVENT_TIMEZONE,
                            CalendarContract.Events.EVENT_LOCATION },
                    "(" + dtstart+ ">=" + startMillis + " and " + dtend +"<="+ endMillis+")",
                    null, null);
            // A null cursor makes getCount throw here; the generic catch below takes it and the
            // count label is left as it was.
            if (cur.getCount() > 0) {
                // Total rows matched by the query; this, not the number of rows passing the year
                // test, is what the label shows.
                int numberOfEvents = cur.getCount();
                while (cur.moveToNext()) {
                    //Get columns from database
                    Log.i("BEGINS LOOP","");
                    // Indexes follow the projection order: 0 calendar id, 1 title, 2 description,
                    // 3 DTSTART, 4 DTEND, 5 time zone, 6 location; only 1 to 4 are read.
                    String title = cur.getString(1);
                    String desc = cur.getString(2);
                    String sDate = cur.getString(3);
                    String eDate = cur.getString(4);
                    //Get event start time
                    long s = Long.parseLong(sDate);
                    Calendar cls = Calendar.getInstance();
                    cls.setTimeInMillis(s);
                    // HH:mm gives a 24-hour clock time in the default time zone, such as 14:05;
                    // the fixed locale keeps the digits and format stable.
                    SimpleDateFormat sdp = new SimpleDateFormat("HH:mm", Locale.UK);
                    String StartTime = sdp.format(cls.getTime());//get's event's start time
                    Log.i("GETS START TIME OF ", "EVENT FOUND " + StartTime);
                    // The year is formatted and parsed back to an int only so it can be compared
                    // with the end year and the current year.
                    SimpleDateFormat sdpTestStart = new SimpleDateFormat("yyyy", Locale.UK);
                    String StartTest = sdpTestStart.format(cls.getTime());//get's year
                    Log.i("YEAR", "" + StartTest);
                    int StartTestInt = Integer.parseInt(StartTest);

                    //Get event end time
                    long e = Long.parseLong(eDate);
                    Calendar cle = Calendar.getInstance();
                    cle.setTimeInMillis(e);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.UK);
                    String EndTime = sdf.format(cle.getTime());//get's event's end time
                    Log.i("GETS END TIME OF ", "EVENT FOUND " + EndTime);
                    SimpleDateFormat sdpTestEnd = new SimpleDateFormat("yyyy", Locale.UK);
                    String EndTest = sdpTestEnd.format(cle.getTime());//get's year
                    Log.i("YEAR", "" + EndTest);
                    int EndTestInt = Integer.parseInt(EndTest);

                    //Get current year
                    Calendar currentYear = Calendar.getInstance();
                    SimpleDateFormat sdpCurrentYear = new SimpleDateFormat("yyyy", Locale.UK);
                    // Current year, recomputed for every row.
                    int currentYearInt = Integer.parseInt(sdpCurrentYear.format(currentYear.getTime()));
                    Log.i("YEAR", "" + currentYearInt);

                    //Only keep events that end in the current year
                    int lengthOfEvent = StartTestInt - EndTestInt;
                    if(lengthOfEvent <= 1){
                        // Only rows whose end year equals the current year are added.
                        if(EndTestInt == currentYearInt){
                            //Set Number of Events TextView
                            TextView setEvents = (TextView) getActivity().findViewById(R.id.txtEventsToday);
                            setEvents.setText(numberOfEvents + " event(s)");
                            //Display Events
                            Events event = new Events(title, desc, StartTime + " - " + EndTime);
                            eventList.add(event);
                            // Notifying after each addition redraws the list once per kept row.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }else{
                //Set Number of Events TextView size to 0
                TextView setEvents = (TextView) getActivity().findViewById(R.id.txtEventsToday);
                // With an empty cursor the label is set explicitly, so a count from an earlier
                // resume is not left showing.
                setEvents.setText("0 events");
            }
        }catch(AssertionError e){
            // AssertionError is not an Exception, so it needs its own catch; both catches only
            // print the stack trace and leave the list with whatever was added before the failure.
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Closing in finally releases the cursor after success and after any caught failure.
            if(cur != null) cur.close();
        }
    }
}
