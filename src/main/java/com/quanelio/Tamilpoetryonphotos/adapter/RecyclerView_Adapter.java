/*
 * Shows a list of Data_Model items as rows of a RecyclerView, each row showing a colour swatch,
 * and reports row taps to one optional listener. onCreateViewHolder inflates a custom row and
 * builds a holder that looks up the title and image views and makes itself the row's click
 * handler. onBindViewHolder fills the image view's background with the colour that the item at
 * that position names. Row clicks go through the shared listener field, which can be set at any
 * time.
 */
package com.quanelio.Tamilpoetryonphotos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.model.Data_Model;

import java.util.ArrayList;

public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerView_Adapter.RecyclerViewHolder> {

    private Context context;
    private ArrayList<Data_Model> arrayList;
    /**
     * Read by every holder at tap time, so one assignment covers all rows, including rows already
     * on screen.
     */
    OnItemClickListener mItemClickListener;

    public RecyclerView_Adapter(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView imageview;

        public LinearLayout imaglayout;
        Context context;

        public RecyclerViewHolder(View view) {
            super(view);

            this.title = (TextView) view.findViewById(R.id.title);
            this.imageview = (ImageView) view.findViewById(R.id.image);

            // The holder handles taps on the whole row, not only on the image.
            view.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Without a listener set, taps are ignored.
                mItemClickListener.onItemClick(v, this.getPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Data_Model data_model = arrayList.get(position);

        // getcolorcodes must return a colour resource id, because it is resolved through the app
        // resources. An id that is not a colour resource makes getColor throw
        // Resources.NotFoundException.
        holder.imageview.setBackgroundColor(context.getResources().getColor(data_model.getcolorcodes()));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom, viewGroup, false);

        RecyclerViewHolder listHolder = new RecyclerViewHolder(mainGroup);
        return listHolder;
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
