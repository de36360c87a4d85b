/*
 * Abstract item fragment that adds a sliding-up panel holding a room filter list. Once the
 * activity is created, init fills the list from BrowserManagerActivity's room list and shows the
 * current filter name. Tapping a room updates the label, collapses the panel and posts a FILTER
 * click event on the event bus. Refresh events from the bus update either the item list or the
 * filter list and its label. Positions 0 and 1 are fixed entries shown with translated names
 * instead of room names.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.aldato.appv2.R;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.model.room.Rooms;

import java.util.List;

public abstract class AbsFilterItemFragment extends AbsItemFragment {

  @InjectView(R.id.textViewBrowserManagerFilterText)
  TextView textViewFilterName;
  @InjectView(R.id.listViewBrowserManageSlipUpListView)
  ListView listViewRoom;
  @InjectView(R.id.baseItemLayout)
  SlidingUpPanelLayout slidingUpPanelLayout;


  private FilterAdapter filterAdapter;
  private List<Rooms> roomList;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This point your views will be populated
    init();
  }

  @Override
  protected void init() {
    super.init();
    slidingUpPanelLayout.setEnableDragViewTouchEvents(true);

    roomList = BrowserManagerActivity.getRoomList();
    filterAdapter = new FilterAdapter(getSherlockActivity(), roomList, languageManager);
    listViewRoom.setAdapter(filterAdapter);
    setFilterText();
  }

  /**
   * The sliding panel's size is reported to the parent class as this fragment's view size.
   */
  @Override
  protected int getViewWidth() {
    return slidingUpPanelLayout.getWidth();
  }
  @Override
  protected int getViewHeight() {
    return slidingUpPanelLayout.getHeight();
  }

  /**
   * Reads the shared filterPosition: 0 shows all_room, 1 shows undefined, and 2 or more shows the
   * room name at that index. An index past the end of the list, or any other failure, blanks the
   * label, while a negative position leaves it unchanged.
   */
  private void setFilterText() {
    String tempName = "";
    if (BrowserManagerActivity.filterPosition < 2)
      switch (BrowserManagerActivity.filterPosition) {
        case 0:
          textViewFilterName.setText(languageManager.translate("all_room"));
          break;
        case 1:
          textViewFilterName.setText(languageManager.translate("undefined"));
          break;
      }
    else
      try {
        tempName = roomList.get(BrowserManagerActivity.filterPosition).getName();
        textViewFilterName.setText(tempName);
      }
      catch (Exception e) {
        textViewFilterName.setText("");
      }
  }
  @Override
  public void onEventMainThread(ListViewRefreshEvent event) {
    switch (event.getBrowserMListView()) {
      case ITEMS:
        setBackground();
        rightAnimAdapter.reset();
        rightAnimAdapter.notifyDataSetChanged();
        Log.d(getFragmentTag(), "List data changed and reset+refreshed");
        break;
      // A filter refresh also rereads the label, since the position or the room names may have
      // changed.
      case FILTER:
        filterAdapter.notifyDataSetChanged();
        setFilterText();
    }

  }

  /**
   * Positions 0 and 1 show translated labels in place of their list names; the chosen position is
   * then sent on the bus as a FILTER click.
   */
  @SuppressWarnings("unused")
  @OnItemClick(R.id.listViewBrowserManageSlipUpListView)
  public void onRoomItemClick(int position) {
    String tempName = roomList.get(position).getName();
    if (position < 2)
      switch (position) {
        case 0:
          tempName = languageManager.translate("all_room");
          break;
        case 1:
          tempName = languageManager.translate("undefined");
          break;
      }
    textViewFilterName.setText(tempName);
    slidingUpPanelLayout.collapsePanel();
    eventBus.post(new ListViewOnclickEvent(BrowserMListView.FILTER, position));
  }

  @Override
  public void onResume() {
    super.onResume();

    // Refreshes only when rooms are present; any exception is logged at debug level and ignored.
    try {
      if(!roomList.isEmpty())
        filterAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      Log.d(getFragmentTag(), "", e);
    }
  }
}
