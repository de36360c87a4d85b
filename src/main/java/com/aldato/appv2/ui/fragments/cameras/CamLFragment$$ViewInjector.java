/*
 * Binds CamLFragment's view fields to the views of an inflated layout and wires the three stream
 * buttons to its click handlers. inject looks each view up by id, casts it to the field's type and
 * assigns it. reset clears the same six fields so the fragment stops referring to views it no
 * longer shows.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * Injector for com.aldato.appv2.ui.fragments.cameras.CamLFragment
 */
public class CamLFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.cameras.CamLFragment target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from source; the quoted text names the
        // field, and the bound method where there is one, in that error.
        view = finder.findRequiredView(source, R.id.textViewSnapshotText, "field 'textViewSnapshot'");
        target.textViewSnapshot = (TextView) view;
        view = finder.findRequiredView(source, R.id.imageViewCamLive, "field 'imageViewCamLive'");
        target.imageViewCamLive = (ImageView) view;
        view = finder.findRequiredView(source, R.id.buttonLOW, "field 'butLow' and method 'onClickLow'");
        target.butLow = (Button) view;
        // target is final so the anonymous listeners can capture it; each click forwards the
        // clicked view to the matching fragment method.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                            public void onClick(
                                    View view
                            ) {
                        target.onClickLow(
                                view
                        );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.buttonHI, "field 'butHI' and method 'onClickHI'");
        target.butHI = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                            public void onClick(
                                    View view
                            ) {
                        target.onClickHI(
                                view
                        );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.buttonJPEG, "field 'butJpeg' and method 'onClickMjpeg'");
        target.butJpeg = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                            public void onClick(
                                    View view
                            ) {
                        target.onClickMjpeg(
                                view
                        );
                    }
                }
        );
        // snapShot gets no listener here; CamLFragment sets its click handling itself in init.
        view = finder.findRequiredView(source, R.id.layoutSnap, "field 'snapShot'");
        target.snapShot = (LinearLayout) view;
    }

    public static void reset(com.aldato.appv2.ui.fragments.cameras.CamLFragment target) {
        // Listeners set in inject stay on the views; only the fragment's field references are
        // dropped.
        target.textViewSnapshot = null;
        target.imageViewCamLive = null;
        target.butLow = null;
        target.butHI = null;
        target.butJpeg = null;
        target.snapShot = null;
    }
}
