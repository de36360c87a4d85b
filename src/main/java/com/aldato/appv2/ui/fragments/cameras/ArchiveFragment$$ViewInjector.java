/*
 * Binds ArchiveFragment's three required views by id: the picture, the file list and the
 * empty-list text. It also attaches an item click listener to the list, and reset clears the three
 * fields.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class ArchiveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.cameras.ArchiveFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewArchive, "field 'imageViewArchive'");
    target.imageViewArchive = (ImageView) view;
    // The list view is both stored in the field and given the click listener below.
    view = finder.findRequiredView(source, R.id.listViewArchive, "field 'listViewArchive' and method 'onFileClick'");
    target.listViewArchive = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on; the parent view, row view and item id are
          // dropped.
          target.onFileClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewArchiveEmpty, "field 'textViewEmpty'");
    target.textViewEmpty = (TextView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.cameras.ArchiveFragment target) {
    target.imageViewArchive = null;
    target.listViewArchive = null;
    target.textViewEmpty = null;
  }
}
