/*
 * Runs a twenty-key remote-control keypad for one cluster endpoint. The command name of each key
 * is a slot name in the endpoint config cached by clusterEndpointRepository. When the activity is
 * created, the keys are indexed in viewMap and the config is fetched on the executor; once it
 * arrives, switchViewMode draws the keys and marks a key as learned when its slot name exists. In
 * NORMAL mode a key press writes the key number to an attribute and flashes the command name. In
 * EDIT mode a press opens a dialog that either saves a new name (a PUT of the whole slot array,
 * then a refetch) or asks the endpoint to learn that key.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.endpoint.ClusterEndpoint;
import com.aldato.model.endpoint.ClusterEndpointRepository;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Uses many members it does not declare, such as executor, baseHandler, languageManager,
 * attributeValueRepository, getItem and handlerException; these come from its superclass chain.
 */
public class RemotecFragment extends BaseControllerFragment {

    /**
     * Tag for every Log.d and handlerException call in this class.
     */
    private static final String TAG = RemotecFragment.class.getSimpleName();
    @InjectView(R.id.textViewCurrent)
    TextView textViewCurrent;
    @InjectView(R.id.textViewCommand)
    TextView textViewCommand;
    /**
     * Key handlers never use these fields directly. They parse the pressed key's text as its
     * 1-based number, so each key's label must be a plain integer that matches its slot.
     */
    @InjectView(R.id.textViewPad1)
    TextView keyPad1;
    @InjectView(R.id.textViewPad2)
    TextView keyPad2;
    @InjectView(R.id.textViewPad3)
    TextView keyPad3;
    @InjectView(R.id.textViewPad4)
    TextView keyPad4;
    @InjectView(R.id.textViewPad5)
    TextView keyPad5;
    @InjectView(R.id.textViewPad6)
    TextView keyPad6;
    @InjectView(R.id.textViewPad7)
    TextView keyPad7;
    @InjectView(R.id.textViewPad8)
    TextView keyPad8;
    @InjectView(R.id.textViewPad9)
    TextView keyPad9;
    @InjectView(R.id.textViewPad10)
    TextView keyPad10;
    @InjectView(R.id.textViewPad11)
    TextView keyPad11;
    @InjectView(R.id.textViewPad12)
    TextView keyPad12;
    @InjectView(R.id.textViewPad13)
    TextView keyPad13;
    @InjectView(R.id.textViewPad14)
    TextView keyPad14;
    @InjectView(R.id.textViewPad15)
    TextView keyPad15;
    @InjectView(R.id.textViewPad16)
    TextView keyPad16;
    @InjectView(R.id.textViewPad17)
    TextView keyPad17;
    @InjectView(R.id.textViewPad18)
    TextView keyPad18;
    @InjectView(R.id.textViewPad19)
    TextView keyPad19;
    @InjectView(R.id.textViewPad20)
    TextView keyPad20;
    @InjectView(R.id.textViewPadEdit)
    TextView textViewPadEdit;
    @InjectView(R.id.scrollView2)
    ScrollView scrollView;
    @InjectView(R.id.progressBar2)
    ProgressBar progressBar;

    /**
     * Handles all network calls here. Each call fills {uuid} with the uuid of the current item or
     * endpoint.
     */
    @Inject
    ApiV2RestTemplate restTemplate;
    /**
     * Cache of cluster endpoints keyed by uuid. Key drawing, command display and saving all read
     * its config's slotNames, and getClusterConfig and save update it through setConfig on the
     * cached entry.
     */
    @Inject
    ClusterEndpointRepository clusterEndpointRepository;

    /**
     * Starts in NORMAL. Only onEditExit changes it, and switchViewMode and onKeyPadPress branch on
     * it.
     */
    private ControllerMode controllerMode = ControllerMode.NORMAL;
    /**
     * True while a getClusterConfig fetch is running. onEventMainThread checks it so a structure
     * update does not start a second fetch.
     */
    private boolean isStarted;
    /**
     * Maps position 0–19 to keyPad1–keyPad20. genViewMap fills it, and the drawing loops read it.
     */
    private SparseArray<View> viewMap = new SparseArray<View>();

    @Override
    protected void onPostViewCreate() {
    }

    @Override
    protected int getResourceView() {
        // The layout whose ids the view injector looks up.
        return R.layout.fragment_remotec;
    }

