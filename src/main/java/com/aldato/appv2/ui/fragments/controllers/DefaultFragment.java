/*
 * Shows each attribute from getAttributeList as a row with its translated name and its resolved
 * current value, in a list whose rows animate in from the bottom. onPostViewCreate loads the font,
 * then wraps DefaultAdapter in the animation adapter before attaching it to the injected list
 * view, so rows bound later can use that font. Update events arriving through onEventMainThread
 * trigger a redraw, throttled by the inherited canUpdate flag and previousUpdate time. Each row's
 * holder caches its two text views on the recycled row view.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.aldato.appv2.MyBaseAdapter;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.bm.ItemsFragment;
import com.aldato.model.attribute.Attribute;

import java.util.Date;

public class DefaultFragment extends BaseControllerFragment {
    private static final String TAG = DefaultFragment.class.getSimpleName();
    @InjectView(R.id.listViewDefault)
    ListView listView;

    DefaultAdapter defaultAdapter;
    SwingBottomInAnimationAdapter animatedAdapter;
    Typeface typeface;

    @Override
    protected int getResourceView() {
        return R.layout.fragment_default_controller;
    }

    @Override
    protected void onPostViewCreate() {
        // The font has to exist before the adapter builds any holder, because ViewHolder applies
        // it only when it is non-null.
        typeface = Typeface.createFromAsset(getSherlockActivity().getAssets(), "helvetica_neue_light.otf");
        defaultAdapter = new DefaultAdapter();

        // The wrapper gets the list view before it becomes the list's adapter, and from then on
        // refreshes go through animatedAdapter rather than DefaultAdapter.
        animatedAdapter = new SwingBottomInAnimationAdapter(defaultAdapter);
        animatedAdapter.setAbsListView(listView);
        listView.setAdapter(animatedAdapter);

    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // refresh only on update event 102, and only if the last change is older than 2.5 s
        if (onUpdate == BrowserManagerActivity.VALUES_UPDATED && canUpdate && System.currentTimeMillis() - previousUpdate > 2500L) {
            // Any exception while notifying, such as an event arriving before onPostViewCreate has
            // built the adapter, is logged instead of ending the main thread.
            try {
                animatedAdapter.notifyDataSetChanged();
                Log.d(TAG, " update at: " + formatter.format(new Date(System.currentTimeMillis())));
            }catch (Exception ex){
                Log.d(TAG, " update faild: NullPointerException caught ", ex);
            }


        } else {
            // Example: previousUpdate at 10000 ms and now at 12400 ms gives 2400, not above 2500,
            // so this branch logs and nothing redraws; at 12600 ms the redraw would run.
            Log.d(TAG, "Update fail: canUpdate? " + canUpdate + " Current delay :" + (System.currentTimeMillis() - previousUpdate) + " event ID: " + onUpdate);
        }

    }

    /**
     * Reads getAttributeList on every call, so the count and rows follow that list's current
     * contents; item ids are just positions.
     */
    public class DefaultAdapter extends MyBaseAdapter {
        @Override
        public int getCount() {
            return getAttributeList().size();
        }

        @Override
        public Attribute getItem(int position) {
            return getAttributeList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A row is inflated and its holder stored as the tag only when no recycled view is
            // given; recycled rows reuse the tagged holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_default_fragment, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Attribute attr = getAttributeList().get(position);
            // The value is fetched from attributeValueRepository by the attribute UUID, turned
            // into a string and resolved to display text by ItemsFragment.attrDisplayResolver with
            // the attribute metadata; a missing value or any failure shows "-".
            try {
                String displayValue = ItemsFragment.attrDisplayResolver(
                        attributeValueRepository.get(attr.getUuid())
                                .getValue()
                                .toString(),
                        attributeRepository.get(attr.getUuid()),
                        languageManager
                );
                viewHolder.defaultValue.setText(displayValue.toUpperCase());
            } catch (Exception ex) {
                viewHolder.defaultValue.setText("-");
            }

            // The name is lowercased before translation and the result uppercased, so
            // "Temperature" is looked up as "temperature"; if translation throws or returns null,
            // the row shows "-".
            try {
                String attrName = attr.getName().toLowerCase();
                String translation = languageManager.translate(attrName);
                viewHolder.defaultName.setText(translation.toUpperCase());
            } catch (Exception ex) {
                viewHolder.defaultName.setText("-");
            }

            return convertView;
        }

        /**
         * Fields are filled by ButterKnife.inject from the row view, and the typeface is read from
         * the enclosing fragment when the holder is built.
         */
        class ViewHolder {
            @InjectView(R.id.textViewDefaultValue)
            TextView defaultValue;
            @InjectView(R.id.textViewDefaultName)
            TextView defaultName;

            public ViewHolder(View v) {
                ButterKnife.inject(this, v);
                if (typeface != null) {
                    defaultName.setTypeface(typeface);
                    defaultValue.setTypeface(typeface);
                }
            }
        }
    }


}
