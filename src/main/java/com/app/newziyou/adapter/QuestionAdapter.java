/*
 * Lists OptionItem texts as tappable options and reports the tapped text through a
 * QuestionClickListener. The adapter keeps the list it is given and binds each position through
 * ItemViewHolder.bind. That method stores the text as the background view's tag and reads it back
 * when the view is clicked.
 */
package com.app.newziyou.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickGuard;

import app.model.OptionItem;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx1197217174Binding;
import com.model.base.BaseApp;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the adapter shows this list's current contents whenever RecyclerView
     * rebinds.
     */
    public final List<OptionItem> questions;
    public QuestionClickListener clickListener;

    public QuestionAdapter(List<OptionItem> questions) {
        this.questions = questions;
    }

    public final void bindItem(ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.bind(questions.get(position), clickListener);
    }

    public void setClickListener(QuestionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Zx1197217174Binding binding = Zx1197217174Binding.inflate(LayoutInflater.from(BaseApp.getActivity()));
        return new ItemViewHolder(binding.getRoot());
    }

    public interface QuestionClickListener {
        void onQuestionSelected(String text);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;
        public final View bgView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.question_item_tv);
            bgView = itemView.findViewById(R.id.question_item_bg);
        }

        /**
         * An empty or null text keeps the option's slot but hides it: INVISIBLE views still take
         * up layout space yet receive no touches, so a blank option cannot be tapped.
         */
        public void bind(OptionItem optionItem, final QuestionClickListener clickListener) {
            // The tag is rewritten on every bind, so after recycling the click handler reports the
            // text of the option now shown rather than the one first bound to this view.
            bgView.setTag(optionItem.text);
            if (TextUtils.isEmpty(optionItem.text)) {
                bgView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            } else {
                bgView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(optionItem.text);
            }
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is dropped when ClickGuard.isRapidClick reports true; otherwise the
                    // tag, set from optionItem.text, is passed on as a String.
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    clickListener.onQuestionSelected((String) v.getTag());
                }
            });
        }

    }
}
