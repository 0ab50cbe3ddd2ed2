/*
 * Shows the user's wallet: balances, a horizontal list of top-up packages, an auto-pay switch, and
 * buttons for topping up by card or BLIK. onCreate asks the injected WalletManager for packages
 * and shows a progress overlay. The manager answers through the public callbacks here, and several
 * of them hide the overlay again. The manager is attached in onResume and stopped in onPause, in
 * step with event bus registration, so bus events reach this screen only while it is resumed.
 * Adapter taps set the package choice in selectedPackage and selectedAmount, and the top-up
 * buttons read it.
 */
package eu.lorrero.eu.screens.payment.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.appservices.ImagesCache;
import eu.lorrero.eu.models.BalancePackage;
import eu.lorrero.eu.models.BlikResponse;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.LostConnectionModel;
import eu.lorrero.eu.models.Me;
import eu.lorrero.eu.models.Packages;
import eu.lorrero.eu.models.RefreshWallet;
import eu.lorrero.eu.screens.dialogs.BlikSuccessDialog;
import eu.lorrero.eu.screens.dialogs.NotificationDialog;
import eu.lorrero.eu.screens.long_term_rent.LongTermRentActivity;
import eu.lorrero.eu.screens.payment.addcard.CardsActivity;
import eu.lorrero.eu.screens.payment.blik.WebViewActivity;
import eu.lorrero.eu.utils.CustomTypefaceSpan;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

public class WalletActivity extends AppCompatActivity implements WalletAdapter.ItemClickListener {

    /**
     * Request code for WebViewActivity; onActivityResult matches it to read the "status" extra.
     */
    private static final int BLIK_RESULT = 5555;

    /**
     * Static, so it is shared by all instances; it is true between onResume and onPause and is
     * checked before the no-connection dialog is shown.
     */
    private static boolean active = false;

    @Inject
    WalletManager walletManager;
    @Inject
    StorageHelperWorkAround storageHelperWorkAround;
    @Inject
    ImagesCache imagesCache;

    @BindView(R.id.wallet_layout)
    ConstraintLayout walletLayout;
    @BindView(R.id.wallet_recycler)
    RecyclerView walletRecycler;
    @BindView(R.id.wallet_balance_txt)
    TextView balanceTxt;
    @BindView(R.id.wallet_bonus_balance_txt)
    TextView bonusBalanceTxt;
    @BindView(R.id.wallet_auto_pay_switch)
    Switch autoPaySwitch;
    @BindView(R.id.wallet_auto_pay_info_txt)
    TextView autoPayInfoTxt;
    @BindView(R.id.wallet_top_up_with_blik_btn)
    Button topUpWithBlikBtn;
    @BindView(R.id.wallet_top_up_with_card_btn)
    Button topUpWithCardBtn;
    @BindView(R.id.wallet_blik_txt)
    EditText blikTxt;
    @BindView(R.id.wallet_blik_layout)
    ConstraintLayout blikLayout;
    @BindView(R.id.progress_overlay)
    View progressWalletLayout;

