/*
 * Runs the screen for one support ticket conversation: it either creates a new ticket through a
 * two-step dialog or loads an existing ticket's messages page by page through TicketManager.
 * Results come back through public methods such as setList, setUpPaging, showMessageResponse,
 * addImageMessage and showNewTicketResponse, which update the adapter and the shared fields
 * ticketId, ticketType, pageNumber, isLoading, imageId and imageBitmap. A photo is taken or picked
 * first, resized to 800x600 and uploaded. The returned id and bitmap are held until the next text
 * message is sent. The manager and the event bus are attached only between onResume and onPause.
 */
package eu.lorrero.eu.screens.help.Tickets;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.otto.Subscribe;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.HelpIconChange;
import eu.lorrero.eu.models.Pages;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.models.TicketMessage;
import eu.lorrero.eu.models.User;
import eu.lorrero.eu.screens.dialogs.NotificationDialog;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.DateTimeUtil;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

public class TicketActivity extends AppCompatActivity implements TicketAdapter.ItemClickListener {

    /**
     * ButterKnife fills these views in onCreate, right after setContentView, so they are null
     * before ButterKnife.bind runs.
     */
    @BindView(R.id.ticketBack)
    ImageButton ticketBack;
    @BindView(R.id.helpTicketTitle)
    TextView helpTicketTitle;
    @BindView(R.id.helpTicketDate)
    TextView helpTicketDate;
    @BindView(R.id.ticketProgress)
    ProgressBar ticketProgress;
    @BindView(R.id.ticketRecycler)
    RecyclerView ticketRecycler;
    @BindView(R.id.ticketMessage)
    EditText ticketMessage;
    @BindView(R.id.ticketAddPhoto)
    ImageButton ticketAddPhoto;
    @BindView(R.id.ticketSendBtn)
    ImageButton ticketSendBtn;
    @BindView(R.id.mainTicketConstraint)
    ConstraintLayout mainTicketConstraint;
    @BindView(R.id.ticketImagePreview)
    ImageView ticketImagePreview;
    @BindView(R.id.closeTicketImage)
    ImageButton closeTicketImage;
    @BindView(R.id.ticketImagePreviewLayout)
    ConstraintLayout ticketImagePreviewLayout;
    @BindView(R.id.addedPhotoHolder)
    TextView addedPhotoHolder;
    @BindView(R.id.constraintLayout20)
    ConstraintLayout constraintLayout20;
    @BindView(R.id.relativeLayout997)
    ConstraintLayout relativeLayout997;
    @BindView(R.id.constraintLayout21)
    ConstraintLayout constraintLayout21;

    /**
     * App.component.inject fills these at the start of onCreate. ticketManager issues every
     * network request of this screen.
     */
    @Inject
    TicketManager ticketManager;
    @Inject
    StorageHelper storageHelper;
    @Inject
    BitmapHelper bitmapHelper;

    /**
     * onActivityResult uses these request codes to tell a camera result from a gallery pick, so
     * the two values must differ.
     */
    private static final int REQUEST_PICTURE_CAPTURE = 12136;
    private static final int REQUEST_GALLERY = 12137;

    /**
     * Formats the timestamp of the messages that showMessageResponse builds locally.
     */
    private final DateFormat dateFormat = DateTimeUtil.dateFormat;
    /**
     * Uses the default locale and gives a two-digit day and month followed by the full year. It is
     * used only for the header date of a new ticket.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

    private LinearLayoutManager layoutManager;

    private TicketAdapter ticketAdapter;

    /**
     * ticketId and ticketType select the ticket for every load and send. For a new ticket both
     * stay 0 until showNewTicketResponse sets them.
     */
    private int ticketId = 0;
    private int ticketType = 0;
    /**
     * Holds the last page requested. setList overwrites it, the scroll listener increments it, and
     * a reload resets it to 1.
     */
    private int pageNumber = 1;
    /**
     * onCreate disables input only when this is 1, but sending requires it to be exactly 0.
     */
    private int ticketSolved = 0;

