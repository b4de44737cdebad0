/*
 * Shows contacts read from the phone as a list of names. The list is given at construction and
 * kept as that same object, and nothing here changes it. Tapping a row opens AddContactActivity
 * for a new contact prefilled from the phone entry. The extras set both flags to true and carry at
 * most two phone numbers, with a blank address and email.
 */
package com.dorrinia.rememberton_template.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddContactActivity;
import com.dorrinia.rememberton_template.model.ContactInfo;

import java.util.ArrayList;

/**
 * Custom adapter to display the list of contacts
 */
public class PhoneContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    LayoutInflater mInflater;
    /**
     * Same list object the caller passed in, not a copy.
     */
    private ArrayList<ContactInfo> contactInfoList;

    public PhoneContactsAdapter(Context context, ArrayList<ContactInfo> contactInfos) {
        mContext = context;
        contactInfoList = contactInfos;
        LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(parent.getContext());
        Log.v("ContactsInfo", "LayoutInflater = ");
        return new ViewHolderItem(mInflater.inflate(R.layout.contact_phone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        // Captured at bind time and reused by the click listener, which reads the list again at
        // that index when the row is tapped.
        final int itemPosition = viewHolderItem.getAdapterPosition();
        final ContactInfo contactInfo = contactInfoList.get(itemPosition);
        ConstraintLayout rootView = viewHolderItem.mLinearLayout.findViewById(R.id.rootView);
        TextView contactNameTV = viewHolderItem.mLinearLayout.findViewById(R.id.contactNameTV);
        contactNameTV.setText(contactInfo.getNameContact());

        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactInfo pickedContact = contactInfoList.get(itemPosition);
                    Intent intent = new Intent(mContext, AddContactActivity.class);
                    intent.putExtra("CustomOrPhone" , true);
                    intent.putExtra("NewOrNot" , true);
                    intent.putExtra("ContactID" , pickedContact.getContactID());
                    // The photo is passed as the string form of whatever getPhotoPath returns.
                    intent.putExtra("ContactPhoto" , pickedContact.getPhotoPath().toString());
                    intent.putExtra("ContactName" , pickedContact.getNameContact());
                    // Only the first two numbers are sent. With ["A","B","C"], Phone1 is "A",
                    // Phone2 is "B" and "C" is dropped. With an empty list, both are "".
                    ArrayList<String> numberContactList = pickedContact.getNumberContact();
                    if(numberContactList.size() > 0){
                        intent.putExtra("ContactPhone1" , numberContactList.get(0));
                    }else{
                        intent.putExtra("ContactPhone1" , "");
                    }
                    if(numberContactList.size() > 1){
                        intent.putExtra("ContactPhone2" , numberContactList.get(1));
                    }else{
                        intent.putExtra("ContactPhone2" , "");
                    }
                    // Address and email are always sent empty from this list.
                    intent.putExtra("ContactAddress" , "");
                    intent.putExtra("ContactE_Mail" , "");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Logs the current size each time RecyclerView asks for the count.
        Log.v("ContactsInfo", "Size = " + contactInfoList.size());
        return contactInfoList.size();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        public ConstraintLayout mLinearLayout;

        public ViewHolderItem(View v) {
            super(v);
            mLinearLayout = (ConstraintLayout) v;
        }
    }

}
