/*
 * The adapter reads the partition field, which init fetches again from partitionRepository on
 * resume and on each finished-poll update. Each zone is shown as stored in zonesRepository when
 * that has it. A bypass tap changes that zone's state object in memory and tells the other screens
 * on the bus. init marks the screen ready and refreshes the list only once the repository returns
 * a partition.
 */
package com.aldato.appv2.ui.fragments.security;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldato.appv2.R;
import com.aldato.model.alarm.Zone;

/**
 * Lists the partition's zones with their state (ready or not, bypassed). Ticking a zone's bypass
 * box marks it bypassed and posts SecurityEvent BYPASS_ZONES with its UUID, so the next arm request
 * bypasses it; unticking posts BYPASS_ZONE_DEL. Refreshed on every finished poll (303).
 */
public class ZonesFragment extends BaseSecurityFragment {

    @InjectView(R.id.listViewZones) ListView listView;

    private ZonesAdapter adapter;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_zones;
    }

    @Override
    protected void onPostViewCreate() {
        adapter = new ZonesAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    protected void init() {
        // getItem must be non-null here, and both callers check it first.
        partition = partitionRepository.get(getItem().getUuid());
        // If the partition is not in the repository yet, init is left as it was and the list is
        // not notified.
        if (partition != null) {
            init = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getItem() != null) init();
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // adapter != null keeps init from calling notifyDataSetChanged before onPostViewCreate.
        if (onUpdate == SMFragment.ON_FETCH_DONE && adapter != null && getItem() != null) init();
    }

    /**
     * The zone as last fetched (the repository's instance), or the partition's own copy.
     */
    private Zone zoneAt(int position) {
        // Positions follow the partition's zone array, so getCount and this method index the same
        // array.
        Zone zone = partition.getZones()[position];
        Zone fetched = zonesRepository.get(zone.getUuid());
        return fetched != null ? fetched : zone;
    }

    private void onBypassClick(Zone zone, boolean bypassed) {
        // A zone with no state yet gets an empty one, so the bypass flag has somewhere to be
        // stored.
        if (zone.getZoneState() == null) zone.setZoneState(new Zone.ZoneState());
        zone.getZoneState().setBypassed(bypassed);
        SecurityEvent event = new SecurityEvent();
        event.setEventType(bypassed ? SecurityEvent.SecurityEnum.BYPASS_ZONES : SecurityEvent.SecurityEnum.BYPASS_ZONE_DEL);
        event.setObject(zone.getUuid());
        eventBus.post(event);
        // Redraws the rows so the state colour follows: a not-ready zone turns from red to yellow
        // once bypassed.
        adapter.notifyDataSetChanged();
    }

    public class ZonesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // No partition, or no zone array, shows an empty list instead of failing.
            return partition == null || partition.getZones() == null ? 0 : partition.getZones().length;
        }

        @Override
        public Zone getItem(int position) {
            return zoneAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_zone, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Zone zone = zoneAt(position);
            viewHolder.name.setText(zone.getName() != null ? zone.getName() : "-");
            Zone.ZoneState state = zone.getZoneState();
            // No state shows a dash in white. Ready is green whatever the bypass flag. Not ready
            // is yellow if bypassed, else red.
            if (state == null) {
                viewHolder.state.setText("-");
                viewHolder.state.setTextColor(Color.WHITE);
            } else if (state.isReady()) {
                viewHolder.state.setText(languageManager.translate("ready").toUpperCase());
                viewHolder.state.setTextColor(Color.GREEN);
            } else {
                viewHolder.state.setText(languageManager.translate("not_ready").toUpperCase());
                viewHolder.state.setTextColor(state.isBypassed() ? Color.YELLOW : Color.RED);
            }
            viewHolder.bypass.setText(languageManager.translate("bypass"));
            // Set on every bind so recycled rows show this zone's flag. setChecked does not fire
            // an OnClickListener.
            viewHolder.bypass.setChecked(state != null && state.isBypassed());
            // A new listener on each bind replaces the one a recycled row had for its previous
            // zone.
            viewHolder.bypass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked already holds the new value when the click is delivered.
                    onBypassClick(zone, ((CheckBox) v).isChecked());
                }
            });
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.textViewZoneName) TextView name;
            @InjectView(R.id.textViewZoneState) TextView state;
            @InjectView(R.id.checkBoxZoneBypass) CheckBox bypass;

            public ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }
    }
}