    /**
     * Starts true, so the scroll listener requests nothing until the first setList clears it.
     */
    private boolean isLoading = true;
    /**
     * Ensures setUpPaging attaches its scroll listener only once; the listener reads the Pages
     * of the latest response.
     */
    private boolean doItOnce = true;
    /**
     * Each setUpPaging call replaces this. Only the scroll listener reads it, and that listener
     * exists only after setUpPaging has stored a value.
     */
    private Pages lastPages;
    private List<TicketMessage> messages = new ArrayList<>();
    /**
     * imageId and imageBitmap come from addImageMessage and go out with the next sent message. A
     * successful send response resets them to 0 and null.
     */
    private int imageId = 0;
    private Bitmap imageBitmap;
    /**
     * The camera writes its photo to this file through EXTRA_OUTPUT, and onActivityResult decodes
     * it from here.
     */
    private File photoFile;
    private String firstMessageTitle = "";
    /**
     * 0 while the dialog asks for a title, 1 once a valid title is accepted. The dialog button's
     * next press sends the ticket.
     */
    private int newTicketStage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because LangUtil needs storageHelper. The locale is set before
        // inflation so the layout picks up strings in the user's language.
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        // requestFeature must run before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_ticket);
        ButterKnife.bind(this);
        // Needs the bound recycler and the injected storageHelper, so it runs after both inject
        // and bind.
        initRecyclerView();

