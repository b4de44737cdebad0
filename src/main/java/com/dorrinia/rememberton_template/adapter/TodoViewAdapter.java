package com.dorrinia.rememberton_template.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.model.TodoModel;

import java.util.ArrayList;

public class TodoViewAdapter extends RecyclerView.Adapter<TodoViewAdapter.ViewHolder> {

    /**
     * Replaced as a whole by updateList; its items are only read here.
     */
    private ArrayList<TodoModel> todoModelArrayList;
    private Context mContext;
    private int checkedColor;

    public TodoViewAdapter(Context context, ArrayList<TodoModel> arrayList) {
        mContext = context;
        todoModelArrayList = arrayList;
        checkedColor = context.getResources().getColor(R.color.todo_checked_text_color);

    }

    /**
     * Keeps the given list reference and redraws every row, since any item may differ.
     */
    public void updateList (ArrayList<TodoModel> todoModels) {
        todoModelArrayList = todoModels;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout view;
        private View trashImg;
        private ConstraintLayout checkImgHolder;
        private ImageView checkImgTrue;
        private ImageView checkImgFalse;
        private TextView textView;

        ViewHolder(View v) {
            super(v);
            view = (ConstraintLayout) v;
            trashImg = view.findViewById(R.id.trashImg);
            checkImgHolder = view.findViewById(R.id.checkImgHolder);
            checkImgTrue = view.findViewById(R.id.checkImgTrue);
            checkImgFalse = view.findViewById(R.id.checkImgFalse);
            textView = view.findViewById(R.id.todoEditText);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.todo_view_item, parent, false);

        return new ViewHolder(layout);
    }



    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {

        final int itemPos = holder.getAdapterPosition();
        // The row's text and check state come from the model at the holder's adapter position.
        final TodoModel todoModel = todoModelArrayList.get(itemPos);

        final ImageView checkImgTrue = holder.checkImgTrue;
        final ImageView checkImgFalse = holder.checkImgFalse;
        final TextView editText = holder.textView;

        try {

            // Text and color are set only when both check images exist in the layout.
            if (checkImgTrue != null && checkImgFalse != null) {
                if (todoModel.isChecked()) {
                    checkImgTrue.setVisibility(View.VISIBLE);
                    checkImgFalse.setVisibility(View.INVISIBLE);
                    editText.setTextColor(checkedColor);
                } else {
                    checkImgTrue.setVisibility(View.INVISIBLE);
                    checkImgFalse.setVisibility(View.VISIBLE);
                    editText.setTextColor(Color.WHITE);
                }
                editText.setText(todoModel.getMessage());

            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

    }

    @Override
    public int getItemCount() {
        // Follows the current list, including a list swapped in by updateList.
        return todoModelArrayList.size();
    }
}
