/*
 * Plays a camera's MJPEG stream. onCreate picks the camera's MJPEG URL and resolves it, onResume
 * starts a reader thread, and onPause stops it. The reader opens an HttpURLConnection that carries
 * the session header and splits the multipart body into JPEG parts with readFrame and readLine. It
 * decodes each part and posts the bitmap to a main-looper handler, which puts it in imageView. The
 * running flag and the published connection are the state shared with the main thread, and a
 * failure while running shows a translated toast through the same handler.
 */
package com.aldato.appv2.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockActivity;
import com.aldato.appv2.AldatoApplication;
import com.aldato.appv2.R;
import com.aldato.helper.ProvidePicasso;
import com.aldato.model.camera.Camera;
import com.aldato.translation.LanguageManager;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

/**
 * Shows the camera's MJPEG stream (multipart/x-mixed-replace): a worker thread reads its JPEG
 * frames and the screen shows them one after another.
 */
public class MjpegStreamActivity extends SherlockActivity {
    /**
     * Used both as the log tag and as the reader thread's name.
     */
    private static final String TAG = MjpegStreamActivity.class.getSimpleName();

    /**
     * Message codes the reader thread posts to handler: FRAME carries a decoded Bitmap in obj,
     * FAILED carries nothing.
     */
    private static final int FRAME = 1;
    private static final int FAILED = 2;

    @Inject
    LanguageManager languageManager;

    @InjectView(R.id.imageViewMjpeg)
    ImageView imageView;

    /**
     * Written by onResume and onPause on the main thread and read by the reader, hence volatile.
     * False ends the frame loop at its next check and keeps errors caused by leaving the screen
     * from showing a toast.
     */
    private volatile boolean running;
    /**
     * Set by the reader once its connection exists, so that onPause can disconnect it and make a
     * read that is waiting on the socket fail. It is null when no stream is open.
     */
    private volatile HttpURLConnection connection;
    private Thread reader;
    /**
     * Stays null when onCreate finishes early, which keeps onResume from starting a reader.
     */
    private String streamUrl;

    /**
     * Bound to the main looper, so the bitmap and the toast are applied on the UI thread whichever
     * thread sends the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FRAME:
                    if (imageView != null) {
                        imageView.setImageBitmap((Bitmap) msg.obj);
                    }
                    break;
                case FAILED:
                    Toast.makeText(MjpegStreamActivity.this, languageManager.translate("could_not_play_stream"), Toast.LENGTH_LONG).show();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AldatoApplication) getApplication()).getObjectGraph().inject(this);
        setContentView(R.layout.activity_mjpeg_stream);
        ButterKnife.inject(this);

        Camera camera = CameraActivity.getCamera(this);
        // A missing camera and a camera without an MJPEG stream both end in a null url.
        String url = camera == null ? null : camera.getStream(Camera.StreamType.MJPEG);
        if (url == null) {
            Toast.makeText(this, languageManager.translate("could_not_load_cam"), Toast.LENGTH_LONG).show();
            finish();
            // Returning here keeps setTitle from reading a null camera and leaves streamUrl null.
            return;
        }
        setTitle(camera.getName() + " (" + Camera.StreamType.MJPEG.name() + ")");
        ApiV2RestTemplate restTemplate = ((AldatoApplication) getApplication()).getRestTemplate();
        // The stream uri is passed through ProvidePicasso.resolve with the rest template, and the
        // result is the URL the reader opens.
        streamUrl = ProvidePicasso.resolve(restTemplate, Uri.parse(url)).toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (streamUrl != null) {
            running = true;
            // A new reader is started on each resume, and onPause stops it again.
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readStream(streamUrl);
                }
            }, TAG);
            reader.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing running first makes the reader treat the error caused by the disconnect below
        // as a normal stop, so it posts no FAILED message.
        running = false;
        // The volatile field is read once into a local, so it can't turn null between the check
        // and the call.
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
        if (reader != null) {
            // The interrupt alone does not end a blocked socket read; the disconnect above does
            // that.
            reader.interrupt();
            reader = null;
        }
    }

    /**
     * Reads frames until the stream ends or the screen is left; every frame goes to the screen.
     */
    private void readStream(String url) {
        // Its session, when present, is sent as a header so the stream request carries the app's
        // current session.
        ApiV2RestTemplate restTemplate = ((AldatoApplication) getApplication()).getRestTemplate();
        HttpURLConnection open = null;
        try {
            open = (HttpURLConnection) new URL(url).openConnection();
            // Published before any network call, so onPause can disconnect even while the reader
            // is connecting or waiting for the response.
            connection = open;
            // With these 10 s limits, a camera that stops sending ends in a timeout IOException,
            // which shows FAILED if the screen is still active.
            open.setConnectTimeout(10000);
            open.setReadTimeout(10000);
            if (restTemplate.getSession() != null) {
                open.setRequestProperty(ApiV2RestTemplate.SESSION_HEADER, restTemplate.getSession());
            }
            // Any status of 300 or above is treated as failure. For example, a 401 throws here and
            // ends in the FAILED toast.
            if (open.getResponseCode() >= 300) {
                throw new IOException("stream answered " + open.getResponseCode());
            }
            InputStream in = new BufferedInputStream(open.getInputStream());
            byte[] jpeg;
            int frames = 0;
            // running is checked before each part is read. A part that BitmapFactory can't decode
            // gives a null bitmap and is skipped without being counted.
            while (running && (jpeg = readFrame(in)) != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                if (bitmap != null) {
                    frames++;
                    handler.obtainMessage(FRAME, bitmap).sendToTarget();
                }
            }
            // A stream that ended with no decodable frame while the screen was still shown counts
            // as a failure. Once a frame has been shown, a normal end is silent.
            if (running && frames == 0) {
                handler.sendEmptyMessage(FAILED);
            }
        } catch (IOException e) {
            // Only logged here; the toast depends on whether the screen was still active.
            Log.d(TAG, "", e);
            if (running) {
                handler.sendEmptyMessage(FAILED);
            }
        } finally {
            // Disconnect runs on every exit path, and clearing the field tells onPause there is
            // nothing left to close.
            if (open != null) {
                open.disconnect();
            }
            connection = null;
        }
    }

