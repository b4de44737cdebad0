/*
 * Shows the app's stored contacts in a RecyclerView, one row per EntityContact with its name,
 * first phone number and a photo loaded through Glide. The owning screen pushes a fresh list
 * through updateList, which replaces the backing list and redraws every row. Each row's menu
 * button opens a popup. Edit starts AddContactActivity with the contact's fields as extras. Remove
 * asks AppContactActivity to delete the contact, then drops the row from the local list using the
 * position captured when the row was bound.
 */
package com.dorrinia.rememberton_template.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddContactActivity;
import com.dorrinia.rememberton_template.activity.AppContactActivity;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.helpers.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class AppContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list for every row. It starts empty, so getItemCount is 0 until updateList supplies
     * data, and it is replaced wholesale rather than merged.
     */
    private List<EntityContact> contactInfoList;

    public AppContactAdapter(Context context) {
        mContext = context;
        contactInfoList = new ArrayList<>();
        LayoutInflater.from(mContext);
    }

    public void updateList(List<EntityContact> entityContactList) {
        // Keeps the caller's list object itself, so the remove action later changes that same
        // list.
        contactInfoList = entityContactList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so each row is created in the RecyclerView's own
        // context.
        mInflater = LayoutInflater.from(parent.getContext());
        Log.v("ContactsInfo", "LayoutInflater = ");
        return new ViewHolderItem(mInflater.inflate(R.layout.contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

            // Captured at bind time and read later by the remove action. It can be RecyclerView's
            // NO_POSITION (-1), which the remove branch checks for.
            final int itemPos = viewHolderItem.getAdapterPosition();

            final EntityContact entityContact = contactInfoList.get(viewHolderItem.getAdapterPosition());

            TextView contactNameTV = viewHolderItem.mLinearLayout.findViewById(R.id.contactName);
            TextView contactNumberTV = viewHolderItem.mLinearLayout.findViewById(R.id.contactNumber);
            contactNameTV.setText(entityContact.getContactName());
            contactNumberTV.setText(entityContact.getContactPhone1());

            final ImageView contactPhoto = viewHolderItem.mLinearLayout.findViewById(R.id.contactImg);
            // A null or empty photo path clears the row's photo, which may be another contact's.
            if (entityContact.getContactPhotoPath() != null && !entityContact.getContactPhotoPath().equalsIgnoreCase("")) {
                Uri imgUri = Uri.parse(entityContact.getContactPhotoPath());
                if (imgUri != null) {
                    // Glide loads the image asynchronously into this row's ImageView.
                    GlideApp.with(mContext).load(imgUri).into(contactPhoto);
                }
            } else {
                GlideApp.with(mContext).clear(contactPhoto);
            }

            View popUpMenu = viewHolderItem.mLinearLayout.findViewById(R.id.menuImg);
            if (popUpMenu != null) {
                popUpMenu.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //creating a popup menu
                        PopupMenu popup = new PopupMenu(mContext,
                                viewHolderItem.mLinearLayout.findViewById(R.id.menuImg));
                        //inflating menu from xml resource
                        popup.inflate(R.menu.menu_contact);
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    // Edit passes every stored field of the contact. Both flags
                                    // are false here, whereas PhoneContactsAdapter sends true for
                                    // both when a phone contact is picked.
                                    case R.id.menu_edit:
                                        Intent intent = new Intent(mContext, AddContactActivity.class);
                                        intent.putExtra("CustomOrPhone" , false);
                                        intent.putExtra("NewOrNot" , false);
                                        intent.putExtra("ContactID" , entityContact.getUid());
                                        intent.putExtra("ContactPhoto" , entityContact.getContactPhotoPath());
                                        intent.putExtra("ContactName" , entityContact.getContactName());
                                        intent.putExtra("ContactPhone1" , entityContact.getContactPhone1());
                                        intent.putExtra("ContactPhone2" , entityContact.getContactPhone2());
                                        intent.putExtra("ContactAddress" , entityContact.getContactAddress());
                                        intent.putExtra("ContactE_Mail" , entityContact.getContactEmail());
                                        mContext.startActivity(intent);
                                        return true;
                                    case R.id.menu_remove:
                                        // Deletion goes through the hosting activity only when the
                                        // context is an AppContactActivity. Otherwise nothing is
                                        // removed, yet the click is still reported as handled.
                                        if (mContext instanceof AppContactActivity) {
                                            try {
                                                ((AppContactActivity) mContext).deleteContact(entityContact);
                                                // Normal case: with 5 rows and itemPos 2, item 2 is
                                                // removed and reported removed.
                                                // notifyItemRangeChanged(2, 3) then rebinds new
                                                // indices 2 to 4, so their captured positions shift
                                                // down by one.
                                                if (itemPos > -1 && contactInfoList.size() > itemPos) {
                                                    contactInfoList.remove(itemPos);
                                                    notifyItemRemoved(itemPos);
                                                    notifyItemRangeChanged(itemPos, contactInfoList.size() - itemPos);
                                                } else {
                                                    notifyItemRangeChanged(0, contactInfoList.size() - 1);
                                                    if (contactInfoList.size() == 1) {
                                                        contactInfoList.remove(0);
                                                        notifyItemRemoved(0);
                                                        notifyItemRangeChanged(0, contactInfoList.size() - 1);
                                                    }
                                                }
                                            } catch (IndexOutOfBoundsException iobe) {
                                                notifyItemRangeChanged(0, contactInfoList.size() - 1);
                                            }
                                        }
                                        return true;
                                    default:
                                        // Returning false leaves menu items other than edit and
                                        // remove unhandled.
                                        return false;
                                }
                            }
                        });
                        //displaying the popup
                        popup.show();
                    }
                });
            }
        } catch (Exception e) {

        } catch (OutOfMemoryError ome) {

        }
    }

    @Override
    public int getItemCount() {
        return contactInfoList.size();
    }

    /**
     * The cast requires the inflated row's root view to be a ConstraintLayout.
     */
    class ViewHolderItem extends RecyclerView.ViewHolder {
        public ConstraintLayout mLinearLayout;

        public ViewHolderItem(View v) {
            super(v);
            mLinearLayout = (ConstraintLayout) v;
        }
    }

}
