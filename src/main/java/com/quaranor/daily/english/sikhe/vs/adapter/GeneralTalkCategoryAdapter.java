/*
 * Shows general-talk category names in a RecyclerView, one trimmed name per row in the
 * row_learn_category layout. The constructor stores the caller's list, and each bind reads the
 * item at its position and sets its talk_category_name text. Rows get no click handling from this
 * adapter.
 */
package com.quaranor.daily.english.sikhe.vs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranor.daily.english.sikhe.vs.R;
import com.quaranor.daily.english.sikhe.vs.classes.GeneralTalkCategoryData;

import java.util.ArrayList;

public class GeneralTalkCategoryAdapter extends RecyclerView.Adapter<GeneralTalkCategoryAdapter.GeneralTalkCategoryViewHolder> {

    ArrayList<GeneralTalkCategoryData> categories = new ArrayList<>();
    private Context mContext = null;
    public LayoutInflater mInflater;
    /**
     * Reassigned on each bind, so it holds the last category bound.
     */
    GeneralTalkCategoryData currentCategory;

    public GeneralTalkCategoryAdapter(Context mContext, ArrayList<GeneralTalkCategoryData> categories) {
        super();
        try {
            this.mContext = mContext;
            this.categories = categories;
            // If the context is null this throws, the trace is printed, and categories is still
            // the caller's list.
            mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Size of the stored list; zero items gives an empty list view.
        return categories.size();
    }

    public GeneralTalkCategoryData getItem(int index) {
        // An index outside 0 to size-1 throws; onBindViewHolder's catch swallows it.
        return categories.get(index);
    }

    @NonNull
    @Override
    public GeneralTalkCategoryAdapter.GeneralTalkCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView places the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_learn_category, parent, false);
        return new GeneralTalkCategoryAdapter.GeneralTalkCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GeneralTalkCategoryAdapter.GeneralTalkCategoryViewHolder holder, int position) {
        try {
            currentCategory = getItem(position);
            // A null name throws and the empty catch leaves the row unchanged. Outer spaces are
            // trimmed, so " Shopping " shows as "Shopping".
            String name = currentCategory.talk_category_name.trim();

            holder.nameText.setText(name);

        } catch (Exception e) {
        }
    }


    @Override
    public long getItemId(int position) {
        // Every category reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is the view type, so each row gets its own holder pool. onCreateViewHolder
        // ignores it and always inflates row_learn_category.
        return position;
    }

    /**
     * Finds the row root and the name text view once when the holder is created.
     */
    public class GeneralTalkCategoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView nameText;

        public GeneralTalkCategoryViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.cat_row_rel_main);

            nameText = view.findViewById(R.id.cat_row_txt_name);

        }

    }
}
