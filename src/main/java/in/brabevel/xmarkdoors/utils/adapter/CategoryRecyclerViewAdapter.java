/*
 * Binds a list of CategoryModal items to a RecyclerView, one text row per item showing its
 * category. The adapter keeps the caller's list reference, so changes to that list appear once the
 * caller notifies the adapter.
 */
package in.brabevel.xmarkdoors.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.utils.model.CategoryModal;

import java.util.ArrayList;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<CategoryModal> arrayList;

    public CategoryRecyclerViewAdapter(Context context, ArrayList<CategoryModal> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called against it.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryModal model = arrayList.get(position);
        holder.textView.setText(model.getCategory());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //inflate your layout and pass it to view holder
        ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_category_recycler, viewGroup, false);
        ViewHolder listHolder = new ViewHolder(mainGroup);
        return listHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.row_category_textline);
        }
    }
}
