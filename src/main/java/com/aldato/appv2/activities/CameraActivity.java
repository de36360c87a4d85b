/*
 * Plays a camera's live stream chosen through two intent extras. The item key locates the
 * type-report item, its UUID locates the Camera, and the stream-type extra picks which of the
 * camera's URLs to use. The URL is resolved through the REST client and played in a VideoView,
 * sending the current session as a header. When the camera or its URL is missing, a translated
 * message is shown and the activity finishes.
 */
package com.aldato.appv2.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockActivity;
import com.aldato.appv2.AldatoApplication;
import com.aldato.appv2.R;
import com.aldato.helper.ProvidePicasso;
import com.aldato.model.camera.Camera;
import com.aldato.model.camera.CameraRepository;
import com.aldato.model.typereport.TypeReportItem;
import com.aldato.model.typereport.TypeReportKey;
import com.aldato.model.typereport.TypeReportRepository;
import com.aldato.translation.LanguageManager;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Plays the LOW (0) or HI (1) live stream of the camera named by the extras.
 */
public class CameraActivity extends SherlockActivity {

    public static final String TYPE_REPORT_PARCELABLE = "TYPE_REPORT_PARCELABLE";
    public static final String STREAMING_TYPE_KEY = "STREAMING_TYPE_KEY";

    @Inject
    LanguageManager languageManager;

    @InjectView(R.id.videoViewCamera)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AldatoApplication) getApplication()).getObjectGraph().inject(this);
        setContentView(R.layout.activity_camera);
        ButterKnife.inject(this);

        // An extra of 1 selects HI; anything else, including an absent extra (default 0), selects
        // LOW.
        Camera.StreamType type = getIntent().getIntExtra(STREAMING_TYPE_KEY, 0) == 1 ? Camera.StreamType.HI : Camera.StreamType.LOW;
        Camera camera = getCamera(this);
        String url = camera == null ? null : camera.getStream(type);
        // A missing camera also ends here, because url is then null.
        if (url == null) {
            Toast.makeText(this, languageManager.translate("could_not_load_cam"), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Example: a camera named Hall on the HI stream is titled "Hall (HI)".
        setTitle(camera.getName() + " (" + type.name() + ")");

        ApiV2RestTemplate restTemplate = ((AldatoApplication) getApplication()).getRestTemplate();
        Map<String, String> headers = new HashMap<String, String>();
        // The header is added only while a session exists; it is passed with the URI, so the
        // player sends it on its stream requests.
        if (restTemplate.getSession() != null) {
            headers.put(ApiV2RestTemplate.SESSION_HEADER, restTemplate.getSession());
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(CameraActivity.this, languageManager.translate("could_not_play_stream"), Toast.LENGTH_LONG).show();
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
        videoView.setVideoURI(ProvidePicasso.resolve(restTemplate, Uri.parse(url)), headers);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // stopPlayback stops the stream and releases the media player.
            videoView.stopPlayback();
        }
    }

    /**
     * The camera of the item named by the "TYPE_REPORT_PARCELABLE" extra, or null.
     */
    static Camera getCamera(SherlockActivity activity) {
        // Returns null when the extra is absent, when no item has that key, or when no camera has
        // the item's UUID.
        AldatoApplication application = (AldatoApplication) activity.getApplication();
        TypeReportKey key = activity.getIntent().getParcelableExtra(TYPE_REPORT_PARCELABLE);
        TypeReportItem item = key == null ? null : application.getRepository(TypeReportRepository.class).get(key);
        return item == null ? null : application.getRepository(CameraRepository.class).get(item.getUuid());
    }
}
