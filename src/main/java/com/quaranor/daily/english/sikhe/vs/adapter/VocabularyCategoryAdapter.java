/*
 * A plain RecyclerView adapter over VocabularyCategoryData. It inflates one row_learn_category per
 * entry and shows the trimmed vocabulary_category_name. It handles no taps itself; clicks come
 * from a touch listener that the screen adds to the RecyclerView.
 */
package com.quaranor.daily.english.sikhe.vs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranor.daily.english.sikhe.vs.R;
import com.quaranor.daily.english.sikhe.vs.classes.VocabularyCategoryData;

import java.util.ArrayList;

/**
 * One vocabulary category name per row_learn_category row.
 */
public class VocabularyCategoryAdapter extends RecyclerView.Adapter<VocabularyCategoryAdapter.CategoryViewHolder> {

    ArrayList<VocabularyCategoryData> categories;

    /**
     * The list is kept by reference, so the caller's later changes appear after a notify call.
     */
    public VocabularyCategoryAdapter(Context mContext, ArrayList<VocabularyCategoryData> categories) {
        super();
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_learn_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // A null category name would throw on trim.
        holder.nameText.setText(categories.get(position).vocabulary_category_name.trim());
    }

    /**
     * An inner class, not static, so each holder keeps a reference to its adapter.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public CategoryViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.cat_row_txt_name);
        }
    }
}
