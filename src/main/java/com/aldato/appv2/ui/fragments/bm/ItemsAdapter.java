/*
 * Fills each list row with a TypeReportItem's name, its master value, an icon and a device-status
 * badge. getView reuses rows through a ViewHolder kept as the view's tag. It reads the raw value
 * and Attribute from the adapter's attributeValueRepository and attributeRepository, and formats
 * the value with ItemsFragment.attrDisplayResolver. It then picks either a font glyph or an image
 * icon, choosing the file name from the item's user icon, endpoint type or UI type and from
 * ItemsFragment.isStateIconTrue. Exceptions raised while filling a row are caught and logged, so
 * the row is returned partly filled.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.scene.SceneRunFragment;
import com.aldato.icon.IconProvider;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.device.DeviceState;
import com.aldato.model.typereport.EntityType;
import com.aldato.model.typereport.TypeReportItem;

import java.util.List;

public class ItemsAdapter extends BaseItemAdapter {
    private static final String TAG = ItemsAdapter.class.getSimpleName();
    /**
     * Loads every non-font icon by file name into the row's uiType image view.
     */
    private final IconProvider iconProvider;

    public ItemsAdapter(List<TypeReportItem> items, Context context, IconProvider provider) {
        super(items, context);
        iconProvider = provider;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row: inflate it without attaching, because the list adds
        // it itself, and store the holder as its tag so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_browser_right, parent,
                    false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {

            // A null name shows "-".
            if (items.get(position).getName() != null) {
                viewHolder.name.setText(items.get(position).getName());
            } else {
                viewHolder.name.setText("-");
            }
            // Stays "-" when the lookup below throws, for example when the repository has no entry
            // or the master index is outside the attributes array.
            String value = "-";

            Attribute attr = null;

            try {


                // ATTRIBUTE items are looked up by their own uuid. Other items use the attribute
                // at getMasterIndex, so a master index of 1 takes the uuid of the second
                // attribute.
                if (items.get(position).getEntityType() == EntityType.ATTRIBUTE) {
                    // The value is read before attr, so if this line throws, attr stays null and
                    // value stays "-".
                    value = attributeValueRepository.get(items.get(position).getUuid()).getValue().toString();
                    attr = attributeRepository.get(items.get(position).getUuid());
                } else {

                    value = attributeValueRepository.get(items.get(position).getAttributes()[items.get(position).getMasterIndex()].getUuid()).getValue().toString();

                    attr = attributeRepository.get(items.get(position).getAttributes()[items.get(position).getMasterIndex()].getUuid());

                }
            } catch (Exception e) {
                // value stays "-" when the attribute can't be read
            }
            // The raw value is resolved once here, for attribute items as for the others, then
            // shown in upper case.
            String masterValue = ItemsFragment.attrDisplayResolver(value, attr, languageManager).toUpperCase();

            viewHolder.masterValue.setText(masterValue);

            // Icon sources in order of priority: the user icon, then the item's endpoint type,
            // then its UI type's endpoint type.
            if (items.get(position).getUserIcon() != null && items.get(position).getUserIcon().getName() != null) {
                // A relative URL containing "font" names a glyph. The last ':'-separated part is
                // the code, so "a:b:c" gives "c", which hexStringGenerator turns into text drawn
                // in typeface.
                if (items.get(position).getUserIcon().getRelativeUrl().contains("font")) {
                    try {
                        String[] temp = items.get(position).getUserIcon().getRelativeUrl().split(":");
                        String font = temp[temp.length - 1];
                        viewHolder.fontIcon.setVisibility(View.VISIBLE);
                        viewHolder.uiType.setVisibility(View.GONE);
                        viewHolder.fontIcon.setTypeface(typeface);
                        viewHolder.fontIcon.setText(SceneRunFragment.hexStringGenerator(font));

                    } catch (Exception e) {
                        Log.d(TAG, "", e);
                    }
                } else {
                    // The image view is hidden only when a recycled row last showed a glyph, so
                    // visibility is swapped back just in that case.
                    if (viewHolder.uiType.getVisibility() == View.GONE) {
                        viewHolder.fontIcon.setVisibility(View.GONE);
                        viewHolder.uiType.setVisibility(View.VISIBLE);
                    }
                    iconProvider.showIcon(items.get(position).getUserIcon().getName().toLowerCase() + ".png", viewHolder.uiType);
                }
            } else if (items.get(position).getEndpointType() != null) {
                if (viewHolder.uiType.getVisibility() == View.GONE) {
                    viewHolder.fontIcon.setVisibility(View.GONE);
                    viewHolder.uiType.setVisibility(View.VISIBLE);
                }

                // An inactive state loads "<type>.png". An active state asks for "<type>.1.png"
                // and passes "<type>.png" as the second name; for type "x" these are "x.1.png" and
                // "x.png".
                if (!ItemsFragment.isStateIconTrue(value, attr)) {
                    iconProvider.showIcon(items.get(position).getEndpointType() + ".png", viewHolder.uiType);
                } else {
                    iconProvider.showIcon(items.get(position).getEndpointType() + ".1.png", items.get(position).getEndpointType() + ".png", viewHolder.uiType);
                }

            } else {
                if (viewHolder.uiType.getVisibility() == View.GONE) {
                    viewHolder.fontIcon.setVisibility(View.GONE);
                    viewHolder.uiType.setVisibility(View.VISIBLE);
                }

                // Same choice as above, using the endpoint type of the item's UI type.
                if (!ItemsFragment.isStateIconTrue(value, attr)) {
                    iconProvider.showIcon(items.get(position).getUiType().getEndpointType() + ".png", viewHolder.uiType);
                } else {
                    iconProvider.showIcon(items.get(position).getUiType().getEndpointType() + ".1.png", items.get(position).getUiType().getEndpointType() + ".png", viewHolder.uiType);
                }

            }
            try {

                // Offline is checked first, so an offline device shows the offline badge even if
                // it is also in trouble. A battery level of -1 counts as trouble. An online device
                // with neither condition hides the badge.
                DeviceState state = getDeviceState(items.get(position));
                if (state != null) {

                    if (!state.isOnline()) {
                        viewHolder.imageStatus.setVisibility(View.VISIBLE);
                        viewHolder.imageStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_status_offline));
                    } else if (state.isTrouble() || state.getBatteryLevel() == -1) {
                        viewHolder.imageStatus.setVisibility(View.VISIBLE);
                        viewHolder.imageStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_status_trouble_battery));
                    } else {

                        viewHolder.imageStatus.setVisibility(View.GONE);
                        viewHolder.imageStatus.setEnabled(true);
                    }
                } else {
                    // A null state or any exception hides the badge, so a recycled row never keeps
                    // the badge of the item it showed before.
                    emptyViews(viewHolder);
                }
            } catch (Exception e) {
                Log.d(TAG, "", e);

                emptyViews(viewHolder);
            }


        } catch (Exception e) {
            // Anything thrown above this point leaves the remaining views as the recycled row last
            // set them.
            Log.d(TAG, "", e);
        }

        return convertView;
    }

    /**
     * Hides only the status badge; the other views keep their content.
     */
    public void emptyViews(ViewHolder viewHolder) {
        viewHolder.imageStatus.setVisibility(View.GONE);
    }

    /**
     * The constructor binds all six fields through ButterKnife, matching each annotated id to a
     * view inside the inflated row.
     */
    class ViewHolder {

        @InjectView(R.id.imageViewUiType)
        ImageView uiType;
        @InjectView(R.id.textViewBrowserRightName)
        TextView name;
        @InjectView(R.id.textViewDescription)
        TextView description;
        @InjectView(R.id.textViewValue)
        TextView masterValue;
        @InjectView(R.id.imageViewRightBrowserStatus)
        ImageView imageStatus;
        @InjectView(R.id.textViewFont)
        TextView fontIcon;


        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

}
