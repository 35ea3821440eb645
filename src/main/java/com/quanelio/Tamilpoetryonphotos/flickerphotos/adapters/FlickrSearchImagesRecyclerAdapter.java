/*
 * Builds each cell in code as a full-width image view 110 dp tall. On each bind it clears the
 * cell, tags it with the photo URL and starts a LoadImage on the shared thread pool. The tag links
 * the bind to its download: a recycled cell gets a new tag, so a late download for its old
 * position finds a mismatch and is dropped. Taps go to the listener with the holder's current
 * adapter position.
 */
package com.quanelio.Tamilpoetryonphotos.flickerphotos.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanelio.Tamilpoetryonphotos.Interfaces.OnItemClickListener;
import com.quanelio.Tamilpoetryonphotos.flickerphotos.model.FlickerPhotoData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The search result grid: one image cell per photo; a tap reports the cell's position.
 */
public class FlickrSearchImagesRecyclerAdapter extends RecyclerView.Adapter<FlickrSearchImagesRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<FlickerPhotoData> photos;
    private OnItemClickListener listener;

    public FlickrSearchImagesRecyclerAdapter(Context context, List<FlickerPhotoData> photos, OnItemClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Converts dp to pixels; on a screen with density 2.0 this gives 220 pixels.
        int height = (int) (110 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final ViewHolder holder = new ViewHolder(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it follows insertions and
                // removals; it can be NO_POSITION (-1) while the cell is being removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = photos.get(position).getPhoto_url();
        // Cleared first so a recycled cell does not show the previous photo while the new one
        // loads.
        holder.imageView.setImageDrawable(null);
        holder.imageView.setTag(url);
        // The pool executor lets several cells load at once instead of queuing behind one another
        // on the serial default executor.
        new LoadImage(holder.imageView, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    /**
     * Downloads one cell's photo; it is shown only if the cell still shows that url.
     */
    private static class LoadImage extends AsyncTask<Void, Void, Bitmap> {
        private ImageView imageView;
        private String url;

        LoadImage(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // There is no status check here: an error status makes getInputStream throw, which
                // lands in the catch and yields null.
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                InputStream in = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                conn.disconnect();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Null means the download or the decode failed, and the cell then stays empty.
            if (bitmap != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
