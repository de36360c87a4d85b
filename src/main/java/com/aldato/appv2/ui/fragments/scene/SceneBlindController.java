/*
 * Edits a blind's position for a scene instead of driving the device. The seek bar value is
 * written into the shared device list at the selected position, and initController reads it back
 * when the controller opens. The fragment pops itself off the back stack when the editor is not in
 * controller mode or when update 201 arrives.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.util.Log;

import com.aldato.appv2.ui.fragments.controllers.BlinderFragment;

public class SceneBlindController extends BlinderFragment {
    private static final String TAG = SceneBlindController.class.getSimpleName();

    @Override
    protected void sendPosition() {
        try{
            int position =  SceneAddEditFragment.getSelectedPosition();
            // An out-of-range index throws, and the exception is caught and logged, so nothing is
            // stored.
            AvailableDevices device = SceneAddEditFragment.getAvailableDevices().get(position);
            // Stored as a string under the genUUID(8) key, the same key initController reads back.
            device.putValue(genUUID(8), String.valueOf(seekBar.getProgress()));            
        }catch(Exception e){
            Log.d(TAG,"",e);
        }

    }

    @Override
    protected void initController() {
        try{
            String value = SceneAddEditFragment.getAvailableDevices().get(SceneAddEditFragment.getSelectedPosition()).getValue(genUUID(8));
            // With no stored value, Integer.valueOf throws NumberFormatException, which is caught,
            // so the seek bar keeps its current progress.
            seekBar.setProgress(Integer.valueOf(value));
        }catch(Exception e){          
            Log.d(TAG,"",e);
        }

    }
    @Override
    public void onEventMainThread(Integer onUpdate) {
        // The 201 update closes this controller by popping the back stack.
        if(onUpdate == 201){
            getFragmentManager().popBackStack();
        }        
    }    
    @Override
    public void onResume(){
        super.onResume();
        // Leaves immediately if the editor is no longer in controller mode, for example after
        // onDestroy reset it.
        if(!SceneAddEditFragment.isControllerMode()){
            getFragmentManager().popBackStack();
        }
    }
}
