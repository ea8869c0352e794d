/*
 * Shows etiquette rules in a RecyclerView, one trimmed line of text per row in the
 * row_learn_category layout. The constructor stores the caller's list, and each bind reads the
 * item at its position and sets its word_rules text. No click handling is attached to these rows.
 */
package com.quaranor.daily.english.sikhe.vs.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranor.daily.english.sikhe.vs.R;
import com.quaranor.daily.english.sikhe.vs.classes.EtiquetteData;

import java.util.ArrayList;

public class EtiquetteRulesAdapter extends RecyclerView.Adapter<EtiquetteRulesAdapter.EtiquetteRulesViewHolder> {

    ArrayList<EtiquetteData> rules = new ArrayList<>();
    private Context mContext = null;
    public LayoutInflater mInflater;
    TextToSpeech textToSpeech;
    String speechText;
    /**
     * Overwritten on every bind, so it holds the most recently bound rule.
     */
    EtiquetteData currentRule;

    public EtiquetteRulesAdapter(Context mContext, ArrayList<EtiquetteData> rules) {
        super();
        try {
            this.mContext = mContext;
            this.rules = rules;
            // A null context throws here; the trace is printed and the list stays assigned.
            mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size; an empty list shows nothing.
        return rules.size();
    }

    public EtiquetteData getItem(int index) {
        // Throws for an index outside 0 to size-1, which the bind's catch absorbs.
        return rules.get(index);
    }

    @NonNull
    @Override
    public EtiquetteRulesAdapter.EtiquetteRulesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_learn_category, parent, false);
        return new EtiquetteRulesAdapter.EtiquetteRulesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EtiquetteRulesAdapter.EtiquetteRulesViewHolder holder, int position) {
        try {
            currentRule = getItem(position);
            // trim removes outer spaces, so " Greet first " shows as "Greet first". A null
            // word_rules throws and the row's text is left unset.
            String name = currentRule.word_rules.trim();

            holder.nameText.setText(name);

        } catch (Exception e) {
        }
    }

    private void speakOut() {
        textToSpeech.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);

    }
    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are reused only for the same row.
        // The type is not used when inflating.
        return position;
    }

    /**
     * Looks up the root and the name text view of row_learn_category once per holder.
     */
    public class EtiquetteRulesViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView nameText;

        public EtiquetteRulesViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.cat_row_rel_main);

            nameText = view.findViewById(R.id.cat_row_txt_name);

        }

    }
}
