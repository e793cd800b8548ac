/*
 * Feeds a ViewPager one ImageView per preview url. Each page is created on demand, added to the
 * container and returned as its own key, which is why isViewFromObject compares by identity.
 * destroyItem removes that same view again. A null list shows zero pages.
 */
package core.maps.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page a preview url, each an image loaded through Glide.
 */
public class MapPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> previewUrls;

    public MapPagerAdapter(Context context, ArrayList<String> previewUrls) {
        this.context = context;
        this.previewUrls = previewUrls;
    }

    @Override
    public int getCount() {
        // Null counts as zero pages, which matches Utils.parsePreview giving null for the JSON
        // null literal.
        return previewUrls == null ? 0 : previewUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // CENTER_CROP fills the whole page and cuts off whatever overhangs it.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(previewUrls.get(position)).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
