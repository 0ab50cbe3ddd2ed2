/*
 * Collects a damage report: the user toggles ten damaged-part rows, fills up to four photo slots
 * from the gallery or camera, enters or scans a scooter QR code and types a description, while a
 * single location fix fills latitude and longitude. Pressing send validates the form through
 * checkSendButtonAvailable, then uploads the pending photos one at a time through
 * NewDamageManager; each uploadResponse moves the chain to the next slot, and after the last slot
 * the report goes out with comma-joined image and damage ids. The manager is attached in onResume
 * and stopped in onStop, and showMessage or failed end a send. Both model lists are filled once in
 * onCreate and hold view references, so their order fixes the positions the click handlers use.
 */
package eu.lorrero.eu.screens.help.NewDamage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.johnnylambada.location.LocationProvider;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.DamageCrashTypeModel;
import eu.lorrero.eu.models.DamageImageModel;
import eu.lorrero.eu.screens.dialogs.NotificationDialog;
import eu.lorrero.eu.screens.scanner.ScannerActivity;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

public class NewDamageActivity extends AppCompatActivity {

    /**
     * Distinct request codes let onActivityResult tell camera and gallery results apart; any other
     * result that parses as a scan goes to the QR branch.
     */
    private static final int REQUEST_PICTURE_CAPTURE = 12136;
    private static final int REQUEST_GALLERY = 12137;

    /**
     * Four slots, one per photo view, in fixed order; a null bitmap marks an empty slot.
     */
    private final List<DamageImageModel> damageImageModelList = new ArrayList<>();
    /**
     * Ten entries; the number passed to setStateOfCrashModel is the index here plus one.
     */
    private final List<DamageCrashTypeModel> crashTypeModelList = new ArrayList<>();
    /**
     * -1 means the next picked image goes into the first empty slot; any other value is the slot
     * index to overwrite.
     */
    private int positionToReplace = -1;
    /**
     * An empty string means no code has been entered; a non-empty code must be exactly 14
     * characters to allow sending.
     */
    private String scooterQr = "";
    /**
     * Stays 0 until the first location fix arrives; the report sends whatever value is held at
     * send time.
     */
    private double latitude = 0;
    private double longitude = 0;
    private int orangeColor;
    private int grayColor;
    /**
     * Target the camera writes into; onActivityResult decodes it, so it must be set before the
     * camera is launched.
     */
    private File photoFile;
    private LocationProvider locationProvider;
    @Inject
    NewDamageManager newDamageManager;
    @Inject
    BitmapHelper bitmapHelper;
    @BindView(R.id.new_damage_layout)
    ConstraintLayout newDamageLayout;
    @BindView(R.id.damage_scan_qr_txt)
    TextView scanQrTxt;
    @BindView(R.id.damage_txts_layout)
    ConstraintLayout damagedPartsLayout;
    @BindView(R.id.damage_extend_damaged_parts_icon)
    ImageView extendDamagedPartsIcon;
    @BindView(R.id.damage_photos_layout)
    ConstraintLayout photosLayout;
    @BindView(R.id.damage_extend_photos_icon)
    ImageView extendPhotosIcon;
    @BindView(R.id.damage_photo_1)
    ImageView damagePhoto1;
    @BindView(R.id.damage_photo_2)
    ImageView damagePhoto2;
    @BindView(R.id.damage_photo_3)
    ImageView damagePhoto3;
    @BindView(R.id.damage_photo_4)
    ImageView damagePhoto4;
    @BindView(R.id.damage_description_layout)
    ConstraintLayout descriptionLayout;
    @BindView(R.id.damage_description_txt)
    EditText descriptionTxt;
    @BindView(R.id.damage_extend_description_icon)
    ImageView extendDescriptionIcon;
    @BindView(R.id.damage_send_report_btn)
    Button sendReportBtn;
    @BindView(R.id.damage_progress_layout)
    ConstraintLayout progressLayout;
    @BindView(R.id.damage_destroyed_txt)
    TextView destroyedTxt;
    @BindView(R.id.new_damage_brake_dot)
    ImageView brakeDot;
    @BindView(R.id.damage_brake_txt)
    TextView brakeTxt;
    @BindView(R.id.new_damage_display_dot)
    ImageView displayDot;
    @BindView(R.id.damage_display_txt)
    TextView displayTxt;
    @BindView(R.id.new_damage_shifter_dot)
    ImageView shifterDot;
    @BindView(R.id.damage_shifter_txt)
    TextView shifterTxt;
    @BindView(R.id.new_damage_front_wheel_dot)
    ImageView frontWheelDot;
    @BindView(R.id.damage_front_wheel_txt)
    TextView frontWheelTxt;
    @BindView(R.id.new_damage_frame_dot)
    ImageView frameDot;
    @BindView(R.id.damage_frame_txt)
    TextView frameTxt;
    @BindView(R.id.new_damage_rear_wheel_dot)
    ImageView rearWheelDot;
    @BindView(R.id.damage_rear_wheel_txt)
    TextView rearWheelTxt;
    @BindView(R.id.new_damage_leg_dot)
    ImageView legDot;
    @BindView(R.id.damage_leg_txt)
    TextView legTxt;
    @BindView(R.id.damage_other_txt)
    TextView otherTxt;
    @BindView(R.id.new_damage_engine_dot)
    ImageView engineDot;
    @BindView(R.id.damage_engine_txt)
    TextView engineTxt;
    @BindView(R.id.damage_image_preview_img)
    ImageView previewImage;
    @BindView(R.id.damage_image_preview_layout)
    ConstraintLayout imagePreviewLayout;

