/*
 * Lists the devices that can take part in a scene, each with a switch that marks it included and
 * the scene value of its level or on/off attribute. A background task builds entries from the type
 * report, attribute and scene repositories and adds each one on the main thread. The entries go
 * into a list that is reached through SceneAddEditFragment's static accessors and that the
 * controller screens also edit. Tapping an included device opens its controller in place of this
 * fragment.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnItemClick;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.bm.ItemsFragment;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.scene.SceneSetting;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.model.typereport.TypeReportRepository;
import com.aldato.translation.LanguageManager;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.util.UUID;

import javax.inject.Inject;

public class SceneDSFragment extends BaseSceneFragment {

	@Inject LanguageManager languageManager;
	@Inject ApiV2RestTemplate restTemplate;
	@Inject TypeReportRepository typeReportRepository;

	@InjectView(R.id.listViewDevices) ListView listViewDevices;
	@InjectView(R.id.progressBar) ProgressBar progressBar;
	private Adapter adapter;

	private static String TAG = SceneDSFragment.class.getSimpleName();

	/**
	 * A load task writes this on the worker thread and onEventMainThread reads it on the main
	 * thread, which is why it is volatile.
	 */
	private volatile boolean isCollectingData = false;

	@Override
	protected int getResourceView() {
		return R.layout.fragment_scene_device_selection;
	}

	@Override
	protected void onPostViewCreate() {
		// The load task refreshes this adapter, so it must be set before collectData queues that
		// task.
		adapter = new Adapter();
		listViewDevices.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts once the activity exists. After that it re-runs only on a STRUCTURE_UPDATED
		// event, and only when no load is in progress.
		collectData();
	}

	/**
	 * If the device lookup fails, the failure is only logged and nothing else happens. A device
	 * that is not included only gets a toast. Otherwise the controller mode and the position are
	 * stored for the controller to read. The device's controller then replaces the scene root and
	 * goes on the back stack, so back returns here.
	 */
	@OnItemClick(R.id.listViewDevices)
	public void onListViewItemClick(int position) {
		AvailableDevices availableDevices = null;

		try {

			availableDevices = SceneAddEditFragment.getAvailableDevices().get(position);

		} catch (Exception e) {
			Log.d(TAG, "", e);
		}

		if (availableDevices != null) {
			if (!availableDevices.isIncluded()) {
				toast(languageManager.translate("enable_first_before_edit"));
			} else {
				Log.d(TAG, "position " + position);

				SceneAddEditFragment.setControllerMode(true);
				SceneAddEditFragment.setSelectedPosition(position);

				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.scene_root, SceneAddEditFragment.genController(availableDevices.getTemplate(), availableDevices.getKey()));
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		}
	}

	/**
	 * Returns true only when the type report and attribute repositories both hold data and the
	 * scene settings are present or were fetched. Settings are fetched when the scene repository
	 * is empty, lacks this scene or this scene has none. A fetch failure goes through
	 * handlerException and returns false.
	 */
	private boolean initData() {
		boolean ready;
		if (!typeReportRepository.isEmpty() && !attributeRepository.isEmpty()) {
			try {
				// When uuid is null nothing is fetched, and the method still returns true.
				if (uuid != null && (sceneRepository.isEmpty() || sceneRepository.get(uuid) == null || sceneRepository.get(uuid).getSettings() == null)) {
					Log.d(TAG, "uuid: " + uuid.toString() + " fetching settings");
					sceneRepository.fetchOne(uuid);
					Log.d(TAG, "uuid: " + uuid.toString() + " settings fetched");
				}
				ready = true;
			}
			catch (Exception e) {
				Log.d(TAG, "", e);
				handlerException(e, TAG, restTemplate.isUseLocal());
				ready = false;
			}
		}
		else {
			ready = false;
		}

		return ready;
	}

	@Override
	public void onEventMainThread(Integer onUpdate) {
		// A structure update that arrives during a load is dropped, not queued, and other codes
		// are ignored.
		if (onUpdate == BrowserManagerActivity.STRUCTURE_UPDATED && !isCollectingData) {
			collectData();
		}
	}

	private void collectData() {

		// Set before the task is queued, so an event that comes before it runs starts no other load.
		isCollectingData = true;
		executor.execute(new Runnable() {
			@Override
			public void run() {

				// hide the list, show the progress bar
				baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, listViewDevices).sendToTarget();
				baseHandler.obtainMessage(VIEW_VISIBILITY_VISIBLE, progressBar).sendToTarget();

				// The checks stop at the first one that fails. With no connection, or with a list
				// already filled by an earlier load, initData is not called and the existing
				// entries are only shown again. For example, a second STRUCTURE_UPDATED after a
				// full load finds the list non-empty and fetches nothing.
				if (!checkInternet() || !SceneAddEditFragment.getAvailableDevices().isEmpty() || !initData()) {

					baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, progressBar).sendToTarget();
					baseHandler.obtainMessage(VIEW_VISIBILITY_VISIBLE, listViewDevices).sendToTarget();

					baseHandler.obtainMessage(REFRESH_ADAPTER, adapter).sendToTarget();
					isCollectingData = false;

				} else {

					for (TypeReportItem typeReportItem : typeReportRepository.values()) {

						// An item with no template, or with no scene controller for its template,
						// gets an entry only if one of its attributes qualifies. An item with a
						// known template always gets one entry.
						if (typeReportItem.getTemplateId() == null || typeReportItem.getTemplateId().isEmpty() || SceneAddEditFragment.SCENE_CONTROLLERS.get(typeReportItem.getTemplateId()) == null) {

							if (typeReportItem.getAttributes() == null) {
								continue;
							}
							int attrIndex = 0;

							// attrIndex is the index into this item's attribute array. The adapter
							// uses it later to find the attribute whose value it displays.
							for (Attribute attrib : typeReportItem.getAttributes()) {
								final Attribute attr = attributeRepository.get(attrib.getUuid());

								if (attr != null && attr.getDefinition() != null) {

									if ("com.aldato.cluster.LevelControl".equals(attr.getDefinition().getCluster()) || ("com.aldato.cluster.OnOff".equals(attr.getDefinition().getCluster()) && attr.getDefinition().isWritable())) {

										final AvailableDevices availableDevice = new AvailableDevices(typeReportItem.getKey(), attr.getDefinition().getCluster());
										availableDevice.setAttrIndex(attrIndex);
										availableDevice.setDefaultValue(true);

										// The list is changed only on the main thread, and the
										// adapter is notified right away. The values below are set
										// on this worker thread after the post is queued.
										baseHandler.post(new Runnable() {
											@Override
											public void run() {
												SceneAddEditFragment.getAvailableDevices().add(availableDevice);
                                                adapter.notifyDataSetChanged();
											}
										});

										if ("com.aldato.cluster.LevelControl".equals(attr.getDefinition().getCluster())) {

											// These defaults come first. setAttributeValue then
											// overwrites them with this scene's stored value, if
											// it has one.
											availableDevice.putValue(attrib.getUuid(), "0");

										} else if ("com.aldato.cluster.OnOff".equals(attr.getDefinition().getCluster()) && attr.getDefinition().isWritable()) {

											availableDevice.putValue(attrib.getUuid(), "false");
										}

										setAttributeValue(availableDevice, attrib.getUuid());
										// Only the first qualifying attribute is used. For
										// example, attributes [non-matching, writable OnOff,
										// LevelControl] give one entry with attrIndex 1 and the
										// value "false".
										break;
									}
								}

								// Every attribute is counted, skipped ones too, so the index
								// matches the array position that the adapter reads.
								attrIndex++;
							}
						} else {

							// The entry is added before any attribute is checked, so it is listed
							// even when the item has no attributes.
							final AvailableDevices availableDevice = new AvailableDevices(typeReportItem.getKey(), typeReportItem.getTemplateId());

							baseHandler.post(new Runnable() {
								@Override
								public void run() {
									SceneAddEditFragment.getAvailableDevices().add(availableDevice);
                                    adapter.notifyDataSetChanged();
								}
							});

							if (typeReportItem.getAttributes() == null) {
								continue;
							}
							int attrIndex = 0;

							for (Attribute attrib : typeReportItem.getAttributes()) {

								Attribute attr = attributeRepository.get(attrib.getUuid());

								if (attr != null && attr.getDefinition() != null) {

									// Here any OnOff attribute counts, writable or not, and each
									// match overwrites attrIndex, so the last match is the one
									// shown. For example, OnOff at 0 and LevelControl at 2 leave
									// attrIndex at 2. A read-only OnOff gets an index but no
									// default value.
									if ("com.aldato.cluster.LevelControl".equals(attr.getDefinition().getCluster()) || "com.aldato.cluster.OnOff".equals(attr.getDefinition().getCluster())) {

										availableDevice.setAttrIndex(attrIndex);
										availableDevice.setDefaultValue(true);

										if ("com.aldato.cluster.LevelControl".equals(attr.getDefinition().getCluster())) {

											availableDevice.putValue(attrib.getUuid(), "0");

										} else if ("com.aldato.cluster.OnOff".equals(attr.getDefinition().getCluster()) && attr.getDefinition().isWritable()) {

											availableDevice.putValue(attrib.getUuid(), "false");
										}
									}

									// Scene settings are applied for every attribute that has a
									// definition, so a setting on any of the item's attributes
									// marks the entry included.
									setAttributeValue(availableDevice, attrib.getUuid());

								}

								attrIndex++;
							}
						}
					}

					// Once every item is done: show the list and allow the next reload.
					baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, progressBar).sendToTarget();
					baseHandler.obtainMessage(VIEW_VISIBILITY_VISIBLE, listViewDevices).sendToTarget();

					baseHandler.obtainMessage(REFRESH_ADAPTER, adapter).sendToTarget();
					isCollectingData = false;
				}
			}
		});
	}

	/**
	 * Marks the entry included and stores the value of each scene setting on the given attribute;
	 * when several settings match, the last one wins. With no uuid, no scene or no settings, the
	 * entry is left unchanged.
	 */
	private void setAttributeValue(AvailableDevices availableDevice, UUID attrUUID) {

		if (uuid != null && sceneRepository.get(uuid) != null) {
			if (sceneRepository.get(uuid).getSettings() != null) {

				for (SceneSetting setting : sceneRepository.get(uuid).getSettings()) {
					if (setting.getAttributeUuid().equals(attrUUID)) {
						availableDevice.setIncluded(true);
						availableDevice.putValue(attrUUID, setting.getValue());
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The adapter keeps no list of its own. Every call reads the shared device list, so changes
	 * show after notifyDataSetChanged.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
            int ret = 0;
            try {
                ret = SceneAddEditFragment.getAvailableDevices().size();
            } catch (Exception ignored) {

            }
			return ret;
		}

		@Override
		public AvailableDevices getItem(int position) {
			return SceneAddEditFragment.getAvailableDevices().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				// Rows are reused: a new row stores its holder in its tag, and a reused row gets
				// its holder back from there.
				convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.row_scene_devices, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			AvailableDevices availableDevices = SceneAddEditFragment.getAvailableDevices().get(position);
			TypeReportItem typeReportItem = typeReportRepository.get(availableDevices.getKey());

			viewHolder.deviceName.setText(typeReportItem.getName());
			// The position is set before setChecked, so a change that setChecked fires on a reused
			// row updates this row's entry and not the old one.
			viewHolder.aSwitch.setTag(position);
			viewHolder.aSwitch.setChecked(availableDevices.isIncluded());

			if (availableDevices.isDefaultValue()) {

				try {

					// attrIndex picks which of the item's attributes has its stored value
					// translated and shown. For example, attrIndex 1 reads the second attribute's
					// UUID and its value. A bad index, a missing attribute or any other failure
					// shows empty text.
					UUID uuidAttr = typeReportItem.getAttributes()[availableDevices.getAttrIndex()].getUuid();
					String value = availableDevices.getValues().get(uuidAttr);
					String displayValue = ItemsFragment.attrDisplayResolver(value, attributeRepository.get(uuidAttr), languageManager);
					viewHolder.value.setText(displayValue);

				} catch (Exception ignored) {

					viewHolder.value.setText("");
				}
			} else {

				viewHolder.value.setText("");
			}

			return convertView;
		}

		class ViewHolder {

			@InjectView(R.id.textViewDeviceName) TextView deviceName;
			@InjectView(R.id.textViewValue) TextView value;

			@InjectView(R.id.switch1) Switch aSwitch;

			public ViewHolder(View v) {
				ButterKnife.inject(this, v);
			}


			@OnCheckedChanged(R.id.switch1)
			public void onSwitch(CompoundButton buttonView, boolean isChecked) {
				Log.d(TAG, "Switch State= " + isChecked);
				// The tag holds the position set in getView, and the entry at that position
				// follows the switch state.
				int position = (Integer) buttonView.getTag();
				SceneAddEditFragment.getAvailableDevices().get(position).setIncluded(isChecked);
			}
		}
	}
}
