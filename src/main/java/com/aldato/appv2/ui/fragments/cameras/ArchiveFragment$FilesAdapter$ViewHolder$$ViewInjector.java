/*
 * Looks up the archive row's date and type text views as required views and stores them in the
 * ViewHolder; reset sets both back to null.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

public class ArchiveFragment$FilesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldato.appv2.ui.fragments.cameras.ArchiveFragment.FilesAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewArchiveDate, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewArchiveType, "field 'type'");
    target.type = (TextView) view;
  }

  public static void reset(com.aldato.appv2.ui.fragments.cameras.ArchiveFragment.FilesAdapter.ViewHolder target) {
    target.date = null;
    target.type = null;
  }
}
