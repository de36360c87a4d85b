package com.aldato.appv2.ui.fragments.security;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.util.SparseIntArray;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.ui.fragments.BManagerFragment;
import com.aldato.appv2.ui.fragments.controllers.DefaultFragment;
import com.aldato.model.alarm.ArmMode;
import com.aldato.model.alarm.Partition;
import com.aldato.model.alarm.PartitionRepository;
import com.aldato.model.alarm.Zone;
import com.aldato.model.alarm.ZonesRepository;
import com.aldato.v2.client.ApiV2RestTemplate;
import com.aldato.v2.client.RestObject;
import com.aldato.v2.client.RestObjectServerException;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

/**
 * Security manager screen for one partition. It polls the partition and its zones in the
 * background, shows them in a three-page pager, and swaps in a fourth keypad page when a pin is
 * needed before an arm or disarm request is sent.
 */
public class SMFragment extends BManagerFragment
{

	/**
	 * Define the custom event types sent to the event bus
	 */
	public static final int ON_FETCH_DONE = 303;
	public static final int REST_REQUEST = 304;
	public static final int INIT_REQUEST = 305;
	public static final int REQUEST_FETCH = 306;

	/**
	 * Log TAG
	 */
	private static final String TAG = SMFragment.class.getSimpleName();

	/**
	 * Pause in milliseconds between polling rounds when fetch runs in loop mode.
	 */
	public static final long DELAY = 2500;

	/**
	 * Progress bar shown while fetching
	 */
	@InjectView(R.id.progressBarSM)
	ProgressBar progressBar;

	/**
	 * Indicates that the fragment is paused or not
	 */
	private volatile boolean isPaused = false;
	/** Counts the pauses, so a polling loop started before a pause ends even when a resume follows at once. */
	private volatile int pauses;

	/**
	 * Indicates that a fetch is in progress
	 */
	private volatile boolean isFetchingFlag;

	/**
	 * Indicates that the next fetch is the first update
	 */
	private volatile boolean isFirstUpdate=true;

	/**
	 * Indicate that an arm/disarm request is in progress
	 */
	private volatile boolean isRequestingFlag;

	/**
	 * Rest object for arm request
	 */
	private ArmRequestRest armRequestRest = new ArmRequestRest();

	/**
	 * Adapter For the Viewpager
	 */
	private PagerAdapter pagerAdapter;

	/**
	 * Maps an attribute id to its index in the type report item's attributes array. It stays null
	 * when there are no attributes.
	 */
	private SparseIntArray attrIDMapper;


	/**
	 * Repository dependency
	 */
	@Inject PartitionRepository partitionRepository;

	/**
	 * Repository dependency
	 */
	@Inject ZonesRepository zonesRepository;

	/**
	 * RestTemplate dependency
	 */
	@Inject ApiV2RestTemplate restTemplate;

	/**
	 * Executor dependency
	 */
	@Inject protected ExecutorService executor;






	/**
	 * Get instance for a new security manager fragment
	 *
	 * @param clazz
	 *            : The desired Manager
	 * @param <T>
	 *            : extended type of the manager
	 * @return the instance of the desired BFragment
	 */
	public static <T extends Fragment> T newInstance(Class<T> clazz)
	{
		// Fails fast with a null class. Any other instantiation error is swallowed and returns
		// null.
		if (clazz == null) throw new NullPointerException("cannot create a new instance from a null object : <T extends BaseControllerFragment> ");

		T fragment = null;

		try
		{
			fragment = clazz.newInstance();
		}
		catch (Exception e)
		{
		}
		return fragment;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		isPaused=true;
		pauses++;
		// Clearing the flag lets an INIT_REQUEST arriving while paused answer ON_FETCH_DONE at
		// once.
		if ( isFetchingFlag ) isFetchingFlag=false;
		Log.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Log.d(TAG, "onStop");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		isPaused=false;
		// The first round after resuming shows the progress bar and applies the ui type and font
		// again.
		isFirstUpdate=true;
		if (!internetConnectionHelper.isOnline())
		{
			toast(languageManager.translate("internet_error_refresh"));
		}
		else
		{
			// Loop mode keeps polling every DELAY ms until the fragment is paused or detached.
			fetch(true);
			Log.d(TAG, "onResume");
		}
	}

	@Override
	public void onActivityCreated(Bundle saveInstanceState)
	{
		super.onActivityCreated(saveInstanceState);
		if (getTypeReportItem() != null && getTypeReportItem().getAttributes() != null)
		{

			int size = getTypeReportItem().getAttributes().length;
			if (size > 0) attrIDMapper = new SparseIntArray();
			for (int i = 0; i < size; i++)
			{
				if (attrIDMapper != null) attrIDMapper.put(getTypeReportItem().getAttributes()[i].getAttributeId(), i);
			}
		}
	}

