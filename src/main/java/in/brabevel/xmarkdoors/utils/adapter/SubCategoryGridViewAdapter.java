/*
 * Fills a grid with subcategory cells from a list of CategoryItemModel, each showing a name and a
 * remotely loaded image, and opens ProdutListByMainCategory for the tapped cell. getView inflates
 * or reuses a cell, keeps its views in a ViewHolder set as the cell's tag, binds the item at the
 * position and attaches a click listener for that position. The parent category name given to the
 * constructor goes out with every tap, alongside the tapped item's own name.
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
import in.brabevel.xmarkdoors.activities.ProdutListByMainCategory;
import in.brabevel.xmarkdoors.utils.model.CategoryItemModel;

import java.util.ArrayList;

public class SubCategoryGridViewAdapter extends ArrayAdapter {

    private Context context;
    private int layoutResourceId;
    private ArrayList<CategoryItemModel> data = new ArrayList<>();
    /**
     * Parent category name, fixed at construction and sent as CATEGORY_NAME whichever cell is
     * tapped.
     */
    String categoryName;

    public SubCategoryGridViewAdapter(Context context, int layoutResourceId,
                                      ArrayList<CategoryItemModel> data,String catName) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.categoryName=catName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled cell that already carries its ViewHolder as its
        // tag. Only new cells are inflated, and that needs context to be an Activity, or the cast
        // throws ClassCastException.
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
            // Category and price views are hidden once per inflated cell, and nothing in this
            // adapter shows them again.
            holder.category.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.image = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);
            clickListner(position, row, holder);

        } else {
            holder = (ViewHolder) row.getTag();
            // The listener is replaced on every bind because a recycled cell now stands for a
            // different position.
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
     * Item fields are read from data by the captured position when the tap happens. For example,
     * with categoryName "Main", a tap on position 2 sends item 2's id as PID, "Main" as
     * CATEGORY_NAME and item 2's name as SUB_CATEGORY_NAME, with UID empty.
     */
    void clickListner(final int position, View row, final ViewHolder viewHolder) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CategoryItemModel viewHolderModel = viewHolder.viewHolderModel;
                String cid=data.get(position).getCategoryId();
                String subCatName=data.get(position).getCategoryName();
                Intent i = new Intent(context, ProdutListByMainCategory.class);
                i.putExtra("PID", cid);
                i.putExtra("UID","");
                i.putExtra("CATEGORY_NAME",categoryName);
                i.putExtra("SUB_CATEGORY_NAME",subCatName);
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
     * Spaces become %20 before loading, e.g. "img/side panel.png" loads as "img/side%20panel.png".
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
