/*
 * Binds a list of Events to RecyclerView rows. onCreateViewHolder inflates events_list_row and
 * caches its three TextViews in a MyViewHolder, and onBindViewHolder copies the title, description
 * and time of the event at each position into them. The adapter holds the list it was given rather
 * than a copy, so getItemCount always reports that list's current size.
 */
package ixretro.poket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each of today's events in a row: title, description and time.
 */
public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

    private List<Events> eventsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, desc, time;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            time = (TextView) view.findViewById(R.id.time);
        }
    }

    public MoviesAdapter(List<Events> eventsList) {
        this.eventsList = eventsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row gets the right layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Events event = eventsList.get(position);
        holder.title.setText(event.getTitle());
        holder.desc.setText(event.getDesc());
        holder.time.setText(event.getTime());
    }

    @Override
    public int getItemCount() {
        return eventsList.size();
    }
}
