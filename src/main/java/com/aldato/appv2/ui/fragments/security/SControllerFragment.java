/*
 * Shows one alarm partition's arm state on a dial and turns the user's moves on the dial into arm
 * or disarm requests posted on the event bus. While a request is pending, isOnGoingRequest blocks
 * new requests and periodic refreshes, and any RestObject reply clears it and redraws. Integer
 * fetch events refresh the status text from partitionRepository and zonesRepository. These
 * refreshes are throttled and paused while the dial is being dragged. Arming is refused while any
 * zone is neither ready nor bypassed.
 */
package com.aldato.appv2.ui.fragments.security;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.InjectView;

import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.controllers.ViewPagerEvent;
import com.aldato.controller.SecurityController;
import com.aldato.model.alarm.ArmMode;
import com.aldato.model.alarm.Zone;
import com.aldato.v2.client.RestObject;

import java.util.Date;

public class SControllerFragment extends BaseSecurityFragment {
	
	private static final String TAG = SControllerFragment.class.getSimpleName();
	/**
	 * Set just before a request is posted, and cleared only in the RestObject handler.
	 */
	private boolean isOnGoingRequest = false;
	/**
	 * Kept so onResume can put the dial back into its busy state for the pending mode.
	 */
	private ArmMode requestedArmMode;
	
	
	@InjectView(R.id.securityController) SecurityController securityController;
	@InjectView(R.id.textViewAlarmStatus) TextView statusText;
	@InjectView(R.id.textView) TextView disarm;
	@InjectView(R.id.textView2) TextView arm;
	@InjectView(R.id.textView3) TextView arm2;
	@InjectView(R.id.textView4) TextView home;
	@InjectView(R.id.textView5) TextView away;
	@InjectView(R.id.textView6) TextView currentStatus;
	
	@Override
	protected int getResourceView() { return R.layout.fragment_control; }	
	@Override
	protected void onPostViewCreate() {		
		setTranslation();
		
		securityController.setOnchangeListner(new SecurityController.OnChangeListner() {
			
			@Override
			public void onStopTracking() {
				// Dragging has ended, so fetch refreshes are allowed again.
				eventBus.post(new ViewPagerEvent(true));
				canUpdate = true;
			}
			
			@Override
			public void onStartTracking() {	
				// While the dial is held, canUpdate is false, so isCanUpdate rejects every fetch
				// event.
				eventBus.post(new ViewPagerEvent(false));
				canUpdate = false;
			}
			
			@Override
			public void onDisarm( boolean fromUser) {		
				// Changes that don't come from the user, such as the dial being set in code, send
				// nothing, and a second request waits until the first one's reply arrives.
				if(fromUser && !isOnGoingRequest) {
					isOnGoingRequest = true;
					requestedArmMode = ArmMode.DISARMED;					
					// The dial shows the requested mode with the busy flag before any reply comes
					// back.
					securityController.setCurrentMode(requestedArmMode.name(), isOnGoingRequest);
					statusText.setText(languageManager.translate("disarming"));
					SecurityEvent securityEvent = new SecurityEvent();
					securityEvent.setEventType(SecurityEvent.SecurityEnum.ARM_DISARM_REQUEST);
					securityEvent.setObject(requestedArmMode);
					eventBus.post(securityEvent);					
				}
			}
			
			
			@Override
			public void onArmAway( boolean fromUser) {	
				if(fromUser && !isOnGoingRequest) {					
					// Arming first checks the zones. Disarming does not.
					if(checkZonesReady()) {
						isOnGoingRequest = true;
						requestedArmMode = ArmMode.AWAY;
						securityController.setCurrentMode(requestedArmMode.name(), isOnGoingRequest);
						statusText.setText(languageManager.translate("arming"));
						SecurityEvent securityEvent = new SecurityEvent();
						securityEvent.setEventType(SecurityEvent.SecurityEnum.ARM_DISARM_REQUEST);
						securityEvent.setObject(requestedArmMode);
						eventBus.post(securityEvent);
					} else {
						// Redraws the dial from the repository, which moves it back, and reloads
						// partition for the check below.
						setController();
						// A partition that is disarmed, or has no state yet (the dial shows it
						// disarmed), but still refused has an unready zone. Any other mode has to be
						// disarmed before switching.
						if (partition.getState() == null || partition.getState().getArmMode() != null && "DISARMED".equalsIgnoreCase(partition.getState().getArmMode().name())) {
							toast(languageManager.translate("partition_not_ready"));
						} else {					
							toast(languageManager.translate("error_please_disarm_first"));
						}
					}					
				}
			}
			
			@Override
			public void onArmHome( boolean fromUser) {
				
				if(fromUser && !isOnGoingRequest) {
					// Same flow as onArmAway, but requesting HOME.
					if(checkZonesReady()) {
						isOnGoingRequest = true;
						requestedArmMode = ArmMode.HOME;
						securityController.setCurrentMode(requestedArmMode.name(), isOnGoingRequest);
						statusText.setText(languageManager.translate("arming"));
						SecurityEvent securityEvent = new SecurityEvent();
						securityEvent.setEventType(SecurityEvent.SecurityEnum.ARM_DISARM_REQUEST);
						securityEvent.setObject(requestedArmMode);
						eventBus.post(securityEvent);
					} else {
						setController();
						if (partition.getState() == null || partition.getState().getArmMode() != null && "DISARMED".equalsIgnoreCase(partition.getState().getArmMode().name())) {
							toast(languageManager.translate("partition_not_ready"));
						} else {					
							toast(languageManager.translate("error_please_disarm_first"));
						}
					}
					
				}
			}
			
		});
		
				
	}
	
