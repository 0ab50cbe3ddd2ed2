/*
 * Shows a paged tutorial of images fetched from the server and tracks when all of them are ready.
 * onResume attaches the activity to TutorialManager and, while the adapter is empty, shows the
 * progress overlay and asks the manager for the image list. The manager then calls
 * setTutorialImages, which either reuses bitmaps from ImagesCache or asks the manager to download
 * each one. Every bitmap, cached or downloaded, arrives through addBitmapToList with its index,
 * and the list goes to the adapter only once the expected count is reached. onStop detaches the
 * activity so that late replies are dropped.
 */
package eu.lorrero.eu.screens.tutorial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Intent extra key; when true, the pager jumps to the page index stored under SPOT_IMAGE_INDEX
     * once all images are loaded.
     */
    public final static String GO_TO_PARKING_SPOT_INFO_IMAGE = "GO_TO_PARKING_SPOT_INFO_IMAGE";

    @Inject
    TutorialManager tutorialManager;
    @Inject
    StorageHelper storageHelper;
    @Inject
    ImagesCache cache;
    @BindView(R.id.tutorial_pager)
    ViewPager tutorialPager;
    @BindView(R.id.tutorial_counter_txt)
    TextView counterTxt;
    @BindView(R.id.progress_overlay)
    FrameLayout progress;

    /**
     * Collects bitmaps in arrival order; each entry carries its index so the adapter can sort them
     * later.
     */
    private final List<OrderedImage> bitmapList = new ArrayList<>();
    private TutorialAdapter tutorialAdapter;
    /**
     * Number of images the server listed; addBitmapToList compares bitmapList's size against it to
     * detect completion.
     */
    private int tutorialImagesCount = 0;
    private boolean goToParkingSpotInfoImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before LangUtil reads storageHelper on the next line.
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(this.getResources(), storageHelper);
        // requestFeature must come before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        // The tutorial is marked as seen as soon as the screen is created, even if the images
        // never load.
        storageHelper.setBool(StorageKeys.HOW_IT_WORKS_VISITED, true);
        Intent intent = getIntent();
        if (intent != null){
            goToParkingSpotInfoImage = intent.getBooleanExtra(GO_TO_PARKING_SPOT_INFO_IMAGE, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tutorialManager.onAttach(this);
        // The adapter is built once per activity instance, after onCreate has bound the views that
        // init uses.
        if (tutorialAdapter == null) {
            init();
        }
        // An empty adapter means no complete set was delivered, for example on the first resume or
        // after onStop dropped replies. The fetch therefore restarts from an empty list so that
        // partial results are not mixed in.
        if (tutorialAdapter.getCount() == 0){
            progress.setVisibility(View.VISIBLE);
            bitmapList.clear();
            tutorialManager.getTutorialImages(DeviceUtils.getDeviceId(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        tutorialManager.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.tutorial_back)
    public void onViewClicked() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void init(){
        tutorialAdapter = new TutorialAdapter(this);
        tutorialPager.setAdapter(tutorialAdapter);
        tutorialPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Shows a 1-based page number against bitmapList's size; for example, index 2 with
                // 5 images reads "3/5".
                counterTxt.setText((i+1) + "/" + bitmapList.size());
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Stores the bitmap only when nothing is cached under that URL, so an existing entry is kept.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            cache.addImageToWarehouse(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return cache.getImageFromWarehouse(key);
    }

    /**
     * The loop index becomes each image's order. Cached images are added synchronously, so if
     * every image is cached, the pager fills before this method returns.
     */
    public void setTutorialImages(List<Images> images){
        tutorialImagesCount = images.size();
        for (int i = 0; i < images.size(); i++){
            Images image = images.get(i);
            if (getBitmapFromMemCache(image.getUrl()) != null){
                addBitmapToList(i, getBitmapFromMemCache(image.getUrl()));
            }else {
                tutorialManager.getImage(this, image.getUrl(), i);
            }
        }
    }

    /**
     * Called once per image, either from setTutorialImages or from the manager's download
     * callback. With 4 images listed, the fourth call publishes the list, whichever image finishes
     * last.
     */
    public void addBitmapToList(int order, Bitmap bitmap){
        bitmapList.add(new OrderedImage(order, bitmap));
        if (bitmapList.size() == tutorialImagesCount){
            tutorialAdapter.setImageList(bitmapList);
            progress.setVisibility(View.GONE);
            if (goToParkingSpotInfoImage){
                tutorialPager.setCurrentItem(storageHelper.getInt(StorageKeys.SPOT_IMAGE_INDEX));
            }
        }
    }
}