    @Inject
    StorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because storageHelper is read on the next line.
        App.component.inject(this);
        // Locale is set before setContentView so the inflated layout picks up strings in the
        // user's language.
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        setContentView(R.layout.activity_new_damage);
        // Binding must precede setupUI and the model setup, which store and use the bound views;
        // earlier calls would see null views.
        ButterKnife.bind(this);
        setupUI(newDamageLayout);
        // Colours are cached once and reused for selected parts, the QR label and the send button
        // state.
        orangeColor = getResources().getColor(R.color.orange);
        grayColor = getResources().getColor(R.color.help_gray_txt);
        // Runs after binding because every model keeps references to the bound text, dot and photo
        // views.
        setCrashTypeModelsAndImageModels();
        if (getIntent() != null) {
            // A QR code passed in by the caller is shown highlighted like a scanned one; its
            // length is only checked later by checkSendButtonAvailable.
            scooterQr = getIntent().getStringExtra("qrCode") != null ? getIntent().getStringExtra("qrCode") : "";
            if (scooterQr != null && !scooterQr.isEmpty()) {
                scanQrTxt.setText(scooterQr);
                scanQrTxt.setTextColor(orangeColor);
                scanQrTxt.setTypeface(ResourcesCompat.getFont(this, R.font.myriad_pro_bold));
            }
        }
        // Every edit of the description re-evaluates the send button silently, with no error
        // dialog.
        descriptionTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSendButtonAvailable(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getLocation();
    }

