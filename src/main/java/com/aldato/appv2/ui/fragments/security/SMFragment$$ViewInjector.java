/*
 * Binds and clears the progress bar of SMFragment, handling the BManagerFragment views first in
 * both directions.
 */
package com.aldato.appv2.ui.fragments.security;

import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.BManagerFragment$$ViewInjector;

/** A class for Butter Knife to inject views into {@link SMFragment}. */
public class SMFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, SMFragment target, Object source) {
		BManagerFragment$$ViewInjector.inject(finder, target, source);

		// findRequiredView fails when the source has no progressBarSM view, and the string names
		// the field in that error.
		target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressBarSM, "field 'progressBar'");
	}

	public static void reset(SMFragment target) {
		BManagerFragment$$ViewInjector.reset(target);

		target.progressBar = null;
	}
}
