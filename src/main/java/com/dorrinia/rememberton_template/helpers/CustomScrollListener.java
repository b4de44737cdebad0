/*
 * Reports the adapter position of the view that a LinearSnapHelper would snap to, and calls the
 * listener only when that position changes. Behavior chooses whether the check runs on every
 * scroll callback or only when scrolling settles to idle. The field starts as NOTIFY_ON_SCROLL,
 * and nothing in this class changes it.
 */
package com.dorrinia.rememberton_template.helpers;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomScrollListener extends RecyclerView.OnScrollListener {

	enum Behavior {
		NOTIFY_ON_SCROLL,
		NOTIFY_ON_SCROLL_STATE_IDLE
	}

	/**
	 * Starting at NO_POSITION means the first real snap position always counts as a change.
	 */
	private int snapPosition = RecyclerView.NO_POSITION;
	private LinearSnapHelper snapHelper;
	private RecyclerView.LayoutManager layoutManager;
	private OnSnapPositionChangeListener onSnapPositionChangeListener;
	private CustomScrollListener.Behavior behavior = CustomScrollListener.Behavior.NOTIFY_ON_SCROLL;

	public CustomScrollListener(RecyclerView.LayoutManager layoutManager, LinearSnapHelper helper, OnSnapPositionChangeListener onSnapPositionChangeListener) {
		this.layoutManager = layoutManager;
		this.onSnapPositionChangeListener = onSnapPositionChangeListener;
		this.snapHelper = helper;
	}

	public interface OnSnapPositionChangeListener {
		void onSnapPositionChange(int position);
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (behavior == CustomScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
			maybeNotifySnapPositionChange();
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		if (behavior == CustomScrollListener.Behavior.NOTIFY_ON_SCROLL) {
			maybeNotifySnapPositionChange();
		}
	}

	private void maybeNotifySnapPositionChange() {
		int snapPosition = getSnapPosition();
		// Losing the snap view gives NO_POSITION. That also differs from the last value, so it is
		// reported to the listener.
		boolean snapPositionChanged = this.snapPosition != snapPosition;
		if (snapPositionChanged) {
			onSnapPositionChangeListener.onSnapPositionChange(snapPosition);
			// The position is stored after the callback, so the listener never sees the same value
			// twice in a row.
			this.snapPosition = snapPosition;
		}
	}

	private int getSnapPosition() {
		View snapView = snapHelper.findSnapView(layoutManager);
		return snapView != null ? layoutManager.getPosition(snapView) : RecyclerView.NO_POSITION;
	}
}
