/*
 * Live view of one camera: shows its latest image, offers low, high and MJPEG stream buttons, and
 * lets the user request a new snapshot. newInstance stores the type report key in the arguments.
 * init runs after the inherited setup has prepared Picasso, then picks an image source and
 * attaches the snapshot handler. The stream buttons start CameraActivity or MjpegStreamActivity
 * with the item key and a quality code, and a camera update event reruns init to reload the image.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.aldato.appv2.R;
import com.aldato.appv2.activities.CameraActivity;
import com.aldato.appv2.activities.MjpegStreamActivity;
import com.aldato.model.camera.CameraRepository;
import com.aldato.translation.Translated;

import java.util.UUID;

public class CamLFragment extends BaseCameraFragment {
    private static final String TAG = CamLFragment.class.getSimpleName();

    @InjectView(R.id.textViewSnapshotText)
    @Translated("take_snap_shot")
    TextView textViewSnapshot;

    @InjectView(R.id.imageViewCamLive)
    ImageView imageViewCamLive;

    @InjectView(R.id.buttonLOW)
    @Translated("CameraScreenItemLowButton")
    Button butLow;
    @InjectView(R.id.buttonHI)
    @Translated("CameraScreenItemHiButton")
    Button butHI;
    @InjectView(R.id.buttonJPEG)
    @Translated("CameraScreenItemMjpegButton")
    Button butJpeg;
    @InjectView(R.id.layoutSnap)
    LinearLayout snapShot;

    public static CamLFragment newInstance(Parcelable key) {
        // Capacity 1 matches the single entry; the key goes under TYPE_REPORT_PARCELABLE, the same
        // extra name the stream intents use.
        final Bundle bundle = new Bundle(1);
        bundle.putParcelable("TYPE_REPORT_PARCELABLE", key);
        CamLFragment cm = new CamLFragment();
        cm.setArguments(bundle);
        return cm;
    }

    private void setTranslation() {
        languageManager.translateFields(this);
    }

    @Override
    protected boolean registerTimeout() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super.onActivityCreated runs first because BaseCameraFragment creates pica there, and
        // init loads images through it.
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        try {
            // The source is the last file URL when the camera, its last file and the URL all
            // exist, otherwise the snapshot value, otherwise the failure icon. Each getCamera call
            // repeats the repository lookup.
            if (getCamera() != null && getCamera().getLastFile() != null && getCamera().getLastFile().getUrl() != null) {
                pica.load(getCamera().getLastFile().getUrl())
                        .noPlaceholder()
                        .fit()
                        .into(imageViewCamLive, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                try {
                                    // The callback can arrive after detaching, and getResources
                                    // throws when the fragment has no activity, so the failure
                                    // icon is set only while attached; errors are logged rather
                                    // than thrown.
                                    if (!isDetached()) {
                                        imageViewCamLive.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_img_fail));
                                    }

                                } catch (Exception e) {
                                    Log.e("pica", "", e);
                                }

                            }
                        });
            } else if (getCamera() != null && getCamera().getSnapshot() != null) {
                pica.load(getCamera().getSnapshot()).fit().into(imageViewCamLive, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        try {
                            if (!isDetached()) {
                                imageViewCamLive.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_img_fail));
                            }

                        } catch (Exception e) {
                            Log.e("pica", "", e);
                        }
                    }
                });
            } else {
                imageViewCamLive.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_img_fail));
            }
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
        // Because init reruns on each camera update, this replaces the earlier listener instead of
        // adding another.
        snapShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is looked up again at click time, so a camera that cannot be resolved
                // then makes the click do nothing.
                if (getCamera() != null) {
                    takeSnapshot(getCamera().getUuid());
                }
            }
        });
    }

    @Override
    protected int getResourceView() {
        return R.layout.fragment_cam_live;
    }

    @Override
    protected void onPostViewCreate() {
        setTranslation();
    }

    private void startStream(int quality) {
        if (getItem() == null) {
            toast(languageManager.translate("could_not_load_cam"));
            return;
        }
        Intent intent = new Intent(getSherlockActivity(), CameraActivity.class);
        // CameraActivity receives the item key and the quality code: 0 from onClickLow, 1 from
        // onClickHI.
        intent.putExtra("TYPE_REPORT_PARCELABLE", getItem().getKey());
        intent.putExtra("STREAMING_TYPE_KEY", quality);
        startActivity(intent);
    }

    @OnClick(R.id.buttonHI)
    public void onClickHI(View v) {
        startStream(1);
    }

    @OnClick(R.id.buttonLOW)
    public void onClickLow(View v) {
        startStream(0);
    }

    @OnClick(R.id.buttonJPEG)
    public void onClickMjpeg(View v) {
        if (getItem() == null) {
            toast(languageManager.translate("could_not_load_cam"));
            return;
        }
        Intent intent = new Intent(getSherlockActivity(), MjpegStreamActivity.class);
        intent.putExtra("TYPE_REPORT_PARCELABLE", getItem().getKey());
        // Code 2 travels with the MJPEG stream, which goes to MjpegStreamActivity instead of
        // CameraActivity.
        intent.putExtra("STREAMING_TYPE_KEY", 2);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void takeSnapshot(final UUID uuid) {
        // The snapshot request runs on the inherited executor, off the main thread; failures go to
        // handlerException with the tag and the REST client's isUseLocal flag.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraRepository.takeSnapShot(uuid);
                } catch (Exception e) {
                    handlerException(e, TAG, restTemplate.isUseLocal());
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // 202: the camera's file was updated, reload the image
        if (onUpdate.intValue() == CameraRepository.CAMERAS_UPDATED)
            init();
    }
}
