/*
 * Copies the nineteen views of one weather group row from the source view into a
 * WeatherFragment.Adapter.ViewHolder, and clears them again. Each lookup goes through
 * findRequiredView, which is handed a field description for its error message, and the result is
 * then cast to the field's widget type. The ViewHolder constructor runs inject on a freshly
 * inflated row, so every id listed here has to be present in that row's layout.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class WeatherFragment$Adapter$ViewHolder$$ViewInjector {
  /**
   * The lookups run in field order, and the first missing id throws out of inject, so any field
   * after it is left unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.controllers.WeatherFragment.Adapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewCity, "field 'city'");
    target.city = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewCountry, "field 'country'");
    target.country = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewTime, "field 'time'");
    target.time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'date'");
    target.date = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewHumi, "field 'humidity'");
    target.humidity = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewRain, "field 'precipitation'");
    target.precipitation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewWind1, "field 'wind1'");
    target.wind1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewWind2, "field 'wind2'");
    target.wind2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewUV, "field 'textUv'");
    target.textUv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewSunRise, "field 'sunRise1'");
    target.sunRise1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewSunRise2, "field 'sunRise2'");
    target.sunRise2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewSunSet1, "field 'sunSet1'");
    target.sunSet1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewSunSet2, "field 'sunSet2'");
    target.sunSet2 = (android.widget.TextView) view;
    // Two of the fields are ImageViews and the rest are TextViews. If a layout puts a different
    // widget under one of these ids, that cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.imageViewMeteoMini, "field 'imgMeteoMini'");
    target.imgMeteoMini = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewMetoMini, "field 'meteoMini'");
    target.meteoMini = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageViewMetoe, "field 'meteo'");
    target.meteo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewTemperature, "field 'currentTemperature'");
    target.currentTemperature = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewHigh, "field 'tempHigh'");
    target.tempHigh = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewLow, "field 'tempLow'");
    target.tempLow = (android.widget.TextView) view;
  }

  /**
   * Nulls every field that inject sets, in the same order, so the holder no longer references the
   * row's views.
   */
  public static void reset(com.aldato.appv2.ui.fragments.controllers.WeatherFragment.Adapter.ViewHolder target) {
    target.city = null;
    target.country = null;
    target.time = null;
    target.date = null;
    target.humidity = null;
    target.precipitation = null;
    target.wind1 = null;
    target.wind2 = null;
    target.textUv = null;
    target.sunRise1 = null;
    target.sunRise2 = null;
    target.sunSet1 = null;
    target.sunSet2 = null;
    target.imgMeteoMini = null;
    target.meteoMini = null;
    target.meteo = null;
    target.currentTemperature = null;
    target.tempHigh = null;
    target.tempLow = null;
  }
}