    /**
     * Id of the chosen package, or 0 when none is chosen; both top-up buttons branch on it being
     * above 0.
     */
    private int selectedPackage = 0;
    /**
     * Amount of the last tapped package, used only in the confirmation messages.
     */
    private int selectedAmount = 0;
    /**
     * Set by the first setPackages; until then onResume does not refresh, since onCreate has
     * already requested the data.
     */
    private boolean initialRefresh = false;
    /**
     * True while a no-connection dialog is pending or shown; only that dialog's OK button clears
     * it.
     */
    private boolean dialogDisplayed = false;
    private WalletAdapter walletAdapter;
    /**
     * Last non-empty package list from the server, reloaded into the adapter on each resume after
     * the first load.
     */
    private List<Packages> packagesList = new ArrayList<>();
    /** The auto-pay switch's listener, kept so showMessage can put the switch back without it. */
    private CompoundButton.OnCheckedChangeListener autoPayListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the locale step, which reads the injected storage helper.
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelperWorkAround.getStorageHelper());
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_wallet);
        // Binding must happen before the bound views are used in the calls below.
        ButterKnife.bind(this);
        // The answer arrives later through setPackages; the overlay shown at the end of onCreate
        // stays visible until then.
        walletManager.getPackages(DeviceUtils.getDeviceId(this));
        initRecyclerView();
        // Passing the root layout means every non-text view in the tree hides the keyboard on
        // touch.
        setupUI(walletLayout);
        prepareAutoPayInfoTxt();
        progressWalletLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the auto-pay hint from three white spans: the first string, then a bold "+5" plus
     * currency part, then the second string in the regular font, joined by single spaces.
     */
    private void prepareAutoPayInfoTxt() {
        int color = getResources().getColor(R.color.colorWhite);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString part1 = new SpannableString(getString(R.string.wallet_auto_pay_info1));
        SpannableString part2 = new SpannableString("+5 " + getString(R.string.currency));
        SpannableString part3 = new SpannableString(getString(R.string.wallet_auto_pay_info2));
        part1.setSpan(new ForegroundColorSpan(color), 0, part1.length(), 0);
        part2.setSpan(new ForegroundColorSpan(color), 0, part2.length(), 0);
        part2.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.myriad_pro_bold)), 0, part2.length(), 0);
        part3.setSpan(new ForegroundColorSpan(color), 0, part3.length(), 0);
        part3.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.myriad_pro_regular)), 0, part3.length(), 0);
        builder.append(part1).append(" ").append(part2).append(" ").append(part3);
        autoPayInfoTxt.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void initRecyclerView() {
        // Horizontal and not reversed, so packages scroll from left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        ((SimpleItemAnimator) Objects.requireNonNull(walletRecycler.getItemAnimator())).setSupportsChangeAnimations(true);
        walletRecycler.setLayoutManager(layoutManager);
        // The adapter reports taps back to this activity through onItemClick.
        walletAdapter = new WalletAdapter(this, this);
        walletAdapter.setClickListener(this);
        walletRecycler.setAdapter(walletAdapter);
        walletRecycler.setHasFixedSize(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4545:
                if (resultCode == RESULT_OK) {
                    if (walletManager != null)
                        walletManager.getMEState(DeviceUtils.getDeviceId(this));
                }
                break;
            case BLIK_RESULT:
                if (data != null) {
                    // The web view reports its outcome in a boolean "status" extra; a missing
                    // extra counts as false, and then nothing happens.
                    if (data.getBooleanExtra("status", false)) {
                        if (walletManager != null)
                            walletManager.getMEState(DeviceUtils.getDeviceId(this));

                        // The isFinishing check keeps the success dialog from being shown over a
                        // closing activity.
                        if (!isFinishing())
                            new BlikSuccessDialog().showDialog(this);
                    }
                }
                break;
        }
    }

    @Subscribe
    public void onLostConnection(LostConnectionModel lostConnectionModel) {
        if (!dialogDisplayed) {
            dialogDisplayed = true;
            if (WalletActivity.active && !isFinishing())
                showNoInternetDialog();
        }
    }

    /**
     * The dialog is not cancelable, so its OK button, which also resets dialogDisplayed, is the
     * only way to close it.
     */
    public void showNoInternetDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_no_net_connection);
        Window window = dialog.getWindow();

        // Without a window the size cannot be set, so the dialog is not shown at all.
        if (window == null) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int width = size.x;

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Screen width in pixels minus 50, e.g. 1080 gives 1030; the height follows the content.
        layoutParams.width = width - 50;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        Button okBtn = dialog.findViewById(R.id.noNetBtn);
        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
            dialogDisplayed = false;
        });

        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the manager and leaving the bus here pairs with onAttach and register in
        // onResume, so neither stays active while the screen is paused.
        walletManager.onStop();
        EventBus.get().unregister(this);
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        walletManager.onAttach(this);
        EventBus.get().register(this);
        active = true;
        // After the first package load only: refills the adapter from the kept list and requests
        // fresh balances, e.g. on return from the cards screen.
        if (initialRefresh) {
            if (packagesList.size() > 0) {
                walletAdapter.clear();
                walletAdapter.setList(packagesList);
            }
            walletManager.getMEState(DeviceUtils.getDeviceId(this));
        }
    }

    @OnClick({R.id.wallet_long_term_rent_btn, R.id.wallet_top_up_with_card_btn, R.id.wallet_manage_cards_btn,
            R.id.wallet_top_up_with_blik_btn, R.id.wallet_blik_layout, R.id.wallet_submit_blik_payment_btn, R.id.wallet_cancel_blik_payment_btn,
            R.id.wallet_back
    })
    public void onViewClicked(View view) {
        // One handler serves all the wallet buttons and dispatches on the view id.
        switch (view.getId()) {
            case R.id.wallet_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.wallet_long_term_rent_btn:
                Intent intent = new Intent(this, LongTermRentActivity.class);
                // onActivityResult matches request code 4545 and refreshes the balances on
                // success.
                startActivityForResult(intent, 4545);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.wallet_top_up_with_card_btn:
                // "card" holds the card count stored by setMe; with no card, or with no package
                // chosen, a notice is shown instead of a request.
                if (storageHelperWorkAround.getInteger("card") > 0) {
                    if (selectedPackage > 0) {
                        new AlertDialog.Builder(this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getString(R.string.card))
                                .setMessage(getString(R.string.are_you_sure_to_top_up) + " " + selectedAmount + " " + getString(R.string.currency) + "?")
                                .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                                    progressWalletLayout.setVisibility(View.VISIBLE);
                                    // The result arrives through showPackageResponse, which hides
                                    // the overlay.
                                    walletManager.choosePackage(selectedPackage, DeviceUtils.getDeviceId(this));
                                })
                                .setNegativeButton(getString(R.string.no), null)
                                .show();
                    } else
                        NotificationDialog.show(this, getString(R.string.choose_box_to_top_up));
                } else
                    NotificationDialog.show(this, getString(R.string.add_card_to_top_up));
                break;
            case R.id.wallet_manage_cards_btn:
                startActivity(new Intent(this, CardsActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.wallet_top_up_with_blik_btn:
                // With a package chosen, BLIK pays for it after confirmation; without one, the
                // panel for a free amount opens instead.
                if (selectedPackage > 0) {
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getString(R.string.blik))
                            .setMessage(getString(R.string.are_you_sure_to_top_up) + " " + selectedAmount + " " + getString(R.string.currency) + "?")
                            .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                                progressWalletLayout.setVisibility(View.VISIBLE);
                                walletManager.walletPaymentBlik(selectedPackage, DeviceUtils.getDeviceId(this));
                            })
                            .setNegativeButton(getString(R.string.no), null)
                            .show();
                } else {
                    blikLayout.setVisibility(View.VISIBLE);
                    blikTxt.requestFocus();
                    showKeyboard();
                }
                break;
            case R.id.wallet_blik_layout:
                hideKeyboard();
                break;
            case R.id.wallet_submit_blik_payment_btn:
                // The free BLIK amount is in whole currency units: digits only, at most five
                // digits and at least 10. These are checked in that order, so parseInt only ever
                // sees 1 to 5 digits.
                String blik = blikTxt.getText().toString();
                if (!blik.matches("[0-9]+")) {
                    Toast.makeText(this, getString(R.string.wrong_format_of_object), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (blik.length() > 5) {
                    Toast.makeText(this, getString(R.string.too_high_amount), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Integer.parseInt(blik) < 10) {
                    Toast.makeText(this, getString(R.string.too_low_amount), Toast.LENGTH_SHORT).show();
                    return;
                }
                progressWalletLayout.setVisibility(View.VISIBLE);
                // Sent in hundredths, e.g. "25" becomes 2500; the largest input, 99999, gives
                // 9999900, well within int range.
                walletManager.sendBlik(Integer.parseInt(blik) * 100, DeviceUtils.getDeviceId(this));
                break;
            case R.id.wallet_cancel_blik_payment_btn:
                // Closes the panel and clears the input so it opens empty next time.
                hideKeyboard();
                blikLayout.setVisibility(View.GONE);
                blikTxt.setText("");
                break;
        }
    }

    private void showKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED toggles the soft keyboard open even though no field asked for it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private void hideKeyboard() {
        // Hiding needs the focused view's window token; with no focused view nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(inputManager).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree recursively. Each view that is not an EditText gets a touch listener
     * that hides the keyboard and returns false, so the touch still reaches the view's own
     * handling.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {

            view.setOnTouchListener((v, event) -> {
                hideKeyboard();
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Subscribe
    public void onRefreshWallet(RefreshWallet refreshWallet) {
        // Bus event asking for fresh balances; it makes the same ME request as the payment paths.
        if (walletManager != null)
            walletManager.getMEState(DeviceUtils.getDeviceId(this));
    }

    /**
     * On "success" opens the returned redirect URL in WebViewActivity, whose outcome comes back
     * under BLIK_RESULT; any other status shows the server's message.
     */
    public void showBlikResponse(BlikResponse blikResponse) {
        progressWalletLayout.setVisibility(View.GONE);
        if ("success".equals(blikResponse.getStatus())) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("redirectUrl", blikResponse.getRedirect_url());
            startActivityForResult(intent, BLIK_RESULT);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            NotificationDialog.show(this, blikResponse.getMessage());
        }
    }

    public void setMe(Me me) {
        // Shows two decimals with Locale.CANADA, so the separator is a dot, e.g. 12.5 becomes
        // "12.50" followed by the currency.
        balanceTxt.setText(String.format(Locale.CANADA, "%.2f " + getString(R.string.currency), me.getNormalBalance()));
        bonusBalanceTxt.setText(String.format(Locale.CANADA, "%.2f " + getString(R.string.currency), me.getBonusBalance()));
        // The stored card count is what the card top-up and auto-pay checks read.
        storageHelperWorkAround.setInteger("card", me.getCards());
        // Set before the listener is attached, so loading the server's state sends no request
        // back; a recurrence of 1 means on.
        autoPaySwitch.setChecked(me.getRecurrence() == 1);

        // Each call replaces the previous listener and keeps the new one in autoPayListener for
        // showMessage; turning auto-pay on needs a stored card count above 0.
        autoPaySwitch.setOnCheckedChangeListener(autoPayListener = (buttonView, isChecked) -> {
            if (!isChecked) walletManager.setAutoPay(0, 5, 25, DeviceUtils.getDeviceId(WalletActivity.this));
            else {
                if (storageHelperWorkAround.getInteger("card") > 0)
                    walletManager.setAutoPay(1, 5, 25, DeviceUtils.getDeviceId(WalletActivity.this));
                else {
                    NotificationDialog.show(WalletActivity.this, getString(R.string.add_card_to_turn_on_auto_pay));
                    // Back to off; set from within the listener, this does not call it again.
                    buttonView.setChecked(false);
                }
            }
        });
    }

    public void addToStorageAndSetIcon(String imagePath, Bitmap bitmap, ImageButton imageButton, int position) {
        // The bitmap is stored first so that setIcons then finds it in the cache and loads it
        // instead of fetching it again.
        imagesCache.addImageToWarehouse(imagePath, bitmap);
        setIcons(imagePath, imageButton, position);
    }

    public void setIcons(String imagePath, ImageButton imageButton, int position) {
        // The placeholder shows first; then either the cached bitmap is loaded, and only in that
        // branch is the button enabled, or the manager is asked to fetch the image.
        Glide.with(this).load(R.drawable.package_placeholder).into(imageButton);
        if (imagesCache.getImageFromWarehouse(imagePath) != null) {
            imageButton.setEnabled(true);
            Glide.with(this)
                    .load(imagesCache.getImageFromWarehouse(imagePath))
                    .into(imageButton);
        } else {
            walletManager.getImage(imagePath, imageButton, position, DeviceUtils.getDeviceId(this));
        }
    }

    public void setPackages(BalancePackage balancePackage) {
        // Reads the first entry of getMe(), so that list must not be empty. With packages, the
        // overlay stays until setAdapterItems; with none, it is hidden here.
        initialRefresh = true;
        setMe(balancePackage.getMe().get(0));
        if (balancePackage.getPackages().size() > 0) {
            packagesList = balancePackage.getPackages();
            walletManager.fetchAndCacheTileImages(balancePackage.getPackages(), DeviceUtils.getDeviceId(this));
        } else progressWalletLayout.setVisibility(View.GONE);
    }

    public boolean shouldFetchTileImg(String filePath) {
        // True when no bitmap is cached under the path, i.e. the tile still has to be downloaded.
        return imagesCache.getImageFromWarehouse(filePath) == null;
    }

    public void cacheTileImg(String filePath, Bitmap image) {
        imagesCache.addImageToWarehouse(filePath, image);
    }

    public void setAdapterItems(List<Packages> packagesList) {
        walletAdapter.setList(packagesList);
        // Hides the overlay shown since onCreate or since a later request.
        progressWalletLayout.setVisibility(View.GONE);
    }

    /**
     * autoPay is the requested value, 0 for off and 1 for on, and success shows the matching
     * notice. Server messages shorter than three characters are replaced by a generic error toast.
     */
    public void showMessage(CommunicationData communicationData, int autoPay) {
        if ("success".equals(communicationData.getStatus())) {
            if (autoPay == 0)
                NotificationDialog.show(this, getString(R.string.auto_pay_off));
            else if (autoPay == 1)
                NotificationDialog.show(this, getString(R.string.auto_pay_on));
        } else {
            if (communicationData.getMessage().length() < 3)
                Toast.makeText(this, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            else
                NotificationDialog.show(this, communicationData.getMessage());
            // On failure the switch goes back to where it was before the request, without sending
            // another.
            autoPaySwitch.setOnCheckedChangeListener(null);
            // Restores the opposite of the request, e.g. a failed request for 1 turns the switch
            // off.
            autoPaySwitch.setChecked(autoPay == 0);
            autoPaySwitch.setOnCheckedChangeListener(autoPayListener);
        }
    }

    @Override
    public void onItemClick(Packages packages) {
        // Tapping the chosen package again clears the choice: id 7 then 7 gives 0, while 7 then 9
        // gives 9. selectedAmount takes the tapped amount in both cases.
        selectedPackage = selectedPackage == packages.getId() ? 0 : packages.getId();
        selectedAmount = packages.getAmount();
    }

    public void refreshBalance(Me me) {
        // Same balance text as setMe but formatted with the device's default locale, so the
        // decimal separator follows the device setting; it also hides the overlay.
        balanceTxt.setText(String.format("%.2f " + getString(R.string.currency), me.getNormalBalance()));
        bonusBalanceTxt.setText(String.format("%.2f " + getString(R.string.currency), me.getBonusBalance()));
        progressWalletLayout.setVisibility(View.GONE);
    }

    public void showPackageResponse(CommunicationData communicationData) {
        progressWalletLayout.setVisibility(View.GONE);
        // On success, confirms the payment and requests the ME state again so the balances update;
        // otherwise shows a generic error.
        if ("success".equals(communicationData.getStatus())) {
            NotificationDialog.show(this, getString(R.string.wallet_pay_confirm));
            walletManager.getMEState(DeviceUtils.getDeviceId(this));
        } else
            Toast.makeText(this, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
    }

    public void openWebView(BlikResponse blikResponse) {
        progressWalletLayout.setVisibility(View.GONE);
        // Like showBlikResponse, but on success it also hides the keyboard, closes the BLIK panel
        // and clears the amount before opening the web view.
        if ("success".equals(blikResponse.getStatus())) {
            hideKeyboard();
            blikLayout.setVisibility(View.GONE);
            blikTxt.setText("");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("redirectUrl", blikResponse.getRedirect_url());
            startActivityForResult(intent, BLIK_RESULT);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else
            NotificationDialog.show(this, blikResponse.getMessage());
    }

}