        if (getIntent() != null) {
            // A new ticket opens the title dialog and shows today's date. Nothing is loaded until
            // the ticket exists.
            boolean isNewTicket = getIntent().getBooleanExtra("newMessage", false);
            if (isNewTicket) {
                showNewMessageDialog();
                helpTicketDate.setText(simpleDateFormat.format(new Date()));
            } else {
                // Missing int extras default to 0, which also treats the ticket as unsolved.
                ticketId = getIntent().getIntExtra("ticketId", 0);
                final String title = getIntent().getStringExtra("ticketTitle");
                final String date = getIntent().getStringExtra("ticketCreatedAt");
                ticketType = getIntent().getIntExtra("ticketType", 0);
                ticketSolved = getIntent().getIntExtra("ticketSolved", 0);

                if (ticketSolved == 1) {
                    ticketMessage.setHint(getString(R.string.ticket_already_solved));
                    ticketMessage.setEnabled(false);
                } else {
                    ticketMessage.setEnabled(true);
                    ticketMessage.setHint(getString(R.string.write_your_own_message));
                }

                helpTicketTitle.setText(title);
                helpTicketDate.setText(date);
                // The progress bar stays visible until setList hides it.
                ticketProgress.setVisibility(View.VISIBLE);

                // pageNumber is still 1 here, so this loads the first page.
                ticketManager.getTicketById(ticketId, ticketType, pageNumber, DeviceUtils.getDeviceId(this));
            }
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        int color = this.getResources().getColor(R.color.blue);
        ticketMessage.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // Grows the input to fit its text while it has focus. It shrinks back to 70 raw pixels
        // (LayoutParams heights are pixels, not dp) when focus leaves.
        ticketMessage.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = 70;
                v.setLayoutParams(params);
            }
        });

        // Walks the whole view tree from the root, so touching anything other than a text field or
        // the send button hides the keyboard.
        setupUI(mainTicketConstraint);
    }

    private void showNewMessageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCanceledOnTouchOutside(true) further down makes the dialog cancelable again. Both an
        // outside tap and Back therefore reach the cancel listener.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_new_ticket);
        Window window = dialog.getWindow();
        // Without a window the dialog is never shown, and the activity stays open with no title
        // set.
        if (window == null) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int width = size.x;

        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is the screen width minus 50 pixels, for example 1080 gives 1030.
        lp.width = width - 50;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        int color = this.getResources().getColor(R.color.auth_grey);
        final EditText newMessageText = dialog.findViewById(R.id.newMessageText);
        newMessageText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        final Button newMessageBtn = dialog.findViewById(R.id.newMessageBtn);

        newMessageBtn.setOnClickListener(v -> {
            if (newTicketStage == 0) {
                // A title needs at least 3 characters and must match \w*, which allows only
                // letters, digits and underscores. "ab" fails the length check, and "My app" fails
                // because of the space.
                if ((newMessageText.getText().toString()).length() < 3) {
                    NotificationDialog.show(this, getString(R.string.ticket_title_short));
                    return;
                }

                if (!newMessageText.getText().toString().matches("\\w*")) {
                    NotificationDialog.show(this, getString(R.string.ticket_title_wrong));
                    return;
                }

                // The accepted title goes to the header. The field is cleared and disabled so it
                // cannot collect more text, and the button is relabelled for the sending step.
                firstMessageTitle = newMessageText.getText().toString();

                helpTicketTitle.setText(firstMessageTitle);
                newMessageText.setText("");
                newMessageText.setHint(getString(R.string.title_first_message));
                newMessageText.setEnabled(false);
                newMessageBtn.setText(getString(R.string.send) + "!");
                hideKeyboard();

                newTicketStage = 1;
            } else if (newTicketStage == 1) {
                // Sends the title with an empty first message and dismisses the dialog at once,
                // without waiting for the response.
                ticketManager.sendNewTicket(firstMessageTitle, "", DeviceUtils.getDeviceId(this));
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        // Cancelling closes the whole activity, since no ticket exists yet to show.
        dialog.setOnCancelListener(dialogInterface -> {
            dialog.dismiss();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        dialog.show();
    }

    @Subscribe
    public void onHelpIconChange(HelpIconChange message) {
        if ("new".equals(message.getType())) {
            pageNumber = 1;
            ticketProgress.setVisibility(View.VISIBLE);
            ticketAdapter.clear();
            ticketManager.getTicketById(ticketId, ticketType, pageNumber, DeviceUtils.getDeviceId(this));
        }
    }

    /**
     * Uses the focused view's window token. If no view has focus, the keyboard is left as it is.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            Objects.requireNonNull(imm);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText) && view != ticketSendBtn) {
            // Returning false lets the touch continue to the view's own handling. Any touch
            // listener a view already had is replaced.
            view.setOnTouchListener((v, event) -> {
                hideKeyboard();
                if (v != null) v.requestFocus();
                return false;
            });
        }

        // If a layout container, iterate over children and seed recursion.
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
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Reverse layout puts adapter position 0 at the bottom, next to the input, so scrolling to
        // position 0 shows that end. The last position is at the top, and reaching it is what
        // triggers paging.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        ticketRecycler.setLayoutManager(layoutManager);
        // The adapter receives the stored user id and this activity. setClickListener routes item
        // taps to onItemClick.
        ticketAdapter = new TicketAdapter(this, storageHelper.getInt(StorageKeys.USER_ID), this);
        ticketAdapter.setClickListener(this);
        ticketRecycler.setAdapter(ticketAdapter);
        ticketRecycler.setHasFixedSize(true);
        ticketRecycler.setItemAnimator(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with onResume so register and unregister stay balanced. Otto throws when it
        // unregisters an object that is not registered.
        ticketManager.onStop();
        EventBus.get().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ticketManager.onAttach(this);
        EventBus.get().register(this);
    }

    /**
     * An empty or null list keeps the current adapter contents and the messages field. isLoading is
     * still cleared, so paging can continue.
     */
    public void setList(List<TicketMessage> messages, int pageNumber) {
        // The page number comes from the caller, not from the field. Page 1 also scrolls to
        // position 0.
        this.pageNumber = pageNumber;
        isLoading = false;
        ticketProgress.setVisibility(View.GONE);
        if (messages != null && messages.size() > 0) {
            ticketAdapter.setList(messages);
            if (pageNumber == 1) {
                ticketRecycler.smoothScrollToPosition(0);
            }
            this.messages = messages;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Moving focus to the root layout makes the input lose focus, so its focus listener
        // shrinks it back to 70 pixels.
        if (mainTicketConstraint != null) {
            mainTicketConstraint.requestFocus();
        }
        hideKeyboard();
    }

    @OnClick({R.id.ticketBack, R.id.ticketSendBtn, R.id.ticketAddPhoto, R.id.closeTicketImage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ticketBack:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ticketSendBtn:
                // Sending requires ticketSolved to be 0 and the text to be non-empty, so a photo
                // alone cannot be sent. imageId goes out as it stands, and stays 0 when no photo
                // was added.
                if (ticketSolved == 0) {
                    if ((ticketMessage.getText().toString()).length() > 0) {
                        if (imageBitmap != null) {
                            ticketManager.sendNewMessage(ticketId, ticketMessage.getText().toString(), imageId,
                                DeviceUtils.getDeviceId(this), imageBitmap);
                        } else {
                            ticketManager.sendNewMessage(ticketId, ticketMessage.getText().toString(), imageId,
                                DeviceUtils.getDeviceId(this), null);
                        }
                        // The text is cleared right away, before any response arrives. imageId and
                        // imageBitmap are cleared only when showMessageResponse reports success.
                        ticketMessage.setText("");
                        hideKeyboard();
                    } else {
                        NotificationDialog.show(this, getString(R.string.ticket_message_short));
                    }
                } else {
                    NotificationDialog.show(this, getString(R.string.ticket_already_solved));
                }
                break;
            case R.id.ticketAddPhoto:
                showPictureDialog();
                break;
            case R.id.closeTicketImage:
                // Hides only the full-size preview that showFullSizeImage opened.
                ticketImagePreviewLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle(getString(R.string.select));
        String[] pictureDialogItems = {getString(R.string.gallery), getString(R.string.camera)};
        pictureDialog.setItems(pictureDialogItems,
            (dialog, which) -> {
                // `which` is the index into pictureDialogItems: 0 opens the gallery and 1 opens
                // the camera.
                switch (which) {
                    case 0:
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, REQUEST_GALLERY);
                        break;
                    case 1:
                        captureImage();
                        break;
                }
            });
        pictureDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICTURE_CAPTURE) {
                // Reads the photo from photoFile, not from the result intent. The camera wrote it
                // there through EXTRA_OUTPUT.
                Bitmap thumbnail = BitmapHelper.decodeBitmapFromFile(photoFile);
                if (thumbnail != null) {
                    // The image is resized to 800x600 twice: one copy is written to a file for
                    // upload, the other is passed as a bitmap. The progress bar stays visible
                    // until addImageMessage hides it.
                    ticketManager.upload(bitmapHelper.setBitmapToFile(bitmapHelper.getResizedBitmap(thumbnail, 800, 600)),
                        bitmapHelper.getResizedBitmap(thumbnail, 800, 600), DeviceUtils.getDeviceId(this));
                    ticketProgress.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_GALLERY) {
                Uri contentURI = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    if (bitmap != null) {
                        ticketManager.upload(bitmapHelper.setBitmapToFile(bitmapHelper.getResizedBitmap(bitmap, 800, 600)),
                            bitmapHelper.getResizedBitmap(bitmap, 800, 600), DeviceUtils.getDeviceId(this));
                        ticketProgress.setVisibility(View.VISIBLE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A gallery image that cannot be read shows a retry notice, and nothing is
                    // uploaded.
                    NotificationDialog.show(this, getString(R.string.error_try_again));
                }
            }
        }
    }

    private void captureImage() {
        // Dexter checks the camera permission. A denial or a rationale request does nothing.
        Dexter.withContext(this)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera opens only if some activity can handle the capture intent and the
                    // temporary file was created.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (photoFile != null) {
                            // The authority must match a declared FileProvider, or getUriForFile
                            // throws.
                            Uri photoURI = FileProvider.getUriForFile(TicketActivity.this, "eu.lorrero.eu.fileprovider", photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, REQUEST_PICTURE_CAPTURE);
                        }
                    }
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {}

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {}
            })
            .check();
    }

    private File createImageFile() throws IOException {
        // Builds names such as IMG_<yyyyMMdd_HHmmss>_ followed by random digits and .png.
        // createTempFile adds those digits, so two photos taken in the same second do not collide.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // If getExternalFilesDir returns null, createTempFile falls back to the default temporary
        // directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".png", storageDir);
    }

    public void showMessageResponse(CommunicationData data, int id, String message, int type, Bitmap photo) {
        if (data != null) {
            // On success, the sent content is added locally instead of reloading the ticket. Every
            // added message gets the same id, the current time and the stored user.
            if ("success".equals(data.getStatus())) {
                // Type 0 adds only the text. Any other type also adds a "local" message whose
                // content is the Base64 PNG of the photo.
                if (type == 0) {
                    ticketAdapter.addNewMessage(new TicketMessage(id, dateFormat.format(new Date()), message, "text",
                        new User(storageHelper.getInt(StorageKeys.USER_ID), storageHelper.getString(StorageKeys.USERNAME))));
                } else {
                    ticketAdapter.addNewMessage(new TicketMessage(id, dateFormat.format(new Date()), message, "text",
                        new User(storageHelper.getInt(StorageKeys.USER_ID), storageHelper.getString(StorageKeys.USERNAME))));
                    ticketAdapter.addNewMessage(new TicketMessage(id, dateFormat.format(new Date()), bitmapToString(photo), "local",
                        new User(storageHelper.getInt(StorageKeys.USER_ID), storageHelper.getString(StorageKeys.USERNAME))));
                }

                // Clears the pending photo so the next message goes without it, and hides the
                // "photo added" label.
                imageId = 0;
                imageBitmap = null;

                addedPhotoHolder.setVisibility(View.GONE);
                ticketRecycler.smoothScrollToPosition(0);
            }
            // The server's message is shown for any non-null response, whether it succeeded or
            // not. A null response only hides the progress bar.
            NotificationDialog.show(this, data.getMessage());
        }
        ticketProgress.setVisibility(View.GONE);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The Base64 text becomes the content
     * of a "local" message.
     */
    public String bitmapToString(Bitmap image) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Only the first call attaches a listener; every call stores its Pages for that listener. A
     * page is requested when not loading, below maxPage, scrolled to the last item, and
     * at least one full page is loaded. For example, with sizeOnPage 20 and maxPage 3, reaching
     * item 20 after page 1 requests page 2.
     */
    public void setUpPaging(Pages pages) {
        lastPages = pages;
        if (doItOnce) {
            doItOnce = false;
            ticketRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, which the
                    // pastVisibleItems >= 0 check screens out.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (!isLoading) {
                        if (pageNumber < lastPages.getMaxPage()) {
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                if (pastVisibleItems >= 0 && totalItemCount >= lastPages.getSizeOnPage()) {
                                    pageNumber++;
                                    ticketProgress.setVisibility(View.VISIBLE);
                                    ticketManager.getTicketById(ticketId, ticketType, pageNumber, DeviceUtils.getDeviceId(TicketActivity.this));
                                    // Blocks further requests while this page loads. The next
                                    // setList clears the flag.
                                    isLoading = true;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void addImageMessage(int id, Bitmap bitmap) {
        // Stores the uploaded photo's id and bitmap for the next send, and hides the progress bar
        // shown when the upload started.
        imageId = id;
        imageBitmap = bitmap;

        addedPhotoHolder.setVisibility(View.VISIBLE);
        ticketProgress.setVisibility(View.GONE);

        NotificationDialog.show(this, getString(R.string.ticket_save_photo));
    }

    public void showNewTicketResponse(CommunicationData data) {
        // Loads page 1 of the new ticket with type 1. ticketId and ticketType are set afterwards so
        // later sends, reloads and pages go to this ticket.
        ticketManager.getTicketById(data.getId(), 1, 1, DeviceUtils.getDeviceId(this));
        ticketId = data.getId();
        ticketType = 1;
    }

    public void setTicketMessageImage(String photo, ImageView imageView) {
        // Delegates the photo fetch to the manager together with the target view.
        ticketManager.getPhoto(photo, imageView, DeviceUtils.getDeviceId(this));
    }

    public void setImageInView(Bitmap bitmap, ImageView image) {
        // Tapping the loaded image opens it full size in the preview layout.
        image.setOnClickListener(v -> showFullSizeImage(bitmap));
        Glide.with(this)
            .load(bitmap)
            .into(image);
    }

    public void showFullSizeImage(Bitmap bitmap) {
        // The preview stays visible until closeTicketImage is clicked.
        ticketImagePreviewLayout.setVisibility(View.VISIBLE);
        Glide.with(this)
            .load(bitmap)
            .into(ticketImagePreview);
    }
}
