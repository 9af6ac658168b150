/*
 * Binds a list of image URL strings to RecyclerView cells, each holding one ImageView filled
 * through the shared ImageLoader instance. onCreateViewHolder inflates row_image_product_detail,
 * and the ViewHolder finds its image view once. onBindViewHolder then loads the URL at the given
 * position into that view.
 */
package in.brabevel.xmarkdoors.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import in.brabevel.xmarkdoors.R;

import java.util.ArrayList;

public class ProductDetailThumbnailRecyclerViewAdapter extends RecyclerView.Adapter<ProductDetailThumbnailRecyclerViewAdapter.ViewHolder> {

    private ArrayList<String> arrayList;
    private Context context;

    public ProductDetailThumbnailRecyclerViewAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called to read it.
        return (arrayList != null) ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each entry is used as the full URL with no prefix, and it must be non-null because
        // loadImageFromURL calls replace on it.
        final String model = arrayList.get(position);
        loadImageFromURL(model, holder.imageview);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_image_product_detail, viewGroup, false);
        ViewHolder listHolder = new ViewHolder(mainGroup);
        return listHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageview;

        public ViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.image);
        }
    }


    /**
     * Spaces become %20 before loading, e.g. "a b.jpg" loads as "a%20b.jpg". The launcher icon
     * stands in while loading and for an empty URL, each result is cached in memory and on disk,
     * and the listener callbacks do nothing.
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
