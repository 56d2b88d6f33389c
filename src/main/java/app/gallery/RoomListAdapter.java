/*
 * Binds chat rooms to RecyclerView rows. onCreateViewHolder inflates a row and wraps it in a
 * RoomViewHolder that carries the adapter's helper flag and click listener. onBindViewHolder fills
 * the avatar, name, last message, time and unread badge from the RoomInfo at that position.
 * onViewRecycled blanks the row before reuse. New data arrives only through setRooms, which keeps
 * the adapter's own ArrayList, copies the caller's entries into it, and sends the smallest set of
 * change notifications.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import diff.RoomDiffCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import model.RoomInfo;

import talk.ui.RoomViewHolder;

public class RoomListAdapter extends RecyclerView.Adapter {
	public final String tag = RoomListAdapter.class.getSimpleName();

	public boolean helperMode;
	public RoomViewHolder.RoomClickListener clickListener;
	public List<RoomInfo> rooms;

	public RoomListAdapter(boolean helperMode, RoomViewHolder.RoomClickListener clickListener) {
		this.helperMode = helperMode;
		this.clickListener = clickListener;
	}

	@Override
	public int getItemCount() {
		// Until the first setRooms call the list is null, so the RecyclerView sees an empty
		// adapter instead of crashing.
		return rooms == null ? 0 : rooms.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		RoomViewHolder vh = (RoomViewHolder) holder;
		// getRoom returns null for an index out of range, so binding logs and leaves the row as it
		// is instead of throwing.
		RoomInfo room = getRoom(position);
		vh.room = room;
		if (room == null) {
			Logger.log(vh.tag, "## RoomInfo is null");
		}
		else {
			ImageView profileView = vh.itemView.findViewById(R.id.iv_profile);
			TextView userView = vh.itemView.findViewById(R.id.tv_user);
			TextView messageView = vh.itemView.findViewById(R.id.tv_message);
			TextView dateView = vh.itemView.findViewById(R.id.tv_date);
			TextView newMessageView = vh.itemView.findViewById(R.id.tv_new_message);

			// The avatar follows the holder's helper flag, which comes from the adapter, not from
			// the room.
			profileView.setImageResource(vh.helper ? R.drawable.profile_helper : R.drawable.profile_user);
			// A null name or message leaves the text untouched, which is blank after
			// onViewRecycled has cleared it.
			if (room.opponentName != null) {
				userView.setText(room.opponentName);
			}
			if (room.lastMessage != null) {
				messageView.setText(room.lastMessage.trim());
			}

			// The room time is stored in seconds
			long millis = room.lastMessageTime * 1000L;
			Calendar roomDay = Calendar.getInstance();
			roomDay.setTimeInMillis(millis);
			Calendar today = Calendar.getInstance();
			today.setTimeInMillis(System.currentTimeMillis());
			// Show only the time for today's rooms, otherwise the date
			if (roomDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& roomDay.get(Calendar.MONTH) == today.get(Calendar.MONTH)
					&& roomDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
				Date date = new Date(millis);
				// "a hh:mm" gives the AM/PM marker, then a 12-hour clock, for example "PM 03:05",
				// in the default locale.
				dateView.setText(new SimpleDateFormat("a hh:mm").format(date));
			}
			else {
				Date date = new Date(millis);
				dateView.setText(new SimpleDateFormat("yyyy.MM.dd").format(date));
			}

			// The badge shows while the last index this user has read is below the room's newest
			// index. Equal values hide it.
			if (room.myLastMessageIdx < room.lastMessageIdx) {
				newMessageView.setVisibility(View.VISIBLE);
			}
			else {
				newMessageView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_talk_room, parent, false);
		return new RoomViewHolder(view, helperMode, clickListener);
	}

	@Override
	public void onViewRecycled(final RecyclerView.ViewHolder holder) {
		// The badge is not reset here because every bind sets its visibility.
		RoomViewHolder vh = (RoomViewHolder) holder;
		ImageView profileView = vh.itemView.findViewById(R.id.iv_profile);
		if (vh.helper) {
			profileView.setImageResource(R.drawable.profile_helper);
		}
		else {
			profileView.setImageResource(R.drawable.profile_user);
		}
		TextView userView = vh.itemView.findViewById(R.id.tv_user);
		userView.setText("");
		TextView messageView = vh.itemView.findViewById(R.id.tv_message);
		messageView.setText("");
		TextView dateView = vh.itemView.findViewById(R.id.tv_date);
		dateView.setText("");
		View newMessageView = vh.itemView.findViewById(R.id.tv_new_message);
	}

	public final RoomInfo getRoom(int index) {
		if (rooms != null && index >= 0 && index < rooms.size()) {
			return rooms.get(index);
		}
		else {
			return null;
		}
	}

	/**
	 * A null list clears the rows and redraws everything. Otherwise the diff compares the held
	 * entries with the new ones.
	 */
	public void setRooms(List<RoomInfo> rooms) {
		if (this.rooms == null) {
			this.rooms = new ArrayList<>();
		}
		if (rooms == null) {
			this.rooms.clear();
			notifyDataSetChanged();
		}
		else {
			// calculateDiff runs here, on the calling thread. It must finish before the clear
			// below, because the callback reads this.rooms, which is about to be emptied.
			final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RoomDiffCallback(this.rooms, rooms));
			this.rooms.clear();
			this.rooms.addAll(rooms);
			result.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
		}
	}

}
