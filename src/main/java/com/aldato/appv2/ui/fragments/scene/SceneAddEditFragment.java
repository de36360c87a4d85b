/*
 * Creates or edits a scene. Its two-page pager shows a device list and a colour/icon picker, and
 * it collects the name, icon and colour into a SceneBody. On save it builds the settings from the
 * shared static device list. It then POSTs the body to v2/scenes/ when there is no uuid, or PUTs
 * it to v2/scenes/{uuid}, and asks the box to synchronize. The static controller mode, selected
 * position and device list are shared with controller fragments such as SceneBlindController and
 * are reset in onDestroy. SCENE_CONTROLLERS maps template IDs to the controller classes that
 * genController instantiates.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;
import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.BaseFragment;
import com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment;
import com.aldato.appv2.ui.fragments.controllers.CustomViewPager;
import com.aldato.model.scene.Scene;
import com.aldato.model.typereport.TypeReportKey;
import com.aldato.v2.client.ApiV2RestTemplate;
import com.aldato.v2.client.RestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

public class SceneAddEditFragment extends BaseSceneFragment{
    public static final String TAG = SceneAddEditFragment.class.getSimpleName();
    /**
     * Maps a template ID to the controller class that edits it; filled once in the static block
     * below and read only through genController.
     */
    public static final Map<String, Class<? extends BaseControllerFragment>> SCENE_CONTROLLERS;
    @InjectView(R.id.textViewSceneIcon)
    TextView icon;
    @Inject
    Typeface typeface;
    @InjectView(R.id.buttonSaveScene)
    Button saveButton;
    @InjectView(R.id.textViewSceneName)
    EditText sceneNameText;
    @InjectView(R.id.viewPagerSceneEdit)
    CustomViewPager viewPager;
    @InjectView(R.id.titles)
    protected CirclePageIndicator circlePageIndicator;

    /**
     * Static, so controller fragments can read it without a reference to this fragment; it is
     * saved to and restored from the instance state bundle.
     */
    private static boolean isControllerMode = false;
    /**
     * Index into getAvailableDevices() of the device whose controller is open.
     */
    private static int selectedPosition = 0;

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    public static void setSelectedPosition(int selectedPosition) {
        SceneAddEditFragment.selectedPosition = selectedPosition;
    }

    public static boolean isControllerMode() {
        return isControllerMode;
    }

    public static void setControllerMode(boolean controllerMode) {
        isControllerMode = controllerMode;
    }

    /**
     * Returns the live list, not a copy; controllers change device values through it directly.
     */
    public static List<AvailableDevices> getAvailableDevices() {
        return ListHolder.availableDevices;
    }

    /**
     * Stays null until a save click, a ColorIconEvent or the loading of an existing scene creates
     * it.
     */
    SceneBody sceneBody;
    /**
     * The list is built when ListHolder is first touched and is shared by every instance until
     * onDestroy clears it.
     */
    private static final class ListHolder {
        private static final List<AvailableDevices> availableDevices = new ArrayList<AvailableDevices>();
    }
    @Inject
    ApiV2RestTemplate restTemplate;

    static {
        // Keys mix cluster names such as com.aldato.cluster.OnOff with device type names such as
        // THERMOSTAT; a template ID not listed here has no controller.
        SCENE_CONTROLLERS = new HashMap<String, Class<? extends BaseControllerFragment>>();
        //Level control uses SceneLCFragment as controller

        SCENE_CONTROLLERS.put("com.aldato.cluster.LevelControl", SceneLCFragment.class);
        //RGB lights use SceneRGBController as controller
        SCENE_CONTROLLERS.put("ZIPA_RGBW",SceneRGBController.class);
        SCENE_CONTROLLERS.put("RGBW",SceneRGBController.class);
        //ON-OFF types use SceneStateCFragment
        SCENE_CONTROLLERS.put("com.aldato.cluster.OnOff",SceneStateCFragment.class);
        // adding thermostat controller value 
        SCENE_CONTROLLERS.put("THERMOSTAT",SceneThermoController.class);
        // adding roller Controller
        SCENE_CONTROLLERS.put("LEVEL_ROLLERSHUTTER",SceneRollerController.class);
        // adding blind Controller

        SCENE_CONTROLLERS.put("LEVEL_BLINDS",SceneBlindController.class);


    }
    /**
     * Needs a public no-argument constructor. Any reflection failure is logged and null is
     * returned. The uuid is stored under UUID_KEY only when it is non-null.
     */
    public static <T extends BaseFragment> T newInstance(Class<T> tClass, UUID uuid){
        if(tClass == null){
            throw new NullPointerException("cannot create a new instance from a null object : <T extends BaseControllerFragment> ");
        }
        T fragment = null;
        try {
            fragment = tClass.newInstance();
            if(uuid != null){
                Bundle args = new Bundle(1);
                args.putParcelable("UUID_KEY", new ParcelUuid(uuid));
                fragment.setArguments(args);
            }
        } catch (Exception e) {
            Log.d(TAG, "" , e);
        }
        return fragment;
    }

    /**
     * An unknown templateID makes get return null, and the resulting NullPointerException is
     * caught, so the caller receives null. The cast to T is unchecked, and the key goes under
     * TYPE_REPORT_PARCELABLE only when it is non-null.
     */
    public static <T extends BaseControllerFragment> T genController(String templateID, TypeReportKey key){
        T fragment = null;
        try {
            fragment = (T) SCENE_CONTROLLERS.get(templateID).newInstance();
            if(key != null){
                Bundle args = new Bundle();
                args.putParcelable("TYPE_REPORT_PARCELABLE", key);
                fragment.setArguments(args);
            }
        } catch (Exception e) {
            Log.d(TAG , "", e);
        }
        return fragment;
    }

    @OnClick(R.id.buttonSaveScene)
    public void onClickButton(View v){
        // Created lazily so its default name, icon and colour apply when the user changed nothing.
        if(sceneBody == null){
            sceneBody = new SceneBody();
        }
        // An empty name keeps the previous one, for example the default "my Scene".
        if(sceneNameText.getText() != null && !"".equals(sceneNameText.getText().toString())){
            sceneBody.setName(sceneNameText.getText().toString());
        }
        saveScene();
        Log.d(TAG ,"Saving scene");
    }

    private void saveScene(){
        // Without a connection nothing is sent and no progress dialog appears.
        if(!checkInternet()){
            return;
        }
        showProgressDialog(languageManager.translate("saving_please_wait"), false);
        // Network work runs on the executor; every UI change goes back through baseHandler.post.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Rebuilt from scratch on each save, so saving twice does not duplicate settings.
                sceneBody.getSettings().clear();
                for (AvailableDevices device : getAvailableDevices()) {
                    // Only included devices contribute, with one Settings per stored attribute; an
                    // included device holding two values adds two entries.
                    if (device.isIncluded()) {
                        for (UUID attrUuid : device.getValues().keySet()) {
                            sceneBody.getSettings().add(new Settings(attrUuid, device.getValue(attrUuid)));
                        }
                    }
                }
                try {
                    // A created scene's uuid is kept, so later saves on this fragment PUT instead
                    // of creating again.
                    if(uuid == null){
                        Scene created = restTemplate.postForObject("v2/scenes/", sceneBody, Scene.class);
                        if(created != null){
                            uuid = created.getUuid();
                        }
                    }else{
                        restTemplate.put("v2/scenes/{uuid}", sceneBody, uuid);                        
                    }

                } catch (Exception e) {
                    // On failure the dialog is dismissed and the method returns, so no
                    // synchronization is attempted.
                    handlerException(e, TAG,restTemplate.isUseLocal());
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    });
                    return;
                }
                // A create that answers no scene leaves uuid null and counts as failed.
                if(uuid != null){
                    //should call synchronize here
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(languageManager.translate("synchronizing"), false);
                        }
                    });
                    // Runs on this same executor thread and blocks it until the request returns.
                    synchronize();
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    });
                }else{
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            toast(languageManager.translate("save_scene_fail"));
                        }
                    });
                }
            }
        });

    }
    private void synchronize(){
        try{
            //Execute a default synchronization after wards
            Log.d(TAG,"Starting synchronization...");
            // Asks the box to synchronize now and to wait up to the given timeout before replying.
            RestObject response =  restTemplate.getForObject("v2/box/synchronize?ifNeeded=false&wait=true&timeout=30", RestObject.class);
            Log.d(TAG,"Synchronization done and isSuccess? "+response.isSuccess());
            if(response != null && !response.isSuccess() ){
                baseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDetached()){
                            toast(languageManager.translate("synch_fail"));
                        }
                    }
                });
            }

        }catch(Exception e){
            // Posted to the main thread; the toast is skipped if the fragment is detached by then.
            baseHandler.post(new Runnable() {
                @Override
                public void run() {                                            
                    if(!isDetached()){
                        toast(languageManager.translate("synch_fail"));
                    }                                                
                }
            });
            handlerException(e, TAG,restTemplate.isUseLocal());
        }

    }
    @Override
    protected int getResourceView() {
        return R.layout.fragment_scene_editer;
    }

    @Override
    protected void onPostViewCreate() {
        // View fields are bound by this point, so they can be configured.
        icon.setTypeface(typeface);
        saveButton.setText(languageManager.translate("save"));
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        circlePageIndicator.setViewPager(viewPager);
        // Edit mode seeds sceneBody from the stored scene, so a save that changes nothing keeps
        // the existing icon and colour.
        if(uuid != null){
            Scene scene = sceneRepository.get(uuid);
            if(scene != null){
                sceneBody = new SceneBody();
                sceneBody.setIcon(scene.getIcon());
                sceneBody.setIconColor(scene.getIconColor());
                sceneBody.setName(scene.getName());
                if(scene.getIconColor() != null) {
                    icon.setBackgroundColor(Color.parseColor(scene.getIconColor()));
                }else{
                    // With no stored colour the default scene colour is shown, while the body
                    // keeps the stored null.
                    icon.setBackgroundColor(getSherlockActivity().getResources().getColor(R.color.default_scenes_color));
                }
                if(scene.getIcon() != null){
                    icon.setText(SceneRunFragment.hexStringGenerator(scene.getIcon()));
                }else{
                    // Same icon code as the SceneBody default, so the preview matches what a save
                    // would send.
                    icon.setText(SceneRunFragment.hexStringGenerator("e602"));
                }
                sceneNameText.setText(scene.getName());
            }
        }else{
    		// Create mode: shows defaults and leaves sceneBody null until the user acts.
    		sceneNameText.setHint(languageManager.translate("scene_name"));
            icon.setBackgroundColor(getSherlockActivity().getResources().getColor(R.color.default_scenes_color));
            icon.setText(SceneRunFragment.hexStringGenerator("e602"));
        }

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Restores the static state after the fragment is recreated, when the values may have been
        // lost along with the process.
        if(savedInstanceState != null){
            isControllerMode = savedInstanceState.getBoolean("isControllerMode");
            selectedPosition = savedInstanceState.getInt("selectedPosition");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isControllerMode",isControllerMode);
        outState.putInt("selectedPosition",selectedPosition);
    }

    @Override
    public void onDestroy(){
        // Resets the shared state so the next scene editor, and any controller it opens, starts
        // with no selection and an empty device list.
        isControllerMode = false;
        selectedPosition = 0;
        ListHolder.availableDevices.clear();
        super.onDestroy();

    }



    /**
     * Holds exactly two pages: the device list at position 0 and the colour/icon picker at
     * position 1.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            // Any other position returns null; getCount keeps the position within 0..1.
            switch (position){
                case 0: 
                    fragment = newInstance(RootFragment.class,uuid);
                    break;
                case 1: 
                    fragment = newInstance(ColorIconFragment.class,uuid);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
    /**
     * Keeps sceneBody and the preview icon in step with the picker, so the next save sends the
     * chosen colour or icon.
     */
    public void onEventMainThread(ColorIconEvent event){
        if(sceneBody == null){
            sceneBody = new SceneBody();
        }
        switch (event.getColorIcon()){
            case COLOR:
                sceneBody.setIconColor(event.getValue());
                icon.setBackgroundColor(Color.parseColor(event.getValue()));
                break;
            case ICON:
                sceneBody.setIcon(event.getValue());
                icon.setText(SceneRunFragment.hexStringGenerator(event.getValue()));
                break;
        }
    }

    /**
     * The payload posted or put to v2/scenes; any field not overwritten is sent with its default
     * value.
     */
    static class SceneBody{
        private String name = "my Scene";
        private String icon = "e602";
        private List<Settings> settings;
        private String iconColor = "#a44b1f";

        /**
         * Created lazily, so saveScene can clear and append without a null check;
         * setSettings(null) brings back the lazy path.
         */
        public List<Settings> getSettings() {
            if(settings == null){
                settings = new ArrayList<Settings>();
            }
            return settings;
        }
        public void setSettings(List<Settings> settings) {
            this.settings = settings;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getIcon() {
            return icon;
        }
        public void setIcon(String icon) {
            this.icon = icon;
        }
        public String getIconColor() {
            return iconColor;
        }
        public void setIconColor(String iconColor) {
            this.iconColor = iconColor;
        }
    }
    /**
     * One attribute value for one device in the scene.
     */
    static class Settings{
        private UUID attributeUuid;
        private Object value;

        Settings(UUID attributeUuid,Object value){
            this.attributeUuid = attributeUuid;
            this.value = value;
        }

        public UUID getAttributeUuid() {
            return attributeUuid;
        }

        public void setAttributeUuid(UUID attributeUuid) {
            this.attributeUuid = attributeUuid;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }

}
