/*
 * Shows the selected partition's log in a list whose adapter reads the events array directly. init
 * runs one fetch at a time on the executor, guarded by the fetching flag. The result is swapped in
 * through baseHandler, and only then is the adapter notified. onResume and every ON_FETCH_DONE
 * update call init. A failed fetch is only logged, and the old list stays.
 */
package com.aldato.appv2.ui.fragments.security;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldato.appv2.R;
import com.aldato.model.alarm.AlarmLevel;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

import javax.inject.Inject;

/**
 * The partition's alarm log as the box keeps it, newest first (GET
 * v2/alarm/partitions/{uuid}/events). Fetched when shown and again after every finished poll (303).
 */
public class EventFragment extends BaseSecurityFragment {

    private static final String TAG = EventFragment.class.getSimpleName();

    @InjectView(R.id.listViewSecurityEvents) ListView listView;

    @Inject ApiV2RestTemplate restTemplate;

    /**
     * SHORT date with MEDIUM time in the default locale. It is used only from getView, which
     * matters because DateFormat is not thread-safe.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    /**
     * Starts empty so getCount is 0 before the first fetch. It is never changed in place, only
     * replaced as a whole by the runnable posted to baseHandler.
     */
    private PartitionEvent[] events = new PartitionEvent[0];
    /**
     * Set by init on the calling thread and cleared by the worker in finally, whether the request
     * worked or not.
     */
    private volatile boolean fetching;
    private EventsAdapter adapter;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_security_events;
    }

    @Override
    protected void onPostViewCreate() {
        adapter = new EventsAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    protected void init() {
        // With no partition selected, or a request still running, the call is dropped, not queued.
        if (getItem() == null || fetching) return;
        fetching = true;
        // Read before the worker starts, so the fetch uses the partition selected when it began.
        final UUID uuid = getItem().getUuid();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final PartitionEvent[] fetched = restTemplate.getForObject("v2/alarm/partitions/{uuid}/events",
                            PartitionEvent[].class, uuid);
                    // The list is swapped on the main thread, right before the adapter is told.
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null body shows as an empty list rather than making getCount fail.
                            events = fetched != null ? fetched : new PartitionEvent[0];
                            init = true;
                            // adapter stays null until onPostViewCreate has run.
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // The error is only logged, and events and init keep their previous values.
                    Log.d(TAG, "", e);
                } finally {
                    fetching = false;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // Only the finished-poll code starts a refetch, and only once the view has been built.
        if (onUpdate == SMFragment.ON_FETCH_DONE && adapter != null) init();
    }

    public class EventsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return events.length;
        }

        @Override
        public PartitionEvent getItem(int position) {
            return events[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_security_event, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            PartitionEvent event = events[position];
            viewHolder.date.setText(dateFormat.format(new Date(event.getDate())));
            // The event string is a translation key; a missing one shows as a dash.
            viewHolder.text.setText(event.getEvent() != null ? languageManager.translate(event.getEvent()) : "-");
            // ALARM and ERROR levels are red. Every other level, including null, is white.
            viewHolder.text.setTextColor(event.getLevel() == AlarmLevel.ALARM || event.getLevel() == AlarmLevel.ERROR
                    ? Color.RED : Color.WHITE);
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.textViewEventDate) TextView date;
            @InjectView(R.id.textViewEventText) TextView text;

            public ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }
    }
}
