package eu.lorrero.eu.screens.promotions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.api.ImageAPI;
import eu.lorrero.eu.models.Images;
import eu.lorrero.eu.utils.DeviceUtils;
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

/**
 * Network side of the promotions screen. Responses reach the activity only while one is attached.
 */
public class PromotionsManager {

	private PromotionsActivity promotionsActivity;
	private final API api;
	private final ImageAPI imageAPI;
	private final StorageHelper storageHelper;
	/** The requests sent while attached; onStop cancels those still open. */
	private final List<Call<?>> calls = new ArrayList<>();

	@Inject
	public PromotionsManager(API api, ImageAPI imageAPI, StorageHelper storageHelper) {
		this.api = api;
        this.imageAPI = imageAPI;
		this.storageHelper = storageHelper;
	}

	/**
	 * The first activity attached is kept until onStop clears it. A later attach while one is
	 * still held is ignored.
	 */
	void onAttach(PromotionsActivity promotionsActivity) {
		if(this.promotionsActivity == null) {
            this.promotionsActivity = promotionsActivity;
        }
	}

	void onStop() {
		promotionsActivity = null;
		// onResume asks again from an empty list, so a late answer to an old request would count twice.
		for(Call<?> call : calls) call.cancel();
		calls.clear();
	}

	/**
	 * setPromoImages gets a 2xx reply that arrives while an activity is attached; a failure or an
	 * error reply comes as an empty list, so the activity stops waiting.
	 */
	void getPromoImages(String deviceId) {
		Call<List<Images>> call = api.getPromoImages(LangUtil.getLang(storageHelper), deviceId);
		calls.add(call);
		call.enqueue(new Callback<List<Images>>() {
			@Override public void onResponse(Call<List<Images>> call, Response<List<Images>> response) {
				if(response.isSuccessful() && promotionsActivity != null) {
					promotionsActivity.setPromoImages(response.body());
				} else if(promotionsActivity != null) {
					promotionsActivity.setPromoImages(new ArrayList<>());
				}
			}

			// A cancelled request was asked again by the activity and is not counted as failed.
			@Override public void onFailure(Call<List<Images>> call, Throwable t) {
				if(promotionsActivity != null && !call.isCanceled()) {
					promotionsActivity.setPromoImages(new ArrayList<>());
				}
			}
		});
	}

	/**
	 * Each image request carries the device id from the given context. order is the image's index
	 * in the promo list.
	 */
	public void getImage(Context context, String url, int order) {
		Call<ResponseBody> call = imageAPI.getImage(LangUtil.getLang(storageHelper), url, DeviceUtils.getDeviceId(context));
		calls.add(call);
		call.enqueue(new Callback<ResponseBody>() {
			@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// If the activity has detached, the bitmap is neither cached nor added; a failed or
				// unsuccessful download arrives as no bitmap, so the activity stops waiting for it.
				if(promotionsActivity != null && response.isSuccessful()) {
					Objects.requireNonNull(response.body());
					Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
					// The bitmap is cached before it is added to the list, so a later
					// setPromoImages finds it by URL.
					promotionsActivity.addBitmapToMemoryCache(url, bitmap);
					promotionsActivity.addBitmapToList(bitmap, order);
				} else if(promotionsActivity != null) {
					promotionsActivity.addBitmapToList(null, order);
				}
			}

			// A cancelled request was asked again by the activity and is not counted as failed.
			@Override public void onFailure(Call<ResponseBody> call, Throwable t) {
				if(promotionsActivity != null && !call.isCanceled()) {
					promotionsActivity.addBitmapToList(null, order);
				}
			}
		});
	}

}
