/*
 * Base fragment that gives subclasses a main-thread Handler for UI messages, a reusable progress
 * dialog, toasts, alert dialogs, text fitting and shared network error handling. onCreate pulls
 * the LanguageManager and InternetConnectionHelper from the application's object graph and builds
 * baseHandler, so checkInternet and handlerException, which use both and post to the handler, need
 * onCreate to have run first. Background code reaches the UI through baseHandler messages or
 * posted Runnables. The what codes below pick the action, and obj carries the target view, adapter
 * or toast text. The isDestroyed flag, set in onDestroy, stops later dialog calls from touching a
 * dead activity.
 */
package com.aldato.appv2.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.aldato.appv2.R;
import com.aldato.appv2.AldatoApplication;
import com.aldato.helper.ConnectivityEvent;
import com.aldato.helper.InternetConnectionHelper;
import com.aldato.translation.LanguageManager;
import com.aldato.v2.client.RestObjectClientException;
import com.aldato.v2.client.RestObjectException;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.utils.Log;

import javax.inject.Inject;

import org.springframework.web.client.ResourceAccessException;

/**
 * T is the adapter type that REFRESH_ADAPTER messages refresh, and V is the view type whose
 * visibility the first two codes change; both are cast from msg.obj unchecked.
 */
public class BaseFragment<T extends BaseAdapter, V extends View> extends SherlockFragment
{
	private boolean isDestroyed;
	protected Handler baseHandler;
	private ProgressDialog progressDialog;
	/**
	 * Message what codes read by baseHandler; the sender puts the view, toast text or adapter to
	 * act on in obj.
	 */
	public static final int VIEW_VISIBILITY_GONE = 0;
	public static final int VIEW_VISIBILITY_VISIBLE = 1;
  public static final int TOAST = 2;
	public static final int REFRESH_ADAPTER = 3;
	
	@Inject
	protected LanguageManager languageManager;

  @Inject
  protected InternetConnectionHelper internetConnectionHelper;

	public Handler getBaseHandler()
	{
		return baseHandler;
	}
	
	public BaseFragment()
	{
		super();
	}

  @SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
    ((AldatoApplication) getSherlockActivity().getApplication()).getObjectGraph().inject(this);
		// Created on the thread running onCreate, which for a fragment is the main thread, so
		// messages sent from worker threads are handled where views may be touched.
		baseHandler = new Handler()
		{
			@Override
	    public void handleMessage(Message msg)
			{
	      switch (msg.what)
	      {
	      	case VIEW_VISIBILITY_GONE:
	      		setViewVisibility((V)msg.obj, View.GONE);
	      		break;
	      		
	      	case VIEW_VISIBILITY_VISIBLE:
	      		setViewVisibility((V)msg.obj, View.VISIBLE);
            break;
            
          case TOAST:
            // A null text is dropped rather than shown.
            if (msg.obj != null)
              toast(msg.obj.toString());
            break;
	      		
	      	case REFRESH_ADAPTER:
	      		refreshAdapter((T)msg.obj);
	      		break;
	      		
	      	default:
	      		super.handleMessage(msg);
	      }
	    }
		};

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	

	 @Override
	 public void onDestroy() {
	   super.onDestroy();
	   // A dialog still showing is dismissed here, as the dismiss of a later load is skipped.
	   dismissProgressDialog();
	   isDestroyed = true;
	 }

	private void setViewVisibility(V v, int visibility)
	{
		if (v != null)
			v.setVisibility(visibility);
	}
	
	private void refreshAdapter(T t)
	{
		if (t != null)
			t.notifyDataSetChanged();
	}
	
