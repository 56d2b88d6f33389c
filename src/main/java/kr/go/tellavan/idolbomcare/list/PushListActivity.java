/*
 * Shows the push-notification history in a vertical RecyclerView inside a pull-to-refresh layout,
 * with back and settings buttons in the header. onCreate finds the views, wires their listeners,
 * builds the PushHelper and the adapter, and then asks the push manager singleton for the list.
 * The list loader, the refresh listener and the adapter's ActivityListHost each receive this
 * activity, which is how results and refreshes reach it.
 */
package kr.go.tellavan.idolbomcare.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import e.BaseActivity;

import com.belnovex.android.BelnoVexManager;

import core.PushHelper;

import kr.go.tellavan.idolbomcare.R;
import kr.go.tellavan.idolbomcare.setting.SettingActivity;

import app.pushlist.ui.ActivityListHost;
import app.pushlist.ui.PushListAdapter;
import app.pushlist.ui.PushListLoadCallback;
import app.pushlist.ui.RefreshListener;

public class PushListActivity extends BaseActivity implements View.OnClickListener {
	public static final int INITIAL_STATE = 0x00;

	public SwipeRefreshLayout swipeRefresh;
	public RecyclerView recyclerView;
	public PushListAdapter adapter;
	public ImageView backButton;
	public ImageView settingButton;

	public PushHelper pushHelper;

	@Override
	public void onClick(final View v) {
		// Views are matched by identity against the two stored header views. Clicks from any other
		// view do nothing.
		if (v == backButton) {
			finish();
		}
		else if (v == settingButton) {
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		swipeRefresh = findViewById(R.id.sl_list);
		recyclerView = findViewById(R.id.rv_list);
		backButton = findViewById(R.id.iv_list_back);
		settingButton = findViewById(R.id.iv_list_setting);

		swipeRefresh.setOnRefreshListener(new RefreshListener(this));
		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		// Created before the load request, because its context is handed to BelnoVexManager.
		pushHelper = new PushHelper(this);
		adapter = new PushListAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// With nested scrolling off, the list does not hand its scroll to parent layouts while it
		// is inside the refresh layout.
		recyclerView.setNestedScrollingEnabled(false);

		// The host is attached after setAdapter but before the load request starts.
		adapter.listHost = new ActivityListHost(this);
		PushListLoadCallback callback = new PushListLoadCallback(this);
		// The request gets the helper's context, and PushListLoadCallback receives the result for
		// this activity.
		BelnoVexManager.getInstance(pushHelper.context).getPushList(callback);
	}

}
