/*
 * Level control screen used while a scene is edited. It drives no device; it reads and writes the
 * level of the entry at the selected position in the shared device list, keyed by genUUID(8). The
 * seek bar starts from that entry's stored value. When a drag ends on an enabled bar, the current
 * progress is stored back as a string. The screen pops itself on update code 201, or on resume
 * when controller mode is off.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.util.Log;

import com.aldato.appv2.ui.fragments.controllers.LCFragment;
import com.aldato.appv2.ui.fragments.controllers.ViewPagerEvent;
import com.aldato.controller.CustomSeekBar;

public class SceneLCFragment extends LCFragment {

	@Override
	protected void initController() {

		try {

			String value = SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition()).getValue(genUUID(8));

			// Integer.valueOf throws on a missing or non-numeric value, and the lookup throws on a
			// bad position; in either case the bar starts at 0.
			customSeekBar.setProgress(Integer.valueOf(value));

		} catch (Exception e) {

			customSeekBar.setProgress(0);
			Log.d(TAG, "", e);
		}
	}

	@Override
	protected void setOnSeekArcChangeListener() {

		customSeekBar.setOnSeekArcChangeListener(new CustomSeekBar.OnSeekArcChangeListener() {
			@Override
			public void onProgressChanged(CustomSeekBar customSeekBar, int newProgress, boolean fromUser) {
				setProgress(newProgress);
			}

			@Override
			public void onStartTrackingTouch(CustomSeekBar customSeekBar) {
				eventBus.post(new ViewPagerEvent(false));
				canUpdate = false;
			}

			@Override
			public void onStopTrackingTouch(CustomSeekBar customSeekBar) {
				eventBus.post(new ViewPagerEvent(true));

				// A disabled bar leaves the stored value unchanged, and a failed list lookup is
				// only logged.
				if (customSeekBar.isEnabled()) {

					try {

						int selPos = SceneAddEditFragment.getSelectedPosition();
						SceneAddEditFragment.getAvailableDevices().get(selPos).putValue(genUUID(8), String.valueOf(progress));

					} catch (Exception e) {
						Log.d(TAG, "", e);
					}
				}
			}

			@Override
			public void onColorChanged(int color) {
			}

			@Override
			public void onCWChanged(int cold, int warm) {
			}
		});
	}

	@Override
	public void onEventMainThread(Integer onUpdate) {
		if (onUpdate == 201) {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!SceneAddEditFragment.isControllerMode()) {
			getFragmentManager().popBackStack();
		}
	}
}