	/**
	 * Keeps one dialog per fragment: the first call fixes cancelable, later calls only change the
	 * message, and show runs only if the dialog is not already visible. Calls after onDestroy do
	 * nothing.
	 */
	protected void showProgressDialog(String message, boolean cancelable)
	{
		if (!isDestroyed) {
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
      }
      else
        progressDialog.setMessage(message);

      if (!progressDialog.isShowing())
        progressDialog.show();
    }
	}
	
	protected void dismissProgressDialog()
	{
		if (!isDestroyed & progressDialog != null)
			progressDialog.dismiss();
	}	
	
	protected void toast(String text)
	{
    try {
      if (!isDetached() || !isDestroyed)
      Toast.makeText(getActivity(),text, Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      // Any exception from building or showing the toast is logged at debug level and swallowed.
      Log.d(BaseFragment.class.getSimpleName(), "", e);
    }
  }

  protected void showAlertDialog(String title, String message, Boolean status) 
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title);
    builder.setMessage(message);

    // A null status gives a dialog with no icon; true picks the success drawable and false the
    // fail one.
    if (status != null)
    	builder.setIcon((status) ? R.drawable.success : R.drawable.fail);
    // The handler is empty because the builder's button already closes the dialog on click.
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
    {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });

    AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }
  /**
   * Steps the text size down one pixel at a time until the measured width of the whole text is
   * within desiredWidth. For example, text measuring 240 px at size 30 with desiredWidth 200 is
   * tried at 29, 28 and so on until bounds.width() is 200 or less.
   */
  public void correctWidth(TextView textView, int desiredWidth) {
    Paint paint = new Paint();
    Rect bounds = new Rect();
    paint.setTypeface(textView.getTypeface());
    float textSize = textView.getTextSize();
    paint.setTextSize(textSize);
    String text = textView.getText().toString();
    paint.getTextBounds(text, 0, text.length(), bounds);

    while (bounds.width() > desiredWidth) {
      textSize--;
      paint.setTextSize(textSize);
      paint.getTextBounds(text, 0, text.length(), bounds);
    }

    // Pixels are needed because getTextSize returns pixels; the default sp unit would scale the
    // value a second time.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  /**
   * Returns false when offline and posts the translated notice to the handler, so the toast
   * appears on the main thread even when called from a worker.
   */
  protected boolean checkInternet() {
    if (!internetConnectionHelper.isOnline()) {
      baseHandler.post(new Runnable() {
        @Override
        public void run() {
          toast(languageManager.translate("no_internet_connection"));
        }
      });
      return false;
    }
    return true;
  }

  /**
   * Reports a failed background call on the main thread: an offline state is broadcast as a
   * ConnectivityEvent, a translated toast is chosen by exception type and isLocal, and the
   * exception is logged under tag.
   */
  protected void handlerException(final Exception e, final String tag, final boolean isLocal) {
    baseHandler.post(new Runnable() {
      @Override
      public void run() {
        if (!internetConnectionHelper.isOnline())
          EventBus.getDefault().post(new ConnectivityEvent(internetConnectionHelper.isOnline()));
        if (e instanceof RestObjectClientException ||
            e instanceof ResourceAccessException) {
          // A client exception carrying a server error text shows local_error or connection_error,
          // and that error text becomes the log message.
          if (e instanceof RestObjectClientException && ((RestObjectException) e).getResponseBody() != null && ((RestObjectException) e).getResponseBody().getError() != null) {
            if (isLocal)
              toast(languageManager.translate("local_error"));
            else
              toast(languageManager.translate("connection_error"));
            android.util.Log.e(tag, ((RestObjectException) e).getResponseBody().getError(), e);
          } else {
            // Other client or resource-access failures; the local message has its {productName}
            // placeholder filled from the reg_box string resource.
            if (isLocal)
              toast(languageManager.translate("connection_error_local").replace("{productName}", getResources().getString(R.string.reg_box)));
            else
              toast(languageManager.translate("connection_error"));

            android.util.Log.e(tag, "", e);
          }
        } else {
          // Any other exception type gets the generic message.
          toast(languageManager.translate("something_when_wrong"));
          android.util.Log.e(tag, "", e);
        }
      }
    });
  }
}
