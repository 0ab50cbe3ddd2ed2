/*
 * Sends the help centre's ticket requests, each in the stored language and with the caller's
 * device id. Every request runs asynchronously and delivers its reply to the TicketActivity
 * attached when the reply arrives. Paged message loads go to setUpPaging and then setList, a new
 * ticket to showNewTicketResponse, a sent message to showMessageResponse, an upload id to
 * addImageMessage and a downloaded photo to setImageInView. Network failures are only logged, so
 * the activity gets no call for them.
 */
package eu.lorrero.eu.screens.help.Tickets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.TicketThread;
import eu.lorrero.eu.screens.help.NewDamage.NewDamageManager;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.io.File;
import java.util.Objects;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Runs a ticket's requests (its messages page by page, a new ticket, a new message, a photo upload
 * and download) and hands the results to the attached TicketActivity.
 */
public class TicketManager {

    private final API api;
    private final StorageHelper storageHelper;
    /**
     * Set only between onAttach and onStop; while null, responses are discarded.
     */
    private TicketActivity ticketActivity;

    @Inject
    public TicketManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    public void onAttach(TicketActivity ticketActivity) {
        this.ticketActivity = ticketActivity;
    }

    public void onStop() {
        ticketActivity = null;
    }

    /**
     * The server sends a page of messages newest first.
     */
    void getTicketById(int ticketId, int ticketType, int page, String deviceId) {
        // The callback captures the page, so each reply's messages are given to setList along with
        // the page they were asked for.
        api.getTicket(LangUtil.getLang(storageHelper), ticketId, ticketType, page, deviceId).enqueue(new Callback<TicketThread>() {
            @Override
            public void onResponse(Call<TicketThread> call, Response<TicketThread> response) {
                if (response.isSuccessful() && ticketActivity != null) {
                    // A successful reply without a body makes requireNonNull throw a
                    // NullPointerException.
                    TicketThread thread = Objects.requireNonNull(response.body());
                    // setUpPaging runs before setList on every reply, the first page included.
                    ticketActivity.setUpPaging(thread.getPages());
                    ticketActivity.setList(thread.getMessages(), page);
                }
            }

            @Override
            public void onFailure(Call<TicketThread> call, Throwable t) {
                Timber.d("Quick Ticket Manager %s", t.getLocalizedMessage());
            }
        });
    }

    /**
     * Title and message are sent as given; only a successful reply with an activity attached
     * reaches showNewTicketResponse, and the same empty-body rule applies.
     */
    void sendNewTicket(String title, String message, String deviceId) {
        api.sendNewTicket(LangUtil.getLang(storageHelper), title, message, deviceId).enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                if (response.isSuccessful() && ticketActivity != null) {
                    ticketActivity.showNewTicketResponse(Objects.requireNonNull(response.body()));
                }
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {
                Timber.d("Quick Ticket Manager %s", t.getLocalizedMessage());
            }
        });
    }

    /**
     * imageId 0 sends no image. With a photo the activity also shows it as the user's own message
     * (type 1); without one only the text (type 0). An unsuccessful reply hands on a null body,
     * which only hides the progress bar.
     */
    void sendNewMessage(int ticketId, String message, int imageId, String deviceId, Bitmap photo) {
        api.sendMessage(LangUtil.getLang(storageHelper), ticketId, message, imageId, deviceId).enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                if (ticketActivity != null) {
                    CommunicationData data = response.body();
                    // The id falls back to 0 when there is no body. Message and photo are the
                    // caller's own values, captured by the callback rather than read from the
                    // reply.
                    ticketActivity.showMessageResponse(data, data != null ? data.getId() : 0, message, photo == null ? 0 : 1, photo);
                }
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {
                Timber.d("Quick Ticket Manager %s", t.getLocalizedMessage());
            }
        });
    }

    /**
     * Uploads the shrunk photo as the multipart part "file"; the returned id goes with the next
     * message.
     */
    void upload(File file, Bitmap bitmap, String deviceId) {
        // The file goes out as given under a wildcard image type, wrapped in a form part that
        // keeps the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Language and device id travel as separate text parts built by
        // NewDamageManager.stringToRequestBody.
        api.uploadImage(NewDamageManager.stringToRequestBody(LangUtil.getLang(storageHelper)), body,
                NewDamageManager.stringToRequestBody(deviceId))
                .enqueue(new Callback<CommunicationData>() {
                    @Override
                    public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                        if (response.isSuccessful() && ticketActivity != null && response.body() != null) {
                            // The activity receives the bitmap passed in, not the uploaded file,
                            // together with the id from the reply.
                            ticketActivity.addImageMessage(response.body().getId(), bitmap);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommunicationData> call, Throwable t) {
                        Timber.d("Quick Ticket Manager %s", t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Downloads a message's image and puts it into the given row view.
     */
    void getPhoto(String photo, ImageView imageView, String deviceId) {
        // The callback holds on to the view and fills it when the reply arrives.
        api.getImage(LangUtil.getLang(storageHelper), photo, deviceId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && ticketActivity != null && response.body() != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    // Data that does not decode as an image gives null and is dropped.
                    if (bitmap != null) ticketActivity.setImageInView(bitmap, imageView);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.d("Quick Ticket Manager %s", t.getLocalizedMessage());
            }
        });
    }
}
