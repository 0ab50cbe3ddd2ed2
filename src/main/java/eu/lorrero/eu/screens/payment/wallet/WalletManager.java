/*
 * Each request method reads the language from StorageHelper, enqueues one Retrofit call and hands
 * a successful body to one WalletActivity method. onAttach must come before any call, and onStop
 * ends delivery. Tile images are fetched as a batch: getTilesImagesToFetch asks the activity which
 * icons it still needs, fetchAndCacheTileImages requests them and stores each scaled bitmap
 * through cacheTileImg, and the adapter is filled once every request has come back. getImage does
 * the same for a single button and position.
 */
package eu.lorrero.eu.screens.payment.wallet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageButton;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.api.ImageAPI;
import eu.lorrero.eu.models.BalancePackage;
import eu.lorrero.eu.models.BlikResponse;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.Packages;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Runs the wallet screen's network calls and passes the results to the attached WalletActivity. A
 * response that arrives while no activity is attached is dropped, and failures are only logged or
 * ignored, save a tile image's, which is counted so the package list still fills.
 */
public class WalletManager {

    private final API api;
    StorageHelper storageHelper;
    /**
     * Set by onAttach and cleared by onStop; each callback that reaches the activity checks it
     * first, because a response can arrive after the activity has stopped.
     */
    private WalletActivity walletActivity;

    private final ImageAPI imageAPI;


    @Inject
    public WalletManager(API api,
                         StorageHelper storageHelper,
                         ImageAPI imageAPI) {
        this.api = api;
        this.storageHelper = storageHelper;
        this.imageAPI = imageAPI;
    }

    public void onAttach(WalletActivity walletActivity) {
        this.walletActivity = walletActivity;
    }

    public void onStop() {
        this.walletActivity = null;
    }