	@Override
	protected boolean registerTimeout() {		
		return true;
	}
	
	private void setTranslation() {	
		currentStatus.setText(languageManager.translate("current_status"));
		arm.setText(languageManager.translate("arm"));
		home.setText(languageManager.translate("home"));		
		// arm2 shows the same "arm" text as arm.
		arm2.setText(languageManager.translate("arm"));
		away.setText(languageManager.translate("away"));		
		disarm.setText(languageManager.translate("disarm"));	
	}
	
	@Override
	public void onActivityCreated(Bundle saveInstanceState) {		
		super.onActivityCreated(saveInstanceState);		
	}

	/**
	 * Assigns the shared partition field that checkZonesReady reads. If the repository has no
	 * entry for the item, the view is left unchanged.
	 */
	private void setController() {
		Log.d(TAG, "setting controller");
		partition = partitionRepository.get(getItem().getUuid());
		if(partition != null) {
			try {
				// Any null in this chain throws, and the catch below then shows the partition as
				// disarmed, and ready or not ready as its zones are.
				String armModeName = partition.getState().getArmMode().toString();
				securityController.setCurrentMode(armModeName, false);
				
				Log.d(TAG, "====================== "+ armModeName + "====================");
				
				// A disarmed partition shows READY or NOT_READY in white, depending on its zones.
				if("DISARMED".equalsIgnoreCase(armModeName)) {
					statusText.setTextColor(Color.WHITE);
					if(checkZonesReady()){						
						statusText.setText(languageManager.translate("ready").toUpperCase());
					} else {				
						statusText.setText(languageManager.translate("not_ready").toUpperCase());							
					}					
				} else if(partition.getState() != null){
									
					// Ringing takes precedence over tripped, and both are shown in red.
					if(partition.getState().isRinging()) {
						statusText.setText(languageManager.translate("ringing").toUpperCase());
						statusText.setTextColor(Color.RED);
					} else if(partition.getState().isTripped()) {
						statusText.setText(languageManager.translate("tripped").toUpperCase());
						statusText.setTextColor(Color.RED);
					} else {
						// Otherwise the mode name is lowercased to form the translation key, for
						// example "AWAY" becomes "away".
						statusText.setText(languageManager.translate(armModeName.toLowerCase()));
						statusText.setTextColor(Color.WHITE);					
					}
				}
			} catch (NullPointerException e) {
				securityController.setCurrentMode("DISARMED",false);
				// A null zone list counts as ready, which also skips checkZonesReady, whose loop
				// would throw on it.
				statusText.setText(languageManager.translate(partition.getZones() == null || checkZonesReady() ? "ready" : "not_ready").toUpperCase());
				statusText.setTextColor(Color.WHITE);
			}
		}		
	}
	