    /**
     * Starts tracking and keeps only the first fix: the observer stops tracking after copying the
     * coordinates. The denial callbacks do nothing, so the coordinates stay 0 when permission is
     * refused.
     */
    private void getLocation() {
        locationProvider = new LocationProvider.Builder(this)
                .locationPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .accuracy(100)
                .intervalMs(1000)
                .locationObserver(location -> {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // The guard avoids stopping a provider that is no longer tracking when a
                        // late fix arrives.
                        if (locationProvider.isTrackingLocation()) {
                            locationProvider.stopTrackingLocation();
                        }
                    }
                )
                .onPermissionDeniedFirstTime(() -> {
                        //reject first time
                    }
                )
                .onPermissionDeniedAgain(() -> {
                        //reject n time
                    }
                )
                .onPermissionDeniedForever(() -> {

                    }
                )
                .build();
        locationProvider.startTrackingLocation();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED makes the keyboard appear even though focus was only requested
            // programmatically.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private void hideKeyboard() {
        // The keyboard is hidden only when some view has focus, since its window token is needed.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree recursively so every view except text fields hides the keyboard when
     * touched. The listener returns false, so the touch is not consumed and clicks still reach
     * their handlers. Only views present when this runs get the listener.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideKeyboard();
                return false;
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Matches the fade used by the back button in onViewClicked.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and stopping in onStop limits manager callbacks and event-bus delivery to
        // the time the screen is visible.
        newDamageManager.onAttach(this);
        EventBus.get().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        newDamageManager.onStop();
        EventBus.get().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Parsed for every result because the scanner's reply arrives with the integrator's own
        // request code, not one of the two above.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the slots unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICTURE_CAPTURE) {
                // Reads back the file the camera wrote to through the FileProvider URI.
                Bitmap bitmap = BitmapHelper.decodeBitmapFromFile(photoFile);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    // Camera images are always rotated 90 degrees, so a 4000x3000 capture becomes
                    // 3000x4000; gallery images are stored unrotated.
                    matrix.postRotate(90);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (positionToReplace == -1) {
                        addBitmapToListAndView(rotated);
                    } else {
                        replaceBitmap(rotated);
                    }
                }
            } else if (requestCode == REQUEST_GALLERY) {
                if (data != null) {
                    Uri contentURI = data.getData();
                    try {
                        // Loads the full-size image behind the picked content URI; resizing
                        // happens only at upload.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                        if (bitmap != null) {
                            if (positionToReplace == -1) {
                                addBitmapToListAndView(bitmap);
                            } else {
                                replaceBitmap(bitmap);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A gallery image that cannot be read leaves the slots unchanged and shows
                        // a retry message.
                        NotificationDialog.show(this, getString(R.string.error_try_again));
                    }
                }
            } else if (result != null) {
                if (result.getContents() != null) {
                    // Keeps digits only, so "AB-1234 5" becomes "12345"; the result must still be
                    // 14 digits long to allow sending.
                    scooterQr = result.getContents().replaceAll("[^0-9]", "");
                    scanQrTxt.setText(scooterQr);
                    scanQrTxt.setTextColor(orangeColor);
                    scanQrTxt.setTypeface(ResourcesCompat.getFont(this, R.font.myriad_pro_bold));
                } else {
                    if (data != null) {
                        // With no scanned contents, the code comes from the searchedQrCode extra
                        // of the returned intent, without digit filtering.
                        scooterQr = data.getStringExtra("searchedQrCode");
                        scanQrTxt.setText(scooterQr);
                        scanQrTxt.setTextColor(orangeColor);
                        scanQrTxt.setTypeface(ResourcesCompat.getFont(this, R.font.myriad_pro_bold));
                    }
                }
                // Re-checks the form after any QR change, without error dialogs.
                checkSendButtonAvailable(false);
            }
        }
    }

    /**
     * positionToReplace must point to an existing slot here. It is reset so the next picked image
     * is added rather than replaced. The new bitmap is uploaded again on the next send.
     */
    private void replaceBitmap(Bitmap bitmap) {
        DamageImageModel model = damageImageModelList.get(positionToReplace);
        model.setBitmap(bitmap);
        model.setUploaded(false);
        Glide.with(this).load(bitmap).centerInside().into(model.getImageView());
        positionToReplace = -1;
    }

    /**
     * True as soon as one part row is selected; this makes the QR code mandatory in
     * checkSendButtonAvailable.
     */
    private boolean checkIsDamageAvailable() {
        boolean isAvailable = false;
        for (DamageCrashTypeModel model : crashTypeModelList) {
            if (model.isSelected()) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    /**
     * True when at least one photo slot holds a bitmap.
     */
    private boolean checkIsImageAvailable() {
        boolean isAvailable = false;
        for (DamageImageModel model : damageImageModelList) {
            if (model.getBitmap() != null) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    /**
     * Fills the first slot whose bitmap is null; when all four are filled the bitmap is not
     * stored.
     */
    private void addBitmapToListAndView(Bitmap bitmap) {
        for (DamageImageModel model : damageImageModelList) {
            if (model.getBitmap() == null) {
                model.setBitmap(bitmap);
                Glide.with(this).load(bitmap).centerInside().into(model.getImageView());
                checkSendButtonAvailable(false);
                break;
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: a non-empty QR must have 14
     * characters, a selected part requires a QR code, and the description must be non-empty.
     * Photos are never required. For example an empty QR, no part selected and description "x"
     * enables sending, while selecting the brake row then disables it. showError is true only when
     * called from the send button.
     */
    private boolean checkSendButtonAvailable(boolean showError) {
        if (!scooterQr.isEmpty() && scooterQr.length() != 14) {
            if (showError) {
                NotificationDialog.show(this, getString(R.string.scooter_qr_not_quick));
            }
            sendReportBtn.setEnabled(false);
            sendReportBtn.setBackgroundColor(grayColor);
            return false;
        }
        if (checkIsDamageAvailable() && scooterQr.isEmpty()) {
            if (showError) {
                NotificationDialog.show(this, getString(R.string.fill_qr_code));
            }
            sendReportBtn.setEnabled(false);
            sendReportBtn.setBackgroundColor(grayColor);
            return false;
        }
        if (descriptionTxt.getText().toString().isEmpty()) {
            if (showError) {
                NotificationDialog.show(this, getString(R.string.fill_description));
            }
            sendReportBtn.setEnabled(false);
            sendReportBtn.setBackgroundColor(grayColor);
            return false;
        }
        sendReportBtn.setEnabled(true);
        sendReportBtn.setBackgroundColor(orangeColor);
        return true;
    }

    private void showPictureDialog() {
        // Item order matters: index 0 opens the gallery and index 1 the camera, matching the
        // switch below.
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle(getString(R.string.select));
        String[] pictureDialogItems = {
                getString(R.string.gallery),
                getString(R.string.camera)};
        pictureDialog.setItems(pictureDialogItems,
                (dialog, which) -> {
                    switch (which) {
                        case 0:
                            // ACTION_PICK on the external images collection lets the user choose
                            // one image, returned as a content URI.
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(galleryIntent, REQUEST_GALLERY);
                            break;
                        case 1:
                            captureImage();
                            break;
                    }
                });
        pictureDialog.show();
    }

    /**
     * An empty slot goes straight to the source picker and clears positionToReplace, so the
     * picked image lands in the first empty slot. A filled slot offers Preview, Replace, Delete
     * and Cancel, and the switch indices below follow that array order.
     */
    private void changeStateOfPhoto(int position) {
        DamageImageModel model = damageImageModelList.get(position);
        if (model.getBitmap() == null) {
            positionToReplace = -1;
            showPictureDialog();
        } else {
            AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
            pictureDialog.setTitle(getString(R.string.select));
            String[] pictureDialogItems = {
                    getString(R.string.preview),
                    getString(R.string.replace),
                    getString(R.string.delete),
                    getString(R.string.cancel)};
            pictureDialog.setItems(pictureDialogItems,
                    (dialog, which) -> {
                        switch (which) {
                            case 0:
                                if (model.getBitmap() != null) {
                                    imagePreviewLayout.setVisibility(View.VISIBLE);
                                    Glide.with(this).load(model.getBitmap()).into(previewImage);
                                }
                                positionToReplace = -1;
                                break;
                            case 1:
                                // positionToReplace is set right after showing the chooser; the
                                // dialog is asynchronous, so it is in place before any result
                                // returns.
                                showPictureDialog();
                                positionToReplace = position;
                                break;
                            case 2:
                                deleteImageFromList(model);
                                positionToReplace = -1;
                                break;
                            case 3:
                                dialog.cancel();
                                positionToReplace = -1;
                                break;
                        }
                    });
            pictureDialog.show();
        }
    }

    /**
     * The slot goes back to the sample image and counts as empty for adding, sending and
     * uploading; its uploaded id is dropped.
     */
    private void deleteImageFromList(DamageImageModel model) {
        model.setBitmap(null);
        model.setImageId(0);
        model.setUploaded(false);
        // dontTransform shows the sample drawable without the centerInside scaling used for real
        // photos.
        Glide.with(this).load(R.drawable.help_photo_sample).dontTransform().into(model.getImageView());
        checkSendButtonAvailable(false);
    }

    private void captureImage() {
        // Camera permission is requested through Dexter; on denial nothing happens and the slot
        // stays as it was.
        Dexter.withContext(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture intent is launched only when some installed app can handle
                        // it.
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // Cleared first so a failed file creation cannot reuse the previous
                            // capture file.
                            photoFile = null;
                            try {
                                photoFile = createImageFile();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            if (photoFile != null) {
                                // The authority string must match a FileProvider declared by the
                                // app, or getUriForFile throws.
                                Uri photoURI = FileProvider.getUriForFile(NewDamageActivity.this, "eu.lorrero.eu.fileprovider", photoFile);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, REQUEST_PICTURE_CAPTURE);
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Ignore
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest p, PermissionToken tok) {

                    }
                }).check();
    }

    private File createImageFile() throws IOException {
        // The name is IMG_ plus a timestamp and an underscore; createTempFile appends a unique
        // suffix, so two captures within the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        timeStamp += "_";
        String imageFileName = "IMG_";
        // App-specific external pictures directory, which needs no storage permission.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName + timeStamp, ".png", storageDir);
    }

    @OnClick({R.id.new_damage_back, R.id.close_preview_image_btn, R.id.damage_extend_damaged_parts_txt, R.id.damage_extend_photos_layout,
            R.id.damage_rear_wheel_txt, R.id.damage_front_wheel_txt, R.id.damage_frame_txt, R.id.damage_brake_txt,
            R.id.damage_shifter_txt, R.id.damage_display_txt, R.id.damage_leg_txt, R.id.damage_other_txt,
            R.id.damage_photo_1, R.id.damage_photo_2, R.id.damage_photo_3, R.id.damage_photo_4,
            R.id.damage_extend_description_txt, R.id.damage_scan_qr_txt, R.id.damage_engine_txt, R.id.damage_destroyed_txt, R.id.damage_send_report_btn})
    public void onViewClicked(View view) {
        // Each id maps to one action; part rows toggle selection, photo views open the slot menu,
        // and the extend rows show or hide their section.
        switch (view.getId()) {
            case R.id.new_damage_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.close_preview_image_btn:
                imagePreviewLayout.setVisibility(View.GONE);
                break;
            case R.id.damage_extend_damaged_parts_txt:
                // Sections toggle between visible and gone, and the icon swaps between the extend
                // and reduce drawables to match.
                if (damagedPartsLayout.getVisibility() == View.VISIBLE) {
                    Glide.with(this).load(R.drawable.help_extend).placeholder(R.drawable.help_extend).into(extendDamagedPartsIcon);
                    damagedPartsLayout.setVisibility(View.GONE);
                } else {
                    Glide.with(this).load(R.drawable.help_reduce).placeholder(R.drawable.help_reduce).into(extendDamagedPartsIcon);
                    damagedPartsLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Arguments are 1-based positions in crashTypeModelList
            case R.id.damage_rear_wheel_txt:
                setStateOfCrashModel(6);
                break;
            case R.id.damage_front_wheel_txt:
                setStateOfCrashModel(4);
                break;
            case R.id.damage_frame_txt:
                setStateOfCrashModel(5);
                break;
            case R.id.damage_brake_txt:
                setStateOfCrashModel(1);
                break;
            case R.id.damage_shifter_txt:
                setStateOfCrashModel(3);
                break;
            case R.id.damage_display_txt:
                setStateOfCrashModel(2);
                break;
            case R.id.damage_leg_txt:
                setStateOfCrashModel(7);
                break;
            case R.id.damage_other_txt:
                setStateOfCrashModel(8);
                break;
            case R.id.damage_engine_txt:
                setStateOfCrashModel(9);
                break;
            case R.id.damage_destroyed_txt:
                setStateOfCrashModel(10);
                break;
            case R.id.damage_extend_photos_layout:
                if (photosLayout.getVisibility() == View.VISIBLE) {
                    Glide.with(this).load(R.drawable.help_extend).placeholder(R.drawable.help_extend).into(extendPhotosIcon);
                    photosLayout.setVisibility(View.GONE);
                } else {
                    Glide.with(this).load(R.drawable.help_reduce).placeholder(R.drawable.help_reduce).into(extendPhotosIcon);
                    photosLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.damage_photo_1:
                changeStateOfPhoto(0);
                break;
            case R.id.damage_photo_2:
                changeStateOfPhoto(1);
                break;
            case R.id.damage_photo_3:
                changeStateOfPhoto(2);
                break;
            case R.id.damage_photo_4:
                changeStateOfPhoto(3);
                break;
            case R.id.damage_extend_description_txt:
                if (descriptionLayout.getVisibility() == View.VISIBLE) {
                    Glide.with(this).load(R.drawable.help_extend).placeholder(R.drawable.help_extend).into(extendDescriptionIcon);
                    descriptionLayout.setVisibility(View.GONE);
                } else {
                    Glide.with(this).load(R.drawable.help_reduce).placeholder(R.drawable.help_reduce).into(extendDescriptionIcon);
                    descriptionLayout.setVisibility(View.VISIBLE);
                    // Focus is requested before showing the keyboard so typed text goes into the
                    // description.
                    descriptionTxt.requestFocus();
                    showKeyboard();
                }
                break;
            case R.id.damage_scan_qr_txt:
                // Starts a scan in ScannerActivity with beep off and orientation locked; the reply
                // is handled in the QR branch of onActivityResult.
                new IntentIntegrator(this).setBeepEnabled(false).setOrientationLocked(true).setCaptureActivity(ScannerActivity.class).initiateScan();
                break;
            case R.id.damage_send_report_btn:
                // Validates with error dialogs, then starts the upload chain at the first slot.
                if (checkSendButtonAvailable(true)) {
                    uploadPhotoAndCheckAnother(0);
                }
                break;
        }
    }

    /**
     * Uploads run as a chain. Each upload's response comes back through uploadResponse, which
     * calls this method with the next position. Slots without a bitmap, or already uploaded (their
     * id is kept), are skipped right away.
     * When position reaches the list size (4), every photo has been handled and the report is sent
     * with the collected ids.
     */
    private void uploadPhotoAndCheckAnother(int position) {
        // The overlay is shown on every step and stays until showMessage or failed hides it.
        progressLayout.setVisibility(View.VISIBLE);
        if (position == damageImageModelList.size()) {
            String imagesId = getStringOfImagesId();
            String damagesId = getStringOfDamagesId();
            // Reached only after every slot was either skipped or confirmed by uploadResponse, so
            // each uploaded photo's id is set.
            newDamageManager.reportDamage(scooterQr, latitude, longitude, imagesId, damagesId, descriptionTxt.getText().toString(), DeviceUtils.getDeviceId(this));
        } else {
            DamageImageModel model = damageImageModelList.get(position);
            if (!model.isUploaded()) {
                if (model.getBitmap() != null) {
                    // The bitmap is resized with 800 and 600 and written to a file before upload;
                    // the position is passed along so the reply can be matched to its slot.
                    newDamageManager.uploadAndCheckAnother(bitmapHelper.setBitmapToFile(bitmapHelper.getResizedBitmap(model.getBitmap(), 800, 600)), position, DeviceUtils.getDeviceId(this));
                } else {
                    uploadPhotoAndCheckAnother(position + 1);
                }
            } else {
                uploadPhotoAndCheckAnother(position + 1);
            }
        }
    }

    /**
     * Joins the non-zero image ids with commas and drops the trailing comma; ids 17, 0, 23, 0 give
     * "17,23", and no ids give "".
     */
    private String getStringOfImagesId() {
        StringBuilder builder = new StringBuilder();
        for (DamageImageModel model : damageImageModelList) {
            if (model.getImageId() != 0) {
                builder.append(model.getImageId()).append(",");
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 1) : "";
    }

    /**
     * Same joining for selected parts; selecting the brake and frame rows gives "6,26".
     */
    private String getStringOfDamagesId() {
        StringBuilder builder = new StringBuilder();
        for (DamageCrashTypeModel model : crashTypeModelList) {
            if (model.isSelected()) {
                builder.append(model.getId()).append(",");
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 1) : "";
    }

    private void setCrashTypeModelsAndImageModels() {
        // The ids in the third argument are what the report sends; the add order must match the
        // 1-based numbers used in onViewClicked.
        crashTypeModelList.add(new DamageCrashTypeModel(brakeTxt, brakeDot, 6));
        crashTypeModelList.add(new DamageCrashTypeModel(displayTxt, displayDot, 11));
        crashTypeModelList.add(new DamageCrashTypeModel(shifterTxt, shifterDot, 16));
        crashTypeModelList.add(new DamageCrashTypeModel(frontWheelTxt, frontWheelDot, 21));
        crashTypeModelList.add(new DamageCrashTypeModel(frameTxt, frameDot, 26));
        crashTypeModelList.add(new DamageCrashTypeModel(rearWheelTxt, rearWheelDot, 31));
        crashTypeModelList.add(new DamageCrashTypeModel(legTxt, legDot, 36));
        // The other and destroyed rows have no dot view, which is why code touching the dot checks
        // for null.
        crashTypeModelList.add(new DamageCrashTypeModel(otherTxt, null, 41));
        crashTypeModelList.add(new DamageCrashTypeModel(engineTxt, engineDot, 51));
        crashTypeModelList.add(new DamageCrashTypeModel(destroyedTxt, null, 56));
        // Slots are added in view order, so photo views 1 to 4 map to indices 0 to 3 in
        // changeStateOfPhoto and uploads.
        damageImageModelList.add(new DamageImageModel(null, damagePhoto1));
        damageImageModelList.add(new DamageImageModel(null, damagePhoto2));
        damageImageModelList.add(new DamageImageModel(null, damagePhoto3));
        damageImageModelList.add(new DamageImageModel(null, damagePhoto4));
    }

    private void setStateOfCrashModel(int position) {
        // Converts the 1-based number from onViewClicked to a list index.
        DamageCrashTypeModel model = crashTypeModelList.get(position - 1);
        if (model.isSelected()) {
            if (model.getImageView() != null) {
                model.getImageView().setVisibility(View.GONE);
            }
            model.getTextView().setTextColor(grayColor);
        } else {
            if (model.getImageView() != null) {
                model.getImageView().setVisibility(View.VISIBLE);
            }
            model.getTextView().setTextColor(orangeColor);
        }
        // Selection flips after the views are updated, so a selected row shows its dot and orange
        // text.
        model.setSelected(!model.isSelected());
        checkSendButtonAvailable(false);
    }

    /**
     * Records the id returned for the slot and marks it uploaded, so a retry after a failure skips
     * it and reuses the id, then continues the chain.
     */
    public void uploadResponse(int imageId, int position) {
        DamageImageModel model = damageImageModelList.get(position);
        model.setImageId(imageId);
        model.setUploaded(true);
        uploadPhotoAndCheckAnother(position + 1);
    }

    /**
     * The message is always shown; only a status of "success" clears the form, otherwise the form
     * is kept, and the overlay is hidden either way.
     */
    public void showMessage(CommunicationData data) {
        NotificationDialog.show(this, data.getMessage());
        if ("success".equals(data.getStatus())) {
            cleanLayouts();
        }
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * A request of the send chain failed: the error is shown and the overlay hidden, the form kept
     * for another try.
     */
    public void failed() {
        NotificationDialog.show(this, getString(R.string.error_try_again));
        progressLayout.setVisibility(View.GONE);
    }

    private void cleanLayouts() {
        // Clearing the text fires the TextWatcher, which re-checks the button.
        descriptionTxt.setText("");
        positionToReplace = -1;
        scooterQr = "";
        scanQrTxt.setText(getString(R.string.scan_qr_code));
        scanQrTxt.setTextColor(grayColor);
        scanQrTxt.setTypeface(ResourcesCompat.getFont(this, R.font.myriad_pro_regular));
        // Every slot goes back to the sample image with its bitmap, id and uploaded flag reset.
        for (DamageImageModel model : damageImageModelList) {
            deleteImageFromList(model);
        }
        // Every part row is deselected and its dot hidden, so no damage ids remain for the next
        // report.
        for (int i = 0; i < crashTypeModelList.size(); i++) {
            DamageCrashTypeModel model = crashTypeModelList.get(i);
            if (model.getImageView() != null) {
                model.getImageView().setVisibility(View.GONE);
            }
            model.getTextView().setTextColor(grayColor);
            model.setSelected(false);
        }
        // With the description now empty, this leaves the send button disabled and grey.
        checkSendButtonAvailable(false);
    }
}
