/*
 * Lists scenes from the repository, runs a scene on a button tap, and lets the user select rows to
 * edit, add or delete scenes, or drag rows to reorder them. scenesDataCollect fetches on a
 * background thread into sceneRepository, then on the UI thread copies the repository's values
 * into listScenes sorted by name, and the adapter reads that list. Background work reaches the UI
 * only through baseHandler messages and posts. isCollectingData keeps fetches from overlapping,
 * and mActionMode holds the contextual action bar while rows are selected. Bus events arrive only
 * between onResume and onPause, and an event of 200 starts a reload.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melnykov.fab.FloatingActionButton;
import com.mobeta.android.dslv.DragSortListView;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.aldato.appv2.LauncherEvent;
import com.aldato.appv2.MyBaseAdapter;
import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.BaseFragment;
import com.aldato.helper.DeleteDialogHelper;
import com.aldato.model.BaseObject;
import com.aldato.model.scene.Scene;
import com.aldato.model.scene.SceneRepository;
import com.aldato.v2.client.ApiV2RestTemplate;
import com.aldato.v2.client.RestObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

public class SceneRunFragment extends BaseFragment implements DragSortListView.DropListener {

  public static final String TAG = SceneRunFragment.class.getSimpleName();

  @Inject
  EventBus eventBus;

  @Inject
  ApiV2RestTemplate restTemplate;

  @Inject
  Typeface typeface;

  @Inject
  SceneRepository sceneRepository;

  @Inject
  ExecutorService executor;

  /**
   * Progress bar for the whole-list fetch; it is found in setView and shown or hidden from the
   * fetch thread through baseHandler.
   */
  ProgressBar sceneProgressBar;

  private DragSortListView listViewScenes;

  /**
   * Data source for the list; animationAdapter wraps it for display.
   */
  ScenesAdapter scenesAdapter;

  /**
   * Backing list for the adapter. Row tags, the selection and the drop handler all use positions
   * in this list.
   */
  private List<Scene> listScenes = new ArrayList<Scene>();

  /**
   * Non-null while the contextual action bar is open; set in setOnActionBarMenu and cleared in
   * onDestroyActionMode.
   */
  private ActionMode mActionMode;

  /**
   * Guards against starting a second fetch while one is running. It is checked and set on the UI
   * thread and cleared from the fetch thread.
   */
  private volatile boolean isCollectingData = false;

  private TextView addNewScene;

  SwingBottomInAnimationAdapter animationAdapter;

  /**
   * Reads listScenes directly, so changes to the list show only after the adapter is refreshed.
   */
  class ScenesAdapter extends MyBaseAdapter {

    private Context context;

    public ScenesAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {
      return listScenes.size();
    }

    @Override
    public Scene getItem(int position) {
      return listScenes.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0; the handlers in this fragment go by position.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      // Rows are recycled: the holder is made once per inflated view and taken back from its tag
      // afterwards.
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.row_scene, parent, false);
        viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      // Set view row identifier
      viewHolder.button.setTag(position);
      // The position is written again on every bind because a recycled row may now show a
      // different scene.
      viewHolder.icon.setTag(position);

      // Both branches set a background, so a recycled row never keeps the highlight from its
      // previous position.
      if (mSelectedItemsIds.get(position)) {
        convertView.setBackgroundColor(context.getApplicationContext().getResources()
            .getColor(com.aldato.appv2.R.color.click_transparent));
      } else {
        convertView.setBackgroundColor(context.getApplicationContext().getResources()
            .getColor(com.aldato.appv2.R.color.full_transparent));
      }

      // Set scene text
      viewHolder.textView.setText(listScenes.get(position).getName());

      // Icons use the injected icon typeface
      viewHolder.icon.setTypeface(typeface);

      if (listScenes.get(position).getIconColor() != null) {
        // The scene's colour string goes through Color.parseColor; if the scene has none, the
        // default_scenes_color resource is used.
        viewHolder.icon.setBackgroundColor(Color.parseColor(listScenes.get(position).getIconColor()));
      } else {
        viewHolder.icon.setBackgroundColor(context.getApplicationContext().getResources()
            .getColor(com.aldato.appv2.R.color.default_scenes_color));
      }

      if (listScenes.get(position).getIcon() != null) {
        // The stored icon is a hexadecimal code point, shown as a glyph in the icon typeface;
        // scenes without one get a fixed fallback code point.
        viewHolder.icon.setText(hexStringGenerator(listScenes.get(position).getIcon()));
      } else {
        viewHolder.icon.setText(hexStringGenerator("e602"));
      }

      return convertView;
    }

    class ViewHolder {
      public ViewHolder(View v) {
        // Binding the views must come first, because the next line reads button.
        ButterKnife.inject(this, v);
        button.setText(languageManager.translate("but_run_scene_title"));
      }

      @InjectView(R.id.buttonRunScene)
      Button button;

      @InjectView(R.id.textViewSceneIcon)
      TextView icon;

      @InjectView(R.id.textViewSceneName)
      TextView textView;

      @InjectView(R.id.progressBarRowScenes)
      ProgressBar progressBar;

      /**
       * On click scene icon toggle selection of the row
       */
      @OnClick(R.id.textViewSceneIcon)
      public void onClickIcon(View v) {
        // Reads the position that getView stored in the icon's tag.
        int position = (Integer) v.getTag();
        scenesAdapter.toggleSelection(position);
        // The selected count decides whether the action bar opens, is updated or closes.
        setOnActionBarMenu(scenesAdapter.getSelectedCount());
      }

      /**
       * On run scene button click
       */
      @OnClick(R.id.buttonRunScene)
      public void onClick(final View v) {
        // Nothing is queued while offline; the user gets an alert instead.
        if (!internetConnectionHelper.isOnline()) {
          showAlertDialog(languageManager.translate("no_internet_connection"),
              languageManager.translate("no_internet_connection_message"), false);
        } else {
          // The scene is taken at the tap, before the row can be recycled or the list reloaded.
          final Scene scene = listScenes.get((Integer) v.getTag());
          executor.execute(new Runnable() {
            @Override
            public void run() {
              // VIEW_VISIBILITY_VISIBLE shows the given progress bar and VIEW_VISIBILITY_GONE hides
              // it. The work runs on the executor, so view changes go through baseHandler to reach
              // the UI thread.
              baseHandler.obtainMessage(VIEW_VISIBILITY_VISIBLE, progressBar).sendToTarget();
              boolean success;
              try {
                // A true result hides the bar and shows the success toast; a false result only
                // hides the bar.
                success = sceneRepository.run(scene.getUuid());
                baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, progressBar).sendToTarget();
                if (success) {
                  baseHandler.obtainMessage(TOAST,
                      scene.getName() + " Run with success!").sendToTarget();
                }
              } catch (Exception e) {
                // On failure the row's bar is hidden before the error is reported, so it does not
                // stay visible.
                baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, progressBar).sendToTarget();
                handlerException(e, TAG, restTemplate.isUseLocal());
              }
            }
          });
        }
      }
    }
  }

  /**
   * Converts a hexadecimal code point to the matching character string.
   */
  public static String hexStringGenerator(String hex) {
    // For example, "41" parses to 65 and gives "A". Code points above FFFF give a two-char
    // surrogate pair, and text that is not valid hex throws NumberFormatException.
    return String.valueOf(Character.toChars(Integer.parseInt(hex, 16)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With a null root, the inflated layout is returned unattached and the fragment manager adds
    // it.
    return inflater.inflate(R.layout.fragment_scene_main, null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes an open action bar so its callback does not outlive the fragment.
    if (mActionMode != null) {
      mActionMode.finish();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // setView must run first, because scenesDataCollect uses sceneProgressBar and scenesAdapter.
    setView();

    scenesDataCollect();
  }

  private void setView() {
    // Views are found through the activity, so this needs the fragment's layout already in the
    // activity's hierarchy, as it is by onActivityCreated.
    listViewScenes = (DragSortListView) getSherlockActivity().findViewById(R.id.listViewScenes);

    sceneProgressBar = (ProgressBar) getSherlockActivity().findViewById(R.id.progressBarScene);

    FloatingActionButton fab =
        (FloatingActionButton) getSherlockActivity().findViewById(R.id.fab);

    scenesAdapter = new ScenesAdapter(getSherlockActivity());

    animationAdapter = new SwingBottomInAnimationAdapter(scenesAdapter);

    // The animating wrapper is given the list view and then set as the list's adapter;
    // scenesAdapter stays the source of the rows.
    animationAdapter.setAbsListView(listViewScenes);

    listViewScenes.setAdapter(animationAdapter);

    listViewScenes.setDropListener(this);

    listViewScenes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item clicks only toggle selection while the action bar is open with at least one row
        // selected; at other times they do nothing.
        if (mActionMode != null) {
          if (scenesAdapter.getSelectedCount() == 0) {
            // do nothing
          } else {
            scenesAdapter.toggleSelection(position);
            setOnActionBarMenu(scenesAdapter.getSelectedCount());
          }
        }
      }
    });

    fab.attachToListView(listViewScenes);

    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null uuid opens the add/edit screen for a new scene, while the edit action passes the
        // selected scene's uuid.
        eventBus.post(new LauncherEvent<String>(null, LauncherEvent.LaunchType.FRAGMENT_SCENE_EX,
            SceneAddEditFragment.class));
      }
    });
  }

  private final class ModeCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

      // Dragging is off while rows are selected and back on in onDestroyActionMode; selection is
      // kept by position, which a drop would shift.
      listViewScenes.setDragEnabled(false);

      getSherlockActivity().getSupportMenuInflater().inflate(R.menu.menu_on_item_select, menu);

      return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
      // Returning false reports that the menu was not changed here.
      return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
      final SparseBooleanArray selected = scenesAdapter.getSelectedIds();
      switch (menuItem.getItemId()) {
        case R.id.edit:
          // Uses the first selected position; edit is visible only when exactly one row is
          // selected.
          eventBus.post(new LauncherEvent<String>(listScenes.get(selected.keyAt(0)).getUuid(),
              LauncherEvent.LaunchType.FRAGMENT_SCENE_EX, SceneAddEditFragment.class));
          // Close CAB
          if (mActionMode != null) {
            mActionMode.finish();
          }
          break;
        case R.id.add:
          eventBus.post(new LauncherEvent<String>(null,
              LauncherEvent.LaunchType.FRAGMENT_SCENE_EX, SceneAddEditFragment.class));
          // Close CAB
          if (mActionMode != null) {
            mActionMode.finish();
          }
          break;
        case R.id.selectAll:
          // Select every row that is not selected yet
          int adapterSize = scenesAdapter.getCount();
          for (int i = 0; i < adapterSize; i++) {
            if (!selected.get(i)) {
              scenesAdapter.toggleSelection(i);
            }
          }

          setOnActionBarMenu(scenesAdapter.getSelectedCount());

          break;
        case R.id.delete:
          final SparseBooleanArray sparseBooleanArray = scenesAdapter.getSelectedIds();
          final int size = sparseBooleanArray.size();
          List<String> sceneNames = new ArrayList<String>();
          for (int i = 0; i < size; i++) {
            // Names are collected by selected position for the confirmation dialog, whose title
            // shows the count, for example " (3)".
            sceneNames.add(listScenes.get(sparseBooleanArray.keyAt(i)).getName());
          }
          String message = languageManager.translate("remove_scenes_text_msg");
          String dialogTitle =
              languageManager.translate("dialog_remove_scene_title") + " ("
                  + sceneNames.size() + ")";
          String positiveText = languageManager.translate("remove");
          String negativeText = languageManager.translate("cancel");

          DeleteDialogHelper deleteDialogHelper =
              new DeleteDialogHelper(getSherlockActivity(), sceneNames, message, R.drawable.ic_warning,
                  dialogTitle, negativeText, positiveText, new DeleteDialogHelper.OnPositiveClicked() {
                @Override
                public void onPositiveClicked() {
                  // Runs on the executor only after the user confirms. The network calls run
                  // there, and each UI change is posted to baseHandler.
                  executor.execute(new Runnable() {
                    @Override
                    public void run() {
                      // Selected scenes are deleted one at a time. Going offline or a failed
                      // delete stops the loop and leaves the rest, but the sync and reload below
                      // still run.
                      for (int i = 0; i < size; i++) {
                        final int finalI = i;
                        baseHandler.post(new Runnable() {
                          @Override
                          public void run() {
                            showProgressDialog(languageManager.translate("removing_scene") + " "
                                + listScenes.get(sparseBooleanArray.keyAt(finalI)).getName(), false);
                          }
                        });

                        if (!internetConnectionHelper.isOnline()) {
                          baseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                              toast(languageManager.translate("internet_error"));
                            }
                          });
                          break;
                        }

                        try {
                          // The uuid fills the {uuid} placeholder in the path.
                          restTemplate.delete("v2/scenes/{uuid}", listScenes.get(sparseBooleanArray.keyAt(i))
                              .getUuid());
                        } catch (Exception e) {
                          handlerException(e, TAG, restTemplate.isUseLocal());
                          break;
                        }
                      }

                      try {
                        baseHandler.post(new Runnable() {
                          @Override
                          public void run() {
                            showProgressDialog(languageManager.translate("synchronizing"), false);
                          }
                        });

                        // Ask the box to synchronize after the removal
                        RestObject resp =
                            restTemplate.getForObject(
                                "v2/box/synchronize?ifNeeded=false&wait=true&timeout=30",
                                RestObject.class);
                        // A null response is not treated as a failure; only a response that
                        // reports failure shows the toast.
                        if (resp != null && !resp.isSuccess()) {
                          baseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                              toast(languageManager.translate("synch_fail"));
                            }
                          });
                        }
                      } catch (Exception e) {
                        handlerException(e, TAG, restTemplate.isUseLocal());
                      }

                      // The reload is started on the UI thread, where the update event checks and
                      // sets the same flag.
                      baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                          if (!isCollectingData) {
                            scenesDataCollect();
                          }
                        }
                      });

                      // Posted after the reload is started; since the reload fetches on its own
                      // thread, the dialog can close before the new data arrives.
                      baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                          dismissProgressDialog();
                        }
                      });
                    }
                  });

                }
              });
          deleteDialogHelper.show();

          // Close CAB
          if (mActionMode != null) {
            // The action bar closes as soon as the dialog is shown, before the user answers.
            mActionMode.finish();
          }
          break;
        default:
          break;
      }
      // Returns true for every item, including ids not handled above.
      return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
      listViewScenes.setDragEnabled(true);
      scenesAdapter.removeSelection();
      // Clears the field only when it still refers to this mode, so a newer mode is not lost.
      if (mActionMode == actionMode) {
        mActionMode = null;
      }
    }
  }

  /**
   * With 4 rows and 4 selected, select-all and edit are both hidden. With 1 of 4 selected, edit
   * shows and select-all follows isVisible(). A count of 0 closes the bar.
   */
  private void setOnActionBarMenu(int checkedCount) {
    if (checkedCount > 0) {
      if (mActionMode == null) {
        // Start the CAB using the ActionMode.Callback defined above
        mActionMode = getSherlockActivity().startActionMode(new ModeCallback());
      }

      int adapterSize = scenesAdapter.getCount();
      // With several rows selected, edit is hidden. Select all is hidden once every row is
      // selected; otherwise (also back at one row) it is shown only while the fragment is visible.
      if (adapterSize == checkedCount) {
        mActionMode.getMenu().findItem(R.id.selectAll).setVisible(false);
      } else {
        mActionMode.getMenu().findItem(R.id.selectAll).setVisible(isVisible());
      }
      if (checkedCount > 1) {
        mActionMode.getMenu().findItem(R.id.edit).setVisible(false);
      } else {
        mActionMode.getMenu().findItem(R.id.edit).setVisible(true);
      }
      // Set action mode title
      mActionMode.setTitle(String.valueOf(checkedCount));
    } else if (mActionMode != null) {
      mActionMode.finish();
    }
  }

  private void scenesDataCollect() {
    // Set before the online check so that a second call cannot start while this one decides; the
    // offline path clears it again.
    isCollectingData = true;
    if (!internetConnectionHelper.isOnline()) {
      toast(languageManager.translate("internet_error_refresh"));
      isCollectingData = false;
    } else {
      Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            // VIEW_VISIBILITY_VISIBLE shows the progress bar and VIEW_VISIBILITY_GONE hides it.
            baseHandler.obtainMessage(VIEW_VISIBILITY_VISIBLE, sceneProgressBar).sendToTarget();
            // Runs off the UI thread and fills the repository. On an exception the flag is cleared
            // and the bar is hidden before returning.
            sceneRepository.fetchAll();
          } catch (Exception e) {
            isCollectingData = false;
            baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, sceneProgressBar).sendToTarget();
            handlerException(e, TAG, restTemplate.isUseLocal());
            return;
          }

          // The list is swapped on the UI thread, where the adapter reads it.
          baseHandler.post(new Runnable() {

            @Override
            public void run() {
              try {
                listScenes.clear();
                listScenes.addAll(sceneRepository.values());
                Collections.sort(listScenes, BaseObject.ORDER_NAME_COMPARATOR);
              } catch (Exception e) {
                // A failure while copying or sorting is only logged.
                Log.d(TAG, "", e);
              }
            }

          });

          baseHandler.obtainMessage(VIEW_VISIBILITY_GONE, sceneProgressBar).sendToTarget();

          // REFRESH_ADAPTER is sent with the adapter and is queued after the list swap above.
          baseHandler.obtainMessage(REFRESH_ADAPTER, scenesAdapter).sendToTarget();

          // Cleared once the swap, hide and refresh are queued, which lets a later reload start.
          isCollectingData = false;
        }
      });
      thread.start();
    }
  }

  @Override
  public void drop(int from, int to) {
    // Changes only the in-memory order. For example, [A,B,C] with from 0 and to 2 becomes [B,C]
    // after the remove and [B,C,A] after the add.
    Scene scene = scenesAdapter.getItem(from);
    listScenes.remove(from);
    listScenes.add(to, scene);
    scenesAdapter.notifyDataSetChanged();
  }

  public void onEventMainThread(Integer onUpdate) {
    // Receives Integer events on the main thread; 200 starts a reload unless a fetch is already
    // running.
    if (onUpdate == 200 && !isCollectingData) {
      scenesDataCollect();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with the registration in onResume, so events are handled only while the fragment is
    // resumed.
    eventBus.unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    eventBus.register(this);
  }
}
