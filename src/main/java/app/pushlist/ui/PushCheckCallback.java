/*
 * Receives the result of the push check sent when a list row is tapped. Neither constructor stores
 * its argument, and both result methods only read a constant into a local, so the list and screen
 * stay unchanged.
 */
package app.pushlist.ui;

import com.belnovex.android.NetworkUtility;

import core.PushHelper;

import kr.go.tellavan.idolbomcare.list.PushListActivity;

import org.json.JSONObject;

public class PushCheckCallback implements NetworkUtility.ObjectListener {
  public PushCheckCallback(final ActivityListHost host) {}

  public PushCheckCallback(final PushHelper helper) {}

  @Override
  public void onComplete(String msg_id, String error, JSONObject jsonObject) {
    final int TAG = PushListActivity.INITIAL_STATE;
  }

  @Override
  public void onError(String msg, String error) {
    final int TAG = PushListActivity.INITIAL_STATE;
  }
}