	@Override
	protected int getResourceView()
	{
		return R.layout.fragment_controller;
	}

	@Override
	protected void onPostViewCreate()
	{
		pagerAdapter = new PagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		circlePageIndicator.setViewPager(viewPager);
	}

	/**
	 * reset the pagers and display a keypad
	 */
	private void setKeyPad(){
		// Page index 3 is the keypad. Swiping is disabled so the user cannot leave it without
		// entering the pin.
		pagerAdapter.setSize(4);
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(3);
		viewPager.setEnableSwipe(false);
		Log.d(TAG, "waiting for pin...verification");
	}

	/**
	 * reset the pagers to initial state
	 */
	private void resetViewPager(){
		// Drops the keypad page and returns to the first page.
		pagerAdapter.setSize(3);
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0);
		viewPager.setEnableSwipe(true);
	}

	/**
	 * Event bus Event handler for all header updates
	 * @param onUpdate
	 */
	@Override
	public void onEventMainThread(Integer onUpdate)
	{
		switch (onUpdate)
		{
		/* update the header */
		case BrowserManagerActivity.VALUES_UPDATED:
			// Skips the header refresh while a fetch is running. The fetch posts its own update
			// when it finishes.
			if (!isFetchingFlag) {
				setHeader();
			}

			Log.d(TAG, "Header updated");
			break;


			/* trigger a fetch request */
		case REQUEST_FETCH:
		case 200:
			Log.d(TAG, "Fetch request... received!");
			// A one-shot fetch. It shows the progress bar again and does not start a second
			// polling loop.
			isFirstUpdate=true;
			fetch(false);
			break;

			/* report a finished fetch when no fetch is running */
		case INIT_REQUEST:
			if ( !isFetchingFlag ) eventBus.post(ON_FETCH_DONE);
			break;

			/* send a restObject only when something was requested */
		case REST_REQUEST:
			Log.d(TAG, "isRequestingFlag arm/disarm? "+isRequestingFlag);
			// An empty RestObject is posted only when no arm or disarm request is pending, so a
			// real response is not overwritten.
			if ( !isRequestingFlag )
			{
				/* clear arm REST object before launching new request*/
				eventBus.post(new RestObject());
				Log.d(TAG, "Empty restObject sent for refreshing");
			}
			break;
		}

	}

	/**
	 * Event bus pin event handler
	 * @param event
	 */
	public void onEventMainThread(SecurityEvent event)
	{

		switch(event.getEventType()){

		/* secure session valid */
		case SECURE_SESSION:
			resetViewPager();
			sendCommand();
			break;


		// The flag pauses polling rounds until the request finishes. Every exit path of
		// onArmDisarmRequest clears it, and so does sendCommand on a NullPointerException.
		case ARM_DISARM_REQUEST:
			isRequestingFlag=true;
			/* store the selected arm mode */
			armRequestRest.setArmMode((ArmMode) event.getObject());
			/* validate the pin code before any arm/disarm request */
			pinValid();
			break;

		case ZONE_REMOVED:
		case BYPASS_ZONE_DEL:
			// The event object must be a UUID, or the cast throws.
			UUID uuidZoneD = (UUID) event.getObject();
			armRequestRest.removeBypassZones(uuidZoneD.toString());
			break;

		case BYPASS_ZONES:
			UUID uuidZone = (UUID) event.getObject();
			// convert uuid to string and add to armRequest object
			armRequestRest.addBypassZones(uuidZone.toString());
			break;

		}

	}
	/**
	 * Prepare the arm_disarm_request object
	 *
	 */
	private void sendCommand(){

		// A missing partition, type report item or session value surfaces as a
		// NullPointerException. It resets the request flag and posts an empty RestObject so
		// listeners do not wait.
		try
		{
			/* build arm_disarm_request where all params are available */
			Log.d(TAG, "preparing arm_disarm_request");
			armRequestRest.setSecureSessionId(restTemplate.getSecuritySessionId());
			armRequestRest.setClientSessionId(restTemplate.getClientSessionId());

			Log.d(TAG, "====================== Zones list to be bypass =================");
			if (armRequestRest.bypassZones!=null)
			{
				for (String uuidZone : armRequestRest.bypassZones)
				{
					UUID uuid = UUID.fromString(uuidZone);
					if (zonesRepository.get(uuid) != null)
					{
						Zone zone = zonesRepository.get(uuid);
						Log.d(TAG, " " + zone.getName() + " isReady: UUID: "+ zone.getZoneState().isReady() + " " + uuidZone);
					}
				}
			}


			// Resolves the partition through the repository. A partition that is not cached throws
			// the NullPointerException handled below.
			UUID uuidPartition = partitionRepository.get(getTypeReportItem().getUuid()).getUuid();

			onArmDisarmRequest(armRequestRest, uuidPartition);

		}
		catch (NullPointerException npe)
		{
			isRequestingFlag=false;
			eventBus.post(new RestObject());
			baseHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					toast("something when wrong");
				}
			});
		}		
	}
	/**
	 * Pin validation before any logical Security Manger request is made
	 *
	 */
	private void pinValid()
	{

		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				boolean isAlive = false;
				// An existing security session that still answers keepAlive skips the keypad. A
				// missing or expired session, or a keepAlive error, shows the keypad instead.
				if ( restTemplate.getSecuritySessionId ()!=null )
				{
					try
					{
						isAlive = restTemplate.keepAlive();
					}
					catch (Exception e)
					{
						Log.e(TAG, "", e);
					}

					if ( isAlive )
					{
						// Runs on the executor thread, not the main thread.
						sendCommand();
						return;
					}
				}

				/* secure pin needs validation */
				baseHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						setKeyPad();
					}
				});
			}

		});
	}


	/** Fetch task */
	public void fetch(final boolean isLoop)
	{
		final int round = pauses;
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// schedule the repeat task
				while (!isDetached() && !isPaused && round == pauses)
				{
					{
						Log.d(TAG, "Thread pool Started... ");
						isFetchingFlag=true;
						// check if a request in progress
						if ( !isRequestingFlag && !isDetached() && !isPaused )
						{
							Log.d(TAG, "Start: isPaused? "+isPaused + " isDetached? " + isDetached() + " isFetching " + isFetchingFlag);
							if (isFirstUpdate)
							{
								// hide the icon views and show the progress bar
								baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, uiType).sendToTarget();
								baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, font).sendToTarget();
								baseHandler.obtainMessage(VIEW_VISIBILITY_VISIBLE, progressBar).sendToTarget();
							}

							Log.d(TAG, "View visibility changed");
							if (getTypeReportItem()!=null)
							{
								try
								{
									partitionRepository.fetchOne(getTypeReportItem().getUuid());
									// Set only after a successful fetch, so a failed round repeats
									// the first-update UI steps next time.
									isFirstUpdate = false;
								}
								catch (Exception e)
								{
									baseHandler.post(new Runnable()
									{
										@Override
										public void run()
										{
										}
									});
									baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, progressBar).sendToTarget();
									baseHandler.post(new Runnable()
									{
										@Override
										public void run()
										{
											setIcon();
										}
									});
									isFetchingFlag=true;
									Log.d(TAG, "", e);
								}
							}
							else
							{
								// With no report item to fetch, the next round counts as a first
								// update again.
								isFirstUpdate=true;
							}
							Log.d(TAG, "partitionRepository fetched");
							// fetch the zones partitions
							updateZones();
							// Check if bypassed zones have been disabled or reset by the keypad
							checkBypassedZones();
							Log.d(TAG, "@@View visibility changed");
							// toggle the progressBar state after the data update
							baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, progressBar).sendToTarget();
							baseHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									setIcon();
								}
							});

							Log.d(TAG, "END: isPaused? "+isPaused + " isDetached? " + isDetached() + " isFetching " + isFetchingFlag);

							Log.d(TAG, "Event sent");
							eventBus.post(ON_FETCH_DONE);

						}
						isFetchingFlag=false;
						if ( !isLoop )
						{
							break;
						}

						try
						{
							Log.d(TAG, "Sleeping Baby... :D ");
							Thread.sleep(DELAY);
						}
						catch (InterruptedException e)
						{
							// An interrupt only logs. The loop goes on until pause or detach.
							Log.d(TAG, "", e);
						}
					}

				}
			}
		});
	}

	/**
	 * fetch the zones in the selected partition
	 */
	private void updateZones() {

		if (getTypeReportItem()!=null)
		{
			Partition partition = partitionRepository.get(getTypeReportItem().getUuid());
			if ( partition !=null && partition.getZones()!=null)
			{
				Log.d(TAG, "partition: "+partition.getName() + " ZonesNumber: " + partition.getZones().length);
				for ( Zone zone : partition.getZones() )
				{
					try
					{
						//fetch the zones for the partition
						zonesRepository.fetchOne(partition.getUuid(), zone);
					}
					catch (Exception e)
					{
						Log.d(TAG, "", e);
					}
				}
			}
		}
	}

	/**
	 * Set the kept bypassedZones list with the repository unique instance of the zones
	 */
	private void checkBypassedZones()
	{
		// Merges the two bypass lists in both directions. Zones picked locally are marked
		// bypassed, and zones the server reports as bypassed are added to the request.
		for ( Zone zone : zonesRepository.values() )
		{
			Log.d(TAG, "Zone: "+zone.getName() + " isBypassed?: " + zone.getZoneState().isBypassed());
			if ( armRequestRest.bypassZones!=null && armRequestRest.bypassZones.contains(zone.getUuid().toString()) )
			{
				Log.d(TAG, "Zone: "+ zone.getName() + " is in the bypassZones List");
				zone.getZoneState().setBypassed(true);
				continue;
			}

			/* keep zones bypassed on the server side in the arm request */
			if ( zone.getZoneState().isBypassed() )
			{
				armRequestRest.addBypassZones(zone.getUuid().toString());
				Log.d(TAG, "Zone: "+zone.getName() + " added to armRequest bypassZone");
			}
		}


	}

	/**
	 * Called after arming or disarming: drops the locally kept bypasses, so the re-read that follows
	 * (or the next poll) takes the zones the box reports as bypassed (checkBypassedZones).
	 */
	private void resetArmRequestObject (){
		armRequestRest.bypassZones = null;
	}

	/**
	 * General Arm request launched to the server
	 * @param armRequestRest
	 * @param uuidPartition
	 */
	private void onArmDisarmRequest(final ArmRequestRest armRequestRest, final UUID uuidPartition)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Log.d(TAG, "sending arm_disarm_request...");
					// The partition UUID fills the {uuidPartition} template variable of the URL.
					final RestObject resp = restTemplate.postForObject("v2/alarm/partitions/{uuidPartition}/setMode", armRequestRest,
							RestObject.class, uuidPartition);
					resetArmRequestObject();
					// re-verify the status of partition and its zones after executing arm/disarm
					partitionRepository.fetchOne(getTypeReportItem().getUuid());
					updateZones();
					checkBypassedZones();
					Log.d(TAG, "re-fetching partition repository ");

					Log.d(TAG, "arm_disarm_request isSuccess? "+resp.isSuccess());
					if ( !resp.isSuccess() )
					{
						/* clear the session */
						restTemplate.clearSecureSessionId();
						baseHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								if (resp.getError()!=null)
								{
									try
									{
										toast(resp.getError());
									}
									catch (NullPointerException e)
									{
									}
								}
							}
						});
					}
					Log.d(TAG, "eventBus: restObject sent ");
					eventBus.post(resp);
					isRequestingFlag=false;
				}
				catch (RestObjectServerException rse)
				{
					Log.e(TAG, rse.getResponseBody().toString());
					// Marks the server error body as failed before broadcasting it, so listeners
					// treat it as an unsuccessful response.
					rse.getResponseBody().setSuccess(false);
					eventBus.post(rse.getResponseBody());
					resetArmRequestObject();
					Log.d(TAG, "", rse);
					isRequestingFlag=false;
				}
				catch (Exception e)
				{
					baseHandler.post(new Runnable()
					{
						@Override
						public void run(){
							toast(languageManager.translate("connection_error"));
						}
					});
					eventBus.post(new RestObject());
					resetArmRequestObject();
					Log.d(TAG, languageManager.translate("connection_error"), e);
					isRequestingFlag=false;
				}
			}

		});
	}

	/**
	 * Viewpager adapter for multiple viewpages
	 */
	private class PagerAdapter extends FragmentPagerAdapter
	{

		/** The size */
		private int size = 3;

		/**
		 * @param fm
		 *            the child fragment manager
		 */
		public PagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * @return the size
		 */
		public int getSize()
		{
			return size;
		}

		/**
		 * @param size
		 *            the size to set
		 */
		public void setSize(int size)
		{
			this.size = size;
		}

		/**
		 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
		 */
		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = null;
			switch (position)
			{
			case 0:
				try
				{
					// A missing report item or key falls back to a DefaultFragment instead of
					// failing the pager.
					fragment = BManagerFragment.newInstance(SControllerFragment.class, getTypeReportItem().getKey());
				}
				catch (Exception e)
				{
					fragment = BManagerFragment.newInstance(DefaultFragment.class, null);
				}
				break;
			case 1:
				try
				{
					fragment = BManagerFragment.newInstance(ZonesFragment.class, getTypeReportItem().getKey());
				}
				catch (Exception e)
				{
					fragment = BManagerFragment.newInstance(DefaultFragment.class, null);
				}
				break;
			case 2:
				try
				{
					fragment = BManagerFragment.newInstance(EventFragment.class, getTypeReportItem().getKey());
				}
				catch (Exception e)
				{
					fragment = BManagerFragment.newInstance(DefaultFragment.class, null);
				}
				break;
			case 3:
				// The keypad page is reachable only after setKeyPad raises the size to 4.
				fragment = SMFragment.newInstance(KeyPadFragment.class);
				break;
			}
			return fragment;
		}

		/**
		 * @see android.support.v4.app.FragmentPagerAdapter#getCount()
		 */
		@Override
		public int getCount()
		{
			// Driven by size, which is 3 normally and 4 while the keypad is shown.
			return size;
		}

	}


}
