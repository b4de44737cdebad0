package com.dorrinia.rememberton_template.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.model.TodoModel;
import com.dorrinia.rememberton_template.views.MyEditTextView;

import java.util.ArrayList;

public class TodoListAdapter extends RecyclerView.Adapter<TodoListAdapter.ViewHolder> {

    /**
     * The same list instance the caller passed in; edits, toggles and removals all act on it
     * directly.
     */
    private ArrayList<TodoModel> todoModelArrayList;
    private Context mContext;
    private int checkedColor;

    public TodoListAdapter(Context context, ArrayList<TodoModel> arrayList) {
        mContext = context;
        todoModelArrayList = arrayList;
        checkedColor = context.getResources().getColor(R.color.todo_checked_text_color);

    }

    public ArrayList<TodoModel> getTodoModelArrayList() {
        return todoModelArrayList;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout view;
        private View trashImg;
        private ConstraintLayout checkImgHolder;
        private ImageView checkImgTrue;
        private ImageView checkImgFalse;
        private MyEditTextView editText;
        /**
         * Attached to the EditText once in the constructor; each bind changes only its position
         * field.
         */
        private CustomEditTextListener customEditTextListener;

        ViewHolder(View v, CustomEditTextListener customEditTextListener) {
            super(v);
            view = (ConstraintLayout) v;
            trashImg = view.findViewById(R.id.trashImg);
            checkImgHolder = view.findViewById(R.id.checkImgHolder);
            checkImgTrue = view.findViewById(R.id.checkImgTrue);
            checkImgFalse = view.findViewById(R.id.checkImgFalse);
            editText = view.findViewById(R.id.todoEditText);
            this.customEditTextListener = customEditTextListener;
            editText.addTextChangedListener(customEditTextListener);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.todo_item, parent, false);

        // Each ViewHolder gets its own text listener.
        return new ViewHolder(layout, new CustomEditTextListener());
    }



    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {

        // Read once per bind and captured by the click listeners below. This is why a removal must
        // rebind the rows after the removed one.
        final int itemPos = holder.getAdapterPosition();
        final TodoModel todoModel = todoModelArrayList.get(itemPos);

        final View trashImg = holder.trashImg;
        final ConstraintLayout checkImgHolder = holder.checkImgHolder;
        final ImageView checkImgTrue = holder.checkImgTrue;
        final ImageView checkImgFalse = holder.checkImgFalse;
        final EditText editText = holder.editText;

        // Must be set before setText below. setText fires onTextChanged, and the echoed text has
        // to be saved to this row's model, not to the one the holder showed before.
        holder.customEditTextListener.updatePosition(position);
        try {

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

            if (checkImgHolder != null) {

                checkImgHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Saves the current text first, so the rebind triggered below shows what
                        // the user typed rather than an older message.
                        todoModel.setMessage(String.valueOf(editText.getText()));
                        if (todoModel.isChecked()) {
                            todoModel.setChecked(false);
                        } else {
                            todoModel.setChecked(true);
                        }
                        notifyItemChanged(itemPos);
                    }
                });
            }


            if (trashImg != null) {

                trashImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeTask(itemPos);
                    }

                });

            }

            // Focus flag set by addItem. It is cleared after posting, so later rebinds of this row
            // do not take focus again.
            if (todoModel.getFocused()) {
                // Posted so the focus request runs after the current bind has returned.
                holder.editText.post(new Runnable() {
                    @Override
                    public void run() {

                        // The context must be an AddEventActivity for this cast. The keyboard is
                        // shown only if the focus request succeeds.
                        if (holder.editText.requestFocus()) {
                            ((AddEventActivity) mContext).getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            // for opening keyboard
                            InputMethodManager imm = (InputMethodManager) holder.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(holder.editText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                });

                todoModel.setFocus(false);

            }

        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

    }


    private class CustomEditTextListener implements TextWatcher {
        private int position;

        private CustomEditTextListener() {
        }

        private void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no op
        }

        /**
         * If the index no longer exists, for example because the row was just removed, this
         * keystroke is not saved and the rows are rebound instead.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                saveChanges(position, s);
            } catch (IndexOutOfBoundsException e) {
                notifyItemRangeChanged(0, todoModelArrayList.size() - 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //no op
        }

    }

    /**
     * Writes the new text into the model at position. It throws IndexOutOfBoundsException when
     * position is outside the list, which onTextChanged handles.
     */
    private void saveChanges(int position, CharSequence s) {

        TodoModel todoModel = todoModelArrayList.get(position);
        todoModel.setMessage(String.valueOf(s));
        todoModelArrayList.set(position, todoModel);
    }

    /**
     * For a valid index, removes the model, notifies the removal and rebinds every following row
     * so their captured indexes shift down. For example, removing index 1 from four items leaves
     * three and rebinds indexes 1 to 2. An out-of-range index only refreshes rows, except that
     * when exactly one item is left it is removed through index 0.
     */
    private void removeTask(int pos) {
        try {
            if (pos > -1 && todoModelArrayList.size() > pos) {
                todoModelArrayList.remove(pos);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, todoModelArrayList.size() - pos);
            } else {
                notifyItemRangeChanged(0, todoModelArrayList.size() - 1);
                if (todoModelArrayList.size() == 1) {
                    removeTask(0);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            notifyItemRangeChanged(0, todoModelArrayList.size() - 1);
        }
    }

    /**
     * The new model goes at the end and its insertion is notified there, so its first bind focuses
     * it and opens the keyboard.
     */
    public void addItem() {

        // add new todo
        TodoModel todoModel = new TodoModel();
        todoModel.setFocus(true);
        todoModelArrayList.add(todoModel);
        notifyItemInserted(todoModelArrayList.size() - 1);

    }


    @Override
    public int getItemCount() {
        return todoModelArrayList.size();
    }
}
