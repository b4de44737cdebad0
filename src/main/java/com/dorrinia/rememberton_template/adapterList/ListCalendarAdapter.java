/*
 * Lists events across dates in the day_event_item layout, bound from EntityTypeEvent objects that
 * the caller passes to updateList. Each bind calls ListCalendarActivity.compareTwoDates to decide
 * whether the row is drawn dimmed, and adds a date line when the layout has one. As in DayAdapter,
 * time, icon, contact and to-do data are parsed from JSON strings on every bind, private events
 * hide their details, and a failed parse is logged and leaves the row partly bound. Row taps go to
 * ListCalendarActivity.openEvent, so the context must be that activity.
 */
package com.dorrinia.rememberton_template.adapterList;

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
import com.dorrinia.rememberton_template.activityCalendar.ListCalendarActivity;
import com.dorrinia.rememberton_template.customView.CircleCustomImage;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.helpers.GlideApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ListCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to ListCalendarActivity both for the date check and for taps; also used for resources,
     * inflation and Glide.
     */
    private Context mContext;
    /**
     * Empty until updateList, so no rows show before then; the caller's list object is kept, not
     * copied.
     */
    private List<EntityTypeEvent> typeEventArrayList;
    /**
     * Indexed by each event's IconColor value; an out-of-range index throws inside the bind's try
     * block.
     */
    private int[] arrayColor;
    private int checkedColor;
    /**
     * Serves both as the dimmed alpha and as the marker for rows this adapter dimmed, which are
     * the only ones it restores to full opacity.
     */
    private float rootViewAlpha;

    private class ViewHolderItem extends RecyclerView.ViewHolder {

        private View view;

        private ViewHolderItem(View view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * Colors and the dim alpha are fixed here for the adapter's life.
     */
    public ListCalendarAdapter(Context context) {
        mContext = context;
        typeEventArrayList = new ArrayList<>();
        arrayColor = mContext.getResources().getIntArray(R.array.icons_color);
        checkedColor = mContext.getResources().getColor(R.color.todo_checked_text_color);
        rootViewAlpha = 0.75f;
    }

    /**
     * Replaces the list and redraws all rows.
     */
    public void updateList(List<EntityTypeEvent> list){
        typeEventArrayList = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The row is inflated with the parent's layout params but not attached; RecyclerView
        // attaches it.
        return new ViewHolderItem(inflater.inflate(R.layout.day_event_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolderItem holder = (ViewHolderItem) viewHolder;

        // The event comes from the holder's adapter position, not from the position parameter.
        final EntityTypeEvent entityTypeEvent = typeEventArrayList.get(holder.getAdapterPosition());

        // Child views are found again on every bind because the holder keeps only the root view.
        ConstraintLayout dateHolder = holder.view.findViewById(R.id.dateHolder);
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

        try{
            if(rootView != null){

                // Dim events for which the activity's date check fails
                if(!((ListCalendarActivity) mContext).compareTwoDates(entityTypeEvent)){
                    rootView.setAlpha(rootViewAlpha);
                } else {
                    // A recycled row dimmed for an earlier event has alpha exactly 0.75, so it
                    // goes back to 1.0; any other alpha is left as it is.
                    if(rootView.getAlpha() == rootViewAlpha){
                        rootView.setAlpha(1.0f);
                    }
                }

                // Captures this bind's event; binding the row again replaces the listener.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ListCalendarActivity) mContext).openEvent(entityTypeEvent);
                    }
                });
            }

            // The null check skips the date line when the inflated layout has no dateHolder.
            if(dateHolder!=null){
                dateHolder.setVisibility(View.VISIBLE);
                TextView dateTextView = holder.view.findViewById(R.id.dateTextView);
                dateTextView.setText(createDateFormat(entityTypeEvent.getDateEvent()));
            }

            titleText.setText(entityTypeEvent.getTitleEvent());

            String timeEvent = entityTypeEvent.getTimeEvent();
            JSONObject timeObj = new JSONObject(timeEvent);

            // HourStart and MinuteStart must be integers in the time JSON; a missing key throws
            // JSONException and stops the bind here.
            timeText.setText(createTimeFormat(timeObj.getInt("HourStart"), timeObj.getInt("MinuteStart")));

             // RadioBtnPos -1 means no alarm; INVISIBLE keeps the marker's space so the title and
             // time stay in place.
             if(entityTypeEvent.getRadioBtnPos()!=-1) {
                 alarmHolder.setVisibility(View.VISIBLE);
             } else {
                 alarmHolder.setVisibility(View.INVISIBLE);
             }

             String iconData = entityTypeEvent.getIconData();
             JSONObject iconObj = new JSONObject(iconData);

             int iconColor = iconObj.getInt("IconColor");
             int iconPosition = iconObj.getInt("IconPosition");


             // SRC_IN colors the icon's opaque pixels with the chosen tint.
             iconImg.setColorFilter(arrayColor[iconColor], PorterDuff.Mode.SRC_IN);
             // The drawable is found by name, for example IconPosition 7 gives "event_icon_7"; an
             // unknown name yields resource id 0.
             iconImg.setImageResource(mContext.getResources().getIdentifier("event_icon_" + iconPosition , "drawable", mContext.getPackageName()));

             // Only public events show their note, contact photo and to-do lines.
             if(!entityTypeEvent.isPrivateEvent()){

                 privateImage.setVisibility(View.GONE);

                 noteText.setText(entityTypeEvent.getNoteEvent());

                 String contactData = entityTypeEvent.getContactUid();
                 JSONObject contactObj = new JSONObject(contactData);

                 int contactUid = contactObj.getInt("ContactUid");
                 String contactPath = contactObj.getString("ContactPath");

                 // A ContactUid of -1 or less hides the photo. An empty path keeps the view
                 // visible, cleared of the photo a recycled row may still show.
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

                 // Two to-do lines at most: 0 hides both, 1 shows the first, 2 shows both, and 3
                 // or more also shows the more-items marker.
                 int todoSize = todoListOb.getInt("ToDoSize");

                 if (todoSize > 0) {

                     todoItem_0.setVisibility(View.VISIBLE);

                     String todoText_0String = todoListOb.getString("ToDoText_0");
                     boolean todoFlag_0 = todoListOb.getBoolean("ToDoFlag_0");

                     // Both check images and the text color are set on each path so a recycled row
                     // never keeps the other state.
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
                         // GONE removes the second line's space when only one to-do exists.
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
                 // Clears every detail view and shows the private image, so a recycled public row
                 // shows nothing of its old event.
                 contactImg.setVisibility(View.INVISIBLE);
                 todoItem_1.setVisibility(View.GONE);
                 todoItem_0.setVisibility(View.GONE);
                 moreTodoItems.setVisibility(View.INVISIBLE);
                 noteText.setText("");
                 privateImage.setVisibility(View.VISIBLE);
             }
        } catch (JSONException e){

            // Malformed JSON is logged and the row keeps whatever it had already been given in
            // this bind.
            e.printStackTrace();
        } catch (Exception | OutOfMemoryError e){

            // Other exceptions, and an out-of-memory error, are also only logged.
            e.printStackTrace();
        }
    }

    private String createTimeFormat(int hour, int min){

        // For example hour 18 and minute 0 give "18:00"; digits follow the default locale.
        return String.format(Locale.getDefault(), "%02d:%02d", hour, min);
    }

    private String createDateFormat(Date date){

        // The calendar uses the default time zone, so the printed time and date are local.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // MONTH counts from 0, hence the +1; for example 14:07 on 3 March 2024 gives "14:07
        // 03.03.2024", and the four-digit year is printed in full despite %02d.
        return String.format(Locale.getDefault(), "%02d:%02d        %02d.%02d.%02d",
                cal.get( Calendar.HOUR_OF_DAY ), cal.get( Calendar.MINUTE ),
                cal.get( Calendar.DATE ), cal.get( Calendar.MONTH )+1, cal.get( Calendar.YEAR ));
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list last passed to updateList.
        return typeEventArrayList.size();
    }

}
