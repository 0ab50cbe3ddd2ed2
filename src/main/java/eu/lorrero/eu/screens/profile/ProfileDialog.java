/*
 * The account dialog. onViewCreated injects, colours the avatar ring, sets up the language spinner
 * and starts the profile load with the overlay showing. ProfileManager, attached from onStart to
 * onStop, answers through showProfile, setAvatar, updateStatus or proceedLogout. onViewClicked
 * sends saves and logout to the manager. Avatar changes go through the gallery or camera to
 * onActivityResult, which resizes and uploads the picture. mark1 and mark2 carry the marketing
 * consents between the loaded profile and the consents dialog.
 */
package eu.lorrero.eu.screens.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.Agreements;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.ProfileData;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.models.UpdateUser;
import eu.lorrero.eu.screens.dialogs.AgreementsDialog;
import eu.lorrero.eu.screens.dialogs.NotificationDialog;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * My account: name and e-mail to edit and save, the avatar (its ring coloured by the "rank"
 * argument) to replace from the gallery or the camera, the app language, the rules and marketing
 * consents, and log out.
 */
public class ProfileDialog extends DialogFragment {

    /**
     * This request code and the next let onActivityResult tell camera results from gallery
     * results, so the two must stay different.
     */
    private static final int REQUEST_PICTURE_CAPTURE = 12136;
    private static final int REQUEST_GALLERY = 12137;
    /**
     * Language codes in the order of R.array.profile_languages.
     */
    private static final String[] LANGUAGES = {"pl", "en", "ru"};

    ImageView back;
    TextView textView;
    TextView usernameTextView;
    EditText username;
    TextView emailTextView;
    EditText email;
    Button save;
    TextView regulamin;
    ConstraintLayout layout;
    Spinner langSpinner;
    ConstraintLayout profileProgressLayout;
    ImageView avatar;
    ImageView avatarOutside;

    @Inject ProfileManager profileManager;
    @Inject StorageHelperWorkAround storageHelperWorkAround;
    @Inject BitmapHelper bitmapHelper;

    /**
     * Marketing consents as last loaded or confirmed, preset in the consents dialog.
     */
    private int mark1 = 0;
    /**
     * Both marks use 1 for given; any other value counts as not given when showAgreements builds
     * the dialog's arguments.
     */
    private int mark2 = 0;
    /**
     * The camera writes into this temp file. It is kept as a field because its result arrives
     * later, in onActivityResult.
     */
    private File photoFile;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection happens here, after the view exists and before profileManager and
        // storageHelperWorkAround are used below.
        App.component.inject(this);

        // Missing arguments or an unknown rank give the blue ring. For example, "yellow" picks
        // avatar_outside_yellow.
        String rank = getArguments() != null ? getArguments().getString("rank") : null;
        avatarOutside.setImageResource("green".equals(rank) ? R.drawable.avatar_outside_green
                : "yellow".equals(rank) ? R.drawable.avatar_outside_yellow
                : "red".equals(rank) ? R.drawable.avatar_outside_red : R.drawable.avatar_outside_blue);

