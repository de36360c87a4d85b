/*
 * Robolectric tests that drive the camera screens as a user does: they sign in, open the Cameras
 * category, and check the list thumbnail, the latest image, the archive, the stream intents and
 * the MJPEG frames. Pictures are checked by colour. boxColour gives the colour expected for a file
 * name's placeholder image, and shows compares one pixel of an ImageView's bitmap with it. Image
 * loads finish on later looper turns, so image checks go through frames, which moves the paused
 * main looper forward in small steps until the condition holds. Some tests change the box's camera
 * data under its lock before signing in, so the app reads the changed data.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.aldato.BoxTest;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.activities.CameraActivity;
import com.aldato.appv2.activities.MjpegStreamActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CamerasTest extends BoxTest {

    /**
     * The camera's UUID as it appears in the stream URLs checked in lowAndHiOpenTheMatchingStream.
     */
    static final String CAMERA = "00000000-0000-0000-0012-000000000001";
    /**
     * The file whose placeholder colour the thumbnail and the live image should show. Its colour
     * comes from boxColour, so only the name matters here.
     */
    static final String NEWEST_FILE = "1717322400000.jpg";

    /**
     * Picasso hands finished loads to the screen in batches after a 200 ms delay and then fades
     * them in; the clock of the paused looper moves only with idleFor, so plain idle() never shows them.
     */
    static void frames(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check first moves the main looper's clock 20 ms. The 200 ms batch delay
            // therefore passes after about ten checks, and the condition can then become true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
        // After the condition holds, 300 ms more lets the fade finish, so a screenshot taken next
        // shows the picture fully drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Opens the Cameras category as the user does. */
    static ListView openCameras(BrowserManagerActivity browser) throws Exception {
        openCategory(browser, "Cameras");
        // The categories' items appear in the right-hand list, so the camera rows are looked up
        // there.
        return (ListView) browser.findViewById(R.id.listViewBrowserRight);
    }

    /** Opens the camera's screen from the list. */
    static BrowserManagerActivity openCamera(BrowserManagerActivity browser) throws Exception {
        // Clicks position 0, the first camera, with no row view. idle then runs the resulting
        // screen change before the activity is returned.
        openCameras(browser).performItemClick(null, 0, 0);
        idle();
        return browser;
    }

    /** The colour of the box's placeholder picture of that file name. */
    static int boxColour(String name) {
        // The hue is the low 8 bits of the name's String.hashCode divided by 255, with saturation
        // 0.5 and brightness 0.8. The same name always gives the same colour. For example, "a"
        // hashes to 97, so the hue is 97/255 ≈ 0.38. getRGB includes an opaque alpha byte.
        return java.awt.Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f).getRGB();
    }

    /** Whether the image shows a bitmap whose corner has that colour (JPEG: nearly). */
    static boolean shows(ImageView view, int rgb) {
        Drawable drawable = view.getDrawable();
        // A missing bitmap, or a drawable of another kind such as a placeholder, counts as not
        // showing, so frames keeps waiting.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null)
            return false;
        // Reads pixel (2, 2), just inside the corner, and compares it with the expected colour.
        int pixel = ((BitmapDrawable) drawable).getBitmap().getPixel(2, 2);
        // Shifts 0, 8 and 16 compare the blue, green and red bytes. Alpha is not compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            // Each channel may differ by up to 8 to absorb JPEG rounding: 0x80 against 0x87 (7)
            // passes, 0x80 against 0x89 (9) fails.
            if (Math.abs(((pixel >> shift) & 0xff) - ((rgb >> shift) & 0xff)) > 8)
                return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> boxCamera() {
        // The first entry of the box's "cameras" list, as a mutable map. Tests that change it hold
        // the box's lock.
        return (Map<String, Object>) ((List<Object>) box.data().get("cameras")).get(0);
    }

    @Test
    public void theListShowsEachCameraWithItsThumbnail() throws Exception {
        BrowserManagerActivity browser = signIn();
        View row = openCameras(browser).getChildAt(0);
        assertEquals("Front door camera", ((TextView) row.findViewById(R.id.textViewCamName)).getText().toString());
        ImageView thumb = (ImageView) row.findViewById(R.id.imageViewCamThumb);
        // The row's thumbnail must end up showing the newest file's colour, not an older file's.
        frames(() -> shows(thumb, boxColour(NEWEST_FILE)));
        screenshot(browser, "cam_list");
    }

    @Test
    public void theCameraShowsItsLatestImage() throws Exception {
        BrowserManagerActivity browser = openCamera(signIn());
        ImageView live = (ImageView) browser.findViewById(R.id.imageViewCamLive);
        frames(() -> shows(live, boxColour(NEWEST_FILE)));
        screenshot(browser, "cam_latest");
    }

    @Test
    public void aCameraWithoutFileOrSnapshotShowsTheFailImage() throws Exception {
        synchronized (box) {
            // With neither files nor a snapshot, the app has no picture to load for this camera.
            boxCamera().remove("files");
            boxCamera().remove("snapshot");
        }
        BrowserManagerActivity browser = signIn();
        ImageView thumb = (ImageView) openCameras(browser).getChildAt(0).findViewById(R.id.imageViewCamThumb);
        // getCreatedFromResId identifies which resource a drawable was inflated from, so this
        // proves the fail image is shown.
        assertEquals(R.drawable.ic_img_fail, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        openCamera(browser);
        ImageView live = (ImageView) browser.findViewById(R.id.imageViewCamLive);
        // On the camera screen the fail image is set as the view's background, not as its
        // drawable, so the background is checked.
        assertEquals(R.drawable.ic_img_fail, shadowOf(live.getBackground()).getCreatedFromResId());
        screenshot(browser, "cam_no_image");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aSnapshotAddsAFileThatTheArchiveLists() throws Exception {
        BrowserManagerActivity browser = openCamera(signIn());
        ListView archive = (ListView) browser.findViewById(R.id.listViewArchive);
        // The box starts with two files for this camera.
        assertEquals(2, archive.getCount());
        browser.findViewById(R.id.layoutSnap).performClick();
        // The archive count only grows once the snapshot request has returned and the list has
        // reloaded.
        waitFor(() -> archive.getCount() == 3);
        Map<String, Object> taken;
        synchronized (box) {
            List<Object> files = (List<Object>) boxCamera().get("files");
            assertEquals(3, files.size());
            // The box appends the new file last, at index 2.
            taken = (Map<String, Object>) files.get(2);
        }
        // A snapshot taken from the app is recorded with trigger type USER.
        assertEquals("USER", taken.get("triggerType"));
        // the new file is the latest image now
        ImageView live = (ImageView) browser.findViewById(R.id.imageViewCamLive);
        // The live view switches to the new file, identified by its own name's colour.
        frames(() -> shows(live, boxColour((String) taken.get("name"))));

        ((ViewPager) browser.findViewById(R.id.viewPagerManager)).setCurrentItem(1);
        idle();
        // The archive shows the newest file at position 0, while the box holds it last.
        View newest = archive.getChildAt(0);
        assertEquals("Snapshot, by the user", ((TextView) newest.findViewById(R.id.textViewArchiveType)).getText().toString());
        archive.performItemClick(newest, 0, 0);
        ImageView picture = (ImageView) browser.findViewById(R.id.imageViewArchive);
        frames(() -> shows(picture, boxColour((String) taken.get("name"))));
        screenshot(browser, "cam_archive");
    }

    @Test
    public void lowAndHiOpenTheMatchingStream() throws Exception {
        BrowserManagerActivity browser = openCamera(signIn());
        String[] buttons = {"LOW", "HI"};
        int[] ids = {R.id.buttonLOW, R.id.buttonHI};
        // Index 0 is LOW and index 1 is HI. The intent's STREAMING_TYPE_KEY extra must equal that
        // index, and -1 would mean the extra is absent.
        for (int i = 0; i < 2; i++) {
            browser.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(browser).getNextStartedActivity();
            assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("STREAMING_TYPE_KEY", -1));
            CameraActivity camera = start(CameraActivity.class, intent);
            VideoView video = (VideoView) camera.findViewById(R.id.videoViewCamera);
            // VideoView has no public getter for its URI, so the private mUri field is read by
            // reflection.
            java.lang.reflect.Field uri = VideoView.class.getDeclaredField("mUri");
            uri.setAccessible(true);
            // The URL is built from the box's local port, the camera UUID and the button's name,
            // for example ".../stream/LOW" for i = 0.
            assertEquals("http://127.0.0.1:" + box.port() + "/v2/cameras/" + CAMERA + "/stream/" + buttons[i], String.valueOf(uri.get(video)));
            assertEquals("Front door camera (" + buttons[i] + ")", camera.getTitle().toString());
            screenshot(camera, "cam_stream_" + buttons[i]);
        }
    }

    @Test
    public void mjpegShowsTheStreamsFrames() throws Exception {
        BrowserManagerActivity browser = openCamera(signIn());
        browser.findViewById(R.id.buttonJPEG).performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(MjpegStreamActivity.class.getName(), intent.getComponent().getClassName());
        MjpegStreamActivity mjpeg = start(MjpegStreamActivity.class, intent);
        ImageView frame = (ImageView) mjpeg.findViewById(R.id.imageViewMjpeg);
        // the stand-in sends red, green, blue and orange frames, then ends
        waitFor(() -> shows(frame, java.awt.Color.ORANGE.getRGB()));
        screenshot(mjpeg, "cam_mjpeg");
    }

    @Test
    public void aCameraWithoutStreamsSaysSoAndLeavesTheStreamScreen() throws Exception {
        synchronized (box) {
            // With the streams removed, both stream screens have nothing to play.
            boxCamera().remove("streams");
        }
        BrowserManagerActivity browser = openCamera(signIn());
        Class<?>[] screens = {CameraActivity.class, MjpegStreamActivity.class};
        int[] ids = {R.id.buttonHI, R.id.buttonJPEG};
        for (int i = 0; i < 2; i++) {
            browser.findViewById(ids[i]).performClick();
            // asSubclass turns the Class<?> into a Class of an Activity subtype, which start takes
            // together with the intent the button fired.
            android.app.Activity stream = start(screens[i].asSubclass(android.app.Activity.class), shadowOf(browser).getNextStartedActivity());
            // The stream screen closes itself at once when the camera has no streams.
            assertTrue(stream.isFinishing());
            assertEquals("The camera could not be loaded", ShadowToast.getTextOfLatestToast());
            // Clears the toast, so the second pass cannot pass on the first pass's message.
            ShadowToast.reset();
        }
    }
}
