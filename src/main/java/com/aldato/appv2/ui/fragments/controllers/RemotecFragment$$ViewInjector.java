/*
 * Binds RemotecFragment's view fields to the views of a layout and wires its keypad handlers, and
 * can clear those fields again. inject finds each required view in source through the ButterKnife
 * finder, casts it to the field's type and stores it on the target. Each of the twenty numbered
 * keys also gets a click listener and a long-click listener, which pass the view on to the
 * matching onClickKeyPadN and onLongClickKeyPadN methods. The edit key gets a click listener only.
 * reset sets the same twenty-five fields to null, so inject must run before the fragment touches
 * any of them.
 */
package com.aldato.appv2.ui.fragments.controllers;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.appv2.R;

/**
 * An injector for RemotecFragment
 */
public class RemotecFragment$$ViewInjector {
  /**
   * Views are looked up in a fixed order: the two text views, keys 1 to 20, the edit key, the
   * scroll view and the progress bar. If a lookup fails the method stops there, so the fields
   * before it are set and the ones after it are not.
   */
  public static void inject(final ButterKnife.Finder finder, final RemotecFragment target, Object source) {
    // One local is reused for every lookup. The listeners never read it; they only call methods on
    // the final target.
    View view;
    // If the id is absent from source, findRequiredView fails with an error that quotes this
    // description, so the string has to name the field it fills.
    view = finder.findRequiredView(source, R.id.textViewCurrent, "field 'textViewCurrent'");
    // The cast is only checked at run time. If the layout holds a different widget type under this
    // id, a ClassCastException is thrown here.
    target.textViewCurrent = (TextView) view;
    // textViewCommand gets no listener. The fragment only writes its text and animates it.
    view = finder.findRequiredView(source, R.id.textViewCommand, "field 'textViewCommand'");
    target.textViewCommand = (TextView) view;
    // The description names the field and both handlers bound to this id, and a missing-view error
    // reports exactly that.
    view = finder.findRequiredView(source, R.id.textViewPad1, "field 'keyPad1', method 'onClickKeyPad1', and method 'onLongClickKeyPad1'");
    target.keyPad1 = (TextView) view;
    // The click passes the pressed view itself to onClickKeyPad1, because the fragment reads the
    // key number from that view's text.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad1(p0);
      }
    });
    // The handler's boolean goes back to the framework unchanged. The fragment's handlers return
    // true, which marks the long press as consumed, so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad1(p0);
      }
    });
    // Keys 2 to 20 repeat the key 1 pattern with their own id, field and handler pair. Adding a
    // key needs all three parts here, plus a line in reset.
    view = finder.findRequiredView(source, R.id.textViewPad2, "field 'keyPad2', method 'onClickKeyPad2', and method 'onLongClickKeyPad2'");
    target.keyPad2 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad2(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad2(p0);
      }
    });
    // Each listener is a new anonymous object that holds target, so while the views live they keep
    // the fragment reachable.
    view = finder.findRequiredView(source, R.id.textViewPad3, "field 'keyPad3', method 'onClickKeyPad3', and method 'onLongClickKeyPad3'");
    target.keyPad3 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad3(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad3(p0);
      }
    });
    // Each id number must match its field and handlers: textViewPad4 feeds keyPad4 and the
    // onClickKeyPad4/onLongClickKeyPad4 pair.
    view = finder.findRequiredView(source, R.id.textViewPad4, "field 'keyPad4', method 'onClickKeyPad4', and method 'onLongClickKeyPad4'");
    target.keyPad4 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad4(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad4(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad5, "field 'keyPad5', method 'onClickKeyPad5', and method 'onLongClickKeyPad5'");
    target.keyPad5 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad5(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad5(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad6, "field 'keyPad6', method 'onClickKeyPad6', and method 'onLongClickKeyPad6'");
    target.keyPad6 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad6(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad6(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad7, "field 'keyPad7', method 'onClickKeyPad7', and method 'onLongClickKeyPad7'");
    target.keyPad7 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad7(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad7(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad8, "field 'keyPad8', method 'onClickKeyPad8', and method 'onLongClickKeyPad8'");
    target.keyPad8 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad8(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad8(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad9, "field 'keyPad9', method 'onClickKeyPad9', and method 'onLongClickKeyPad9'");
    target.keyPad9 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad9(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad9(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad10, "field 'keyPad10', method 'onClickKeyPad10', and method 'onLongClickKeyPad10'");
    target.keyPad10 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad10(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad10(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad11, "field 'keyPad11', method 'onClickKeyPad11', and method 'onLongClickKeyPad11'");
    target.keyPad11 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad11(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad11(p0);
      }
    });
    // The fragment's viewMap and its twenty-step loops expect exactly these twenty key fields,
    // keyPad1 to keyPad20, to be set.
    view = finder.findRequiredView(source, R.id.textViewPad12, "field 'keyPad12', method 'onClickKeyPad12', and method 'onLongClickKeyPad12'");
    target.keyPad12 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad12(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad12(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad13, "field 'keyPad13', method 'onClickKeyPad13', and method 'onLongClickKeyPad13'");
    target.keyPad13 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad13(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad13(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad14, "field 'keyPad14', method 'onClickKeyPad14', and method 'onLongClickKeyPad14'");
    target.keyPad14 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad14(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad14(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad15, "field 'keyPad15', method 'onClickKeyPad15', and method 'onLongClickKeyPad15'");
    target.keyPad15 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad15(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad15(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad16, "field 'keyPad16', method 'onClickKeyPad16', and method 'onLongClickKeyPad16'");
    target.keyPad16 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad16(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad16(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad17, "field 'keyPad17', method 'onClickKeyPad17', and method 'onLongClickKeyPad17'");
    target.keyPad17 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad17(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad17(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad18, "field 'keyPad18', method 'onClickKeyPad18', and method 'onLongClickKeyPad18'");
    target.keyPad18 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad18(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad18(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad19, "field 'keyPad19', method 'onClickKeyPad19', and method 'onLongClickKeyPad19'");
    target.keyPad19 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad19(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad19(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPad20, "field 'keyPad20', method 'onClickKeyPad20', and method 'onLongClickKeyPad20'");
    target.keyPad20 = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPad20(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickKeyPad20(p0);
      }
    });
    // The edit key gets only a click listener, so a long press on it does nothing here. Its click
    // toggles the fragment between normal and edit mode.
    view = finder.findRequiredView(source, R.id.textViewPadEdit, "field 'textViewPadEdit' and method 'onClickKeyPadEdit'");
    target.textViewPadEdit = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickKeyPadEdit(p0);
      }
    });
    // scrollView and progressBar get no listeners. The fragment only switches their visibility
    // while it fetches the endpoint config.
    view = finder.findRequiredView(source, R.id.scrollView2, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Nulls every field that inject sets, in the same order. The listeners stay attached to the
   * views themselves. After this call, any fragment method that reads one of these fields gets
   * null, and the fragment's own try/catch blocks absorb some of those failures.
   */
  public static void reset(RemotecFragment target) {
    target.textViewCurrent = null;
    target.textViewCommand = null;
    target.keyPad1 = null;
    target.keyPad2 = null;
    target.keyPad3 = null;
    target.keyPad4 = null;
    target.keyPad5 = null;
    target.keyPad6 = null;
    target.keyPad7 = null;
    target.keyPad8 = null;
    target.keyPad9 = null;
    target.keyPad10 = null;
    target.keyPad11 = null;
    target.keyPad12 = null;
    target.keyPad13 = null;
    target.keyPad14 = null;
    target.keyPad15 = null;
    target.keyPad16 = null;
    target.keyPad17 = null;
    target.keyPad18 = null;
    target.keyPad19 = null;
    target.keyPad20 = null;
    target.textViewPadEdit = null;
    target.scrollView = null;
    target.progressBar = null;
  }
}
