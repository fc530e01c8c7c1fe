/*
 * Feeds a ViewPager from a fixed list of already inflated page views. The View itself serves as
 * the page key, so the pager adds it to the container in instantiateItem and takes it off again in
 * destroyItem.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * MainActivity 的三个计算页面（0 进制转换，1 基础计算，2 科学计算），页面已经提前加载好。
 */
public class CalculatePagerAdapter extends PagerAdapter {
    public final List<View> pageViews;

    public CalculatePagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the View as the key, so an identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pageViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view must come off here, because it is added again from the same list later and a
        // View that already has a parent cannot be added twice.
        container.removeView((View) object);
    }
}
