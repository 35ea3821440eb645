/*
 * Shows a list of strings as plain-text rows of a RecyclerView, using the same poetrycustom row
 * layout, and reports row taps to one optional listener. onCreateViewHolder inflates a row and
 * wraps it in a holder that finds the text view and makes itself the row's click handler.
 * onBindViewHolder copies the string at the bound position into that view. The listener field is
 * read at tap time, so it may be set after rows are created.
 */
package com.quanelio.Tamilpoetryonphotos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.Tamilpoetryonphotos.R;

import java.util.List;

public class QoutesRecyclerViewAdapter extends RecyclerView.Adapter<QoutesRecyclerViewAdapter.PoetryRecyclerViewHolder> {

    private Context context;
    private List<String> quotesdata;
    OnItemClickListener mItemClickListener;

    public QoutesRecyclerViewAdapter(Context context, List<String> quotesdata) {
        this.context = context;
        this.quotesdata = quotesdata;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return (null != quotesdata ? quotesdata.size() : 0);
    }

    @Override
    public PoetryRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.poetrycustom, parent, false);

        PoetryRecyclerViewHolder listHolder = new PoetryRecyclerViewHolder(mainGroup);
        return listHolder;

    }

    @Override
    public void onBindViewHolder(PoetryRecyclerViewHolder holder, int position) {
        // The string is set as-is, so any markup in it is shown literally.
        holder.title.setText(quotesdata.get(position));


    }

    public class PoetryRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView imageview;
        Context context;

        public PoetryRecyclerViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.poetrytext);
            // Taps anywhere on the row reach onClick, which passes the holder's position to the
            // listener.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap is ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, this.getPosition());
            }
        }
    }

    //Create the interface which contains the method
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListeners) {
        this.mItemClickListener = mItemClickListeners;
    }
}
