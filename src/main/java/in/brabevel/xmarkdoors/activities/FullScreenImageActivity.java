/*
 * Loads one image from the URLIMAGE extra into a full-screen ImageView, with the action bar
 * hidden. The URL is made request-ready before loading. The launcher icon shows while the image
 * loads and when there is no URL. The image is cached in memory and on disc, so a repeat view can
 * skip the network.
 */
package in.brabevel.xmarkdoors.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import in.brabevel.xmarkdoors.R;

/**
 * Shows the picture at the URLIMAGE extra filling the screen.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        getSupportActionBar().hide();
        ImageView imageView = (ImageView) findViewById(R.id.fullScreenImage);
        String url = getIntent().getStringExtra("URLIMAGE");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_launcher)
                .showImageForEmptyUrl(R.mipmap.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // A missing extra becomes the empty string, which the empty-URL option turns into the
        // launcher icon. Spaces are escaped, so "images/door 1.png" is requested as
        // "images/door%201.png".
        imageLoader.displayImage(url == null ? "" : url.replace(" ", "%20"), imageView, options, new ImageLoadingListener() {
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
    }
}
