/*
 * Shows weather for the fragment's current item as an expandable list with a single group. The
 * group row reads the item's own attribute values, and each child row shows one forecast day.
 * collectData fetches up to three daily forecasts over REST on executor, indexes each day's
 * attributes by id, and has baseHandler append each day to forecastList; a last post hides the
 * progress bar and expands the group. onEventMainThread refetches or redraws when values or
 * structure change, and isCollecting keeps those events from starting a fetch while one runs.
 * Attribute values are resolved by UUID through attributeValueRepository.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.settings.AnimatedExpandableListView;
import com.aldato.model.attribute.AttributeValue;
import com.aldato.model.meteo.Forecast;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;

public class WeatherFragment extends BaseControllerFragment {


    private static final String TAG = WeatherFragment.class.getSimpleName();

    @InjectView(R.id.expandableListView)
    AnimatedExpandableListView listView;
    /**
     * Created in onActivityCreated. collectData and onEventMainThread call notifyDataSetChanged on
     * it, so it has to exist before either of them runs.
     */
    Adapter adapter;
    @Inject
    ApiV2RestTemplate restTemplate;


    /**
     * Holds the forecast days in fetch order, with index 0 being the next day. collectData clears
     * and refills it, and its size is the child count.
     */
    List<Forecast> forecastList = new ArrayList<Forecast>();
    /**
     * True from the start of a fetch until its final post on baseHandler has run. Only
     * onEventMainThread reads it.
     */
    private boolean isCollecting;


    @Override
    protected int getResourceView() {
        return R.layout.weather_controller;
    }

    /**
     * Made visible when a fetch starts and hidden by that fetch's final post.
     */
    @InjectView(R.id.progressBarWeather)


    ProgressBar progressBar;

    @Override
    protected void onPostViewCreate() {

    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // The Adapter constructor reads the activity's resources for its locale, so the adapter
        // can only be built once the fragment has an activity, not when its fields are
        // initialised.
        adapter = new Adapter();
        listView.setDivider(new ColorDrawable(getSherlockActivity().getResources().getColor(R.color.ui_type_transparent)));
        listView.setChildDivider(new ColorDrawable(getSherlockActivity().getResources().getColor(R.color.ui_type_transparent)));
        listView.setAdapter(adapter);
        // Returning true consumes group clicks, so tapping the single group never collapses or
        // expands it. Only expandGroupWithAnimation in collectData opens it.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Starts the first fetch here, after the list and adapter are set up, because collectData
        // and its posts use both.
        collectData();


    }


    /**
     * Exposes one group, the fragment's item, with one child per forecast day. Child rows are
     * supplied through the getReal* methods of the animated adapter.
     */
    class Adapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        private final DateFormat day;
        private final DateFormat date;
        private final DateFormat time;
        private final DateFormat formatter;

        /**
         * The display formats follow the locale of the resource configuration. formatter uses the
         * default locale. Its 'Z' is matched as literal text, so it is given the UTC time zone
         * that 'Z' stands for.
         */
        Adapter() {
            Locale ourLocale = getSherlockActivity().getResources().getConfiguration().locale;
            day = new SimpleDateFormat("EEE",ourLocale);
            date = new SimpleDateFormat("MMMM dd",ourLocale);
            time = new SimpleDateFormat("MMM dd, HH:mm:ss",ourLocale);
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }


        /**
         * Reuses convertView when one is given, taking its holder from the tag, so each row is
         * inflated and bound only once. childPosition indexes forecastList; groupPosition is
         * ignored because there is only one group.
         */
        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolderChildren viewHolderChildren;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity())
                        .inflate(R.layout.row_weather_children, null);
                viewHolderChildren = new ViewHolderChildren(convertView);
                convertView.setTag(viewHolderChildren);
            } else {
                viewHolderChildren = (ViewHolderChildren) convertView.getTag();
            }
            // High and low values come from this day's own attributes through its id-to-index map,
            // not from the item.
            setValueTextView(childPosition, 150, viewHolderChildren.textViewHighTemp, "°");
            setValueTextView(childPosition, 151, viewHolderChildren.textViewLow, "°");
            setDate(childPosition, viewHolderChildren.textViewDay, viewHolderChildren.textViewDate);
            setImageIvew(viewHolderChildren.imageViewMeteo, true, childPosition);
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // The child count follows forecastList, so rows appear as posts add days and
            // notifyDataSetChanged runs.
            return forecastList.size();
        }

        @Override
        public int getGroupCount() {
            return 1;
        }

        @Override
        public TypeReportItem getGroup(int groupPosition) {


            // Always returns the fragment's item, whatever groupPosition is.
            return WeatherFragment.this.getItem();
        }

        @Override
        public Forecast getChild(int groupPosition, int childPosition) {

            return forecastList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        /**
         * All ids are zero and declared unstable, so the list cannot use them to keep rows across
         * data changes.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Fills the header row from the item's attributes, looking each one up by attribute id. A
         * value that cannot be found or read shows "-" and does not fail the row.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity())
                        .inflate(R.layout.row_weather_main_2, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setLocation(viewHolder.city, viewHolder.country);
            setValueTextView(146, viewHolder.humidity, "%");
            setValueTextView(149, viewHolder.precipitation, "mm");
            setValueTextView(157, viewHolder.wind1, "Kmh");
            setValueTextView(154, viewHolder.wind2, "");
            setSunRiseSunSet(220, viewHolder.sunRise1, viewHolder.sunRise2);
            setSunRiseSunSet(221, viewHolder.sunSet1, viewHolder.sunSet2);
            setValueTextView(145, viewHolder.currentTemperature, "°");
            setValueTextView(150, viewHolder.tempHigh, "°");
            setValueTextView(151, viewHolder.tempLow, "°");
            setValueTextView(153, viewHolder.meteoMini, "");
            setValueTextView(99999999, viewHolder.textUv, "");
            setTimeDate(viewHolder.time, viewHolder.date);
            // The large icon uses the plain drawable name, and the small one uses the same name
            // plus "_mini".
            setImageIvew(viewHolder.meteo, false);
            setImageIvew(viewHolder.imgMeteoMini, true);
            return convertView;
        }

        /**
         * Splits the item's location on commas. For "Lisbon, Portugal" the parts are "Lisbon" and
         * " Portugal", and substring(1) drops the leading space to give "Portugal". A location
         * without a comma shows "-" for the country, and a null location or any other failure
         * shows "-" in both views.
         */
        private void setLocation(TextView city, TextView country) {
            try {
                if (WeatherFragment.this.getItem().getLocation() != null) {
                    final String[] locations = WeatherFragment.this.getItem().getLocation().split(",");
                    try {
                        city.setText(locations[0]);
                    } catch (Exception e) {
                        city.setText("-");
                    }
                    try {
                        country.setText(locations[1].substring(1));
                    } catch (Exception e) {
                        country.setText("-");
                    }
                } else {
                    city.setText("-");
                    country.setText("-");
                }
            } catch (Exception e) {
                city.setText("-");
                country.setText("-");
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Child-row lookup. getMap turns attributeId into an index into this day's attributes. An
         * absent id, a null uuid or any exception shows "-". A null suffix adds nothing.
         */
        private void setValueTextView(int position, int attributeId, TextView textView, String suffix) {
            try {


                // Two lookups: the day's map turns the attribute id into an array index, then that
                // element's UUID keys the repository. A missing map entry fails while unboxing and
                // lands in the catch.
                final UUID uuid = forecastList.get(position).getAttributes()[forecastList.get(position).getMap().get(attributeId)].getUuid();
                if (uuid != null) {

                    final AttributeValue attributeValue = attributeValueRepository.get(uuid);
                    final String text = attributeValue.getValue().toString();
                    textView.setText(text + (suffix == null ? "" : suffix));
                } else {
                    textView.setText("-");
                }

            } catch (Exception e) {
                textView.setText("-");
            }
        }

        /**
         * Item-level icon. It reads the item's attribute through indexGen and falls back to the
         * transparent drawable when the UUID is null or any step throws.
         */
        private void setImageIvew(ImageView img, boolean mini) {
            try {
                final UUID uuid = getAttributeList().get(indexGen(254)).getUuid();

                boolean iconSet = setImageView(img, mini, uuid);
                if (!iconSet) {
                    img.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.drawable_transparent));
                }
            } catch (Exception e) {
                img.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.drawable_transparent));
            }
        }

        /**
         * Turns the attribute value into a drawable name in this package: a value of "abc" with
         * mini set looks up "abc_mini". An unknown name gives identifier 0, and getDrawable(0)
         * throws Resources.NotFoundException, which both setImageIvew callers catch and replace
         * with the transparent drawable. Returns false only for a null uuid, leaving the fallback
         * to the caller.
         */
        private boolean setImageView(ImageView img, boolean mini, UUID uuid) {
            if (uuid != null) {

                final AttributeValue attributeValue = attributeValueRepository.get(uuid);
                String text = attributeValue.getValue().toString();
                if (mini) {
                    text = text + "_mini";
                }
                final int drawableId = getSherlockActivity().getResources().getIdentifier(text, "drawable", getSherlockActivity().getPackageName());
                img.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(drawableId));
                return true;
            } else {
                return false;
            }
        }

        /**
         * Per-day icon, found through the day's own attribute map, just as the four-argument
         * setValueTextView does.
         */
        private void setImageIvew(ImageView img, boolean mini, int position) {
            try {


                final UUID uuid = forecastList.get(position).getAttributes()[forecastList.get(position).getMap().get(254)].getUuid();
                boolean iconSet = setImageView(img, mini, uuid);
                if (!iconSet) {
                    img.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.drawable_transparent));
                }
            } catch (Exception e) {
                img.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.drawable_transparent));
            }
        }

        /**
         * Splits the value on colons into an hour view and a minute view, so "06:42" shows "06h"
         * and "42m". A value without a colon sets the hour view and then throws on data[1], and
         * the catch sets both views to "-".
         */
        private void setSunRiseSunSet(int attributeId, TextView textViewH, TextView textViewM) {
            try {
                final UUID uuid = getAttributeList().get(indexGen(attributeId)).getUuid();

                if (uuid != null) {

                    final AttributeValue attributeValue = attributeValueRepository.get(uuid);
                    final String text = attributeValue.getValue().toString();
                    final String[] data = text.split(":");
                    textViewH.setText(data[0] + "h");
                    textViewM.setText(data[1] + "m");
                } else {
                    textViewH.setText("-");
                    textViewM.setText("-");
                }

            } catch (Exception e) {

                textViewH.setText("-");
                textViewM.setText("-");
            }
        }

        /**
         * The day name is uppercased, so a locale that gives "Mon" shows "MON". Any failure, such
         * as a position past the end of the list, shows "-" in both views.
         */
        private void setDate(int position, TextView dayView, TextView dateView) {
            try {
                dayView.setText(day.format(forecastList.get(position).getDate()).toUpperCase());
                dateView.setText(date.format(forecastList.get(position).getDate()));
            } catch (Exception e) {
                dayView.setText("-");
                dateView.setText("-");
            }
        }

        /**
         * Item-level lookup. indexGen gives the attribute's position in getAttributeList, and its
         * UUID keys attributeValueRepository. The view shows the value's toString plus the suffix,
         * and a null suffix adds nothing.
         */
        private void setValueTextView(int attributeId, TextView textView, String suffix) {

            try {

                final UUID uuid = getAttributeList().get(indexGen(attributeId)).getUuid();

                if (uuid != null) {

                    final AttributeValue attributeValue = attributeValueRepository.get(uuid);
                    final String text = attributeValue.getValue().toString();
                    textView.setText(text + (suffix == null ? "" : suffix));
                } else {
                    textView.setText("-");
                }

            } catch (Exception e) {
                textView.setText("-");
            }

        }



        /**
         * Shows the translated "last_update" label and the update time. The value is parsed with
         * formatter as UTC and printed with time, which has no zone set and so uses the default
         * time zone. A null UUID leaves the label in place, but any exception, including a parse
         * error, replaces the label with "-" as well.
         */
        private void setTimeDate(TextView labelView, TextView dateView) {
            try {
                labelView.setText(languageManager.translate("last_update"));

                final UUID uuid = getAttributeList().get(indexGen(158)).getUuid();
                if (uuid != null) {
                    final AttributeValue attributeValue = attributeValueRepository.get(uuid);
                    final String text = attributeValue.getValue().toString();
                    Date updateDate = formatter.parse(text);
                    dateView.setText(time.format(updateDate));
                } else {

                    dateView.setText("-");
                }
            } catch (Exception e) {
                labelView.setText("-");
                dateView.setText("-");
            }
        }

        /**
         * Holds the header row's views. The constructor binds them through ButterKnife, which
         * throws if the row lacks any of these ids.
         */
        public class ViewHolder {

            @InjectView(R.id.textViewCity)
            TextView city;
            @InjectView(R.id.textViewCountry)
            TextView country;
            @InjectView(R.id.textViewTime)
            TextView time;
            @InjectView(R.id.textViewDate)
            TextView date;
            @InjectView(R.id.textViewHumi)
            TextView humidity;
            @InjectView(R.id.textViewRain)
            TextView precipitation;
            @InjectView(R.id.textViewWind1)
            TextView wind1;
            @InjectView(R.id.textViewWind2)
            TextView wind2;
            @InjectView(R.id.textViewUV)
            TextView textUv;
            @InjectView(R.id.textViewSunRise)
            TextView sunRise1;
            @InjectView(R.id.textViewSunRise2)
            TextView sunRise2;
            @InjectView(R.id.textViewSunSet1)
            TextView sunSet1;
            @InjectView(R.id.textViewSunSet2)
            TextView sunSet2;
            @InjectView(R.id.imageViewMeteoMini)
            ImageView imgMeteoMini;
            @InjectView(R.id.textViewMetoMini)
            TextView meteoMini;
            @InjectView(R.id.imageViewMetoe)
            ImageView meteo;
            @InjectView(R.id.textViewTemperature)
            TextView currentTemperature;
            @InjectView(R.id.textViewHigh)
            TextView tempHigh;
            @InjectView(R.id.textViewLow)
            TextView tempLow;

            public ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }

        }

        /**
         * Holds one forecast day row's views, bound in the constructor the same way as ViewHolder.
         */
        public class ViewHolderChildren {

            @InjectView(R.id.textViewDay)
            TextView textViewDay;
            @InjectView(R.id.textViewDate)
            TextView textViewDate;
            @InjectView(R.id.textViewHighTemp)
            TextView textViewHighTemp;
            @InjectView(R.id.imageViewMeteo)
            ImageView imageViewMeteo;
            @InjectView(R.id.textViewLow)
            TextView textViewLow;

            public ViewHolderChildren(View v) {
                ButterKnife.inject(this, v);
            }

        }

    }


    /**
     * Does nothing without a connection or an authenticated client, so isCollecting and the list
     * stay as they were in that case. Otherwise it clears the list and redraws on the calling
     * thread before the background work starts, so old days disappear at once.
     */
    private void collectData() {
        if (checkInternet()) {
            if (restTemplate.isAuthenticated()) {
                isCollecting = true;
                forecastList.clear();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Calendar cal = Calendar.getInstance();
                            // Requests days 1 to 3. cal starts at the current time and moves
                            // forward one day before each stamp, so day 1 is dated tomorrow and
                            // day 3 is three days from now.
                            for (int i = 0; i < 3; i++) {
                                final Forecast forecast = restTemplate.getForObject("v2/meteo/{uuid}/forecast/{day}", Forecast.class, getItem().getUuid(), i + 1);

                                // Builds a map from attribute id to array index. For example, ids
                                // 150 and 151 at positions 0 and 1 give {150=0, 151=1}, and a
                                // later duplicate id overwrites the earlier index.
                                if (forecast.getAttributes() != null) {
                                    final int size = forecast.getAttributes().length;
                                    for (int g = 0; g < size; g++) {
                                        forecast.getMap().put(forecast.getAttributes()[g].getAttributeId(), g);
                                    }
                                }
                                cal.add(Calendar.DAY_OF_YEAR, 1);
                                forecast.setDate(cal.getTime());
                                // forecastList is appended only through baseHandler, never
                                // directly from this worker thread.
                                baseHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        forecastList.add(forecast);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            handlerException(e, TAG, restTemplate.isUseLocal());
                        }
                        // Posted to the same handler after the adds, so it runs once they are in
                        // the list. It redraws, expands the group if it is closed, and clears
                        // isCollecting even if the UI update throws.
                        baseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressBar.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    if (!listView.isGroupExpanded(0)) {
                                        listView.expandGroupWithAnimation(0);
                                    }
                                } catch (Exception e) {
                                    handlerException(e, TAG, restTemplate.isUseLocal());
                                }
                                isCollecting = false;
                            }
                        });
                    }

                });

            }
        }
    }

    /**
     * VALUES_UPDATED refetches only when no days are held and no fetch is running; otherwise it
     * just redraws with the current values. STRUCTURE_UPDATED refetches unless a fetch is running.
     * Other codes are handled only by the superclass.
     */
    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        switch (onUpdate) {
            case BrowserManagerActivity.VALUES_UPDATED:
                if (forecastList.isEmpty() && !isCollecting) {
                    collectData();
                } else {

                    adapter.notifyDataSetChanged();
                }
                break;
            case BrowserManagerActivity.STRUCTURE_UPDATED:
                if (!isCollecting) {
                    collectData();
                }
                break;

            default:
                break;
        }
    }
}
