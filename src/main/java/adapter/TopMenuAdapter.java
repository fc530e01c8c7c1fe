/*
 * Supplies the single page of the main screen's top menu to a ViewPager2, and creates a fresh
 * TopMenuFragment whenever the pager asks for that page.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.simplecalculate.ui.fragment.TopMenuFragment;

/**
 * 主页顶部菜单（键盘面板收起后显示）：一页菜单，入口分别打开设置、历史记录、倒数日、记账和意见反馈。
 */
public class TopMenuAdapter extends FragmentStateAdapter {
    /**
     * kind is the caller's menu kind; 0, the main screen's menu, is the only one.
     */
    public TopMenuAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, int kind) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position is not used; with one page it is always 0.
        return new TopMenuFragment();
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
