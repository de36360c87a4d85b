/*
 * Shows a roller's position as ten stacked images plus a percentage label. After BlinderFragment
 * sets up the views, they are stored in a SparseArray keyed 0 to 9, and animateWindowsViews makes
 * the first 10 − progress/10 visible and hides the rest.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

public class RollerFragment extends BlinderFragment {

    private final String TAG = RollerFragment.class.getSimpleName();

    /**
     * Keys 0..9 follow imageView to imageView10 in order, and animateWindowsViews indexes them
     * directly, so all ten must be stored before it is called.
     */
    private final SparseArray<ImageView> viewMap = new SparseArray<ImageView>();

    @Override
    protected void onPostViewCreate() {
        super.onPostViewCreate();
        putViewInMap();
    }

    private void putViewInMap() {
        viewMap.put(0, imageView);
        viewMap.put(1, imageView2);
        viewMap.put(2, imageView3);
        viewMap.put(3, imageView4);
        viewMap.put(4, imageView5);
        viewMap.put(5, imageView6);
        viewMap.put(6, imageView7);
        viewMap.put(7, imageView8);
        viewMap.put(8, imageView9);
        viewMap.put(9, imageView10);

    }

    @Override
    protected void animateWindowsViews(int progress) {
        int index;
        textViewPercentage.setText(progress + "%");
        
        // For progress 35: 35 / 10 = 3, so index is 7, views 0..6 show and 7..9 hide; progress 0
        // shows all ten and 100 hides all ten.
        index = (progress/10);
        index = 10-index;
        Log.d(TAG, "index"+index);
        for(int i=0;i<index;i++){
            Log.d(TAG, "make view: "+i+" visible");
            viewMap.get(i).setVisibility(View.VISIBLE);
        }
        
        for(int i=9;i>=index;i--){
            Log.d(TAG, "make view: "+i+" invisible");
            viewMap.get(i).setVisibility(View.INVISIBLE);
        }
    }
}
