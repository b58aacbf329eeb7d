/*
 * Shows one card from the "model" extra. onCreate clears the static mBuySuccess flag,
 * DialogPayActivity sets it, and onResume reads it, so a paid purchase closes this screen when the
 * pay dialog returns. setData fills the fields and decides whether the buy button is hidden,
 * disabled as sold out, or active.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.DialogPayActivity;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.RideCardInfoModel;
import com.welteza.qihuan.utils.StatusBarCompat;

/**
 * One ride card ("model" extra). From the cards on sale ("showStatus" true) it can be bought
 * through DialogPayActivity, which sets mBuySuccess when paid; this screen then closes so the
 * list reloads. From the purchase records it shows the rides left and the expiry date.
 */
public class RideCardDetailActivity extends BaseActivity {

    /**
     * Set by DialogPayActivity when a card purchase is paid.
     */
    public static boolean mBuySuccess = false;

    /**
     * The card shown; it is read once in onCreate and used by setData and the buy listener.
     */
    private RideCardInfoModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_card_detail);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        // A purchase made elsewhere must not close this screen.
        mBuySuccess = false;

        // The screen needs the "model" extra; without "showStatus" it behaves as a purchase record
        // with no buy button.
        mModel = (RideCardInfoModel) getIntent().getSerializableExtra("model");
        boolean showStatus = getIntent().getBooleanExtra("showStatus", false);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ride_card_detail_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setData(showStatus);
    }

    /**
     * Runs on return from the pay dialog; this is where a successful purchase is noticed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBuySuccess) {
            // The flag is reset before closing so it cannot also close the next detail screen.
            mBuySuccess = false;
            finish();
        }
    }

    /**
     * Runs once from onCreate. The labels are joined from strings, and fields without a value are
     * hidden rather than shown empty.
     */
    private void setData(boolean showStatus) {
        // Fills the image, name, price, rides and validity. An empty frequency reads as unlimited;
        // a frequency of "10" reads as the rides label, "10" and the times unit.
        ViewFactory.bind((SimpleDraweeView) findViewById(R.id.sdv_card_image), mModel.getImgurl());
        ((TextView) findViewById(R.id.tv_card_name)).setText(mModel.getName());
        ((TextView) findViewById(R.id.tv_card_price)).setText("￥" + mModel.getMoney());
        ((TextView) findViewById(R.id.tv_card_rides)).setText(getString(R.string.riding_times)
                + (TextUtils.isEmpty(mModel.getFrequency()) ? getString(R.string.unlimited)
                : mModel.getFrequency() + getString(R.string.times)));
        ((TextView) findViewById(R.id.tv_card_valid)).setText(getString(R.string.effective_time)
                + mModel.getDay() + getString(R.string.days));

        TextView tvRemaining = (TextView) findViewById(R.id.tv_card_remaining);
        // The remaining rides come only with purchase records, so an empty value hides the line.
        if (TextUtils.isEmpty(mModel.getUserfrequency())) {
            tvRemaining.setVisibility(View.GONE);
        } else {
            tvRemaining.setText(getString(R.string.ride_card_remaining, mModel.getUserfrequency()));
        }
        TextView tvExpiry = (TextView) findViewById(R.id.tv_card_expiry);
        // The expiry date likewise, hidden when empty.
        if (TextUtils.isEmpty(mModel.getEndtime())) {
            tvExpiry.setVisibility(View.GONE);
        } else {
            tvExpiry.setText(getString(R.string.ride_card_expiry, mModel.getEndtime()));
        }

        TextView tvBuy = (TextView) findViewById(R.id.tv_card_buy);
        // Only cards on sale that the user does not hold yet can be bought.
        if (!showStatus || mModel.getHasValidCard() == 1) {
            // Hidden for purchase records and for cards already held.
            tvBuy.setVisibility(View.GONE);
        } else if (mModel.getIsSellOut() == 1) {
            // Sold out is shown greyed, with no click listener, so a tap does nothing.
            tvBuy.setText(R.string.sold_out);
            tvBuy.setBackgroundResource(R.drawable.btn_bg_gray_4);
        } else {
            tvBuy.setText(R.string.buy);
            tvBuy.setBackgroundResource(R.drawable.btn_bg_yello_4);
            // Opens the pay dialog with the card's price and id; success comes back through
            // mBuySuccess.
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RideCardDetailActivity.this, DialogPayActivity.class);
                    intent.putExtra("money", mModel.getMoney());
                    // The empty "presented" extra goes with every card purchase.
                    intent.putExtra("presented", "");
                    intent.putExtra("cardId", mModel.getId());
                    startActivity(intent);
                }
            });
        }
    }
}