    /**
     * generate the map of views<br>
     */
    private void genViewMap() {
        // The position is the key number minus one, which is also its slotNames index. For
        // example, keyPad5 at position 4 pairs with slotNames[4].
        viewMap.put(0, keyPad1);
        viewMap.put(1, keyPad2);
        viewMap.put(2, keyPad3);
        viewMap.put(3, keyPad4);
        viewMap.put(4, keyPad5);
        viewMap.put(5, keyPad6);
        viewMap.put(6, keyPad7);
        viewMap.put(7, keyPad8);
        viewMap.put(8, keyPad9);
        viewMap.put(9, keyPad10);
        viewMap.put(10, keyPad11);
        viewMap.put(11, keyPad12);
        viewMap.put(12, keyPad13);
        viewMap.put(13, keyPad14);
        viewMap.put(14, keyPad15);
        viewMap.put(15, keyPad16);
        viewMap.put(16, keyPad17);
        viewMap.put(17, keyPad18);
        viewMap.put(18, keyPad19);
        viewMap.put(19, keyPad20);
    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // generate view map
        genViewMap();
        // Runs after genViewMap because the fetch ends with switchViewMode, whose loops call
        // viewMap.get for all twenty positions.
        getClusterConfig();


    }

    /**
     * set the view to edit and for user interaction
     */
    private void onEditExit() {
        // A toggle: EDIT becomes NORMAL, and NORMAL becomes EDIT. Pressing the edit key twice
        // redraws the keys first in edit style, then back in learned/selectable style.
        if (controllerMode == ControllerMode.EDIT) {
            controllerMode = ControllerMode.NORMAL;
        } else {
            controllerMode = ControllerMode.EDIT;
        }
        switchViewMode(true);

    }

    /**
     * update the UI layout of the keypad.
     */
    private void switchViewMode(boolean fromUser) {
        // Both branches log and swallow any exception, so a failure partway through leaves the
        // keys partly redrawn and does not crash the fragment.
        switch (controllerMode) {
            case EDIT:
                try {
                    setViewEdit();
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                }
                break;
            case NORMAL:
                try {
                    setViewNormal();
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                }
                break;
        }
    }

