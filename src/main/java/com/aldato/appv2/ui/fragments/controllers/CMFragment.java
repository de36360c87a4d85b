/*
 * Hosts a four-page pager for one item: page 0 is a controller fragment chosen from the item's
 * data, and pages 1 to 3 show icon settings, configuration and events. The controller class is
 * looked up in REPOSITORY_CONTROLLERS by the cluster of the item's own attribute first, then by
 * its template id, then by the cluster of each of its attributes. DefaultFragment is used when
 * nothing matches. A page that fails to build falls back to DefaultFragment, first with the item's
 * key and then with a null key.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.BManagerFragment;
import com.aldato.appv2.ui.fragments.BaseFragment;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.typereport.EntityType;

import java.util.HashMap;
import java.util.Map;

public class CMFragment extends BManagerFragment {
    private static final String TAG = CMFragment.class.getSimpleName();

    /**
     * Repository which holds the mapping of the clusters and their corresponding controller to be used for controlling
     * the attributes dynamically
     */
    private static final Map<String, Class<? extends BaseControllerFragment>> REPOSITORY_CONTROLLERS;
    static {
        REPOSITORY_CONTROLLERS = new HashMap<String, Class<? extends BaseControllerFragment>>();
        REPOSITORY_CONTROLLERS.put("THERMOSTAT", ThermosFragment.class);
        REPOSITORY_CONTROLLERS.put("LEVEL_ROLLERSHUTTER", RollerFragment.class);
        REPOSITORY_CONTROLLERS.put("LEVEL_BLINDS", BlinderFragment.class);
        REPOSITORY_CONTROLLERS.put("com.aldato.cluster.LevelControl", LCFragment.class);
        REPOSITORY_CONTROLLERS.put("com.aldato.cluster.OnOff", StatesFragment.class);
        REPOSITORY_CONTROLLERS.put("ZIPA_RGBW", RGBCFragment.class);
        REPOSITORY_CONTROLLERS.put("RGBW", RGBCFragment.class);
        REPOSITORY_CONTROLLERS.put("com.aldato.cluster.IrControlSimple", RemotecFragment.class);
        REPOSITORY_CONTROLLERS.put("REMOTE", RemotecFragment.class);
        REPOSITORY_CONTROLLERS.put("com.aldato.cluster.DoorLock", StatesFragment.class);
        REPOSITORY_CONTROLLERS.put("ENUM_BUTTONS", EnumButtonFragment.class);
        REPOSITORY_CONTROLLERS.put("ENUM_BUTTONS_STATELESS", EnumButtonFragment.class);
        REPOSITORY_CONTROLLERS.put("com.aldato.network.virtual.weather.WeatherData", WeatherFragment.class);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getResourceView() {
        return R.layout.fragment_controller;
    }

    @Override protected void onPostViewCreate() {
        // The child fragment manager is used because the pages live inside this fragment.
        // viewPager and circlePageIndicator are inherited fields.
        final PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
    }

    /**
     * The pager adapter stores the controller fragment and its other respective fragments on the same container
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a new fragment for a pager position. Every path that reaches the return assigns
         * fragment.
         */
        @Override public Fragment getItem(final int position) {
            BaseFragment fragment;
            // The label lets the loop below leave the whole switch with break pages. A plain break
            // there would only end the for loop and fall through to the default controller.
            pages:
            switch(position){
                // The controller page for the item
                case 0:
                    // Without an item, page 0 is a DefaultFragment with no key.
                    if(getTypeReportItem() != null){
                        //Start with learning the attribute uuid
                        if(getTypeReportItem().getEntityType() == EntityType.ATTRIBUTE){
                            try {
                                // If get returns null, the check below throws and the empty catch
                                // lets the template and attribute checks run. An unmapped or
                                // missing cluster reaches them the same way, without throwing.
                                final Attribute attribute = attributeRepository.get(getTypeReportItem().getUuid());

                                //Check if the cluster exists and sees whether its in the map
                                if(attribute.getDefinition() != null && attribute.getDefinition().getCluster() != null && REPOSITORY_CONTROLLERS.get(attribute.getDefinition().getCluster()) != null){
                                    try {
                                        // If the mapped class cannot be built, DefaultFragment is
                                        // tried with the key and then with null. Either way, the
                                        // break ends the switch.
                                        fragment = newInstance(REPOSITORY_CONTROLLERS.get(attribute.getDefinition().getCluster()), getTypeReportItem().getKey());
                                        break;
                                    } catch (Exception e){
                                        Log.d(TAG, "", e);
                                        try {
                                            fragment = newInstance(DefaultFragment.class, getTypeReportItem().getKey());
                                        } catch(Exception g){
                                            Log.d(TAG, "", g);
                                            fragment = newInstance(DefaultFragment.class, null);
                                        }
                                        break;
                                    }
                                }
                            } catch (Exception e){
                                // Attribute lookup failed, fall back to the template and attribute checks
                            }

                        }

                        //Set the page based on the template
                        if(getTypeReportItem().getTemplateId() != null && !getTypeReportItem().getTemplateId().isEmpty() && REPOSITORY_CONTROLLERS.get(getTypeReportItem().getTemplateId()) != null ) {
                            fragment = newInstance(REPOSITORY_CONTROLLERS.get(getTypeReportItem().getTemplateId()), getTypeReportItem().getKey());
                            break;
                        } else if (getTypeReportItem().getAttributes() != null) {
                            //This section of the code tries to get the cluster item from the attribute using the attribute uuid
                            try{
                                // Attributes are scanned in array order, and the first one whose
                                // cluster is mapped decides the controller. If none matches, the
                                // loop ends and control falls through to the DefaultFragment
                                // below.
                                final int size = getTypeReportItem().getAttributes().length;
                                for(int i = 0; i < size; i++){
                                    final Attribute attribute = attributeRepository.get(getTypeReportItem().getAttributes()[i].getUuid());

                                    //Check if the cluster exists and sees whether its in the map
                                    if(attribute.getDefinition() != null && attribute.getDefinition().getCluster() != null && REPOSITORY_CONTROLLERS.get(attribute.getDefinition().getCluster()) != null){
                                        fragment = newInstance(REPOSITORY_CONTROLLERS.get(attribute.getDefinition().getCluster()), getTypeReportItem().getKey());
                                        break pages;
                                    }
                                }
                            } catch (Exception e){
                                Log.d(TAG, "", e);
                                try {
                                    fragment = newInstance(DefaultFragment.class, getTypeReportItem().getKey());
                                } catch(Exception g){
                                    Log.d(TAG, "", g);
                                    fragment = newInstance(DefaultFragment.class, null);
                                }
                                break;
                            }
                        }

                        // The cluster item does not exists in the repository spawn the default controller
                        try {
                            // Reached when no cluster or template matched. The item's key is still
                            // passed on.
                            fragment = newInstance(DefaultFragment.class, getTypeReportItem().getKey());
                        } catch(Exception g){
                            Log.d(TAG, "", g);
                            fragment = newInstance(DefaultFragment.class, null);
                        }

                    } else{
                        // The normal fragment
                        fragment = newInstance(DefaultFragment.class, null);
                    }
                    break;

                case 1:
                    try{
                        // A null item makes getTypeReportItem().getKey() throw, so pages 1 to 3
                        // then show a keyless DefaultFragment.
                        fragment = newInstance(IconConfigFragment.class, getTypeReportItem().getKey());
                    } catch(Exception g){
                        Log.d(TAG, "", g);
                        fragment = newInstance(DefaultFragment.class, null);
                    }
                    break;

                case 2:
                    try {
                        fragment = newInstance(ConfigFragment.class, getTypeReportItem().getKey());
                    } catch(Exception g){
                        Log.d(TAG, "", g);
                        fragment = newInstance(DefaultFragment.class, null);
                    }
                    break;

                case 3:
                    try {
                        fragment = newInstance(EventFragment.class, getTypeReportItem().getKey());
                    } catch(Exception g){
                        Log.d(TAG, "", g);
                        fragment = newInstance(DefaultFragment.class, null);
                    }
                    break;

                // The invalid fragment
                default:
                    try {
                        fragment = newInstance(DefaultFragment.class, getTypeReportItem().getKey());
                    } catch(Exception g){
                        Log.d(TAG, "", g);
                        fragment = newInstance(DefaultFragment.class, null);
                    }
                    break;
            }
            return fragment;
        }

        @Override public int getCount() {
            // Must match the four cases above. A larger count would fill the extra pages from the
            // default branch.
            return 4;
        }
    }
}
