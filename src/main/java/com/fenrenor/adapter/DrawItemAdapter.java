/*
 * Feeds a RecyclerView grid of drawing levels from a list of DrawItem, using a second row layout
 * for any item named "LOAD". Binding a drawing row loads a bundled thumbnail from the assets thumb
 * folder through Picasso, then tints it full color or grayscale by the per-level preference flag
 * that AndroidLauncher sets when a level is completed. Binding also drives endless scrolling:
 * reaching one of the last five rows calls the OnLoadMoreListener once, and isLoading blocks
 * further calls until the owner calls notifyDataChanged. Clicks and long clicks pass the row
 * position to MainActivity.
 */
package com.fenrenor.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.RelativeLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.fenrenor.drawart.Constant;
import com.fenrenor.drawart.MainActivity;
import com.fenrenor.drawart.R;
import com.fenrenor.model.DrawItem;
import com.fenrenor.model.SquareImageViewWidth;

import java.util.ArrayList;

public class DrawItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * TYPE_LOAD as a drawing row.
     */
    public final int TYPE_LOAD = 0;
    public final int TYPE_USER = 1;
    private Context context;
    /**
     * Kept by reference, so the owner can append to the same list and then call notifyDataChanged.
     */
    private ArrayList<DrawItem> list;
    private int widthScreen;

    /**
     * The context must be an AppCompatActivity because its window manager is read here, and for
     * clicks it must also be a MainActivity; otherwise a ClassCastException is thrown. The screen
     * width is read only once, here.
     */
    public DrawItemAdapter(Context context, ArrayList<DrawItem> arr) {
        this.context = context;
        list = arr;
        // Screen Width
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        widthScreen = displaymetrics.widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Load rows use row_load with a holder that binds nothing.
        if (viewType == TYPE_LOAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_load, parent, false);
            holder = new LoadHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.draw_item, parent, false);
            holder = new UserViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // With more than five items, binding any of the last five positions asks for more; for 20
        // items, positions 15 to 19 qualify. isLoading is set before the callback so binding the
        // neighbouring rows does not fire a second request.
        if (getItemCount() > 5) {
            if (position >= getItemCount() - 5 && isMoreDataAvailable() && !isLoading && getLoadMoreListener() != null) {
                isLoading = true;
                loadMoreListener.onLoadMore();
            }
        }
        // Load rows have no views to fill, so only drawing rows are bound.
        if (getItemViewType(position) != TYPE_LOAD) {
            final UserViewHolder mHolder = (UserViewHolder) holder;
            DrawItem model = list.get(position);
            // Thumbnails are numbered from 1, so position 0 loads thumb/1.png. The target is half
            // the screen width on both sides, for example 540 by 540 on a 1080-pixel screen, and
            // centerInside fits the whole image inside it without cropping.
            if (position > 17) {
                String path = "file:///android_asset/thumb/" + (position + 1) + ".png";
                Picasso.with(context).load(path).resize(widthScreen / 2, widthScreen / 2).centerInside().into(mHolder.getIcon_draw(), new Callback() {
                    @Override
                    public void onSuccess() {
                        // The tint is set only after a successful load. A true flag keeps
                        // saturation 1, the original colors; an absent or false flag reads as
                        // false, and saturation 0 renders the thumbnail in grayscale.
                        if (Constant.getBoolean(context, "level_" + position)) {
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(1);
                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                            mHolder.getIcon_draw().setColorFilter(filter);
                        } else {
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(0);
                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                            mHolder.getIcon_draw().setColorFilter(filter);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                String path = "file:///android_asset/thumb/" + (position + 1) + ".png";
                Picasso.with(context).load(path).resize(widthScreen / 2, widthScreen / 2).centerInside().into(mHolder.getIcon_draw(), new Callback() {
                    @Override
                    public void onSuccess() {
                        if (Constant.getBoolean(context, "level_" + position)) {
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(1);
                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                            mHolder.getIcon_draw().setColorFilter(filter);
                        } else {
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(0);
                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                            mHolder.getIcon_draw().setColorFilter(filter);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            mHolder.getRltView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).gotoDrawItem(position);
                }
            });
            mHolder.getRltView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((MainActivity) context).editDrawItem(position);
                    // Consumed, so releasing a long press does not also click.
                    return true;
                }
            });
        }
    }

    /**
     * Redraws every row and clears isLoading, so the next approach to the end of the list can
     * request another load.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item is a load row only when its name equals "LOAD" exactly; a null name counts as a
        // drawing row.
        return (list.get(position).getName() != null && list.get(position).getName().equals("LOAD") ?
                TYPE_LOAD : TYPE_USER);
    }

    /**
     * Caches the clickable container and the square thumbnail from draw_item; the setters replace
     * only these cached references.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rltView;
        private SquareImageViewWidth icon_draw;

        public UserViewHolder(View itemView) {
            super(itemView);
            rltView = itemView.findViewById(R.id.rltView);
            icon_draw = itemView.findViewById(R.id.icon_draw);
        }

        public RelativeLayout getRltView() {
            return rltView;
        }

        public void setRltView(RelativeLayout rltView) {
            this.rltView = rltView;
        }

        public SquareImageViewWidth getIcon_draw() {
            return icon_draw;
        }

        public void setIcon_draw(SquareImageViewWidth icon_draw) {
            this.icon_draw = icon_draw;
        }
    }

    public class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    boolean isLoading = false;
    /**
     * Starts true; setting it false stops onBindViewHolder from calling the listener.
     */
    private boolean isMoreDataAvailable = true;
    private boolean isDisplayPos;

    public boolean isMoreDataAvailable() {
        return isMoreDataAvailable;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * May be null, in which case no load-more request is made.
     */
    private OnLoadMoreListener loadMoreListener;

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
