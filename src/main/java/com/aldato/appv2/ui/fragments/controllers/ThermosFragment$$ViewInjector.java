package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;
import com.aldato.controller.ThermosController;

/**
 * A {@code ViewInjector} for {@link com.aldato.appv2.ui.fragments.controllers.ThermosFragment}.
 * It injects all {@code @InjectView} annotated fields.
 */
public class ThermosFragment$$ViewInjector
{
    /** @generated from {@code InjectView} annotations in {@link com.aldato.appv2.ui.fragments.controllers.ThermosFragment}. */
    public static void inject(ButterKnife.Finder finder, final ThermosFragment target, Object source)
    {
        View view;

        view = finder.findRequiredView(source, R.id.spinnerThermo, "field 'spinnerOperation'");
        target.spinnerOperation = (Spinner) view;
        view = finder.findRequiredView(source, R.id.spinnerThermo2, "field 'spinnerMode'");
        target.spinnerMode = (Spinner) view;
        view = finder.findRequiredView(source, R.id.textViewCurrentText, "field 'textViewCurrentText'");
        target.textViewCurrentText = (TextView) view;
        view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
        target.textView4 = (TextView) view;
        view = finder.findRequiredView(source, R.id.textViewCoolingText, "field 'textViewCoolingText'");
        target.textViewCoolingText = (TextView) view;
        view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
        target.textView2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
        target.textView5 = (TextView) view;
        view = finder.findRequiredView(source, R.id.textViewHeating, "field 'heatingText'");
        target.heatingText = (TextView) view;
        view = finder.findRequiredView(source, R.id.textViewCooling, "field 'coolingText'");
        target.coolingText = (TextView) view;
        view = finder.findRequiredView(source, R.id.thermos, "field 'thermosController'");
        target.thermosController = (ThermosController) view;
        view = finder.findRequiredView(source, R.id.textViewHeatingDec, "field 'heatingTextDec'");
        target.heatingTextDec = (TextView) view;
        view = finder.findRequiredView(source, R.id.textViewCoolingDec, "field 'coolingTextDec'");
        target.coolingTextDec = (TextView) view;
        view = finder.findRequiredView(source, R.id.textViewHeatingUnit, "field 'textViewHeatingUnit'");
        target.textViewHeatingUnit = (TextView) view;
        view = finder.findRequiredView(source, R.id.textViewCoolingUnit, "field 'textViewCoolingUnit'");
        target.textViewCoolingUnit = (TextView) view;
        view = finder.findRequiredView(source, R.id.textViewCurrentUnit, "field 'textViewCurrentUnit'");
        target.textViewCurrentUnit = (TextView) view;
        view = finder.findRequiredView(source, R.id.textViewCurrent, "field 'currentTempText'");
        target.currentTempText = (TextView) view;
        view = finder.findRequiredView(source, R.id.textViewCurrentDec, "field 'currentTempDecText'");
        target.currentTempDecText = (TextView) view;
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (CustomScrollView) view;
    }

    /** @generated from {@code InjectView} annotations in {@link com.aldato.appv2.ui.fragments.controllers.ThermosFragment}. */
    public static void reset(ThermosFragment target)
    {
        target.spinnerOperation = null;
        target.spinnerMode = null;
        target.textViewCurrentText = null;
        target.textView4 = null;
        target.textViewCoolingText = null;
        target.textView2 = null;
        target.textView5 = null;
        target.heatingText = null;
        target.coolingText = null;
        target.thermosController = null;
        target.heatingTextDec = null;
        target.coolingTextDec = null;
        target.textViewHeatingUnit = null;
        target.textViewCoolingUnit = null;
        target.textViewCurrentUnit = null;
        target.currentTempText = null;
        target.currentTempDecText = null;
        target.scrollView = null;
    }
}
