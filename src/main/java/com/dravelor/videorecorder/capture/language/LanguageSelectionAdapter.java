/*
 * Binds the language list to rows showing a flag, a name and a checked or unchecked mark, and
 * keeps a single selection. The selection is stored as a flag on the Language objects of the list
 * the caller passes in, so a tap changes that shared list and getSelectedItem reads it back.
 */
package com.dravelor.videorecorder.capture.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.videorecorder.capture.R;

import java.util.List;

public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.LanguageViewHolder> {

    List<Language> languageList;
    Context context;


    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imgLanguage;
        private final TextView txtLanguageName;
        private final ImageView imgSelected;

        public LanguageViewHolder(View view) {
            super(view);
            imgLanguage = view.findViewById(R.id.imgLanguage);
            txtLanguageName = view.findViewById(R.id.txtLanguageName);
            imgSelected = view.findViewById(R.id.imgSelected);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clearing every flag first keeps at most one entry selected; notifyDataSetChanged
            // then rebinds all rows so the previous mark is removed as well.
            for (Language language : languageList) {
                language.setSelected(false);
            }
            languageList.get(getAdapterPosition()).setSelected(true);
            notifyDataSetChanged();
        }
    }

    public LanguageSelectionAdapter(Context context, List<Language> languageList) {
        this.context = context;
        this.languageList = languageList;
    }


    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_select, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder viewHolder, final int position) {
        Language language = languageList.get(position);
        viewHolder.imgLanguage.setImageResource(language.getLanguageResourceId());
        viewHolder.txtLanguageName.setText(language.getLanguageName());
        // Rows are recycled, so the mark image is set on every bind rather than only for the
        // checked row.
        if (language.isSelected())
            viewHolder.imgSelected.setImageResource(R.drawable.ic_checked_round);
        else
            viewHolder.imgSelected.setImageResource(R.drawable.ic_uncheck_round);

    }

    @Override
    public int getItemCount() {
        return languageList != null ? languageList.size() : 0;
    }

    /**
     * Returns the first selected entry, or null when the list is null, empty or has nothing
     * selected.
     */
    public Language getSelectedItem() {
        if (languageList != null && languageList.size() > 0) {
            for (Language language : languageList) {
                if (language.isSelected()) {
                    return language;
                }
            }
        }
        return null;
    }
}
