/*
 * Binds the device selection fragment's views. It looks up the list and the progress bar by ID,
 * stores them in the fragment's fields, and passes list item clicks on with only the clicked
 * position. reset clears both fields.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * A class calling methods to injectStatic specific class views and listeners
 */
public class SceneDSFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.scene.SceneDSFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listViewDevices, "field 'listViewDevices' and method 'onListViewItemClick'");
    target.listViewDevices = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on, and the fragment uses it as an index into the shared
          // device list.
          target.onListViewItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.scene.SceneDSFragment target) {
    target.listViewDevices = null;
    target.progressBar = null;
  }
}
