/*
 * A GestureDetector classifies the raw touches that RecyclerView passes to onInterceptTouchEvent.
 * When a single tap completes, the detector returns true there, so the row under the finger is
 * reported through onItemClick and the event is consumed. A long press is reported from the
 * detector's own callback through onItemLongClick. Both calls pass the child view and its adapter
 * position.
 */
package com.quaranor.daily.english.sikhe.vs.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap and a long press on a RecyclerView row, with the row's adapter position.
 */
public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true is what makes onTouchEvent report the tap when the finger lifts;
                // other events return false and pass through.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A press between rows finds no child and is ignored.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // While the adapter is changing, the position can be RecyclerView.NO_POSITION;
                    // it is passed on as it is.
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            // Returning true makes RecyclerView take over the gesture, so the row's children do
            // not receive this event.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
