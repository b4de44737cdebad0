/*
 * Shows one day's events as rows of the day_event_item layout, filled from EntityTypeEvent objects
 * that the caller passes to updateList. Time, icon, contact and to-do data each come out of the
 * entity as a JSON string and are parsed on every bind, so a malformed string stops that row's
 * binding where it fails. Rows for private events hide the note, contact photo and to-do lines and
 * show the private marker instead. A tap on a row passes its event to DayViewActivity.openEvent,
 * so the adapter only works when its context is that activity.
 */
package com.dorrinia.rememberton_template.adapterDay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.DayViewActivity;
import com.dorrinia.rememberton_template.customView.CircleCustomImage;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.helpers.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, inflation and Glide, and cast to DayViewActivity when a row is tapped.
     */
    private Context mContext;
    /**
     * Starts empty, so the list shows no rows until updateList is called; the caller's list object
     * is kept as is, not copied.
     */
    private List<EntityTypeEvent> typeEventArrayList;
    /**
     * Tint colors picked by the IconColor index in each event's icon JSON; an index outside this
     * array throws inside the bind's try block.
     */
    private int[] arrayColor;
    /**
     * Text color for checked to-do lines; unchecked lines use white.
     */
    private int checkedColor;

    private class ViewHolderItem extends RecyclerView.ViewHolder {

        private View view;

        private ViewHolderItem(View view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * Both colors are read once here, not on every bind.
     */
    public DayAdapter(Context context) {
        mContext = context;
        typeEventArrayList = new ArrayList<>();
        arrayColor = mContext.getResources().getIntArray(R.array.icons_color);
        checkedColor = mContext.getResources().getColor(R.color.todo_checked_text_color);
    }

    /**
     * Swaps in the new list and redraws every row, since no finer change events are sent.
     */
    public void updateList(List<EntityTypeEvent> list){
        typeEventArrayList = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        return new ViewHolderItem(inflater.inflate(R.layout.day_event_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolderItem holder = (ViewHolderItem) viewHolder;

        // The event is looked up by the holder's adapter position rather than by the position
        // parameter.
        final EntityTypeEvent entityTypeEvent = typeEventArrayList.get(holder.getAdapterPosition());

        // The holder keeps only the root view, so each child view is looked up again on every
        // bind.
        TextView titleText = holder.view.findViewById(R.id.title_item);
        TextView noteText = holder.view.findViewById(R.id.noteTV);
        TextView timeText = holder.view.findViewById(R.id.timeTextView);
        ConstraintLayout rootView = holder.view.findViewById(R.id.rootView);
        ConstraintLayout alarmHolder = holder.view.findViewById(R.id.alarmHolder);
        ImageView contactImg = holder.view.findViewById(R.id.contactImg);
        ImageView privateImage = holder.view.findViewById(R.id.privateImage);
        ImageView iconImg = holder.view.findViewById(R.id.iconImg);

        ImageView moreTodoItems = holder.view.findViewById(R.id.moreTodoItems);
        ConstraintLayout todoItem_0 = holder.view.findViewById(R.id.todoItem_0);
        ConstraintLayout todoItem_1 = holder.view.findViewById(R.id.todoItem_1);
        CircleCustomImage checkImgFalse_0 = holder.view.findViewById(R.id.checkImgFalse_0);
        CircleCustomImage checkImgFalse_1 = holder.view.findViewById(R.id.checkImgFalse_1);
        ImageView checkImgTrue_0 = holder.view.findViewById(R.id.checkImgTrue_0);
        ImageView checkImgTrue_1 = holder.view.findViewById(R.id.checkImgTrue_1);
        TextView todoText_0 = holder.view.findViewById(R.id.todoText_0);
        TextView todoText_1 = holder.view.findViewById(R.id.todoText_1);

        // Every branch below sets each optional view's state, so a recycled row shows no leftovers
        // from the event it showed before.
        try{
            if(rootView != null){
                // The listener keeps the event from this bind and is replaced when the row is
                // bound again.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DayViewActivity) mContext).openEvent(entityTypeEvent);
                    }
                });
            }

            titleText.setText(entityTypeEvent.getTitleEvent());

            String timeEvent = entityTypeEvent.getTimeEvent();
            // The time JSON must hold integer HourStart and MinuteStart keys; a missing key throws
            // JSONException, and the remaining views are not updated.
            JSONObject timeObj = new JSONObject(timeEvent);

            timeText.setText(createTimeFormat(timeObj.getInt("HourStart"), timeObj.getInt("MinuteStart")));

            // A RadioBtnPos of -1 hides the alarm marker; INVISIBLE keeps its space so the row
            // layout does not shift.
            if(entityTypeEvent.getRadioBtnPos()!=-1) {
                alarmHolder.setVisibility(View.VISIBLE);
            } else {
                alarmHolder.setVisibility(View.INVISIBLE);
            }

            String iconData = entityTypeEvent.getIconData();
            JSONObject iconObj = new JSONObject(iconData);

            int iconColor = iconObj.getInt("IconColor");
            int iconPosition = iconObj.getInt("IconPosition");


            // SRC_IN tints the icon's opaque pixels with the chosen color.
            iconImg.setColorFilter(arrayColor[iconColor], PorterDuff.Mode.SRC_IN);
            // The drawable is found by name, for example IconPosition 3 gives "event_icon_3";
            // getIdentifier returns 0 when no drawable has that name.
            iconImg.setImageResource(mContext.getResources().getIdentifier("event_icon_" + iconPosition , "drawable", mContext.getPackageName()));

            if(!entityTypeEvent.isPrivateEvent()){

                privateImage.setVisibility(View.GONE);

                noteText.setText(entityTypeEvent.getNoteEvent());

                String contactData = entityTypeEvent.getContactUid();
                JSONObject contactObj = new JSONObject(contactData);

                int contactUid = contactObj.getInt("ContactUid");
                String contactPath = contactObj.getString("ContactPath");

                // A ContactUid of -1 or less hides the photo. An empty path keeps the view visible,
                // cleared of the photo a recycled row may still show.
                if(contactUid>-1){
                    contactImg.setVisibility(View.VISIBLE);
                    if(!contactPath.equalsIgnoreCase("")) {

                        GlideApp.with(mContext).
                                load(contactPath).
                                into(contactImg);
                    } else {
                        GlideApp.with(mContext).clear(contactImg);
                    }
                } else {
                    contactImg.setVisibility(View.INVISIBLE);
                }


                String todoData = entityTypeEvent.getTodoList();
                JSONObject todoListOb = new JSONObject(todoData);

                int todoSize = todoListOb.getInt("ToDoSize");

                if (todoSize > 0) {

                    todoItem_0.setVisibility(View.VISIBLE);

                    String todoText_0String = todoListOb.getString("ToDoText_0");
                    boolean todoFlag_0 = todoListOb.getBoolean("ToDoFlag_0");

                    // Each branch sets both check images and the text color, because a recycled
                    // row may still show the other state.
                    if(todoFlag_0){
                        checkImgFalse_0.setVisibility(View.INVISIBLE);
                        checkImgTrue_0.setVisibility(View.VISIBLE);
                        todoText_0.setTextColor(checkedColor);

                    } else {
                        checkImgFalse_0.setVisibility(View.VISIBLE);
                        checkImgTrue_0.setVisibility(View.INVISIBLE);
                        todoText_0.setTextColor(Color.WHITE);
                    }

                    todoText_0.setText(todoText_0String);


                    if (todoSize > 1) {

                        todoItem_1.setVisibility(View.VISIBLE);

                        String todoText_1String = todoListOb.getString("ToDoText_1");
                        boolean todoFlag_1 = todoListOb.getBoolean("ToDoFlag_1");

                        if(todoFlag_1){
                            checkImgFalse_1.setVisibility(View.INVISIBLE);
                            checkImgTrue_1.setVisibility(View.VISIBLE);
                            todoText_1.setTextColor(checkedColor);

                        } else {
                            checkImgFalse_1.setVisibility(View.VISIBLE);
                            checkImgTrue_1.setVisibility(View.INVISIBLE);
                            todoText_1.setTextColor(Color.WHITE);
                        }

                        todoText_1.setText(todoText_1String);

                    } else {
                        // GONE collapses the second line so the row shrinks when there is only one
                        // to-do.
                        todoItem_1.setVisibility(View.GONE);
                    }
                    if (todoSize > 2) {

                        moreTodoItems.setVisibility(View.VISIBLE);
                    } else {
                        moreTodoItems.setVisibility(View.INVISIBLE);
                    }
                } else {

                    todoItem_0.setVisibility(View.GONE);
                    todoItem_1.setVisibility(View.GONE);

                    moreTodoItems.setVisibility(View.INVISIBLE);

                }

            } else {
                // A private event shows only its title, time, icon, alarm marker and the private
                // image.
                contactImg.setVisibility(View.INVISIBLE);
                todoItem_1.setVisibility(View.GONE);
                todoItem_0.setVisibility(View.GONE);
                moreTodoItems.setVisibility(View.INVISIBLE);
                noteText.setText("");
                privateImage.setVisibility(View.VISIBLE);

            }
        } catch (JSONException e){
            // A bad JSON string ends the bind at the failing step and is only logged.
            e.printStackTrace();
        } catch (Exception | OutOfMemoryError e){
            // Any other failure, including an out-of-memory error while binding, is also logged
            // and the row stays partly bound.
            e.printStackTrace();
        }
    }

    /**
     * Zero-pads both parts, for example hour 9 and minute 5 give "09:05"; the default locale
     * decides which digits are printed.
     */
    private String createTimeFormat(int hour, int min){
        return String.format(Locale.getDefault(), "%02d:%02d", hour, min);
    }

    @Override
    public int getItemCount() {
        return typeEventArrayList.size();
    }

}
