/*
 * Fills a grid with category cells from a list of CategoryItemModel, each showing the category
 * name and a remotely loaded image, and opens SubCategoriesActivity for the tapped cell. getView
 * inflates or reuses a cell and keeps its views in a ViewHolder set as the cell's tag. It then
 * binds the item at the position and attaches a click listener for that position. The click
 * handler reads the same data list that getView binds from.
 */
package in.brabevel.xmarkdoors.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.activities.SubCategoriesActivity;
import in.brabevel.xmarkdoors.utils.model.CategoryItemModel;

import java.util.ArrayList;

public class MainCategoryGridViewAdapterCheck extends ArrayAdapter {

    private Context context;
    private int layoutResourceId;
    /**
     * The list passed to this adapter's constructor, read both in getView and in click handlers.
     */
    private ArrayList<CategoryItemModel> data = new ArrayList<>();

    /**
     * The same list object goes to ArrayAdapter, which takes the item count from it, and into data
     * for binding and clicks.
     */
    public MainCategoryGridViewAdapterCheck(Context context, int layoutResourceId,
                                       ArrayList<CategoryItemModel> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled cell that already carries its ViewHolder as its
        // tag. Only new cells are inflated, and inflating needs context to be an Activity, or the
        // cast throws ClassCastException.
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.pid = (TextView) row.findViewById(R.id.pid);
            holder.category = (TextView) row.findViewById(R.id.category);
            holder.price = (TextView)row.findViewById(R.id.price);
            // Category and price views come from the cell layout but are hidden once per inflated
            // cell, and nothing in this adapter shows them again.
            holder.category.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.image = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);
            clickListner(position, row, holder);

        } else {
            holder = (ViewHolder) row.getTag();
            // The listener is replaced on every bind because a recycled cell now stands for a
            // different position; the old listener would open the previous item's category.
            clickListner(position, row, holder);
        }

        holder.viewHolderModel = data.get(position);
        holder.title.setText(holder.viewHolderModel.getCategoryName());

        // Without an image URL the loader is given an empty one: the row shows the empty-URL
        // image, and a load still running for the row's previous item no longer lands on it.
        if (holder.viewHolderModel.getCategoryImage() != null) {
            loadImageFromURL(holder.viewHolderModel.getCategoryImage(), holder.image);
        } else {
            loadImageFromURL("", holder.image);
        }
        return row;
    }

    /**
     * The item is looked up in data by the captured position when the tap happens, not when the
     * cell is bound. For example, a tap on position 3 sends item 3's id as PID and its name as
     * CATEGORY_NAME, with UID empty.
     */
    void clickListner(final int position, View row, final ViewHolder viewHolder) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CategoryItemModel viewHolderModel = viewHolder.viewHolderModel;
                String cid=data.get(position).getCategoryId();
                String catName=data.get(position).getCategoryName();
                Intent i = new Intent(context, SubCategoriesActivity.class);
                i.putExtra("PID", cid);
                i.putExtra("UID","");
                i.putExtra("CATEGORY_NAME",catName);
                context.startActivity(i);
            }
        });
    }


    static class ViewHolder {
        TextView title, pid, category,price;
        ImageView image;
        CategoryItemModel viewHolderModel;
    }


    /**
     * Spaces become %20 before loading, e.g. "img/front door.png" loads as "img/front%20door.png".
     * The launcher icon shows while loading and for an empty URL, results are cached in memory and
     * on disk, and the listener callbacks do nothing.
     */
    private void loadImageFromURL(String url, ImageView imgView) {
        url = url.replace(" ", "%20");

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_launcher)
                .showImageForEmptyUrl(R.mipmap.ic_launcher).cacheInMemory()
                .cacheOnDisc().build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.displayImage(url, imgView, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted() {
                    }

                    @Override
                    public void onLoadingComplete() {
                    }

                    @Override
                    public void onLoadingFailed() {

                    }
                });
        Log.d("ImageLoader", ImageLoader.getInstance().toString());
    }
}
