/*
 * Shows a list of strings as rows of a RecyclerView, rendering each string as HTML, and reports
 * row taps to one optional listener. onCreateViewHolder inflates a poetrycustom row and wraps it
 * in a holder that finds the text view and registers itself as the row's click handler.
 * onBindViewHolder then fills that text view from the list by position. The listener is read when
 * a tap happens, so it can be set or replaced after holders already exist.
 */
package com.quanelio.Tamilpoetryonphotos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.Tamilpoetryonphotos.R;

import java.util.List;

public class PoetryRecyclerViewAdapter extends RecyclerView.Adapter<PoetryRecyclerViewAdapter.PoetryRecyclerViewHolder> {

    private Context context;
    private List<String> poetrydata;
    OnItemClickListener mItemClickListener;

    public PoetryRecyclerViewAdapter(Context context, List<String> poetrydata) {
        this.context = context;
        this.poetrydata = poetrydata;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (null != poetrydata ? poetrydata.size() : 0);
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
        // Html.fromHtml turns markup in the stored string into styled text, so tags such as bold
        // appear as formatting rather than as raw characters.
        holder.title.setText(Html.fromHtml(poetrydata.get(position)));


    }

    public class PoetryRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView imageview;
        Context context;

        public PoetryRecyclerViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.poetrytext);
            // The holder itself handles taps on the whole row and forwards them with the holder's
            // adapter position.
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
