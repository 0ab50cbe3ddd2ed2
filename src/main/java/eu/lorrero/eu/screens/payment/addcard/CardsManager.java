/*
 * Runs the network calls behind the saved-cards screen: it fetches the card list, removes a card
 * and refreshes the auth token before a card transaction, then hands the results to an attached
 * CardsActivity. The activity reference is shared state that onAttach sets and onStop clears. Each
 * response callback checks it for null, so results that arrive after onStop are dropped. Every
 * request carries the user's stored language and the caller's device id. Network failures are only
 * logged.
 */
package eu.lorrero.eu.screens.payment.addcard;

import com.straal.sdk.CreateTransactionWithCardOperation;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.Cards;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.MeState;
import eu.lorrero.eu.models.RefreshToken;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CardsManager {
    private final API api;
    private final StorageHelper storageHelper;
    /**
     * Null before onAttach and after onStop; every response callback reads it at response time,
     * not at request time.
     */
    private CardsActivity cardsActivity;

    @Inject
    public CardsManager(API api, StorageHelper storageHelper) {
        this.api = api;

        this.storageHelper = storageHelper;

    }

    public void onAttach(CardsActivity cardsActivity) {
        this.cardsActivity = cardsActivity;

    }

    public void onStop() {
        this.cardsActivity = null;
    }

    public void getCards(String deviceId) {
        api.getCardsList(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<List<Cards>>() {
            @Override
            public void onResponse(Call<List<Cards>> call, Response<List<Cards>> response) {
                // Non-2xx responses fall through silently, so the list on screen keeps its old
                // contents.
                if (response.isSuccessful()) {
                    if (cardsActivity != null) {
                        cardsActivity.setList(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Cards>> call, Throwable t) {

                Timber.d("Quick payment Manager %s", t.getLocalizedMessage());
            }
        });
    }

    /**
     * Called after a successful card removal. The response body is not read here; only a network
     * failure is logged.
     */
    public void getMEState(String deviceId){
        api.getMe(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<MeState>() {
            @Override
            public void onResponse(Call<MeState> call, Response<MeState> response) {

            }

            @Override
            public void onFailure(Call<MeState> call, Throwable t) {
                Timber.d("Quick Maps Manager %s", t.getLocalizedMessage());
            }
        });

    }

    public void removeCard(String cardId, String deviceId) {
        api.removeCard(LangUtil.getLang(storageHelper), cardId, deviceId).enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                if (response.isSuccessful()) {
                    if (cardsActivity != null) {
                        // The message is shown for any 2xx reply, whatever its status.
                        // requireNonNull throws a NullPointerException on an empty body rather
                        // than showing a null message.
                        cardsActivity.showMessage(Objects.requireNonNull(response.body()).getMessage());

                        // The constant goes first so that a null status compares false instead of
                        // throwing. Only the exact value "success" reloads the list and queries
                        // the me-state.
                        if ("success".equals(response.body().getStatus())) {
                            cardsActivity.reloadCards();
                            getMEState(deviceId);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {

                Timber.d("Quick payment Manager %s", t.getLocalizedMessage());
            }
        });
    }

    public void refreshToken(String deviceId, CreateTransactionWithCardOperation createTransactionWithCardOperation) {
        // The stored refresh token is sent with the grant value "refresh" to get a new access
        // token.
        String refresh = storageHelper.getString(StorageKeys.REFRESH_TOKEN);
        api.refreshToken(LangUtil.getLang(storageHelper), deviceId, refresh, "refresh").enqueue(new Callback<RefreshToken>() {
            @Override
            public void onResponse(Call<RefreshToken> call, Response<RefreshToken> response) {
                // The activity check comes before the status check, so a 401 that arrives after
                // onStop is ignored too.
                if (cardsActivity != null) {
                    if (response.isSuccessful()) {
                        // The new tokens are handed over first, then the 3-D Secure operation runs
                        // with the fresh access token from the same body.
                        cardsActivity.refreshTokens(response.body());
                        cardsActivity.performStraal3dsOperation(response.body().getToken(), createTransactionWithCardOperation);
                    } else if (response.code() == 401) {
                        cardsActivity.unauthorizedRefresh();
                    }
                }

            }

            @Override
            public void onFailure(Call<RefreshToken> call, Throwable t) {
                Timber.d("Quick Profile Manager %s", t.getLocalizedMessage());
            }
        });

    }
}
