/*
 * Binds a list of MainModel records to grid cells inflated from item_cell_wallpaper. Each cell's
 * url is loaded through Picasso, sized to half the screen width, and taps are reported to a single
 * ItemClickListener. The adapter keeps the caller's list itself, so the count and each bound
 * record reflect whatever that list holds at bind time. Each ViewHolder is an inner class and
 * reads mClickListener only when tapped, so setClickListener can be called before or after cells
 * exist.
 */
package cyralia.com.vna.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import cyralia.com.vna.model.MainModel;
import cyralia.com.vna.util.RoundedTransformation;
import cyralia.com.vna.wallpaperhdbackground.R;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    private ArrayList<MainModel> mArrWallpaper;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    public MainAdapter(Activity context, ArrayList<MainModel> objects) {
        this.context = context;
        this.mArrWallpaper = objects;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_cell_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MainModel itemWallpaper = mArrWallpaper.get(position);

        try {
            int iSizeWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Two columns fill the screen, so each image is half the screen width and 1.7 times as
            // tall. On a 1080-pixel-wide screen that is 540 by 918 (540 * 17 / 10), and integer
            // division truncates both steps.
            int iDisplayWidth = iSizeWidth/2;
            int iDisplayHeight = (iDisplayWidth * 17)/10;
            Transformation transformation = new RoundedTransformation(30, 0);
            // centerCrop needs resize to give Picasso its target box; the image is scaled to cover
            // that box and the overflow is cut off.
            Picasso.with(context).load(itemWallpaper.getUrl()).centerCrop().resize(iDisplayWidth, iDisplayHeight).transform(transformation).into(holder.mImgWallpaper);
            Animation animationItem = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
            // The zoom_in animation replays every time a cell is bound, including when a recycled
            // cell is rebound while scrolling.
            holder.mLnlWallpaper.startAnimation(animationItem);
        } catch (Exception e) {
            // A cell that fails to bind, such as one with an empty image address, is cleared so a
            // recycled cell doesn't keep the previous record's image.
            Picasso.with(context).cancelRequest(holder.mImgWallpaper);
            holder.mImgWallpaper.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mArrWallpaper.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImgWallpaper;
        public LinearLayout mLnlWallpaper;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgWallpaper = (ImageView) itemView.findViewById(R.id.img_cell_wallpaper);
            mLnlWallpaper = (LinearLayout) itemView.findViewById(R.id.lnl_cell_wallpaper);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the cell's current position in the adapter, not necessarily
            // the one it had when it was bound.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
