/*
 * Shows the user's saved payment cards and a form for adding a new one. Text watchers space the
 * card number and move focus from field to field. The add button checks that no field is empty,
 * then builds a card transaction and hands it with the device id to cardsManager.refreshToken, and
 * performStraal3dsOperation runs such an operation with a bearer token. The 3DS result arrives in
 * handleStraalAuthenticationResult, which either finds the new card already in the adapter or
 * polls the card list a few times. The manager is attached and the event bus registered only
 * between onResume and onPause, and card removal and driving-count events arrive only in that
 * window.
 */
package eu.lorrero.eu.screens.payment.addcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.straal.sdk.CreateTransactionWithCardOperation;
import com.straal.sdk.DeviceInfo;
import com.straal.sdk.Straal;
import com.straal.sdk.Straal3dsTransactionHandler;
import com.straal.sdk.card.CardNumber;
import com.straal.sdk.card.CardholderName;
import com.straal.sdk.card.CreditCard;
import com.straal.sdk.card.Cvv;
import com.straal.sdk.card.ExpiryDate;
import com.straal.sdk.data.CurrencyCode;
import com.straal.sdk.data.RedirectUrls;
import com.straal.sdk.data.Transaction;
import com.straal.sdk.exceptions.StraalException;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.Cards;
import eu.lorrero.eu.models.DrivingListSize;
import eu.lorrero.eu.models.RefreshToken;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.dialogs.NotificationDialog;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

/**
 * Receives row clicks from CardsAdapter but ignores them, and receives RemoveCard and
 * DrivingListSize events from the shared EventBus while resumed.
 */
public class CardsActivity extends AppCompatActivity implements CardsAdapter.ItemClickListener {

