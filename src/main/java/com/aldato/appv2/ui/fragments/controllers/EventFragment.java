/*
 * Shows the item's event log as a list fetched from the box's REST API. loadEvents runs the
 * request on the executor and hands the result back through baseHandler, so the event list, the
 * adapter and the loading flag change only on the main thread. It runs once the activity is
 * created and again on each values or structure update. EventAdapter shows each event's date, the
 * name of the attribute it concerns when the repository knows it, and its value formatted as the
 * item lists format it.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldato.appv2.MyBaseAdapter;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.bm.ItemsFragment;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.event.ItemEvent;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Page 3 of an item: its recent events as the box logs them, newest first.
 */
public class EventFragment extends BaseControllerFragment {
    private static final String TAG = EventFragment.class.getSimpleName();

    @InjectView(R.id.listViewEvents)
    ListView listView;
    @InjectView(R.id.progressBarEvents)
    ProgressBar progressBar;
    @InjectView(R.id.textViewNoEvents)
    TextView textViewNoEvents;

    @Inject
    ApiV2RestTemplate restTemplate;

    /**
     * Filled and cleared only inside main-thread callbacks; the adapter reads it directly, so the
     * worker thread must not change it.
     */
    private final List<ItemEvent> events = new ArrayList<ItemEvent>();
    /**
     * SimpleDateFormat is not thread-safe, and this one is used only from getView on the main
     * thread.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set before a request starts and cleared by the last posted callback, so at most one request
     * runs at a time; updates that arrive meanwhile are dropped, not queued.
     */
    private volatile boolean isLoading;
    EventAdapter adapter;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_item_events;
    }

    @Override
    protected void onPostViewCreate() {
        textViewNoEvents.setText(languageManager.translate("no_events"));
        adapter = new EventAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(textViewNoEvents);
    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadEvents();
    }

    /**
     * Asks the box for the item's events and shows them, newest first as the box sends them.
     */
    private void loadEvents() {
        // Nothing happens while a request is in flight, when no item is set, or when checkInternet
        // fails; the list then stays as it is.
        if (isLoading || getItem() == null || !checkInternet()) {
            return;
        }
        isLoading = true;
        // The spinner shows only while the list is empty, as on the first load; refreshes keep the
        // existing rows on screen.
        if (events.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The item's uuid fills the {uuid} placeholder, and the response body is read
                    // as an array of events.
                    final ItemEvent[] answer = restTemplate.getForObject("v2/typeReport/{uuid}/events", ItemEvent[].class, getItem().getUuid());
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            events.clear();
                            // A null body leaves the list empty, so the empty view with the
                            // translated "no_events" text shows.
                            if (answer != null) {
                                events.addAll(Arrays.asList(answer));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                    handlerException(e, TAG, restTemplate.isUseLocal());
                }
                // This runs after both success and failure, and since it is posted after the
                // result it runs after it, so the flag clears only once the new rows are in place.
                // progressBar can be null here if the views were reset before this runs.
                baseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        isLoading = false;
                    }
                });
            }
        });
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // New values (102) or a new structure (202) may have logged new events.
        if ((onUpdate == BrowserManagerActivity.VALUES_UPDATED || onUpdate == BrowserManagerActivity.STRUCTURE_UPDATED) && adapter != null) {
            loadEvents();
        }
    }

    public class EventAdapter extends MyBaseAdapter {

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public ItemEvent getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_item_event, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ItemEvent event = events.get(position);
            // getDate is taken as a millisecond timestamp and formatted in the device's time zone.
            viewHolder.date.setText(dateFormat.format(new Date(event.getDate())));

            // An event on one of the item's attributes is shown with the attribute's name and its
            // value as the lists show it.
            Attribute attr = event.getItem() == null ? null : attributeRepository.get(event.getItem());
            // Falls back to the event's own name when the event names no attribute, or when the
            // repository has no such attribute or it has no name.
            String name = attr != null && attr.getName() != null ? attr.getName() : event.getName();
            viewHolder.name.setText(name == null ? "-" : languageManager.translate(name.toLowerCase()).toUpperCase());
            // A null value is passed on as null, and attr can be null for events not tied to a
            // known attribute.
            String value = event.getValue() == null ? null : event.getValue().toString();
            viewHolder.value.setText(ItemsFragment.attrDisplayResolver(value, attr, languageManager).toUpperCase());
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.textViewEventDate)
            TextView date;
            @InjectView(R.id.textViewEventName)
            TextView name;
            @InjectView(R.id.textViewEventValue)
            TextView value;

            ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }
    }
}
