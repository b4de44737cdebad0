/*
 * Tests the contact screens: the stored list reached from home, the add and edit form with its
 * checks, removal from a row menu, and photos taken from the gallery, the camera, the phone book
 * and the crop screen. Each test seeds data through EntityContactDAO or inserts rows through the
 * content resolver. It then walks the screens by opening each started intent with next() and
 * finally reads the rows back from the DAO. pause().resume() on a list or form brings that screen
 * back to the front. Image loads finish off the main thread and are awaited with waitForImage.
 */
package com.dorrinia.rememberton_template.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddContactActivity;
import com.dorrinia.rememberton_template.activity.AppContactActivity;
import com.dorrinia.rememberton_template.activity.ContactActivity;
import com.dorrinia.rememberton_template.activity.MainActivity;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.database.EntityContactDAO;
import com.dorrinia.rememberton_template.gallery.CropActivity;
import com.dorrinia.rememberton_template.gallery.GalleryActivity;
import com.dorrinia.rememberton_template.gallery.ImagesGridActivity;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {
    private Application app;
    private EntityContactDAO dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = ApplicationClass.appDatabase.entityContactDAO();
        // Runs AsyncTask work inline on the caller, so background saves and loads end before the
        // next line asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Closes the shared static database after each test.
        ApplicationClass.appDatabase.close();
    }

    @Test
    public void homeOpensTheListWhoseRowMenuRemovesContacts() throws Exception {
        store("Ana", "555-1", Uri.fromFile(file(picture(20, 20, Color.RED))).toString());
        store("Bo", "555-2", "");
        store("Cy", "555-3", "");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.contactsBtn).performClick();
        // The contacts button first asks for permissions; the test grants them and hands the
        // result back, which is what starts the list screen.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = next(AppContactActivity.class).get().findViewById(R.id.contactRV);
        assertEquals(Arrays.asList("Ana 555-1", "Bo 555-2", "Cy 555-3"), rows(list));
        // Row 0 is Ana, the only contact stored with a picture.
        waitForImage(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contactImg));

        // Removing row 0 (Ana) leaves Bo and Cy; row 1 is then Cy, so only Bo remains, both in the
        // list and in the database.
        menu(list, 0, "Remove");
        menu(list, 1, "Remove");
        assertEquals(Arrays.asList("Bo 555-2"), rows(list));
        assertEquals(1, dao.countContacts());
        assertEquals("Bo", dao.getAll().get(0).getContactName());
    }

    @Test
    public void rowsScrolledIntoViewShowOnlyTheirOwnPhoto() throws Exception {
        store("Ana", "555-0", Uri.fromFile(file(picture(20, 20, Color.RED))).toString());
        for (int i = 1; i < 40; i++) {
            store("Contact " + i, "555-" + i, "");
        }
        RecyclerView list = Robolectric.buildActivity(AppContactActivity.class).setup().get().findViewById(R.id.contactRV);
        // Waits until Ana's photo has loaded at the top before scrolling away from it.
        waitForImage(layout(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contactImg));
        // After scrolling 3000 pixels, the shown rows belong to contacts with an empty photo path,
        // so a row view reused from Ana's must have dropped her picture.
        list.scrollBy(0, 3000);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull(((ImageView) list.getChildAt(i).findViewById(R.id.contactImg)).getDrawable());
        }
    }

    @Test
    public void newContactsAreSavedAndListed() {
        ActivityController<AppContactActivity> screen = Robolectric.buildActivity(AppContactActivity.class).setup();
        // Each pass opens a fresh form from the list, fills every field and saves;
        // pause().resume() returns to the list so that it shows the new row.
        for (String name : new String[]{"Ana", "Bo"}) {
            AddContactActivity form = newForm(screen.get()).get();
            type(form, R.id.contactNameET, name);
            type(form, R.id.phoneNumberET, name + "-1");
            type(form, R.id.phoneNumberET2, name + "-2");
            type(form, R.id.addressET, name + " Street");
            type(form, R.id.eMailET, name + "@mail");
            form.findViewById(R.id.saveBtn).performClick();
            assertTrue(form.isFinishing());
            screen.pause().resume();
        }
        // Rows show the name and the first phone number, in the order saved.
        assertEquals(Arrays.asList("Ana Ana-1", "Bo Bo-1"), rows(screen.get().findViewById(R.id.contactRV)));
        // No photo was chosen, so the stored photo path is the empty string.
        assertEquals(Arrays.asList("Bo", "Bo-1", "Bo-2", "Bo Street", "Bo@mail", ""), fields(dao.getAll().get(1)));
    }

    @Test
    public void formWithoutNameOrFirstPhoneIsRefused() {
        AddContactActivity form = newForm(Robolectric.buildActivity(AppContactActivity.class).setup().get()).get();
        type(form, R.id.phoneNumberET, "555-1");
        form.findViewById(R.id.saveBtn).performClick();
        // The first refusal is for the missing name, even though phone 1 is filled.
        assertEquals("treba ime", ShadowToast.getTextOfLatestToast());
        type(form, R.id.contactNameET, "Ana");
        type(form, R.id.phoneNumberET, "");
        type(form, R.id.phoneNumberET2, "555-2");
        form.findViewById(R.id.saveBtn).performClick();
        // With a name but an empty phone 1, a filled phone 2 does not count.
        assertEquals("treba phone1 number", ShadowToast.getTextOfLatestToast());
        // Idles so that any pending finish would already have happened before the check.
        idle();
        assertFalse(form.isFinishing());
        assertEquals(0, dao.countContacts());
    }

    @Test
    public void editFillsTheFormAndSavesTheSameRow() {
        store("Ana", "555-1", "");
        store("Bo", "555-2", "");
        // Bo's uid is kept to show below that editing updates his row rather than inserting a new
        // one.
        int boId = dao.getAll().get(1).getUid();
        ActivityController<AppContactActivity> screen = Robolectric.buildActivity(AppContactActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.contactRV);
        for (int row = 0; row < 2; row++) {
            menu(list, row, "Edit");
            AddContactActivity form = next(AddContactActivity.class).get();
            EditText phone = form.findViewById(R.id.phoneNumberET);
            assertEquals("555-" + (row + 1), phone.getText().toString());
            // Appends 0 to the shown number: 555-1 becomes 555-10 and 555-2 becomes 555-20.
            type(form, R.id.phoneNumberET, phone.getText() + "0");
            type(form, R.id.eMailET, "new@mail");
            form.findViewById(R.id.saveBtn).performClick();
            screen.pause().resume();
        }
        assertEquals(Arrays.asList("Ana 555-10", "Bo 555-20"), rows(list));
        assertEquals(2, dao.countContacts());
        // Phone 2 and the address stay as stored, empty, while phone 1 and the e-mail change.
        assertEquals(Arrays.asList("Bo", "555-20", "", "", "new@mail", ""), fields(dao.findByID(boId)));
    }

    @Test
    public void galleryPictureIsCroppedShownAndStoredAsThePhoto() throws Exception {
        RowsProvider.register(MediaStore.AUTHORITY);
        // Two images in two folders, Camera at 40x80 and Screenshots at 60x30, are inserted
        // through the media store provider.
        image(1, "Camera", file(picture(40, 80, Color.BLUE)), 2000);
        image(2, "Screenshots", file(picture(60, 30, Color.GREEN)), 1000);
        GalleryActivity.bucketIds.clear(); // static: it outlives a test
        ActivityController<AppContactActivity> screen = Robolectric.buildActivity(AppContactActivity.class).setup();
        for (int folder = 0; folder < 2; folder++) {
            ActivityController<AddContactActivity> form = newForm(screen.get());
            type(form.get(), R.id.contactNameET, "Folder " + folder);
            type(form.get(), R.id.phoneNumberET, "555-" + folder);
            form.get().findViewById(R.id.plusImg).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.importNewHolder).performClick();
            GalleryActivity gallery = next(GalleryActivity.class).get();
            // Both gallery screens must place an ad banner as the first child of BannerHolder.
            assertTrue(((ViewGroup) gallery.findViewById(R.id.BannerHolder)).getChildAt(0) instanceof AdView);
            RecyclerView folders = gallery.findViewById(R.id.recyclerViewGallery);
            assertEquals(2, folders.getAdapter().getItemCount());
            layout(folders).findViewHolderForAdapterPosition(folder).itemView.performClick();
            ImagesGridActivity grid = next(ImagesGridActivity.class).get();
            assertTrue(((ViewGroup) grid.findViewById(R.id.BannerHolder)).getChildAt(0) instanceof AdView);
            RecyclerView images = grid.findViewById(R.id.recycler_view);
            assertEquals(1, images.getAdapter().getItemCount());
            layout(images).findViewHolderForAdapterPosition(0).itemView.performClick();
            CropActivity crop = next(CropActivity.class).get();
            crop.findViewById(R.id.btn_crop).performClick();
            idle();
            // One crop tap finishes the crop, image grid and folder screens together.
            assertTrue(crop.isFinishing() && grid.isFinishing() && gallery.isFinishing());
            // Bringing the form back to the front shows the cropped photo, which is awaited before
            // saving.
            form.pause().resume();
            waitForImage(form.get().findViewById(R.id.contactImg));
            form.get().findViewById(R.id.saveBtn).performClick();
            screen.pause().resume();
        }
        // Folder 0 must be Camera and folder 1 Screenshots: each crop keeps a square the size of
        // the shorter side, giving 40 and then 30.
        assertEquals(Arrays.asList(40, 30), photoSides());
    }

    @Test
    public void cameraPictureIsCroppedShownAndStoredAsThePhoto() throws Exception {
        AddContactActivity form = newForm(Robolectric.buildActivity(AppContactActivity.class).setup().get()).get();
        form.findViewById(R.id.plusImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.createNewHolder).performClick();
        // The device reports no camera yet, so choosing to take a new photo only shows a toast;
        // takePhoto turns the camera feature on.
        assertEquals(app.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());

        type(form, R.id.contactNameET, "Ana");
        type(form, R.id.phoneNumberET, "555-1");
        takePhoto(form, picture(80, 50, Color.RED));
        form.findViewById(R.id.saveBtn).performClick();
        // An 80x50 picture cropped to its centred square gives a side of 50.
        assertEquals(Arrays.asList(50), photoSides());
    }

    @Test
    public void phoneBookContactsAreImportedThroughTheForm() throws Exception {
        RowsProvider.register(ContactsContract.AUTHORITY);
        // Zed has id 3, two numbers and a 10x10 photo; Amy has id 4, one number and no photo.
        phoneBook(3, "Zed", picture(10, 10, Color.GREEN), "555-1", "555-2");
        phoneBook(4, "Amy", null, "555-3");
        ActivityController<AppContactActivity> screen = Robolectric.buildActivity(AppContactActivity.class).setup();
        screen.get().findViewById(R.id.newContactBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.importNewHolder).performClick();
        ContactActivity phone = next(ContactActivity.class).get();
        ShadowActivity.PermissionsRequest request = shadowOf(phone).getLastRequestedPermission();
        // The import screen asks for READ_CONTACTS first.
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        phone.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = phone.findViewById(R.id.contactRV);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 of the phone book list is Zed.
        AddContactActivity zed = importRow(list, 1);
        assertEquals("Zed 555-1 555-2", text(zed, R.id.contactNameET) + " " + text(zed, R.id.phoneNumberET) + " " + text(zed, R.id.phoneNumberET2));
        waitForImage(zed.findViewById(R.id.contactImg));
        zed.findViewById(R.id.saveBtn).performClick();
        // Row 0 is Amy; her form is saved unchanged.
        importRow(list, 0).findViewById(R.id.saveBtn).performClick();
        screen.pause().resume();
        RecyclerView contacts = screen.get().findViewById(R.id.contactRV);
        assertEquals(Arrays.asList("Zed 555-1", "Amy 555-3"), rows(contacts));
        waitForImage(contacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contactImg));
        // Zed's photo is stored as the contact's content URI for id 3, and his address and e-mail
        // stay empty.
        assertEquals(Arrays.asList("Zed", "555-1", "555-2", "", "", "content://com.android.contacts/contacts/3"), fields(dao.getAll().get(0)));
        // Amy has no phone book photo, so her path is empty.
        assertEquals("", dao.getAll().get(1).getContactPhotoPath());
    }

    @Test
    public void phoneBookContactWithoutPhotoKeepsTheCroppedPicture() throws Exception {
        RowsProvider.register(ContactsContract.AUTHORITY);
        phoneBook(4, "Amy", null, "555-3");
        // Granting the permission before launch lets the list load without a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        RecyclerView list = Robolectric.buildActivity(ContactActivity.class).setup().get().findViewById(R.id.contactRV);
        AddContactActivity form = importRow(list, 0);
        takePhoto(form, picture(30, 60, Color.RED));
        form.findViewById(R.id.saveBtn).performClick();
        // The phone book gives Amy no photo, so the cropped 30x60 picture stays and is stored with
        // a side of 30.
        assertEquals(Arrays.asList(30), photoSides());
    }

    @Test
    public void cropActivityTurnsThePictureAndSavesItsCentredSquare() throws Exception {
        Bitmap picture = picture(80, 40, Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Left half red, right half blue.
        new Canvas(picture).drawRect(40, 0, 80, 40, blue);
        Intent intent = new Intent(app, CropActivity.class).putExtra("imagePath", Uri.fromFile(file(picture)).toString());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Turning right makes the 80x40 picture 40x80, with red on top and blue below. The centred
        // 40x40 square covers rows 20 to 59, so its top half is red and its bottom half blue; the
        // two pixel checks at y 5 and y 35 confirm this.
        crop.findViewById(R.id.btn_rright).performClick();
        crop.findViewById(R.id.btn_crop).performClick();
        idle();
        // The result intent carries a file path, not a uri, under ImagePath.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("ImagePath"));
        assertEquals(40, result.getWidth());
        assertEquals(40, result.getHeight());
        assertTrue(Color.red(result.getPixel(20, 5)) > 200 && Color.blue(result.getPixel(20, 5)) < 50);
        assertTrue(Color.blue(result.getPixel(20, 35)) > 200 && Color.red(result.getPixel(20, 35)) < 50);

        // A file that holds no picture gives no result.
        intent.putExtra("imagePath", Uri.fromFile(File.createTempFile("empty", ".png", app.getCacheDir())).toString());
        CropActivity failed = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        failed.findViewById(R.id.btn_crop).performClick();
        idle();
        // The crop screen still closes, with RESULT_CANCELED and no image.
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
    }

    private static void idle() {
        // Runs all tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the app started last, as the system would. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        // Idles first so that a start posted by a click has been made; getNextStartedActivity
        // takes that intent off the application's record, so each started screen can be opened
        // once.
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private ActivityController<AddContactActivity> newForm(AppContactActivity screen) {
        // The new-contact button shows a dialog whose create option opens an empty form.
        screen.findViewById(R.id.newContactBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.createNewHolder).performClick();
        return next(AddContactActivity.class);
    }

    private AddContactActivity importRow(RecyclerView phoneBook, int row) {
        // Tapping a phone book row opens the form filled from that contact.
        layout(phoneBook).findViewHolderForAdapterPosition(row).itemView.performClick();
        return next(AddContactActivity.class).get();
    }

    /** Plays the camera app (writes the picture to the uri it is given) and crops the result. */
    private void takePhoto(AddContactActivity form, Bitmap picture) throws Exception {
        // Declares a camera, so the create option launches ACTION_IMAGE_CAPTURE instead of showing
        // the no-camera toast.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // FileProvider keeps the folders it serves in a static cache; each test has other folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        form.findViewById(R.id.plusImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.createNewHolder).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the PNG to the EXTRA_OUTPUT uri the form passed, as a camera app would.
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK with no data makes the form start the crop screen for a result;
        // that crop is then run and its own result handed back to the form.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btn_crop).performClick();
        idle();
        shadowOf(form).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitForImage(form.findViewById(R.id.contactImg));
    }

    /** Taps the row's menu button, then the shown popup's item with that title. */
    private void menu(RecyclerView list, int row, String title) {
        // Lays the list out first so the row's holder exists.
        layout(list).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menuImg).performClick();
        idle();
        // The popup menu is shown as a ListView of MenuItem rows; every row whose title matches is
        // clicked.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getTitle().equals(title)) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
            }
        }
        idle();
    }

    private static RecyclerView layout(RecyclerView list) {
        idle();
        // Zero measure specs are unspecified; the explicit 1000x1000 layout then binds holders for
        // the rows that fit, so lookups of positions beyond it give null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        // Walks every adapter position, so all rows must fit in the 1000x1000 layout; each becomes
        // "name number".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.contactName)).getText() + " " + ((TextView) row.findViewById(R.id.contactNumber)).getText());
        }
        return rows;
    }

    /** Glide loads on its own threads and answers on the main thread. */
    private static void waitForImage(ImageView view) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the looper each time so
        // a finished load can reach the view.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(view.getDrawable());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static List<String> fields(EntityContact contact) {
        // The order matches the expected lists in the tests: name, phone 1, phone 2, address,
        // e-mail, photo path.
        return Arrays.asList(contact.getContactName(), contact.getContactPhone1(), contact.getContactPhone2(),
                contact.getContactAddress(), contact.getContactEmail(), contact.getContactPhotoPath());
    }

    /** The side of each stored photo, which must be a square file. */
    private List<Integer> photoSides() {
        List<Integer> sides = new ArrayList<>();
        for (EntityContact contact : dao.getAll()) {
            // Stored paths are uri strings, so the file path is taken from the parsed uri before
            // decoding; the contact's path serves as the assertion message.
            Bitmap photo = BitmapFactory.decodeFile(Uri.parse(contact.getContactPhotoPath()).getPath());
            assertNotNull(contact.getContactPhotoPath(), photo);
            assertEquals(photo.getWidth(), photo.getHeight());
            sides.add(photo.getWidth());
        }
        return sides;
    }

    private void store(String name, String phone, String photo) {
        // Fills the unused fields with empty strings rather than leaving them unset.
        EntityContact contact = new EntityContact();
        contact.setContactName(name);
        contact.setContactPhone1(phone);
        contact.setContactPhone2("");
        contact.setContactAddress("");
        contact.setContactEmail("");
        contact.setContactPhotoPath(photo);
        dao.insertContact(contact);
    }

    private static Bitmap picture(int width, int height, int color) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One solid colour, so crop results can be checked by sampling pixels.
        picture.eraseColor(color);
        return picture;
    }

    private File file(Bitmap picture) throws Exception {
        // Saved as lossless PNG in the cache directory, so each call gives a new file.
        File file = File.createTempFile("picture", ".png", app.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void image(int id, String folder, File file, long taken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media._ID, id);
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        // Derives the bucket id from the folder name, so images given the same folder name share a
        // bucket.
        values.put(MediaStore.Images.Media.BUCKET_ID, folder.hashCode());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void phoneBook(long id, String name, Bitmap photo, String... numbers) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts._ID, id);
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // HAS_PHONE_NUMBER is set to 1 for every contact; each given number becomes its own phone
        // row with the same CONTACT_ID.
        values.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
        for (String number : numbers) {
            values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
        }
        if (photo != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            values = new ContentValues();
            values.put(ContactsContract.Contacts.Photo.CONTACT_ID, id);
            values.put(ContactsContract.Contacts.Photo.PHOTO, bytes.toByteArray());
            // The photo is inserted as PNG bytes at contacts/<id>/photo, and only when one is
            // given.
            app.getContentResolver().insert(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id + "/photo"), values);
        }
    }
}
