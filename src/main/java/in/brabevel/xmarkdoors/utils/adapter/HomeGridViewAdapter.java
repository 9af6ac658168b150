/*
 * Fills a grid with product or order cells from HomeGridViewModel items, showing title, category,
 * price, id and an image loaded from a URL. getView inflates or reuses a row, sets a click
 * listener for its current position, then binds the item there. A click opens ProductDetails when
 * isProduct is true and OrderDetailsByOid otherwise, passing the item's id and name as extras.
 */
package in.brabevel.xmarkdoors.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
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
import in.brabevel.xmarkdoors.activities.OrderDetailsByOid;
import in.brabevel.xmarkdoors.activities.ProductDetails;
import in.brabevel.xmarkdoors.utils.model.HomeGridViewModel;

import java.util.ArrayList;

public class HomeGridViewAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<HomeGridViewModel> data = new ArrayList();
    private boolean isProduct  = true;

    /**
     * The same list goes to ArrayAdapter and is also kept here, so getView and clicks read the
     * list the base class counts.
     */
    public HomeGridViewAdapter(Context context, int layoutResourceId, ArrayList<HomeGridViewModel> data, boolean isProduct) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.isProduct = isProduct;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.pid = (TextView) row.findViewById(R.id.pid);
            holder.category = (TextView) row.findViewById(R.id.category);
            holder.price = (TextView) row.findViewById(R.id.price);
            holder.image = (ImageView) row.findViewById(R.id.image);

            row.setTag(holder);

            // The listener is set in both branches because a reused row still holds the listener
            // for its old position; setOnClickListener replaces it with one for the current
            // position.
            clickListner(position, row, holder);
        } else {
            holder = (ViewHolder) row.getTag();
            clickListner(position, row, holder);
        }

        holder.viewHolderModel = data.get(position);
        holder.title.setText(holder.viewHolderModel.getItemName());
        holder.category.setText(holder.viewHolderModel.getCategory());
        holder.price.setText(holder.viewHolderModel.getPrice());
        // The pid is an int, so it is turned into text first; passing an int to setText would be
        // taken as a string resource id.
        holder.pid.setText(String.valueOf(holder.viewHolderModel.getPid()));
        loadImageFromURL(holder.viewHolderModel.getImagePath(), holder.image);


        return row;
    }

    static class ViewHolder {
        TextView title, pid, category, price;
        ImageView image;
        HomeGridViewModel viewHolderModel;

        CardView cardView;
    }

    void clickListner(final int position, View row, final ViewHolder viewHolder) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeGridViewModel viewHolderModel = viewHolder.viewHolderModel;
                // These are read from data at click time, so if the list changes between binding
                // and the click, the extras describe the item now at that index.
                int pid = data.get(position).getPid();
                String itemname = data.get(position).getItemName();

                Intent i;
                if(isProduct){
                    i = new Intent(context, ProductDetails.class);
                } else {
                    i = new Intent(context, OrderDetailsByOid.class);
                }
                // PID goes out as an int extra here, while the category adapter sends a String
                // under the same key.
                i.putExtra("PID", pid);
                i.putExtra("UID", "");
                i.putExtra("PRODUCT_NAME", itemname);
                context.startActivity(i);


            }
        });
    }

    /**
     * Load image from URL by using the Universal Image Loader library
     */
    private void loadImageFromURL(String url, final ImageView imgView) {
        // Spaces are percent-encoded, so "door 1.jpg" becomes "door%201.jpg"; the url must be
        // non-null because replace is called on it.
        String url_new = url.replace(" ", "%20");
        // The stub image shows while loading, the same launcher icon stands in for an empty URL,
        // and results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_launcher)
                .showImageForEmptyUrl(R.mipmap.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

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
