package eu.lorrero.eu.screens.promotions;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.OrderedImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages of the promotion images, in the order the server listed them.
 */
class PromotionsAdapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<Bitmap> bitmapList = new ArrayList<>();

    PromotionsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bitmapList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.promotion_slide, container, false);
        ImageView imageView = page.findViewById(R.id.promo_slide_img);
        Glide.with(context).load(bitmapList.get(position)).into(imageView);
        container.addView(page, 0);
        return page;
    }

    /**
     * The images arrive in download order; each carries its place in the server's list.
     */
    void setImageList(List<OrderedImage> imageList) {
        List<OrderedImage> sorted = new ArrayList<>(imageList);
        Collections.sort(sorted, (image1, image2) -> Integer.compare(image1.getOrder(), image2.getOrder()));
        List<Bitmap> newBitmapList = new ArrayList<>();
        for (OrderedImage orderedImage : sorted) {
            newBitmapList.add(orderedImage.getImage());
        }
        bitmapList = newBitmapList;
        notifyDataSetChanged();
    }
}
