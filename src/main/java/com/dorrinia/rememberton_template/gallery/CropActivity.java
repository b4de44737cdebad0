/*
 * Lets the user rotate and crop the image whose URI string arrives in the "imagePath" extra, then
 * saves the crop as a JPEG under the app's external files directory. A finished crop stores the
 * path in the "<package>_Crop" preferences, closes the gallery and image grid screens held in
 * Constants, and returns RESULT_OK with the path in the "ImagePath" extra; leaving without a crop
 * returns RESULT_CANCELED and an empty path. The on-screen back button sets that result, then asks
 * the shared ad manager for an interstitial, and the screen finishes when the ad listener reports
 * not loaded, failed or dismissed.
 */
package com.dorrinia.rememberton_template.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddContactActivity;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends AppCompatActivity implements View.OnClickListener , WebelinxAdManager.InterstitialAdListener {
    View backBtn ;
    View rotLeftBtn ;
    View rotRightBtn ;
    View cropBtn ;
    CropImageView cropImageView ;
    /**
     * Selects RESULT_OK in onBack; set only after the file is written and its path stored.
     */
    boolean cropDone ;
    File imagePath ;
    Dialog noNetworkDialog ;
    Intent cropIntent ;
    SharedPreferences sp ;
    /**
     * Blocks a second getCroppedImageAsync while one is running; cleared at the end of the
     * completion listener.
     */
    boolean cropStarted ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If theme, locale or layout setup fails, out of memory included, the activity closes
        // before any view is looked up, so the code below never runs with null views.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_crop);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropIntent = getIntent();
        cropDone = false ;
        backBtn = findViewById(R.id.backHolder);
        rotLeftBtn = findViewById(R.id.btn_rleft);
        rotRightBtn = findViewById(R.id.btn_rright);
        cropBtn = findViewById(R.id.btn_crop);
        cropImageView = findViewById(R.id.crop_image_view);

        backBtn.setOnClickListener(this);
        rotLeftBtn.setOnClickListener(this);
        rotRightBtn.setOnClickListener(this);
        cropBtn.setOnClickListener(this);

        // chooseUserPhoto writes into this preferences file.
        sp = getApplicationContext().getSharedPreferences(getPackageName()+"_Crop",Context.MODE_PRIVATE);

        // The extra must be present and hold a URI string, such as the content URI sent by the
        // gallery grid; the image loads asynchronously.
        Uri imageUri = Uri.parse(getIntent().getStringExtra("imagePath"));
        cropImageView.setImageUriAsync(imageUri);


        // Order matters: the file and its preferences entry are written first, and cropDone must
        // be true before onBackPressed so that onBack reports RESULT_OK.
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                try {
                    saveToInternalStorage(result.getBitmap());
                    chooseUserPhoto();
                    if (Constants.getInstance() != null ){
                        if (Constants.getInstance().galleryActivity != null ){
                            Constants.getInstance().galleryActivity.finish();
                        }
                        if (Constants.getInstance().imagesGridActivity != null ){
                            Constants.getInstance().imagesGridActivity.finish();
                        }
                    }
                    cropDone = true ;
                    onBackPressed();
                } catch (Exception | OutOfMemoryError e) {
                    Toast.makeText(CropActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    finish();
                }
                cropStarted = false ;
            }
        });

    }


    /**
     * Builds a dialog the back key cannot close; a failing show() is ignored.
     */
    private void showNoNetworkDialog(){
        noNetworkDialog = new Dialog(this,R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        noNetworkDialog.setCancelable(false);
        try {
            noNetworkDialog.show();
        } catch (Exception ignored) {}
    }

    private void dismissNoNetworkDialog(){
        if (noNetworkDialog != null){
            noNetworkDialog.dismiss();
        }
    }

    /**
     * The file name comes from System.currentTimeMillis() + AddContactActivity.contactID, turned
     * into a string.
     */
    private void saveToInternalStorage(Bitmap bitmapImage) {
        try {
            imagePath = createImageFile(String.valueOf(System.currentTimeMillis() + AddContactActivity.contactID));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            // 100 is the highest JPEG quality. A picture that is not written fails the crop, as
            // does a missing bitmap, so no empty file is handed back.
            if (!bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                throw new IOException("not written");
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown unchecked so the crop listener's catch shows the error and closes the
            // screen.
            throw new IllegalStateException(e);
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the saved "Language" value from the "Locale" preferences, defaulting to "en", and
     * wraps the base context before the activity resolves any resource.
     */
    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences sp = base.getSharedPreferences("Locale",Context.MODE_PRIVATE);
        String mLang = sp.getString("Language","en");
        super.attachBaseContext(LocaleHelper.wrap(base, mLang));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Rotates in 90 degree steps; a negative angle turns counterclockwise.
            case R.id.btn_rleft : cropImageView.rotateImage(-90); break;
            case R.id.btn_rright : cropImageView.rotateImage(90); break;
            case R.id.btn_crop :
                if (!cropStarted){
                    cropStarted = true ;
                    cropImageView.getCroppedImageAsync();
                }
                break;
            // Unlike the system back key, this path does not finish here; finishing comes from
            // onInterstitialStateChanged.
            case R.id.backHolder :
                onBack();
                WebelinxAdManager.INSTANCE.showAd(this);
                break;
        }
    }

    /**
     * Puts the result on the same intent that started the activity, so its other extras travel
     * back with it.
     */
    private void onBack(){
        if (cropDone){
            cropIntent.putExtra("ImagePath",imagePath.getAbsolutePath());
            setResult(RESULT_OK , cropIntent);
        }else {
            cropIntent.putExtra("ImagePath","");
            setResult(RESULT_CANCELED , cropIntent);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
        finish();
    }

    /**
     * getExternalFilesDir can return null when shared storage is unavailable; the null check then
     * skips mkdirs.
     */
    private File createImageFile(String file_name) throws IOException {
        File dir = getExternalFilesDir(String.valueOf(Environment.getDataDirectory().getAbsolutePath()));
        if (dir != null && !dir.exists()){
            dir.mkdirs();
        }
        return new File(dir, file_name);
    }


    /**
     * apply() writes the flag and path in the background; the path is the same one returned in the
     * result extra.
     */
    public void chooseUserPhoto() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("backgroundCropped", true);
        editor.putString("userImagePath", imagePath.getAbsolutePath());
        editor.apply();
    }

    /**
     * Tells the shared ad manager whether this screen is in front; onResume also claims the
     * interstitial listener again, since other screens set their own on the same INSTANCE.
     */
    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
    }

    /**
     * States not listed, such as FIRE, do nothing here.
     */
    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        switch (interstitialAdState) {
            case NOT_LOADED:
            case FAILED:
            case DISMISSED:
                finish();
                break;
        }
    }
}
