/*
 * Builds the same three-dot progress bar as the bottom-aligned handler, but centers it inside a
 * full-screen RelativeLayout added to the activity's root view. Construction leaves it hidden, and
 * show() and hide() switch the holder and the bar together. Every new instance adds one more
 * holder to the view tree.
 */
package in.brabevel.xmarkdoors.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

public class ProgressBarHandlerRegular {

    private DotProgressBar myBar;
    private RelativeLayout rl;
    private Context mContext;

    public ProgressBarHandlerRegular(Context context) {
        mContext = context;
        // Throws ClassCastException unless the context passed in is an Activity.
        ViewGroup layout = (ViewGroup) ((Activity)context).findViewById(android.R.id.content).getRootView();
        myBar = new DotProgressBar(context, null);
        myBar.setDotAmount(3);
        myBar.setAnimationTime(200);

        RelativeLayout.LayoutParams pbp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 80);
        mContext.getResources();

        myBar.setLayoutParams(pbp);

        myBar.setStartColor(Color.parseColor("#330344"));
        myBar.setEndColor(Color.parseColor("#ff0000"));


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        rl = new RelativeLayout(context);

        rl.setGravity(Gravity.CENTER);

        // add the spinner inside the holder layout
        rl.addView(myBar);

        // add that holder layout to your main layout.
        layout.addView(rl, lp);

        // Hiding comes last, so the holder is already in the layout but stays invisible until
        // show() is called.
        hide();
    }

    public void show() {
        rl.setVisibility(View.VISIBLE);
        myBar.setVisibility(View.VISIBLE);
    }

    public void hide(){
        rl.setVisibility(View.GONE);

        myBar.setVisibility(View.GONE);
    }
}
