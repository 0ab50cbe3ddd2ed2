/*
 * Runs the promotions screen. On resume it attaches to PromotionsManager and, while the pager
 * adapter is empty, asks for the promo image list. Each listed image is then taken from the shared
 * ImagesCache or downloaded. The manager calls back into setPromoImages and addBitmapToList, which
 * collect bitmaps with their list positions until the expected count is met and then hand them to
 * the adapter. The manager's onStop cancels open requests and drops the activity, so returning to
 * the screen starts the collection again.
 */
package eu.lorrero.eu.screens.promotions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.appservices.ImagesCache;
import eu.lorrero.eu.models.Images;
import eu.lorrero.eu.models.OrderedImage;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows the promo images in a pager. Progress stays visible until the number of bitmaps collected
 * equals the number of images the server listed, less those whose download failed.
 */
public class PromotionsActivity extends AppCompatActivity {

	private PromotionsAdapter promotionsAdapter;
	private final List<OrderedImage> bitmapList = new ArrayList<>();
	/**
	 * Set from the size of the server's list and lowered once per failed image; addBitmapToList
	 * compares the collected count against it.
	 */
	private int promosImagesCount = 0;

	@BindView(R.id.promotions_pager) ViewPager promotionsPager;
	@BindView(R.id.promotions_counter_txt) TextView counterTxt;
	@BindView(R.id.progress_overlay) FrameLayout progress;

	@Inject PromotionsManager promotionsManager;
	@Inject StorageHelper storageHelper;
	@Inject ImagesCache cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection comes first because the locale step reads storageHelper. The locale is set
		// before setContentView so the layout is inflated in the user's language.
		App.component.inject(this);
		LangUtil.setLocaleByUserLang(getResources(), storageHelper);
		setContentView(R.layout.activity_promotions);
		ButterKnife.bind(this);

	}

	private void init() {
		promotionsAdapter = new PromotionsAdapter(this);
		promotionsPager.setAdapter(promotionsAdapter);
        promotionsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int i, float v, int i1) {
				// The counter shows the scrolled page's position plus one over the number of
				// collected bitmaps, so position 0 with four bitmaps shows 1/4.
				counterTxt.setText(i + 1 + "/" + bitmapList.size());
			}

			@Override public void onPageSelected(int i) {

			}

			@Override public void onPageScrollStateChanged(int i) {

			}
		});
	}

	@OnClick(R.id.promotions_back)
	public void onViewClicked() {
		this.finish();
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override protected void onResume() {
		super.onResume();
		promotionsManager.onAttach(this);
		// The adapter and page listener are made once, on the first resume, after ButterKnife has
		// bound the pager in onCreate.
		if(promotionsAdapter == null) {
			init();
		}
		if(promotionsAdapter.getCount() == 0) {
			progress.setVisibility(View.VISIBLE);
			// The list is emptied before asking again, so bitmaps from an earlier, cancelled round
			// are not counted with the new ones.
			bitmapList.clear();
			promotionsManager.getPromoImages(DeviceUtils.getDeviceId(this));
		}
	}

	@Override protected void onStop() {
		super.onStop();
		promotionsManager.onStop();
	}

	public void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        if (getBitmapFromMemCache(url) == null) {
			cache.addImageToWarehouse(url, bitmap);
        }
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return cache.getImageFromWarehouse(key);
	}

	public void setPromoImages(List<Images> images) {
		promosImagesCount = images.size();
		// An empty list has no image to wait for.
		if(promosImagesCount == 0) progress.setVisibility(View.GONE);
		for(int i = 0; i < images.size(); i++) {
			Images image = images.get(i);
			// A cached bitmap is added at once, inside this loop, so when every image is cached
			// the pager fills before the loop ends. Each image's list index travels with it as its
			// order.
			if(getBitmapFromMemCache(image.getUrl()) != null) {
				addBitmapToList(getBitmapFromMemCache(image.getUrl()), i);
			} else {
				promotionsManager.getImage(this, image.getUrl(), i);
			}
		}
	}

	public void addBitmapToList(Bitmap bitmap, int order) {
        // A failed download comes with no bitmap: it is left out and no longer counted.
        if(bitmap == null) promosImagesCount--;
        else bitmapList.add(new OrderedImage(order, bitmap));

        // Example: three images are listed, one cached, one downloaded and one failing. The
        // failure lowers the count from 3 to 2, and the second bitmap added meets it. If all three
        // fail, count and list both reach 0, and the pager gets an empty list with the progress
        // hidden.
        if(bitmapList.size() == promosImagesCount) {
            promotionsAdapter.setImageList(bitmapList);
            progress.setVisibility(View.GONE);
        }

	}


}
