/*
 * Asks the API for one page of help tickets in the stored language. If a ChatFragment is attached
 * when the reply arrives, the whole reply goes to its setTickets, and onAttach and onStop mark
 * that window.
 */
package eu.lorrero.eu.screens.help.Chat;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.HelpTicket;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.Objects;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads the user's help tickets page by page and hands each page to the attached ChatFragment.
 */
public class ChatManager {

    private final API api;
    private final StorageHelper storageHelper;
    /**
     * Set only between onAttach and onStop; while null, responses are discarded.
     */
    private ChatFragment chatFragment;

    @Inject
    public ChatManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    public void onAttach(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    public void onStop() {
        chatFragment = null;
    }

    /**
     * The request is asynchronous, so the attached fragment is checked in the callback, not here.
     * A failure is only logged and the fragment gets no call.
     */
    void getTickets(int page, String deviceId) {
        api.getTickets(LangUtil.getLang(storageHelper), page, deviceId).enqueue(new Callback<HelpTicket>() {
            @Override
            public void onResponse(Call<HelpTicket> call, Response<HelpTicket> response) {
                // A successful reply with an empty body makes requireNonNull throw a
                // NullPointerException instead of passing null on.
                if (response.isSuccessful() && chatFragment != null)
                    chatFragment.setTickets(Objects.requireNonNull(response.body()));
            }

            @Override
            public void onFailure(Call<HelpTicket> call, Throwable t) {
                Timber.d("Quick Chat Manager %s", t.getLocalizedMessage());
            }
        });
    }
}