        StorageHelper storageHelper = storageHelperWorkAround.getStorageHelper();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.profile_languages));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langSpinner.setAdapter(adapter);
        // The selected entry is the stored code's index in LANGUAGES. For example, "en" selects
        // entry 1, so this array must keep the order of R.array.profile_languages.
        langSpinner.setSelection(Arrays.asList(LANGUAGES).indexOf(LangUtil.getLang(storageHelper)));
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The first call reports the stored language itself.
                if (LANGUAGES[position].equals(LangUtil.getLang(storageHelper))) return;
                // The new code is stored first so the next line applies the language that was just
                // chosen.
                LangUtil.setLang(storageHelper, LANGUAGES[position]);
                // Only the resources' locale changes here; texts already set on this screen are
                // not reloaded by this call.
                LangUtil.setLocaleByUserLang(getResources(), storageHelper);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // The overlay stays until showProfile or hideProgress hides it.
        profileProgressLayout.setVisibility(View.VISIBLE);
        profileManager.getProfile(DeviceUtils.getDeviceId(requireContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The manager's answers reach this dialog only between this call and onStop.
        profileManager.onAttach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists by onResume, so the dialog can be stretched to fill the whole screen
        // here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        profileManager.onStop();
    }

    public void onViewClicked(View view) {
        String deviceId = DeviceUtils.getDeviceId(requireContext());
        switch (view.getId()) {
            case R.id.cardsBackBtn:
                dismiss();
                break;
            case R.id.save:
                // The overlay stays until updateStatus hides it.
                profileProgressLayout.setVisibility(View.VISIBLE);
                // E-mail and name are sent as typed. updateStatus later stores the trimmed name
                // only on success.
                profileManager.updateProfile(deviceId, email.getText().toString(), username.getText().toString());
                break;
            case R.id.profile_rules_txt:
                showAgreements();
                break;
            case R.id.changeAvatar:
                showPictureDialog();
                break;
            case R.id.profile_logout_txt:
                // The overlay stays until proceedLogout leaves the screen.
                profileProgressLayout.setVisibility(View.VISIBLE);
                profileManager.logout(deviceId);
                break;
        }
    }

    /**
     * The rules were accepted at sign-up, so only the marketing consents can change here.
     */
    private void showAgreements() {
        // The callback only records the confirmed consents in mark1 and mark2; the mode limits the
        // dialog to the marketing consents.
        AgreementsDialog dialog = new AgreementsDialog((m1, m2) -> {
            mark1 = m1;
            mark2 = m2;
        }, null, AgreementsDialog.AgreementsUpdateMode.ONLY_MARKETING_CONSENTS);
        Bundle args = new Bundle();
        // The rules box is preset as checked and made read-only.
        args.putBoolean(AgreementsDialog.RULES_AGREEMENT_READONLY, true);
        args.putBoolean(AgreementsDialog.RULES_AGREEMENT, true);
        // A mark of 1 presets its box as checked; for example, mark1 = 0 leaves it unchecked.
        args.putBoolean(AgreementsDialog.MARK1_AGREEMENT, mark1 == 1);
        args.putBoolean(AgreementsDialog.MARK2_AGREEMENT, mark2 == 1);
        dialog.setArguments(args);
        // Shown through the parent's manager, so it opens beside this dialog rather than inside
        // it.
        dialog.show(getParentFragmentManager(), "Agreements dialog");
    }

    private void showPictureDialog() {
        String[] items = {getString(R.string.gallery), getString(R.string.camera)};
        new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.select))
                .setItems(items, (dialog, which) -> {
                    // which is the index into items: 0 is the gallery, anything else the camera.
                    if (which == 0) {
                        // Picks from the external images collection; the chosen item's Uri comes
                        // back in data.getData().
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                    } else {
                        captureImage();
                    }
                })
                .show();
    }

    private void captureImage() {
        // Asks for the camera permission through Dexter. Denial and the rationale case do nothing,
        // so the tap then has no visible effect.
        Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // With no app able to capture, nothing happens and no message is shown.
                        if (takePictureIntent.resolveActivity(requireContext().getPackageManager()) == null) return;
                        try {
                            // Creates a new file for each capture, with an "AVATAR_" prefix and a
                            // ".png" suffix, in the app's external Pictures directory.
                            photoFile = File.createTempFile("AVATAR_", ".png", requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        } catch (IOException e) {
                            Timber.d("Quick Profile Dialog %s", e.getLocalizedMessage());
                            return;
                        }
                        // The FileProvider Uri lets the camera app write into the app's own file.
                        // The authority string must match the provider declared for the app.
                        Uri photoURI = FileProvider.getUriForFile(requireContext(), "eu.lorrero.eu.fileprovider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, REQUEST_PICTURE_CAPTURE);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) { }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) { }
                })
                .check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the avatar unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        Bitmap bitmap = null;
        if (requestCode == REQUEST_PICTURE_CAPTURE) {
            // The camera stored the picture in photoFile rather than in data, so it is read back
            // from that file.
            bitmap = BitmapHelper.decodeBitmapFromFile(photoFile);
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                Timber.d("Quick Profile Dialog %s", e.getLocalizedMessage());
            }
        }
        if (bitmap != null) {
            // The bitmap goes through getResizedBitmap with 600 and 600, is written to a file by
            // setBitmapToFile, and is then uploaded with the device id.
            profileManager.upload(bitmapHelper.setBitmapToFile(bitmapHelper.getResizedBitmap(bitmap, 600, 600)),
                    DeviceUtils.getDeviceId(requireContext()));
        }
    }

    /**
     * The loaded name and avatar are stored too, so the drawer and ImageService show them.
     */
    public void showProfile(ProfileData profileData) {
        // Hides the overlay from onViewCreated as well as the reload after an upload.
        hideProgress();
        username.setText(profileData.getUsername());
        email.setText(profileData.getEmail());
        // The name and avatar address are stored each time the profile loads, including the reload
        // after an upload.
        storageHelperWorkAround.setString(StorageKeys.USERNAME, profileData.getUsername());
        storageHelperWorkAround.setString(StorageKeys.AVATAR, profileData.getAvatar());
        Agreements agreements = profileData.getAgreements();
        // When the profile has no agreements, mark1 and mark2 keep their previous values.
        if (agreements != null) {
            mark1 = agreements.getMark1();
            mark2 = agreements.getMark2();
        }
    }

    /**
     * communicate is true after an upload: the drawer gets the new avatar, and the profile is
     * loaded again to store the new avatar's address.
     */
    public void setAvatar(Bitmap bitmap, boolean communicate) {
        // A circle crop so the picture fits inside the round ring.
        Glide.with(this).load(bitmap).apply(RequestOptions.circleCropTransform()).into(avatar);
        if (communicate) {
            // The drawer gets the new bitmap right away; the reload then stores the new avatar
            // address through showProfile.
            EventBus.get().post(new UpdateUser(bitmap));
            profileManager.getProfile(DeviceUtils.getDeviceId(requireContext()));
        }
    }

    public void updateStatus(CommunicationData data) {
        hideProgress();
        // Only on success is the trimmed name stored and UpdateUser(null) posted.
        if ("success".equals(data.getStatus())) {
            storageHelperWorkAround.setString(StorageKeys.USERNAME, username.getText().toString().trim());
            EventBus.get().post(new UpdateUser(null));
        }
        // The backend's message is shown for success and failure alike.
        NotificationDialog.show(requireActivity(), data.getMessage());
    }

    public void hideProgress() {
        profileProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the stored session and starts over at the splash, which leads to the sign-in.
     */
    public void proceedLogout(CommunicationData data) {
        // The token is removed with removeLongStringValue and the other four keys with removeVal.
        storageHelperWorkAround.removeLongStringValue(StorageKeys.TOKEN);
        storageHelperWorkAround.removeVal(StorageKeys.REFRESH_TOKEN);
        storageHelperWorkAround.removeVal(StorageKeys.USER_ID);
        storageHelperWorkAround.removeVal(StorageKeys.USERNAME);
        storageHelperWorkAround.removeVal(StorageKeys.AVATAR);
        Intent intent = new Intent(requireContext(), SplashScreen.class);
        // These flags clear the task, so Back cannot return to the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The dialog is dismissed after the splash has been started.
        dismiss();
    }
}
