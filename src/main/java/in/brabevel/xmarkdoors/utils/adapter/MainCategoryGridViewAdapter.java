/*
 * Fills a grid with main-category cells from CategoryItemModel items, reusing a product-style cell
 * layout with its category and price views hidden so each cell shows only a name and an image.
 * getView inflates or reuses a row, resets its click listener for the current position, then binds
 * the item there. A click opens ProdutListByMainCategory with the category id and name, whatever
 * isCategory is set to. Images load through Universal Image Loader, and a null image path shows
 * the empty-URL placeholder.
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

public class MainCategoryGridViewAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<CategoryItemModel> data = new ArrayList();
    private boolean isCategory  = true;

    public MainCategoryGridViewAdapter(Context context, int layoutResourceId, ArrayList<CategoryItemModel> data, boolean isCategory) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.isCategory = isCategory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.pid = (TextView) row.findViewById(R.id.pid);
            holder.category = (TextView) row.findViewById(R.id.category);
            holder.price = (TextView) row.findViewById(R.id.price);
            // These views are hidden only when a row is first inflated; reused rows were inflated
            // by this adapter and hidden then, so they stay hidden.
            holder.category.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.image = (ImageView) row.findViewById(R.id.image);

            row.setTag(holder);

            clickListner(position, row, holder);
        } else {
            holder = (ViewHolder) row.getTag();
            // Rebinding replaces the listener left over from the row's previous position.
            clickListner(position, row, holder);
        }

        holder.viewHolderModel = data.get(position);
        holder.title.setText(holder.viewHolderModel.getCategoryName());
        // A null path becomes an empty string, which avoids calling replace on null and makes the
        // loader show the launcher icon set for empty URLs.
        if(holder.viewHolderModel.getCategoryImage() != null)
            loadImageFromURL(holder.viewHolderModel.getCategoryImage(), holder.image);
        else
            loadImageFromURL("", holder.image);


        return row;
    }

    static class ViewHolder {
        TextView title, pid, category, price;
        ImageView image;
        CategoryItemModel viewHolderModel;
    }

    void clickListner(final int position, View row, final ViewHolder viewHolder) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryItemModel viewHolderModel = viewHolder.viewHolderModel;
                // These are read from data at click time, so the extras follow whatever item sits
                // at this index when it is tapped.
                String cid = data.get(position).getCategoryId();
                String catName = data.get(position).getCategoryName();

                Intent i;
                // Both branches build the same intent, so this flag does not change the
                // destination.
                if(isCategory){
                    i = new Intent(context, ProdutListByMainCategory.class);
                    // The category id goes under the PID key as a String, so it is read back as a
                    // String extra, not an int.
                    i.putExtra("PID", cid);
                    i.putExtra("UID", "");
                    i.putExtra("CATEGORY_NAME", catName);

                    context.startActivity(i);
                } else {
                    i = new Intent(context, ProdutListByMainCategory.class);
                    i.putExtra("PID", cid);
                    i.putExtra("UID", "");
                    i.putExtra("CATEGORY_NAME", catName);

                    context.startActivity(i);
                }



            }
        });
    }

    /**
     * Load image from URL by using the Universal Image Loader library
     */
    private void loadImageFromURL(String url, final ImageView imgView) {
        // Spaces become %20, so "main cat.png" turns into "main%20cat.png"; getView never passes
        // null here.
        String url_new = url.replace(" ", "%20");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_launcher)
                .showImageForEmptyUrl(R.mipmap.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        // The loader is a process-wide singleton, and init is called on every image request with a
        // default configuration built from this context.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.displayImage(url_new, imgView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted() {

            }

            @Override
            public void onLoadingFailed() {

            }

            @Override
            public void onLoadingComplete() {

            }
        });
        Log.d("ImageLoader", ImageLoader.getInstance().toString());

    }

}