    void choosePackage(int packageId, String deviceId) {
        // A reply is shown only when successful; an HTTP error is neither shown nor logged, and
        // only transport failures reach the log.
        api.choosePackage(LangUtil.getLang(storageHelper), deviceId, packageId).enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                if (walletActivity == null)
                    return;
                if (response.isSuccessful())
                    walletActivity.showPackageResponse(response.body());
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {
                Timber.d("Quick package Manager %s", t.getLocalizedMessage());
            }
        });
    }

    public void walletPaymentBlik(int packageId, String deviceId) {
        api.blikPayment(LangUtil.getLang(storageHelper), deviceId, packageId).enqueue(new Callback<BlikResponse>() {
            @Override
            public void onResponse(Call<BlikResponse> call, Response<BlikResponse> response) {
                if (walletActivity == null)
                    return;
                if (response.isSuccessful())
                    walletActivity.showBlikResponse(response.body());
            }

            @Override
            public void onFailure(Call<BlikResponse> call, Throwable t) {
                Timber.d("Quick package Manager %s", t.getLocalizedMessage());
            }
        });
    }

    public void sendBlik(int amount, String deviceId) {
        // Unlike the other calls, this one passes the amount before the device id.
        api.blikSendAmount(LangUtil.getLang(storageHelper), amount, deviceId).enqueue(new Callback<BlikResponse>() {
            @Override
            public void onResponse(Call<BlikResponse> call, Response<BlikResponse> response) {
                if (response.isSuccessful() && walletActivity != null) {
                    walletActivity.openWebView(response.body());
                }
            }

            @Override
            public void onFailure(Call<BlikResponse> call, Throwable t) {
                Timber.d("Quick payment Manager %s", t.getLocalizedMessage());
            }
        });
    }

    public void getMEState(String deviceId) {
        api.getPackages(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<BalancePackage>() {
            @Override
            public void onResponse(Call<BalancePackage> call, Response<BalancePackage> response) {
                if (walletActivity == null)
                    return;
                // Uses the same endpoint as getPackages but keeps only the first entry of the
                // body's getMe list, which is passed to refreshBalance.
                if (response.isSuccessful())
                    walletActivity.refreshBalance(response.body().getMe().get(0));
            }

            @Override
            public void onFailure(Call<BalancePackage> call, Throwable t) {
                Timber.d("Quick Maps Manager %s", t.getLocalizedMessage());
            }
        });

    }

    public void getPackages(String deviceId) {
        api.getPackages(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<BalancePackage>() {
            @Override
            public void onResponse(Call<BalancePackage> call, Response<BalancePackage> response) {
                if (walletActivity == null)
                    return;
                if (response.isSuccessful())
                    walletActivity.setPackages(Objects.requireNonNull(response.body()));
            }

            @Override
            public void onFailure(Call<BalancePackage> call, Throwable t) {
                Timber.d("Quick Maps Manager %s", t.getLocalizedMessage());
            }
        });

    }

    void getImage(String imgPath, ImageButton imageButton, int position, String deviceId) {
        imageAPI.getImage(LangUtil.getLang(storageHelper), imgPath, deviceId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (walletActivity == null)
                    return;
                if (response.isSuccessful()) {
                    // The stream is decoded and then scaled to 200 by 200 with filtering, whatever
                    // its aspect ratio, so a 400 by 200 source is squashed while a square one
                    // keeps its shape.
                    Bitmap bitmap = BitmapFactory.decodeStream(Objects.requireNonNull(response.body()).byteStream());
                    bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);

                    // The path, button and position pass through the callback unchanged, so the
                    // result goes to the button that asked for it even when replies return out of
                    // order.
                    walletActivity.addToStorageAndSetIcon(imgPath, bitmap, imageButton, position);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    public void setAutoPay(int startNow, int oldBalance, int newBalance, String deviceId) {
        // startNow is handed back to showMessage together with the reply, so the activity receives
        // the value it sent.
        api.recurrence(LangUtil.getLang(storageHelper), startNow, oldBalance, newBalance, deviceId).enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                if (walletActivity == null)
                    return;
                if (response.isSuccessful())
                    walletActivity.showMessage(response.body(), startNow);
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {

            }
        });
    }

    public void fetchAndCacheTileImages(List<Packages> packages, String deviceId) {
        List<String> tileImages = getTilesImagesToFetch(packages);
        // With nothing to fetch, the adapter is filled at once and synchronously, and no request
        // is made.
        if (tileImages.size() == 0) {
            walletActivity.setAdapterItems(packages);
            return;
        }

        // Number of answered or failed image requests; the adapter is filled once all have come back
        final int counter[] = {0};
        // The language is read once for the whole batch, not once per image.
        String lang = LangUtil.getLang(storageHelper);
        // A path listed twice, such as the same path for icon and iconOff, is requested twice and
        // counted twice, so the total still matches the list size. For example, three packages
        // that each need both icons give six requests, and setAdapterItems runs on the sixth
        // reply.
        for (String tileImg : tileImages) {
            imageAPI.getImage(lang, tileImg, deviceId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (walletActivity == null)
                        return;
                    if (response.isSuccessful()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(Objects.requireNonNull(response.body()).byteStream());
                        bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);

                        walletActivity.cacheTileImg(tileImg, bitmap);
                    }

                    // The count rises whether or not the response was successful, so an HTTP error
                    // still lets the adapter fill.
                    counter[0]++;
                    // Only the reply that brings the count up to the list size fills the adapter,
                    // so it runs once per batch.
                    if (counter[0] == tileImages.size())
                        walletActivity.setAdapterItems(packages);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed request is counted as well, so it does not hold back the adapter.
                    if (walletActivity != null && ++counter[0] == tileImages.size())
                        walletActivity.setAdapterItems(packages);
                }
            });
        }
    }

    /**
     * Checks two paths per package and keeps package order, with each package's icon ahead of its
     * off icon.
     */
    private List<String> getTilesImagesToFetch(List<Packages> packages) {
        List<String> tileImages = new ArrayList<>();
        for (Packages pkg : packages) {
            // shouldFetchTileImg decides per path, so the activity's cache at this moment sets the
            // size of the batch.
            if (walletActivity.shouldFetchTileImg(pkg.getIcon()))
                tileImages.add(pkg.getIcon());
            if (walletActivity.shouldFetchTileImg(pkg.getIconOff()))
                tileImages.add(pkg.getIconOff());
        }

        return tileImages;
    }
}