    /**
     * The next part's JPEG bytes, or null at the end of the stream. A part is a boundary line,
     * headers, an empty line and the bytes: Content-Length long, or up to the JPEG end marker.
     */
    static byte[] readFrame(InputStream in) throws IOException {
        // length stays -1 unless a Content-Length header is found; -1 selects the end-marker scan
        // below.
        int length = -1;
        boolean headers = false;
        String line;
        while ((line = readLine(in)) != null) {
            // Every line is skipped until a boundary line is seen, including the blank line that
            // follows the previous part's bytes.
            if (!headers) {
                if (line.startsWith("--")) {
                    // A closing boundary such as --frame-- ends the stream. A bare -- line is too
                    // short to count as closing, so it opens a part.
                    if (line.endsWith("--") && line.length() > 2) {
                        return null;
                    }
                    headers = true;
                }
                continue;
            }
            if (line.length() == 0) {
                break;
            }
            // The header name is matched without regard to case; for example, Content-Length: 5120
            // gives length 5120.
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring("content-length:".length()).trim());
            }
        }
        // line is null only when the stream ended inside the headers or before any boundary, and
        // that counts as the end of the stream.
        if (line == null) {
            return null;
        }
        if (length >= 0) {
            byte[] jpeg = new byte[length];
            int read = 0;
            // read may return fewer bytes than asked, so the loop runs until all length bytes are
            // in. A length of 0 gives an empty array, which does not decode and is skipped.
            while (read < length) {
                int n = in.read(jpeg, read, length - read);
                if (n < 0) {
                    throw new EOFException();
                }
                read += n;
            }
            return jpeg;
        }
        // Without a length, bytes are copied one by one until the JPEG end marker FF D9, which is
        // kept as the last two bytes.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int previous = -1;
        int b;
        while ((b = in.read()) >= 0) {
            jpeg.write(b);
            if (previous == 0xFF && b == 0xD9) {
                return jpeg.toByteArray();
            }
            previous = b;
        }
        // A stream that ends before the marker throws rather than returning a partial picture.
        throw new EOFException();
    }

    /**
     * Reads byte by byte from the same stream as the JPEG bytes, so nothing past the newline is
     * consumed. Each byte becomes one char and a trailing CR is dropped, so abc followed by CR LF
     * gives abc. At the end of the stream it returns a partial last line, or null when nothing was
     * read.
     */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                int end = line.length();
                if (end > 0 && line.charAt(end - 1) == '\r') {
                    line.setLength(end - 1);
                }
                return line.toString();
            }
            line.append((char) b);
        }
        return line.length() > 0 ? line.toString() : null;
    }
}
