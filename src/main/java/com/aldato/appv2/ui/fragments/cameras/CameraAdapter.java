/*
 * Fills camera rows for type-report items. Each row shows the item's name or "-" and looks up the
 * Camera by the item's uuid in cameraRepository. Picasso loads the camera's last-file URL into the
 * thumbnail, or its snapshot URL when there is no last file. Rows are recycled through a tag-held
 * ViewHolder.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.bm.BaseItemAdapter;
import com.aldato.model.camera.Camera;
import com.aldato.model.camera.CameraRepository;
import com.aldato.model.typereport.TypeReportItem;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

/**
 * Camera rows: the camera's name and a thumbnail of its last file (or of a fresh snapshot).
 */
public class CameraAdapter extends BaseItemAdapter {

    @Inject
    CameraRepository cameraRepository;

    /**
     * May be null, and every use checks it.
     */
    private final Picasso pica;

    public CameraAdapter(List<TypeReportItem> items, Context context, Picasso pica) {
        super(items, context);
        this.pica = pica;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TypeReportItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_camera, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TypeReportItem item = items.get(position);
        viewHolder.name.setText(item.getName() != null ? item.getName() : "-");

        Camera camera = cameraRepository.get(item.getUuid());
        String url = null;
        if (camera != null) {
            // The last file's URL is preferred, and the snapshot is used when either the file or
            // its URL is null. The snapshot may be null too.
            url = camera.getLastFile() != null && camera.getLastFile().getUrl() != null
                    ? camera.getLastFile().getUrl() : camera.getSnapshot();
        }
        if (url != null && pica != null) {
            // centerCrop fills the whole thumbnail, cutting off whatever falls outside it.
            pica.load(url).error(R.drawable.ic_img_fail).fit().centerCrop().into(viewHolder.thumbnail);
        } else {
            if (pica != null) {
                // A recycled row may still have a load running for another camera, and cancelling
                // it keeps that image from replacing the fail icon.
                pica.cancelRequest(viewHolder.thumbnail);
            }
            viewHolder.thumbnail.setImageResource(R.drawable.ic_img_fail);
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        @InjectView(R.id.imageViewCamThumb)
        ImageView thumbnail;
        @InjectView(R.id.textViewCamName)
        TextView name;

        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