	@Override
	public void onEventMainThread(Integer onUpdate) {
		super.onEventMainThread(onUpdate);
		Log.d(TAG, "Zones received, event ID: " + onUpdate);
		if(isCanUpdate(onUpdate)) {			
			if(!init) {
				init();
			} else {
				setController();
				Log.d(TAG, "Scontroller update at: " + formatter.format(new Date(System.currentTimeMillis())));
			}
		}		
	}
	
	/**
	 * Any reply, successful or not, ends the pending request and redraws from the repository. A
	 * reply that arrives with no request pending is only logged.
	 */
	public void onEventMainThread(RestObject restObject) {	
		if(isOnGoingRequest) {
			isOnGoingRequest = false;
			setController();
		} 
		Log.d(TAG, "restObject  received: " + restObject.isSuccess());
	}
	
	
	private boolean isCanUpdate(Integer onUpdate) {
		// Only ON_FETCH_DONE triggers a refresh. It is skipped during a request or a drag, and when
		// less than 2.5 s (2500 ms) have passed since previousUpdate.
		return !isOnGoingRequest && onUpdate == SMFragment.ON_FETCH_DONE  && canUpdate && System.currentTimeMillis() - previousUpdate > 2500;
	}

	@Override
	protected void init() {
		// If setController throws a NullPointerException, init stays false, so the next ON_FETCH_DONE
		// event tries again.
		try {
			setController();
			this.init = true;
		} catch(NullPointerException e) {}		
	}
	
	@Override
	public void onResume() {
		super.onResume();

		
		// Coming back with a request still pending puts the dial back into its busy state and
		// posts REST_REQUEST. Otherwise the view is refreshed, or init is asked for with
		// INIT_REQUEST.
		if (isOnGoingRequest) {
			// requestedArmMode is set whenever isOnGoingRequest is true, because both are assigned
			// together in each request branch.
			securityController.setCurrentMode(requestedArmMode.name(), true);	
			switch(requestedArmMode) {
				case AWAY : statusText.setText(languageManager.translate("arming")); break;
				case DISARMED : statusText.setText(languageManager.translate("disarming")); break;
				case HOME : statusText.setText(languageManager.translate("arming")); break;
				default: break;
			} 
			eventBus.post(SMFragment.REST_REQUEST);
		} else {
			if(this.init) {
				setController();
			} else {
				Log.d(TAG, "init request sent");
				eventBus.post(SMFragment.INIT_REQUEST);
			}
		}	
	}
	
	/**
	 * Returns false as soon as a zone found in zonesRepository has a state that is neither ready
	 * nor bypassed. Zones missing from the repository or without a state count as ready, and a
	 * null partition gives true. For example, zone A ready plus zone B not ready but bypassed
	 * gives true. A null zone list throws.
	 */
	private boolean checkZonesReady() {
		
		if(partition != null) {
			
			for(Zone zone : partition.getZones()) {
				if(zonesRepository.get(zone.getUuid()) != null) {	
					Zone fetchedZone = zonesRepository.get(zone.getUuid());
					if(fetchedZone.getZoneState() != null) {
						if(!fetchedZone.getZoneState().isReady()){
							if(!fetchedZone.getZoneState().isBypassed()) {
								return false;
							}
						}
					}
					
				}
			}
		}
		
		return true;			
	}
	
	public void onEventMainThread(SecurityEvent event) {	
		// Bypass changes and zone removal can change readiness, so these redraw. Other security
		// event types are ignored here.
		if(event.getEventType() == SecurityEvent.SecurityEnum.BYPASS_ZONE_DEL || event.getEventType() == SecurityEvent.SecurityEnum.BYPASS_ZONES || event.getEventType() == SecurityEvent.SecurityEnum.ZONE_REMOVED) {
			setController();
		}		
	}
}
