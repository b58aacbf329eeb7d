/*
 * Shows two pages, ride-card info and purchase records, in a pager with a pair of tab labels that
 * mirror the selected page. onCreate sets the layout, binds views and registers with the
 * application's activity list before initData builds the adapter, so the bound views exist when
 * clickListener runs. Swipes, through onPageSelected, and taps on a label or its row, through
 * myOnClick, both end in clickListener, which recolours the labels and toggles the indicators.
 */
package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.adapter.ViewPagerAdapter;
import com.welteza.qihuan.fragment.PurchaseRecordFragment;
import com.welteza.qihuan.fragment.RideCardFragment;
import com.welteza.qihuan.utils.ColorUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.widget.CustomViewPager;

import java.util.LinkedList;

public class RideCardActivity extends FragmentActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.vp_main)
    CustomViewPager viewPager;
    @Bind(R.id.tv_ride_card)
    TextView tvRideCard;
    @Bind(R.id.view_ride_card)
    View viewRideCard;
    @Bind(R.id.tv_record)
    TextView tvRecord;
    @Bind(R.id.view_record)
    View viewRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    private void initView() {
        setContentView(R.layout.activity_ride_card);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.riding_cards));

        //使用适配器将ViewPager与Fragment绑定在一起
        LinkedList<Fragment> mListFragment = new LinkedList<>();
        RideCardFragment fm1 = new RideCardFragment();
        PurchaseRecordFragment fm2 = new PurchaseRecordFragment();
        // Insertion order fixes the page indices: 0 is RideCardFragment and 1 is
        // PurchaseRecordFragment, matching the cases in clickListener.
        mListFragment.add(fm1);
        mListFragment.add(fm2);
        ViewPagerAdapter mAdatpter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        viewPager.setAdapter(mAdatpter);
        viewPager.setNoScroll(false);
        //监听ViewPager的改变
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Passes false because the pager has already moved, so only the tab styling is
                // needed.
                clickListener(i, false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Styles the tabs for the first page up front, since no page change has been reported yet.
        clickListener(0, false);
    }

    @OnClick({R.id.iv_back, R.id.rl_ride_card, R.id.rl_record,R.id.tv_ride_card,R.id.tv_record})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ride_card:
            case R.id.tv_ride_card:
                // Passes true so clickListener moves the pager; if the page actually changes,
                // onPageSelected then restyles again with false.
                clickListener(0, true);
                break;
            case R.id.rl_record:
            case R.id.tv_record:
                clickListener(1, true);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * page picks which label gets view_bg_green and a visible indicator while the other gets
     * color_tv_3 and GONE; isClick only decides whether the pager is moved. A page other than 0 or
     * 1 changes nothing.
     */
    private void clickListener(int page, boolean isClick) {
        switch (page) {
            case 0://骑卡信息
                if (isClick) {
                    viewPager.setCurrentItem(0);
                }
                tvRideCard.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                viewRideCard.setVisibility(View.VISIBLE);
                tvRecord.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                viewRecord.setVisibility(View.GONE);
                break;
            case 1://购买记录
                if (isClick) {
                    viewPager.setCurrentItem(1);
                }
                tvRideCard.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                viewRideCard.setVisibility(View.GONE);
                tvRecord.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                viewRecord.setVisibility(View.VISIBLE);
                break;
        }
    }

}
