/*
 * Fills a dialog's list with every stored contact so one can be attached to an event. The adapter
 * loads its own data. The constructor registers itself with a new ContactModel and calls readAll,
 * and readAllDone swaps in the result and redraws. Rows show the name, first phone number and
 * photo, with the row's more button hidden. Tapping a row hands the contact to AddEventActivity
 * and closes the dialog.
 */
package com.dorrinia.rememberton_template.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.databaseModel.ContactModel;
import com.dorrinia.rememberton_template.helpers.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class ContactEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ContactModel.ContactModelListeners {
    private Context mContext;
    private ContactModel contactModel;
    private LayoutInflater mInflater;
    /**
     * Empty until readAllDone delivers a non-null list, so the dialog shows no rows before the
     * read has reported back.
     */
    private List<EntityContact> contactInfoList;
    private Dialog dialogContactEvent;

    public ContactEventAdapter(Context context, Dialog dialog) {
        mContext = context;
        contactInfoList = new ArrayList<>();
        LayoutInflater.from(mContext);
        contactModel = new ContactModel();
        // The listener is set before readAll so the read's result has a receiver.
        contactModel.setContactModelListeners(this);
        dialogContactEvent = dialog;
        contactModel.readAll();
    }

    /**
     * Private: only readAllDone calls it, so the list changes only through the model's callback.
     */
    private void updateList(List<EntityContact> entityContactList) {
        contactInfoList = entityContactList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(parent.getContext());
        Log.v("ContactsInfo", "LayoutInflater = ");
        return new ViewHolderItem(mInflater.inflate(R.layout.contact_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        final EntityContact entityContact = contactInfoList.get(viewHolderItem.getAdapterPosition());

        TextView contactNameTV = viewHolderItem.mLinearLayout.findViewById(R.id.contactName);
        TextView contactNumberTV = viewHolderItem.mLinearLayout.findViewById(R.id.contactNumber);
        contactNameTV.setText(entityContact.getContactName());
        contactNumberTV.setText(entityContact.getContactPhone1());

        View moreButton = viewHolderItem.mLinearLayout.findViewById(R.id.moreBtn);
        // The dialog row layout includes a more button that this list does not use. INVISIBLE
        // hides it but keeps its space in the row.
        moreButton.setVisibility(View.INVISIBLE);

        View rootView = viewHolderItem.mLinearLayout.findViewById(R.id.rootView);

        // Only the photo load is guarded here. The name and number text is already set before it
        // runs.
        try {
            final ImageView contactPhoto = viewHolderItem.mLinearLayout.findViewById(R.id.contactImg);
            if (entityContact.getContactPhotoPath() != null && !entityContact.getContactPhotoPath().equalsIgnoreCase("")) {
                Uri imgUri = Uri.parse(entityContact.getContactPhotoPath());
                if (imgUri != null) {
                    GlideApp.with(mContext).load(imgUri).into(contactPhoto);
                }
            } else {
                GlideApp.with(mContext).clear(contactPhoto);
            }
        } catch (Exception e) {

        } catch (OutOfMemoryError ome) {

        }

        //adding click listener
        if (rootView != null) {
            // The click handler casts the context to AddEventActivity, so this adapter must be
            // created with that activity as its context.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AddEventActivity) mContext).contactPicked(entityContact);
                    // The dialog is dismissed after the contact has been handed over, and only if
                    // it is still on screen.
                    if (dialogContactEvent != null && dialogContactEvent.isShowing()) {
                        dialogContactEvent.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return contactInfoList.size();
    }

    @Override
    public void readAllDone(List<EntityContact> entityContactList) {
        // A null result is ignored and leaves the current rows in place.
        if (entityContactList != null) {
            updateList(entityContactList);
        }
    }

    /**
     * Single-contact reads are not used by this list, so this callback does nothing.
     */
    @Override
    public void readDone(EntityContact entityContact) {

    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        public ConstraintLayout mLinearLayout;

        public ViewHolderItem(View v) {
            super(v);
            mLinearLayout = (ConstraintLayout) v;
        }
    }
}