    @Inject
    CardsManager cardsManager;

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.month)
    EditText month;
    @BindView(R.id.year)
    EditText year;
    @BindView(R.id.cvv)
    EditText cvv;
    @BindView(R.id.card_recycler)
    RecyclerView cardRecycler;
    @BindView(R.id.card_empty_txt)
    TextView noCardHolder;
    @BindView(R.id.card_layout)
    ConstraintLayout cardLayout;

    @Inject
    StorageHelperWorkAround storageHelper;
    private ProgressDialog pd;

    private CardsAdapter adapter;
    /**
     * Holds the last size from a DrivingListSize event; while it is above zero, onRemoveCard
     * refuses to delete a card.
     */
    private int scooterDrivingListSize = 0;
    /**
     * Holds the number field's length after the last watcher pass, so the watcher can tell whether
     * the user typed or deleted.
     */
    private int previousNumberLength = 0;
    /**
     * Runs the polling in awaitForNewCard on the main thread; onDestroy clears it.
     */
    private final Handler awaitForNewCardHandler = new Handler();

    /**
     * Built in a field initializer, before onCreate, and bound to this activity's result registry;
     * its callback receives the 3DS outcome code.
     */
    private final Straal3dsTransactionHandler authenticationHandler = new Straal3dsTransactionHandler(
            CardsActivity.this,
            getActivityResultRegistry(),
            CardsActivity.this::handleStraalAuthenticationResult
    );
    /**
     * Stores the adapter size taken just before a transaction starts; a larger size afterwards is
     * taken as proof the card was added.
     */
    private int currentCardCount;
    private Runnable awaitForNewCardRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the very next line reads storageHelper.
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper.getStorageHelper());
        // A window feature must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_card);
        // Binding needs the layout already set, and initRecyclerView and setupUI use the bound
        // views.
        ButterKnife.bind(this);
        initRecyclerView();

        setupUI(cardLayout);

        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Inserts a space after each group of four digits. Lengths 4, 9 and 14 count the
                // earlier spaces, so "1234" becomes "1234 " and "1234 5678" becomes "1234 5678 ".
                // The previous length tells typing apart from deleting.
                if (previousNumberLength <= number.getText().toString().length()
                        &&
                        (number.getText().toString().length() == 4
                                ||
                                number.getText().toString().length() == 9
                                ||
                                number.getText().toString().length() == 14)) {
                    // setText runs this watcher again. The nested call sees a non-boundary length
                    // and only updates previousNumberLength.
                    number.setText(number.getText().toString() + " ");
                    int pos = number.getText().length();
                    number.setSelection(pos);
                } else if (previousNumberLength >= number.getText().toString().length()
                        &&
                        (number.getText().toString().length() == 4
                                ||
                                number.getText().toString().length() == 9
                                ||
                                number.getText().toString().length() == 14)) {
                    // Deleting onto a boundary drops one more character. From "1234 ", one
                    // backspace leaves "1234" (length 4, previous 5), and this branch cuts it to
                    // "123", so the space and the digit before it both go.
                    number.setText(
                            number.getText().toString().substring(
                                    0,
                                    number.getText().toString().length() - 1
                            )
                    );

                    int pos = number.getText().length();
                    number.setSelection(pos);
                }
                // A full number is 16 digits plus three spaces, 19 characters ("1234 5678 9012
                // 3456"), so focus moves to the month once the length passes 18.
                previousNumberLength = number.getText().toString().length();
                if (previousNumberLength > 18) {
                    month.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        month.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Two characters count as a complete month and send focus to the year.
                if (month.getText().toString().length() > 1) {
                    year.requestFocus();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        year.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Four characters count as a complete year and send focus to the CVV.
                if (year.getText().toString().length() > 3) {
                    cvv.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        cvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three CVV digits end the form, so the keyboard is hidden at that point.
                if (cvv.getText().length() == 3) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) view.getContext()
                                .getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    /**
     * The new-card polling is stopped with the screen, so it no longer reloads or shows a dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        awaitForNewCardHandler.removeCallbacksAndMessages(null);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Returning false leaves the touch unconsumed, so buttons and the list still get their
            // clicks after the keyboard is hidden.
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
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        cardRecycler.setLayoutManager(linearLayoutManager);
        adapter = new CardsAdapter(this);
        adapter.setClickListener(this);
        cardRecycler.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This call is paired with onResume, so the manager and bus subscription live only while
        // the screen is in the foreground.
        cardsManager.onStop();
        EventBus.get().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.get().register(this);
        cardsManager.onAttach(this);
        // The card list is fetched again on every resume, which also covers returning from the 3DS
        // screen.
        cardsManager.getCards(DeviceUtils.getDeviceId(this));
    }

    @OnClick({R.id.card_add_btn, R.id.card_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.card_add_btn:

                String str_name = name.getText().toString();
                String str_number = number.getText().toString();
                String str_cvv = cvv.getText().toString();
                String str_expm = month.getText().toString();
                String str_expy = year.getText().toString();

                // The fields are checked in this order, and only the first empty one is reported;
                // there is no format check beyond non-empty.
                if (str_name.isEmpty())
                    showDialogMessage(getString(R.string.enter_card_credentials));
                else if (str_number.isEmpty())
                    showDialogMessage(getString(R.string.enter_card_number));
                else if (str_cvv.isEmpty())
                    showDialogMessage(getString(R.string.enter_cvv));
                else if (str_expm.isEmpty())
                    showDialogMessage(getString(R.string.enter_month));
                else if (str_expy.isEmpty())
                    showDialogMessage(getString(R.string.enter_year));
                else {
                    // A new dialog replaces pd on each attempt, and hideProgress dismisses
                    // whichever one is current.
                    pd = new ProgressDialog(this);
                    pd.setMessage(getString(R.string.loading) + "...");
                    pd.setCancelable(true);
                    pd.show();

                    CardNumber cardNumber = new CardNumber(str_number);
                    CardholderName cardHolder = new CardholderName(str_name);
                    ExpiryDate expiryDate = new ExpiryDate(str_expm, str_expy);
                    Cvv cvv1 = new Cvv(str_cvv);

                    CreditCard creditCard = new CreditCard(
                            cardHolder,
                            cardNumber,
                            cvv1,
                            expiryDate
                    );

                    // The transaction has a fixed amount of 100 in PLN, and the third argument is
                    // passed as an empty string.
                    Transaction transaction = new Transaction(100, CurrencyCode.PLN, "");

                    // These are the fixed success and failure redirect URLs that the SDK receives
                    // along with the card.
                    RedirectUrls redirectUrls = new RedirectUrls(
                            "quickapp://sdk.straal.com/success",
                            "quickapp://sdk.straal.com/failure"
                    );

                    CreateTransactionWithCardOperation createTransactionWithCardOperation =
                            new CreateTransactionWithCardOperation(transaction, creditCard, redirectUrls);

                    // The transaction is not started here: the operation goes to the manager
                    // together with the device id for the token refresh.
                    cardsManager.refreshToken(DeviceUtils.getDeviceId(this), createTransactionWithCardOperation);
                }
        }
    }

    /**
     * Either status closes the progress dialog and shows the message. Only "success" also stores 1
     * under "card", clears the form and refetches the list.
     */
    public void showMessageAddCard(String status, String message) {
        hideProgress();
        if ("success".equals(status)) {
            storageHelper.setInteger("card", 1);
            showDialogMessage(message);
            clearCardInfoFields();
            cardsManager.getCards(DeviceUtils.getDeviceId(this));

        } else {
            showDialogMessage(message);
        }

    }

    @Subscribe
    public void onDrivingListSize(DrivingListSize count) {
        scooterDrivingListSize = count.getSize();
    }

    @Subscribe
    public void onRemoveCard(final RemoveCard removeCard) {
        if (scooterDrivingListSize > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.apologize))
                    .setMessage(getString(R.string.cant_delete_card))
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    })
                    .show();
        } else {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.make_sure_to_remove_card))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), (dialog, id) -> {
                        cardsManager.removeCard(removeCard.getCard().getId(), DeviceUtils.getDeviceId(this));
                        dialog.cancel();
                    })
                    .setNegativeButton(getString(R.string.no), (dialogInterface, i) -> dialogInterface.cancel());
            alertDialog.create().show();
        }
    }

    /**
     * Stores the count under "card", including zero. The adapter is cleared first, so an empty list
     * leaves no card shown, and because addCards appends to what it already holds.
     */
    public void setList(List<Cards> cards) {
        storageHelper.setInteger("card", cards.size());
        adapter.clear();
        if (cards.size() == 0) {
            noCardHolder.setVisibility(View.VISIBLE);
        } else {
            noCardHolder.setVisibility(View.GONE);
            adapter.addCards(cards);
        }
    }

    public void showDialogMessage(String message) {
        NotificationDialog.show(this, message);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The adapter is emptied at once; the refetched cards are not added here and come back through
     * the manager.
     */
    public void reloadCards() {
        adapter.clear();
        cardsManager.getCards(DeviceUtils.getDeviceId(this));
    }

    /**
     * Stores the user id, the refresh token and the token from the response under their
     * StorageKeys, and the token goes in through the long-string setter.
     */
    public void refreshTokens(RefreshToken refreshToken) {
        storageHelper.setInteger(StorageKeys.USER_ID, refreshToken.getUserId());
        storageHelper.setString(StorageKeys.REFRESH_TOKEN, refreshToken.getRefreshToken());
        storageHelper.setLongStringValue(StorageKeys.TOKEN, refreshToken.getToken());
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Builds a new Straal client on each call, with an Authorization bearer header and DeviceInfo
     * set to the user's stored language.
     */
    public void performStraal3dsOperation(String token, CreateTransactionWithCardOperation createTransactionWithCardOperation) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        DeviceInfo server  = new DeviceInfo(LangUtil.getLang(storageHelper.getStorageHelper()));
        Straal.Config config  = new Straal.Config("https://api.service.example/", headers, server);
        Straal straal  = new Straal(config);

        // The snapshot is taken before performAsync, so that any card the manager loads later
        // counts as new.
        currentCardCount = adapter.getItemCount();
        straal.performAsync(
                createTransactionWithCardOperation,
                authenticationHandler,
                CardsActivity.this::handleStraalError
        );
    }

    private void handleStraalError(StraalException e) {
        hideProgress();
        e.printStackTrace();
        // The dialog is posted to the UI thread because this error callback may come from the
        // SDK's background work.
        runOnUiThread(() -> {
            showDialogMessage(getString(R.string.went_wrong));
        });
    }

    public void handleStraalAuthenticationResult(int resultCode) {
        // -1 means the 3DS transaction went through; 0, 101 and 103 mean the card was not added
        switch (resultCode) {
            // If the list has already grown, the card is confirmed at once; if not,
            // awaitForNewCard waits for the list to catch up.
            case -1:
                if (adapter.getItemCount() > currentCardCount) {
                    hideProgress();
                    clearCardInfoFields();
                    showDialogMessage(getString(R.string.card_added_successfully));
                } else {
                    awaitForNewCard();
                }
                break;
            // Any code not listed here does nothing and leaves the progress dialog showing.
            case 0:
            case 101:
            case 103:
                hideProgress();
                showDialogMessage(getString(R.string.card_not_added));
                break;
        }
    }

    /**
     * The counter is local, so each call starts counting from zero. Trace: at 1 s there is no new
     * card and the count is 0, so it becomes 1, the list is reloaded and the check runs again 5 s
     * later. At 6 s the count becomes 2 after one more reload. At 11 s it stops, closing the
     * progress dialog and clearing the form without a message.
     */
    private void awaitForNewCard() {
        final AtomicInteger reloadCardsCounter = new AtomicInteger();
        awaitForNewCardHandler.postDelayed(awaitForNewCardRunnable = () -> {
            if (adapter.getItemCount() > currentCardCount) {
                // Removes any queued copy of the runnable so the poll stops once success is seen.
                awaitForNewCardHandler.removeCallbacks(awaitForNewCardRunnable);
                hideProgress();
                clearCardInfoFields();
                showDialogMessage(getString(R.string.card_added_successfully));
            } else if (reloadCardsCounter.get() == 2) {
                hideProgress();
                clearCardInfoFields();
            } else {
                reloadCardsCounter.getAndIncrement();
                reloadCards();
                awaitForNewCardHandler.postDelayed(awaitForNewCardRunnable, 5000);
            }
        }, 1000);
    }

    /**
     * Handles a failed token refresh, so the progress dialog would otherwise stay up with no
     * message.
     */
    public void unauthorizedRefresh() {
        hideProgress();
        showDialogMessage(getString(R.string.went_wrong));
    }

    private void hideProgress() {
        // pd is null until the first add attempt, so the null check covers calls from other paths
        // before that.
        if (pd != null) pd.dismiss();
    }

    private void clearCardInfoFields() {
        name.setText("");
        // Clearing the number runs its watcher with length 0, which resets previousNumberLength
        // for the next entry.
        number.setText("");
        cvv.setText("");
        month.setText("");
        year.setText("");
    }

}
