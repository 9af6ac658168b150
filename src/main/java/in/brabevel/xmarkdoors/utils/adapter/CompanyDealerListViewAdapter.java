/*
 * Shows company or dealer entries with name, address, phone and details, and narrows them by an
 * address search. The constructor snapshots the entries into a private master list, but the
 * displayed list is the caller's own list object. filter() clears and refills that displayed list
 * from the master copy, so the caller sees its list change.
 */
package in.brabevel.xmarkdoors.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.utils.model.CompanyDealerDetailsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompanyDealerListViewAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    List<CompanyDealerDetailsModel> companyInfoList;
    ArrayList<CompanyDealerDetailsModel> arraylist = null;


    public CompanyDealerListViewAdapter(Context context, List<CompanyDealerDetailsModel> companyInfoList) {
        mContext = context;
        this.companyInfoList = companyInfoList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<CompanyDealerDetailsModel>();
        // This copy is the full set that filter() restores from; the displayed list is emptied
        // during filtering, so entries dropped by a search would otherwise be lost.
        this.arraylist.addAll(companyInfoList);
    }

    public class ViewHolder {
        TextView name;
        TextView address;
        TextView phoneno;
        TextView details;
    }

    @Override
    public int getCount() {
        return companyInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return companyInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across filtering.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_company_dealer_list_item, null);
            // Locate the TextViews in the row layout
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.address = (TextView) view.findViewById(R.id.address);
            holder.phoneno = (TextView) view.findViewById(R.id.phone);
            holder.details =(TextView) view.findViewById(R.id.details);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // run once per inflated row.
            holder = (ViewHolder) view.getTag();
        }

        holder.name.setText(companyInfoList.get(position).getName());
        holder.address.setText(companyInfoList.get(position).getAddress());
        holder.phoneno.setText(companyInfoList.get(position).getPhone());
        holder.details.setText(companyInfoList.get(position).getCompanyDetails());

        return view;
    }

    // Filter the list by address
    public void filter(String charText) {
        // Matching ignores case under the default locale, so "PUNE" matches "12 MG Road, Pune". An
        // empty query restores every entry, and each address must be non-null.
        charText = charText.toLowerCase(Locale.getDefault());
        companyInfoList.clear();
        if (charText.length() == 0) {
            companyInfoList.addAll(arraylist);
        }
        else
        {
            for (CompanyDealerDetailsModel wp : arraylist)
            {
                if (wp.getAddress().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    companyInfoList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
