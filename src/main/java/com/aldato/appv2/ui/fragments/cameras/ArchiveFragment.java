/*
 * Shows one camera's recorded files. loadFiles copies them from getCamera() into files and sorts
 * them newest first. FilesAdapter renders each as a date and translated type text, and a tap loads
 * the file's picture into imageViewArchive. A cameras-updated event repeats loadFiles while the
 * list view is bound.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.aldato.appv2.R;
import com.aldato.model.camera.Camera;
import com.aldato.model.camera.CameraRepository;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Archive page of one camera: its recorded files, newest first; a tap shows the file's picture.
 */
public class ArchiveFragment extends BaseCameraFragment {

    /**
     * Bound by ArchiveFragment$$ViewInjector, which also routes list clicks to onFileClick.
     */
    @InjectView(R.id.imageViewArchive)
    ImageView imageViewArchive;
    @InjectView(R.id.listViewArchive)
    ListView listViewArchive;
    @InjectView(R.id.textViewArchiveEmpty)
    TextView textViewEmpty;

    /**
     * The adapter reads this list directly, so it is cleared and refilled in place and never
     * replaced.
     */
    private final List<Camera.CameraFile> files = new ArrayList<Camera.CameraFile>();
    private final FilesAdapter adapter = new FilesAdapter();
    /**
     * Short date with medium time, in the device's locale.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

    /**
     * Sorts by date descending with null dates last. For example, 10:00, null and 12:00 become
     * 12:00, 10:00, null.
     */
    private static final Comparator<Camera.CameraFile> NEWEST_FIRST = new Comparator<Camera.CameraFile>() {
        @Override
        public int compare(Camera.CameraFile f1, Camera.CameraFile f2) {
            if (f1.getDate() == null) {
                return f2.getDate() == null ? 0 : 1;
            }
            if (f2.getDate() == null) {
                return -1;
            }
            return f2.getDate().compareTo(f1.getDate());
        }
    };

    @Override
    protected int getResourceView() {
        return R.layout.fragment_archive;
    }

    @Override
    protected void onPostViewCreate() {
        textViewEmpty.setText(languageManager.translate("no_records"));
        // The empty text is shown in place of the list whenever the adapter has no files.
        listViewArchive.setEmptyView(textViewEmpty);
        listViewArchive.setAdapter(adapter);
        loadFiles();
    }

    /**
     * Reads the camera's files from the repository, newest first.
     */
    private void loadFiles() {
        // Clearing first means a camera that is missing or has no files leaves an empty list
        // rather than stale rows.
        files.clear();
        Camera camera = getCamera();
        if (camera != null && camera.getFiles() != null) {
            files.addAll(Arrays.asList(camera.getFiles()));
            Collections.sort(files, NEWEST_FIRST);
        }
        adapter.notifyDataSetChanged();
    }

    @OnItemClick(R.id.listViewArchive)
    void onFileClick(int position) {
        // The position indexes files directly, since the adapter shows them in the same order.
        Camera.CameraFile file = files.get(position);
        imageViewArchive.setVisibility(View.VISIBLE);
        // The fail icon is shown directly when the file has no URL or no Picasso instance is
        // available.
        if (file.getUrl() != null && pica != null) {
            // error swaps in the fail icon if loading fails, and fit with centerInside scales the
            // whole picture to fit inside the view.
            pica.load(file.getUrl()).error(R.drawable.ic_img_fail).fit().centerInside().into(imageViewArchive);
        } else {
            imageViewArchive.setImageResource(R.drawable.ic_img_fail);
        }
    }

    @Override
    public void onEventMainThread(Integer onUpdate) {
        super.onEventMainThread(onUpdate);
        // 202: the cameras were reloaded, their files may have changed
        if (onUpdate.intValue() == CameraRepository.CAMERAS_UPDATED && listViewArchive != null) {
            loadFiles();
        }
    }

    /**
     * A non-static inner class, so it reads the fragment's files, dateFormat and languageManager.
     */
    class FilesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Camera.CameraFile getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row gets a ViewHolder stored as its tag, and a recycled row reuses that
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_archive, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Camera.CameraFile file = files.get(position);
            viewHolder.date.setText(file.getDate() != null ? dateFormat.format(file.getDate()) : "-");
            // Keys are built from the enum names in lower case, as file_<type> and then
            // trigger_<trigger> after a comma. A missing file type shows "-", and a trigger is
            // still appended to it.
            String type = file.getFileType() != null ? languageManager.translate("file_" + file.getFileType().name().toLowerCase()) : "-";
            if (file.getTriggerType() != null) {
                type += ", " + languageManager.translate("trigger_" + file.getTriggerType().name().toLowerCase());
            }
            viewHolder.type.setText(type);
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.textViewArchiveDate)
            TextView date;
            @InjectView(R.id.textViewArchiveType)
            TextView type;

            ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }
    }
}
