/*
 * Binds a list of SpecModal items to RecyclerView rows showing a title, an optional price prefixed
 * with "Rs. " and an image fetched relative to the server root. onCreateViewHolder inflates
 * row_spec_recycler, and the ViewHolder looks up the image, title, price and button views once.
 * onBindViewHolder fills them for the item at the position and starts the image load through the
 * shared ImageLoader instance.
 */
package in.brabevel.xmarkdoors.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.utils.Constants;
import in.brabevel.xmarkdoors.utils.RecyclerItemClickListener;
import in.brabevel.xmarkdoors.utils.model.SpecModal;

import java.util.List;

public class SpecRecyclerViewAdapter extends RecyclerView.Adapter<SpecRecyclerViewAdapter.ViewHolder> {

    private List<SpecModal> arrayList;
    private Context context;

    private RecyclerItemClickListener.OnItemClickListener mOnItemClickListener;

    public SpecRecyclerViewAdapter(Context context, List<SpecModal> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads it.
        return (arrayList != null) ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SpecModal model = arrayList.get(position);
        holder.title.setText(model.getTitle());
        Log.d("price is is :",model.getPrice());
        // A missing price arrives as the text "null", and the row is matched against that text.
        // For example, "null" hides the price field, while "450" shows "Rs. 450".
        if (model.getPrice().equals("null")){
            holder.price.setVisibility(View.GONE);
        }else {
            // recycled rows may have been hidden for an item without price
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText("Rs. " + model.getPrice());
        }
        // The model's image is a path relative to Constants.rootUrl. The two strings are joined
        // with no separator added, so any slash between them must come from one side.
        loadImageFromURL(Constants.rootUrl + model.getImage(), holder.imageview);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_spec_recycler, viewGroup, false);
        ViewHolder listHolder = new ViewHolder(mainGroup);
        return listHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageview;
        public TextView title,price;
        public Button add_btn;

        public ViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.row_glass_color_image);
            title = (TextView) view.findViewById(R.id.row_glass_color_headline);
            price = (TextView) view.findViewById(R.id.row_glass_color_price);
            add_btn=(Button) view.findViewById(R.id.row_item_add_btn);
        }
    }

    /**
     * Spaces become %20 before loading, so "doors/oak panel.png" is requested as
     * "doors/oak%20panel.png". The launcher icon shows while loading and for an empty URL, results
     * are cached in memory and on disk, and the listener callbacks do nothing.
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