    /**
     * This method retrieves the cluster config and updates the view once it's ready
     */
    private void getClusterConfig() {
        // Without a connection nothing is fetched, the views are not touched and isStarted stays
        // false.
        if (checkInternet()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Before the request, the scroll view is hidden and the progress bar shown. On
                    // success both are switched back; on failure only the progress bar is hidden.
                    baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, scrollView).sendToTarget();
                    baseHandler.obtainMessage(VIEW_VISIBILITY_VISIBLE, progressBar).sendToTarget();
                    // Set on the executor thread, inside the task, not when the task is queued.
                    isStarted = true;
                    try {
                        TypeReportItem item = getItem();
                        // The config is stored on the cached endpoint found by the response's
                        // uuid, not by replacing the cached object.
                        ClusterEndpoint config = restTemplate.getForObject("v2/clusterEndpoints/{uuid}?config=true", ClusterEndpoint.class, item.getUuid());
                        clusterEndpointRepository.get(config.getUuid()).setConfig(config.getConfig());
                    } catch (Exception e) {
                        // On failure the progress bar is hidden but the scroll view stays hidden.
                        // isStarted is cleared before the error is handled, and the keys are not
                        // redrawn.
                        baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, progressBar).sendToTarget();
                        isStarted = false;
                        handlerException(e, TAG, restTemplate.isUseLocal());
                        return;
                    }
                    baseHandler.obtainMessage(VIEW_VISIBILITY_VISIBLE, scrollView).sendToTarget();
                    baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, progressBar).sendToTarget();
                    // The redraw is posted through the same baseHandler after the two visibility
                    // messages, so it runs after they have been handled.
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            switchViewMode(false);
                        }
                    });

                    // Cleared right after the redraw is posted, so a structure update that arrives
                    // before the redraw runs can already start a new fetch.
                    isStarted = false;
                }
            });
        }
    }


    private void setViewSlots() {

    }


    /**
     * set the current index command text<br>
     */
    private void setCommandText() {
        try {
            // Reads back the key number that invoke wrote to the attribute at indexGen(185) and
            // maps it to a slot name. For example, the value "3" shows slotNames[2]. A non-numeric
            // value, a value of 0, an index beyond the array or a missing config all throw, and
            // the display shows "-".
            int command = Integer.valueOf(attributeValueRepository.get(getAttributeList().get(indexGen(185)).getUuid()).getValue().toString());
            textViewCommand.setText(clusterEndpointRepository.get(getItem().getUuid()).getConfig().getSlotNames()[command - 1]);
        } catch (Exception e) {
            try {
                // The inner try keeps a failure to set the fallback text from escaping; it is only
                // logged.
                textViewCommand.setText("-");
            } catch (Exception g) {
                Log.d(TAG, "", g);
            }
        }
    }

    /**
     * set the edit mode view<br>
     */
    private void setViewEdit() {
        // Every key gets the same edit background, learned or not, so in edit mode the keys do not
        // show which ones have a name.
        for (int i = 0; i < 20; i++) {
            viewMap.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_key_pad_edit));
        }
        textViewPadEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_key_pad_learned_mode));
        // The edit key is relabelled so the next press on it reads as leaving edit mode.
        textViewPadEdit.setText(languageManager.translate("exit"));
        textViewCurrent.setText(languageManager.translate("edit_mode"));

        // Clears any command name shown from normal mode.
        textViewCommand.setText("-");
    }

    /**
     * set the normal view<br>
     */
    private void setViewNormal() {
        // If the lookup fails the endpoint stays null, and every key is drawn as selectable.
        ClusterEndpoint clusterEndpoint = null;
        try {

            clusterEndpoint = clusterEndpointRepository.get(getItem().getUuid());
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
        //reset the key backgrounds
        for (int i = 0; i < 20; i++) {

            try {
                try {
                    // A key is drawn as learned only if its slot name is non-null. If the stored
                    // array is shorter than twenty, for example length 12, reading positions 12–19
                    // throws, and the inner catch draws keys 13–20 as selectable. The outer catch
                    // only logs failures of that fallback.
                    if (clusterEndpoint != null && clusterEndpoint.getConfig().getSlotNames() != null && clusterEndpoint.getConfig().getSlotNames().length > 0 && clusterEndpoint.getConfig().getSlotNames()[i] != null)
                        viewMap.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_key_pad_learned_mode));
                    else
                        viewMap.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_key_pad_selectable));
                } catch (Exception e) {
                    viewMap.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_key_pad_selectable));
                }
            } catch (Exception g) {
                Log.d(TAG, "", g);
            }

        }
        // Restores the edit key to its edit look and label. setViewEdit swapped these.
        textViewPadEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_key_pad_edit));
        textViewPadEdit.setText(languageManager.translate("edit"));
        // textViewCurrent shows the mode label, "command" here and "edit_mode" in setViewEdit.
        textViewCurrent.setText(languageManager.translate("command"));
    }

    /**
     * Every long-press handler returns true so no click follows. All of them call
     * displayCommandName, which finds the key from the view's text, not from which handler was
     * called.
     */
    @OnLongClick(R.id.textViewPad1)
    public boolean onLongClickKeyPad1(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad2)
    public boolean onLongClickKeyPad2(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad3)
    public boolean onLongClickKeyPad3(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad4)
    public boolean onLongClickKeyPad4(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad5)
    public boolean onLongClickKeyPad5(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad6)
    public boolean onLongClickKeyPad6(View v) {
        displayCommandName(v);
        return true;
    }


    @OnLongClick(R.id.textViewPad7)
    public boolean onLongClickKeyPad7(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad8)
    public boolean onLongClickKeyPad8(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad9)
    public boolean onLongClickKeyPad9(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad10)
    public boolean onLongClickKeyPad10(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad11)
    public boolean onLongClickKeyPad11(View v) {
        displayCommandName(v);
        return true;
    }


    @OnLongClick(R.id.textViewPad12)
    public boolean onLongClickKeyPad12(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad13)
    public boolean onLongClickKeyPad13(View v) {
        displayCommandName(v);
        return true;
    }


    @OnLongClick(R.id.textViewPad14)
    public boolean onLongClickKeyPad14(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad15)
    public boolean onLongClickKeyPad15(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad16)
    public boolean onLongClickKeyPad16(View v) {
        displayCommandName(v);
        return true;
    }


    @OnLongClick(R.id.textViewPad17)
    public boolean onLongClickKeyPad17(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad18)
    public boolean onLongClickKeyPad18(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad19)
    public boolean onLongClickKeyPad19(View v) {
        displayCommandName(v);
        return true;
    }

    @OnLongClick(R.id.textViewPad20)
    public boolean onLongClickKeyPad20(View v) {
        displayCommandName(v);
        return true;
    }

    /**
     * Every key's click goes to onKeyPadPress, which decides by controllerMode whether to send the
     * key or edit it.
     */
    @OnClick(R.id.textViewPad1)
    public void onClickKeyPad1(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad2)
    public void onClickKeyPad2(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad3)
    public void onClickKeyPad3(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad4)
    public void onClickKeyPad4(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad5)
    public void onClickKeyPad5(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad6)
    public void onClickKeyPad6(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad7)
    public void onClickKeyPad7(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad8)
    public void onClickKeyPad8(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad9)
    public void onClickKeyPad9(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad10)
    public void onClickKeyPad10(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad11)
    public void onClickKeyPad11(View v) {
        onKeyPadPress(v);
    }


    @OnClick(R.id.textViewPad12)
    public void onClickKeyPad12(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad13)
    public void onClickKeyPad13(View v) {
        onKeyPadPress(v);
    }


    @OnClick(R.id.textViewPad14)
    public void onClickKeyPad14(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad15)
    public void onClickKeyPad15(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad16)
    public void onClickKeyPad16(View v) {
        onKeyPadPress(v);
    }


    @OnClick(R.id.textViewPad17)
    public void onClickKeyPad17(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad18)
    public void onClickKeyPad18(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad19)
    public void onClickKeyPad19(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPad20)
    public void onClickKeyPad20(View v) {
        onKeyPadPress(v);
    }

    @OnClick(R.id.textViewPadEdit)
    public void onClickKeyPadEdit(View v) {
        // The edit key only switches mode. It never sends a command.
        onEditExit();
    }

    /**
     * Display the name of the command stored on the key
     *
     * @param v View from the listener
     */
    private void displayCommandName(View v) {
        // checkCluster already shows an error toast when it fails, so nothing else happens here.
        if (checkCluster()) {
            TextView tv = (TextView) v;
            // The label is parsed as the key number. For example, "7" looks up slotNames[6], and a
            // null entry shows "-". A non-numeric label or an index beyond the array throws, and
            // the catch also shows "-".
            String keyNumber = tv.getText().toString();
            ClusterEndpoint item = clusterEndpointRepository.get(getItem().getUuid());
            try {
                if (item.getConfig().getSlotNames()[Integer.valueOf(keyNumber) - 1] != null)
                    seeCommand(item.getConfig().getSlotNames()[Integer.valueOf(keyNumber) - 1]);
                else
                    seeCommand("-");

            } catch (Exception e) {
                Log.d(TAG, "", e);
                seeCommand("-");
            }
        }
    }

    /**
     * Action when a key is pressed: sends the key in normal mode, opens the editor in edit mode
     *
     * @param v the pressed key
     */
    private void onKeyPadPress(View v) {
        if (checkCluster()) {
            // Cleared while the press is handled. In the NORMAL branch it is set back together
            // with the press time.
            canUpdate = false;
            ClusterEndpoint item = clusterEndpointRepository.get(getItem().getUuid());
            TextView tv = (TextView) v;
            final String keyNumber = tv.getText().toString();
            String title = null;
            try {
                // title stays null when the key has no name or the lookup throws; invoke and
                // onEdit both accept null.
                title = item.getConfig().getSlotNames()[Integer.valueOf(keyNumber) - 1];
            } catch (Exception e) {
                Log.d(TAG, "", e);
            }
            switch (controllerMode) {
                case NORMAL:
                    try {
                        // invoke only queues work on the executor. An exception caught here comes
                        // from queuing, and failures of the write itself are handled inside
                        // invoke.
                        invoke(keyNumber, title);
                    } catch (Exception e) {
                        Log.d(TAG, "", e);
                        setTextSentCommand("-");
                    }
                    // The press time is stored in previousUpdate, and canUpdate is turned back on;
                    // both steps happen only in this branch.
                    previousUpdate = System.currentTimeMillis();
                    canUpdate = true;
                    break;
                case EDIT:
                    // In edit mode nothing is sent; the press only opens the naming dialog.
                    onEdit(keyNumber, title);
                    break;
            }
        }
    }

    /**
     * Learn a new command<br>
     *
     * @param keyPadNumber key pad number
     */
    private void learn(final int keyPadNumber) {
        // Runs on the executor. It posts {"value": n} with the 1-based key number to the
        // endpoint's learn action. On success a toast is posted to baseHandler. Failures go to
        // handlerException, and the cached config is not refreshed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> confiData = new HashMap<String, Object>();
                    confiData.put("value", keyPadNumber);
                    restTemplate.postForObject("v2/clusterEndpoints/{uuid}/actions/learn", confiData, HashMap.class, getItem()
                            .getUuid());
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            toast(languageManager.translate("command_learn_sent"));
                        }
                    });

                } catch (Exception e) {
                    handlerException(e, TAG, restTemplate.isUseLocal());
                }
            }
        });

    }

    /**
     * Save Key pad config<br>
     *
     * @param value
     * @param keyPadNumber
     */
    private void save(final String value, final int keyPadNumber) {
        if (checkCluster()) {
            // The progress dialog is shown only after checkCluster passes, and both the success
            // path and the failure path post a dismiss.
            showProgressDialog(languageManager.translate("saving_configurations"), false);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> confiData = new HashMap<String, Object>();
                    try {
                        String[] slotNames = clusterEndpointRepository.get(getItem().getUuid()).getConfig().getSlotNames();
                        // With no names stored yet, a fresh 20-slot array is used. The other 19
                        // slots stay null, which setViewNormal shows as not learned. Stored names
                        // are copied, so the cached ones change only when read back below.
                        if (slotNames == null)
                            slotNames = new String[20];
                        else
                            slotNames = slotNames.clone();
                        // keyPadNumber is 1-based, so key 3 writes slotNames[2]. If the stored
                        // array is shorter than keyPadNumber this throws, and the save fails with
                        // the fail toast.
                        slotNames[keyPadNumber - 1] = value;
                        confiData.put("slotNames", slotNames);
                        // The whole array is sent, so every other slot goes back exactly as it was
                        // read from the cache.
                        restTemplate.put("v2/clusterEndpoints/{uuid}/config", confiData, getItem().getUuid());
                        // After the PUT the config is fetched again, so the cache holds what the
                        // server stored, not the local array.
                        ClusterEndpoint clusterEndpoint = restTemplate.getForObject("v2/clusterEndpoints/{uuid}?config=true", ClusterEndpoint.class, getItem().getUuid());
                        clusterEndpointRepository.get(clusterEndpoint.getUuid()).setConfig(clusterEndpoint.getConfig());
                        baseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });

                    } catch (Exception e) {
                        // The failure toast goes out as a TOAST message before handlerException
                        // runs. The dismiss is posted last.
                        baseHandler.obtainMessage(TOAST, languageManager.translate("saving_config_fail")).sendToTarget();
                        handlerException(e, TAG, restTemplate.isUseLocal());
                        baseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * action when user is in edit mode
     *
     * @param keyNumber
     * @param title
     */
    private void onEdit(final String keyNumber, final String title) {
        final float scale = getSherlockActivity().getResources().getDisplayMetrics().density;

        // 10 dp in pixels, rounded to the nearest pixel. For example, density 1.5 gives 15.5, cast
        // to 15 px, and density 2.0 gives 20.5, cast to 20 px.
        int dpAsPixels = (int) (10 * scale + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dpAsPixels;
        params.topMargin = dpAsPixels;


        final EditText edittext = new EditText(getSherlockActivity());
        // The current name is only a hint; saving without typing a name is refused.
        if (title != null)
            edittext.setHint(title);
        else
            edittext.setHint(languageManager.translate("enter_title"));
        edittext.setLayoutParams(params);
        edittext.setGravity(Gravity.CENTER);

        LinearLayout layout = new LinearLayout(getSherlockActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(edittext);


        AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
        builder.setView(layout);
        // When the key already has a name, the dialog title shows it after the translated "title"
        // label.
        if (title != null)
            builder.setTitle(languageManager.translate("title") + ": " + title);
        else
            builder.setTitle(languageManager.translate("title"));

        // This listener does nothing. A save press is handled on BUTTON1 after show(), where the
        // text is checked before the dialog closes.
        builder.setPositiveButton(languageManager.translate("save"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // This listener also does nothing. Learn presses are handled on BUTTON3, which is the
        // neutral button.
        builder.setNeutralButton(languageManager.translate("learn"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Back or a tap outside closes the dialog without saving or learning.
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // the buttons exist only after show(); own listeners keep the dialog open on learn
        dialog.getButton(DialogInterface.BUTTON1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                if (edittext.getText() != null && edittext.getText().length() > 0) {
                    // keyNumber is the key label parsed again as an integer. The dialog closes
                    // only after save has been called; with empty text a toast is shown and the
                    // dialog stays open.
                    save(edittext.getText().toString(), Integer.valueOf(keyNumber));
                    dialog.dismiss();
                } else {
                    toast(languageManager.translate("please_enter_title"));
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open, so the user can send learn more than once and then save a
                // name.
                learn(Integer.valueOf(keyNumber));

            }
        });
    }

    /**
     * Check if cluster is set and ready<br>
     *
     * @return boolean true if cluster is set and ready
     */
    private boolean checkCluster() {
        // Checks stop at the first failure, so getItem is tested for null before its uuid is used.
        // The repository is queried twice on the way.
        if (getItem() == null || clusterEndpointRepository.get(getItem().getUuid()) == null || clusterEndpointRepository.get(getItem().getUuid()).getConfig() == null) {
            toast(languageManager.translate("error_cluster_refresh"));
            return false;
        }
        return true;
    }


    /**
     * Runs on the executor. It stores the key number string, not the slot name, as the attribute
     * value, and shows the command name only if that write succeeds.
     */
    private void invoke(final String number, final String command) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // setCommandText reads the same attribute position to turn the stored number
                    // back into a name.
                    Attribute attribute = getAttributeList().get(indexGen(185));
                    attributeValueRepository.putAttributesValue(attribute.getUuid(), number);
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (command != null) {
                                setTextSentCommand(command);
                            } else {
                                setTextSentCommand("-");
                            }
                        }
                    });


                } catch (Exception e) {
                    handlerException(e, TAG, restTemplate.isUseLocal());
                }
            }
        });

    }

    /**
     * Show the sent command, fading in and then out<br>
     *
     * @param command
     */
    private void setTextSentCommand(final String command) {

        // Timing: the fade-in starts after 10 ms and lasts 300 ms. The fade-out starts 1000 ms
        // after the fade-in ends and lasts 450 ms, and then the text is cleared, about 1.76 s
        // after the call.
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setStartOffset(10);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeOutAnimation.setDuration(450);
                fadeOutAnimation.setStartOffset(1000);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        textViewCommand.setText("");
                    }
                });
                textViewCommand.setAnimation(null);

                textViewCommand.startAnimation(fadeOutAnimation);

            }
        });
        // Clears any animation still set on the view before the new text and fade-in start.
        textViewCommand.setAnimation(null);
        textViewCommand.setText(command);

        textViewCommand.startAnimation(fadeInAnimation);
    }

    /**
     * Show the command name with a blinking animation
     *
     * @param command
     */
    private void seeCommand(final String command) {

        // With REVERSE and 7 repeats, the animation makes 8 passes of 200 ms: pass 1 fades in,
        // pass 2 fades out, and so on, so it ends on a fade-out after about 1.6 s. Then the text
        // is cleared.
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setStartOffset(20);
        fadeInAnimation.setRepeatMode(Animation.REVERSE);
        fadeInAnimation.setRepeatCount(7);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textViewCommand.setText("");
            }
        });
        textViewCommand.setAnimation(null);
        textViewCommand.setText(command);

        textViewCommand.startAnimation(fadeInAnimation);
    }


    private enum ControllerMode {
        /**
         * NORMAL sends the pressed key; EDIT opens the naming/learn dialog for it.
         */
        NORMAL, EDIT,
    }

    @Override
    public void onEventMainThread(Integer type) {
        // The superclass handles the event first; only then is STRUCTURE_UPDATED checked here.
        super.onEventMainThread(type);
        // Only STRUCTURE_UPDATED is handled here. It refetches the config unless a fetch is
        // already running.
        switch (type) {
            case BrowserManagerActivity.STRUCTURE_UPDATED:
                if (!isStarted)
                    getClusterConfig();
                break;
        }
    }
}
