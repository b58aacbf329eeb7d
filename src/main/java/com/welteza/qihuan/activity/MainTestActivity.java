/*
 * Hosts a three-page pager under a bottom bar of icon and label pairs and keeps the two in step.
 * Tapping a tab goes through myOnClick to clickListener with isTab true, which moves the pager and
 * restyles the bar. Swiping reaches clickListener through the page-change listener with isTab
 * false, so only the bar is restyled. The back key exits the whole app when pressed twice within
 * two seconds, timed through oldTime.
 */
package com.welteza.qihuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.adapter.ViewPagerAdapter;
import com.welteza.qihuan.fragment.HomepageFragment;
import com.welteza.qihuan.fragment.OrderFragment;
import com.welteza.qihuan.utils.ColorUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;
import com.welteza.qihuan.widget.CustomViewPager;

import java.util.Date;
import java.util.LinkedList;

public class MainTestActivity extends FragmentActivity {

    @Bind(R.id.vp_main)
    CustomViewPager viewPager;
    @Bind(R.id.sdv_order)
    SimpleDraweeView sdvOrder;
    @Bind(R.id.tv_order)
    TextView tvOrder;
    @Bind(R.id.sdv_homepage)
    SimpleDraweeView sdvHomepage;
    @Bind(R.id.tv_homepage)
    TextView tvHomepage;
    @Bind(R.id.sdv_my)
    SimpleDraweeView sdvMy;
    @Bind(R.id.tv_my)
    TextView tvMy;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means there has
     * been none yet.
     */
    private long oldTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView inflates and binds the views that initData then uses.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 第一步：初始化布局
     */
    private void initView() {
        setContentView(R.layout.activity_main_test);
        // Binding must follow setContentView, because the binder looks up required views in the
        // content view.
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);

        // Registers this activity in the application's list, so the double-back exit in onKeyDown
        // finishes it along with the others.
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        // The order of the list sets the page indexes: 0 is OrderFragment, 1 is HomepageFragment
        // and 2 is a second OrderFragment. These indexes must match the cases in myOnClick and
        // clickListener.
        LinkedList<Fragment> mListFragment = new LinkedList<>();
        Fragment homepageFragment = new HomepageFragment();
        Fragment orderFragment = new OrderFragment();
        Fragment meFragment = new OrderFragment();
        mListFragment.add(orderFragment);
        mListFragment.add(homepageFragment);
        mListFragment.add(meFragment);

        ViewPagerAdapter mAdatpter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        viewPager.setAdapter(mAdatpter);
        viewPager.setNoScroll(false);

        // A setCurrentItem call from a tab tap also fires onPageSelected when the page really
        // changes, so the bar is restyled a second time with the same result.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passes false because the pager is already on this position, so only the bar
                // needs updating.
                clickListener(position, false);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @OnClick({R.id.sdv_order, R.id.tv_order, R.id.sdv_homepage, R.id.tv_homepage, R.id.sdv_my, R.id.tv_my})
    public void myOnClick(View view) {
        // The icon and label of a tab share one case, so tapping either one selects the same page
        // index.
        switch (view.getId()) {
            case R.id.sdv_order:
            case R.id.tv_order:
                clickListener(0, true);
                break;

            case R.id.sdv_homepage:
            case R.id.tv_homepage:
                clickListener(1, true);
                break;

            case R.id.sdv_my:
            case R.id.tv_my:
                clickListener(2, true);
                break;
            default:
                break;
        }
    }

    /**
     * 底部导航监听
     * @param index
     * @param isTab
     */
    private void clickListener(int index, boolean isTab){
        // Each case gives one tab its "_true" drawable and color_tv_8fc42d and resets the other
        // two to "_false" and color_tv_3. For example, index 1 highlights the homepage pair and
        // dims the order and my pairs. An index outside 0 to 2 changes nothing.
        switch (index){
            case 0:
                // Only taps move the pager; when the call comes from onPageSelected the pager is
                // already on this page.
                if (isTab){
                    viewPager.setCurrentItem(0);
                }
                sdvOrder.setBackgroundResource(R.drawable.iv_order_true);
                sdvHomepage.setBackgroundResource(R.drawable.iv_homepage_false);
                sdvMy.setBackgroundResource(R.drawable.iv_my_false);
                tvOrder.setTextColor(ColorUtil.getColor(R.color.color_tv_8fc42d));
                tvHomepage.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                tvMy.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                break;
            case 1:
                if (isTab){
                    viewPager.setCurrentItem(1);
                }
                sdvOrder.setBackgroundResource(R.drawable.iv_order_false);
                sdvHomepage.setBackgroundResource(R.drawable.iv_homepage_true);
                sdvMy.setBackgroundResource(R.drawable.iv_my_false);
                tvOrder.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                tvHomepage.setTextColor(ColorUtil.getColor(R.color.color_tv_8fc42d));
                tvMy.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                break;
            case 2:
                if (isTab){
                    viewPager.setCurrentItem(2);
                }
                sdvOrder.setBackgroundResource(R.drawable.iv_order_false);
                sdvHomepage.setBackgroundResource(R.drawable.iv_homepage_false);
                sdvMy.setBackgroundResource(R.drawable.iv_my_true);
                tvOrder.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                tvHomepage.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                tvMy.setTextColor(ColorUtil.getColor(R.color.color_tv_8fc42d));
                break;
            default:
                break;
        }
    }


    //----------------------------------------------------------------------------------------------
    //--------连续点击两次返回键退出程序---------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Worked example: a first press at 10,000 ms stores that time and shows the hint. A press
        // at 11,500 ms is 1,500 ms later, under 2,000, so it finishes every activity and ends the
        // process. A press at 13,000 ms would instead store 13,000 and show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try{
                if (oldTime == 0) {
                    oldTime = new Date().getTime();
                    ToastUtil.showMsg("再按一次退出程序", Toast.LENGTH_SHORT);
                } else if (((new Date()).getTime() - oldTime) < 2000) {
                    // Finishes every activity that was registered through addActivity, then
                    // finishes this one.
                    for (Activity activity : MyApplication.instance.getActivitys()) {
                        activity.finish();
                    }
                    finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    oldTime = new Date().getTime();
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes every back press, so the default back action of finishing
            // only this activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
