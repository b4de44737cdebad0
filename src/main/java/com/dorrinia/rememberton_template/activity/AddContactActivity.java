/*
 * Edits one contact, new or existing, and writes it through ContactModel. onCreate copies the
 * launching Intent's extras into fields with initData and fills the form with setDataVisible. The
 * save button copies the form into an EntityContact and calls saveContact or updateContact, chosen
 * by the NewOrNot extra. A photo can come from the camera, where the captured file goes to
 * CropActivity through onActivityResult, or from GalleryActivity, whose cropped path arrives
 * through SharedPreferences read in onResume; both routes end in setUpUri, which sets contactUri.
 * Banner and interstitial ads are attached in onResume through the WebelinxAdManager callbacks.
 */
package com.dorrinia.rememberton_template.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.databaseModel.ContactModel;
import com.dorrinia.rememberton_template.gallery.CropActivity;
import com.dorrinia.rememberton_template.gallery.GalleryActivity;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AddContactActivity extends AppCompatActivity implements View.OnClickListener, WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.BannerAdListener {
    /**
     * Request code for the camera capture; onActivityResult matches it to send the saved file on
     * to cropping.
     */
    private final int REQUEST_TAKE_PHOTO = 3313;
    /**
     * Request code for CropActivity; its result carries the cropped image path under "ImagePath".
     */
    private final int CROP_CODE = 4445;
    Intent mIntent;
    EditText contactNameET, contactPhone1ET, contactPhone2ET, contactAddressET, contactE_MailET;
    ImageView contactImage, saveBtn, discardBtn,plusImgBtn;

    ContactModel contactModel;
    EntityContact entityContact;

    /**
     * Static, so one value is shared by every instance; it is filled from the "ContactID" extra
     * and written to the entity's uid on save.
     */
    public static int contactID;
    String contactName;
    String contactPhone1;
    String contactPhone2;
    String contactAddress;
    String contactE_Mail;
    /**
     * Decoded photo of an imported phone contact; after a crop it is replaced by a 1x1 placeholder
     * bitmap, so on save a non-null value means contactUri should be stored as the photo path.
     */
    Bitmap contactPhoto;
    /**
     * Photo location: either the URI passed in the extras or, after setUpUri, a file URI of a
     * cropped image.
     */
    Uri contactUri;

    /**
     * True when the contact comes from the phone's contacts; the photo is then read through
     * ContactsContract, and the photo path is saved only when contactPhoto is non-null.
     */
    boolean customOrPhone;
    /**
     * True for a new record (saveContact), false for editing an existing one (updateContact).
     */
    boolean newOrNot;

    /**
     * Output URI handed to the camera app; onActivityResult reads it back because the capture
     * result Intent itself is not used.
     */
    private Uri photoURI;
    /**
     * Set when GalleryActivity is started, so onResume checks the crop preferences only on the
     * return from it.
     */
    private boolean galleryOpen;

    Dialog noNetworkDialog;
    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and locale are applied before setContentView so the inflated layout uses them; any
        // failure, including running out of memory while inflating, shows an error and closes the
        // screen.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_add_contact);
        }catch (Exception|OutOfMemoryError e){
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Order matters: initLayout must find the views before initListeners attaches to them, and
        // initData must fill the fields before setDataVisible reads them.
        entityContact = new EntityContact();
        contactModel = new ContactModel();
        mIntent = getIntent();
        galleryOpen = false;
        initLayout();
        initListeners();
        initData();


        // Converts the ad height from dp to pixels using the screen density, e.g. 50 dp at density
        // 3.0 gives 150 px.
        BannerHolder.getLayoutParams().height = Math.round(ApplicationClass.getAdSize().getHeight() * getResources().getDisplayMetrics().density);
        // contactUri is null only when the "ContactPhoto" extra is missing; an empty string still
        // parses to a non-null empty Uri, so the blank create path still reaches setDataVisible,
        // which writes nothing because newOrNot is true and customOrPhone is false.
        if (contactUri != null) setDataVisible();
    }

    private void showNoNetworkDialog() {
        // Not cancelable, so it stays up until dismissNoNetworkDialog runs; show() is wrapped so a
        // failure to attach the window is only logged.
        noNetworkDialog = new Dialog(AddContactActivity.this, R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        noNetworkDialog.setCancelable(false);
        try {
            noNetworkDialog.show();
        }catch (Exception e){e.printStackTrace();}
    }

    private void dismissNoNetworkDialog() {
        if (noNetworkDialog != null) noNetworkDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        try {
            // Releases Glide's memory cache; failures are ignored because the activity is being
            // torn down.
            GlideApp.get(this).clearMemory();
        } catch (Exception|OutOfMemoryError e) {
            // ignored
        }

        super.onDestroy();
        setResult(RESULT_OK);
        // A loaded banner sits as the holder's first child and is destroyed along with the screen.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0)
            ((AdView)BannerHolder.getChildAt(0)).destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the ad manager the app has left the foreground; onResume sets it back to true.
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    private void initData() {
        // Both flags default to false when the extra is absent.
        newOrNot=mIntent.getBooleanExtra("NewOrNot",false);
        customOrPhone=mIntent.getBooleanExtra("CustomOrPhone",false);
        // getIntExtra returns the default 0 when the key is missing or holds a value that is not
        // an int.
        contactID = mIntent.getIntExtra("ContactID", 0);
        contactName = mIntent.getStringExtra("ContactName");
        contactPhone1 = mIntent.getStringExtra("ContactPhone1");
        contactPhone2 = mIntent.getStringExtra("ContactPhone2");
        contactAddress = mIntent.getStringExtra("ContactAddress");
        contactE_Mail = mIntent.getStringExtra("ContactE_Mail");
        try{
            // Uri.parse throws on a null string, so a missing "ContactPhoto" extra leaves
            // contactUri null.
            contactUri=Uri.parse(mIntent.getStringExtra("ContactPhoto"));
        }catch(Exception e){
            contactUri=null;
        }
    }

    private void initLayout() {
        contactNameET = findViewById(R.id.contactNameET);
        contactPhone1ET = findViewById(R.id.phoneNumberET);
        contactPhone2ET = findViewById(R.id.phoneNumberET2);
        contactAddressET = findViewById(R.id.addressET);
        contactE_MailET = findViewById(R.id.eMailET);
        contactImage = findViewById(R.id.contactImg);

        saveBtn = findViewById(R.id.saveBtn);
        discardBtn = findViewById(R.id.discardBtn);
        plusImgBtn=findViewById(R.id.plusImg);
        BannerHolder = findViewById(R.id.BannerHolder);
    }

    private void initListeners() {
        saveBtn.setOnClickListener(this);
        discardBtn.setOnClickListener(this);
        plusImgBtn.setOnClickListener(this);
    }

    private void setDataVisible(){
        // Fills the form only for an existing record or an imported phone contact; a brand-new
        // custom contact starts blank.
        if(!newOrNot || customOrPhone){
            contactNameET.setText(contactName);
            if(!contactPhone1.equalsIgnoreCase("")){
                contactPhone1ET.setText(contactPhone1);
            }
            if(!contactPhone2.equalsIgnoreCase("")){
                contactPhone2ET.setText(contactPhone2);
            }
            if(!contactAddress.equalsIgnoreCase("")){
                contactAddressET.setText(contactAddress);
            }
            if(!contactE_Mail.equalsIgnoreCase("")){
                contactE_MailET.setText(contactE_Mail);
            }
            // Phone contacts get their photo bitmap from the contacts provider, while custom
            // contacts load the stored URI directly with Glide.
            if(customOrPhone){
                    showImg();
                    if(contactPhoto!=null)
                        GlideApp.with(this).load(contactPhoto).into(contactImage);
            }else{
                // An empty Uri string means no photo was saved, so the image view is left
                // unchanged.
                if(contactUri != null && !contactUri.toString().equalsIgnoreCase(""))
                    GlideApp.with(this).load(contactUri).into(contactImage);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language saved in the "Locale" preferences, defaulting
        // to "en", before any resources are resolved.
        super.attachBaseContext(LocaleHelper.wrap(newBase,
                newBase.getSharedPreferences("Locale", MODE_PRIVATE).getString("Language", "en")));
    }

    private void showImg() {
        InputStream displayPhoto;
        // Reset first so that a failed or empty read leaves null, which makes save store an empty
        // photo path.
        contactPhoto=null;

        try {
            // The provider returns null when the contact has no photo; otherwise the stream is
            // decoded and then closed.
            displayPhoto = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), contactUri);
            if(displayPhoto!=null){
                contactPhoto= BitmapFactory.decodeStream(displayPhoto);
                displayPhoto.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                // Name and first phone number are required; if either is empty, a toast is shown
                // and the screen stays open.
                contactName=String.valueOf(contactNameET.getText());

                if(!contactName.equalsIgnoreCase(""))
                {
                    contactPhone1=String.valueOf(contactPhone1ET.getText());
                    if(!contactPhone1.equalsIgnoreCase(""))
                    {
                        contactPhone2=String.valueOf(contactPhone2ET.getText());
                        contactAddress=String.valueOf(contactAddressET.getText());
                        contactE_Mail=String.valueOf(contactE_MailET.getText());
                        // For a phone contact the URI is kept only when a bitmap exists, either
                        // decoded or the placeholder set after a crop, and "" is stored otherwise;
                        // for a custom contact the URI is stored whenever it is non-null. Example:
                        // an imported contact with no picture has contactPhoto null, so "" is
                        // saved even though contactUri holds the contact's URI.
                        if(customOrPhone)
                        {
                            if(contactPhoto!=null)
                            {
                                if(contactUri!=null)
                                    entityContact.setContactPhotoPath(contactUri.toString());
                                else
                                {
                                    entityContact.setContactPhotoPath("");
                                }
                            }
                            else
                            {
                                entityContact.setContactPhotoPath("");
                            }
                        }
                        else
                        {
                            if(contactUri!=null)
                                entityContact.setContactPhotoPath(contactUri.toString());
                            else
                            {
                                entityContact.setContactPhotoPath("");
                            }
                        }
                        entityContact.setUid(contactID);
                        entityContact.setContactName(contactName);
                        entityContact.setContactPhone1(contactPhone1);
                        entityContact.setContactPhone2(contactPhone2);
                        entityContact.setContactAddress(contactAddress);
                        entityContact.setContactEmail(contactE_Mail);
                        contactModel.setEntityContact(entityContact);

                        if(newOrNot)
                            contactModel.saveContact();
                        else
                            contactModel.updateContact();
                        // Static flag read by AppContactActivity.onResume, so the list reloads
                        // once this screen closes.
                        AppContactActivity.updateRV=true;
                        onBackPressed();
                    }
                    else
                        Toast.makeText(this, "treba phone1 number", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(this, "treba ime", Toast.LENGTH_SHORT).show();
                break;

            case R.id.discardBtn:
                // When showAd reports false, the screen closes at once; otherwise closing waits
                // for onInterstitialStateChanged, which finishes on FAILED or DISMISSED.
                if (!WebelinxAdManager.INSTANCE.showAd(this))
                    onBackPressed();
                break;

            case R.id.plusImg:
                showCameraOrGalleryDialog();
                break;
        }
    }

    private void showCameraOrGalleryDialog() {
        Dialog dialogCameraOrGallery = new Dialog(AddContactActivity.this, R.style.CustomDialogTheme);
        dialogCameraOrGallery.setContentView(R.layout.camera_gallery_dialog);
        ConstraintLayout createNewHolder = dialogCameraOrGallery.findViewById(R.id.createNewHolder);
        ConstraintLayout importNewHolder = dialogCameraOrGallery.findViewById(R.id.importNewHolder);

        createNewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes after either choice has started its flow.
                openCamera();
                if (dialogCameraOrGallery != null && dialogCameraOrGallery.isShowing())dialogCameraOrGallery.dismiss();
            }
        });

        importNewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
                if (dialogCameraOrGallery != null && dialogCameraOrGallery.isShowing())dialogCameraOrGallery.dismiss();
            }
        });
        dialogCameraOrGallery.show();
    }

    private void openGallery() {
        // Started without a request code; the cropped path comes back through SharedPreferences,
        // which onResume reads.
        Intent gallery = new Intent(this, GalleryActivity.class);
        galleryOpen = true;
        startActivity(gallery);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    if (photoURI != null) {
                        // The captured file is sent to CropActivity, whose result returns under
                        // CROP_CODE.
                        Intent intent = new Intent(AddContactActivity.this, CropActivity.class);
                        intent.putExtra("CamOrGallery", false);
                        intent.putExtra("imagePath", photoURI.toString());
                        startActivityForResult(intent, CROP_CODE);
                    } else {
                        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case CROP_CODE:
                    setUpUri(data.getStringExtra("ImagePath"));
                    // For a phone contact, a 1x1 placeholder bitmap marks that a new picture
                    // exists, so save stores contactUri instead of an empty path.
                    if (customOrPhone) contactPhoto = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    break;
            }
        }
    }

    private void setUpUri(String imagePath) {
        // Replaces contactUri with the cropped file, so a phone contact's own URI is no longer
        // used for its photo.
        contactUri = Uri.fromFile(new File(imagePath));
        // A fresh time-based signature changes Glide's cache key, so a new crop written to the
        // same path is reloaded instead of the cached image being shown.
        ObjectKey signature = new ObjectKey(String.valueOf(System.currentTimeMillis()));
        GlideApp.with(this).load(contactUri).signature(signature).into(contactImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per gallery trip because the flag is cleared before the preferences are read.
        if (galleryOpen) {
            galleryOpen = false;
            SharedPreferences pref = getApplicationContext().getSharedPreferences(getPackageName() + "_Crop", Context.MODE_PRIVATE);
            boolean cropped = pref.getBoolean("backgroundCropped", false);
            // The flag and the path are both reset so a later resume does not apply the same crop
            // again.
            if (cropped) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("backgroundCropped", false);
                String path = pref.getString("userImagePath", "");
                setUpUri(path);
                editor.putString("userImagePath", "");
                editor.apply();
                if (customOrPhone) contactPhoto = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        }

        // Listeners are registered again on each resume so the shared ad manager calls back into
        // the activity now visible.
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
    }

    private void openCamera() {
        // Check if device has camera
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Create the File where the photo should go
            File photoFile = null;
            // The current time in milliseconds becomes the file name, giving each capture its own
            // file.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            try {
                photoFile = createImageFile(timeStamp);
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoURI = FileProvider.getUriForFile(AddContactActivity.this, getString(R.string.app_id_string), photoFile);
                    } else photoURI = Uri.fromFile(photoFile);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }catch (ActivityNotFoundException|IllegalArgumentException e){
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.no_camera), Toast.LENGTH_SHORT).show();
        }
    }

    private File createImageFile(String timeStamp) throws IOException {

        // Create an image file name
        File storageDir = getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath());

        if (storageDir != null) {
            if (!storageDir.exists()) storageDir.mkdirs();
        }

        // Only names the file; the camera app writes the content to it.
        return new File(storageDir, timeStamp);
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        // FIRE shows the loading overlay while the interstitial opens; FAILED and DISMISSED hide
        // it and close the screen, and NOT_LOADED does nothing here.
        switch (interstitialAdState) {
            case NOT_LOADED:
                break;
            case FIRE:
                findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
                break;
            case FAILED:
                findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
                finish();
                break;
            case DISMISSED:
                findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
                finish();
                break;
        }
    }

    @Override
    public void onBannerClicked() {
        WebelinxAdManager.INSTANCE.bannerClick(this, BannerHolder);
    }

    @Override
    public void onBannerLoaded() {
        // The holder is shown only once a banner loads and is removed from layout when loading
        // fails.
        if (BannerHolder != null) BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) BannerHolder.setVisibility(View.GONE);
    }
}
