/*
 * Supplies one ViewPager page per bitmap. setImageList sorts the OrderedImage entries by order,
 * keeps only the bitmaps in a new list and notifies the pager. instantiateItem inflates a slide
 * and loads the bitmap at that position through Glide, and destroyItem removes the page's view.
 * The count stays zero until setImageList is first called.
 */
package eu.lorrero.eu.screens.tutorial;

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

public class TutorialAdapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<Bitmap> bitmapList = new ArrayList<>();

    public TutorialAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bitmapList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page is identified by its own root view, which is the object instantiateItem
        // returns.
        return view.equals(o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View containerView = inflater.inflate(R.layout.promotion_slide, container, false);
        ImageView imageView = containerView.findViewById(R.id.promo_slide_img);
        // Glide is given the in-memory Bitmap itself, so nothing is fetched here.
        Glide.with(context).load(bitmapList.get(position)).into(imageView);
        container.addView(containerView, 0);
        return containerView;
    }

    public void setImageList(List<OrderedImage> imageList) {
        // Sorts the caller's list in place, which reorders TutorialActivity's bitmapList too. For
        // example, arrival order 2,0,1 becomes 0,1,2, so page i shows image i of the server list.
        Collections.sort(imageList, (image1, image2) -> Integer.compare(image1.getOrder(), image2.getOrder()));
        List<Bitmap> newBitmapList = new ArrayList<>();
        for (OrderedImage orderedImage : imageList) {
            newBitmapList.add(orderedImage.getImage());
        }
        // The list is replaced rather than changed, and notifyDataSetChanged makes the pager
        // re-read the count and pages.
        bitmapList = newBitmapList;
        notifyDataSetChanged();
    }
}
