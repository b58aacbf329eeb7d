/*
 * Screen for reporting a bike fault: the user picks one fault type from a grid, optionally adds
 * photos, enters a bike number and a remark, and submits. Both grid adapters and the submit
 * request are given the same MyHandler, and disposeData handles its messages on the main thread to
 * update the selection or the photo list, or to close the screen. mPhotoList is shared by the
 * gallery callback, the photo grid and submit, and outside submit it ends with a placeholder add
 * tile whenever it holds fewer than 9 entries. initView must run before initData because initData
 * uses the views it binds.
 */
package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.adapter.FailureReportAdapter;
import com.welteza.qihuan.adapter.UploadImageAdapter;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.model.ModelSimple;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;
import com.welteza.qihuan.widget.ExpandGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 故障上报
 */

public class FailureReportActivity extends BaseActivity {
    /**
     * Created during field initialisation with this activity, so it exists before initData hands
     * it to the adapters.
     */
    private MyHandler mHandler = new MyHandler(this);
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.gv_failure) ExpandGridView gvFailure;
    @Bind(R.id.gv_image) ExpandGridView gvImage;
    @Bind(R.id.et_bike_no) EditText etBikeNo;
    @Bind(R.id.et_remark) EditText etRemark;

    /**
     * Fault types in display order; the id of the tapped item becomes mType.
     */
    private LinkedList<ModelSimple> mFailureList;
    private FailureReportAdapter mFailureAdapter;
    private UploadImageAdapter mImageAdapter;
    private List<PhotoInfo> mPhotoList;
    /**
     * Path marker of the placeholder add tile; any PhotoInfo with this path is treated as the
     * tile, not as a photo.
     */
    private String DEFALUT_IMAGE_ADD = "defalutImage";

    private final int WHAT_HANDLER_FAILURE_ADAPTER = 1;
    private final int WHAT_HANDLER_IMAGE_ADAPTER = 2;
    private final int REQUEST_CODE_GALLERY = 3;

    /**
     * Id of the selected fault type, null until the user taps one; submit stops with a hint while
     * it is null.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        setContentView(R.layout.activity_failure_report);
        // bind must follow setContentView because it looks up the bound views in that layout and
        // throws if one is missing.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
    }

    private void initData() {
        tvTitle.setText(R.string.text_failure_to_report);

        mFailureList = new LinkedList<>();
        String text;
        // Labels are Chinese only when the language is exactly "zh_CN"; any other value gets
        // English.
        if (CommonUtils.getLanguage().equals("zh_CN")) {
            text = "私锁私用,车牌损坏,轮胎故障,车锁损坏,刹车失灵,车把损坏,密码错误,车座损坏,其他";
        } else {
            text = "Private Lock,Plate Damage,Faulty Tyres,Lock Damage,Brakes Failed," +
                    "Handlebar Damage,Password Error,Seat Damage,Others";
        }

        String[] texts = text.split(",");
        for (int i = 0; i < texts.length; i++) {
            // Ids are 1-based positions as strings, e.g. the second label, plate damage, gets "2",
            // the type for which submit does not need a bike number.
            ModelSimple item = new ModelSimple("" + (i + 1), texts[i]);
            mFailureList.add(item);
        }

        // The last label, others, gets id "0" instead of "9".
        mFailureList.getLast().setId("0");

        mFailureAdapter = new FailureReportAdapter(this, mHandler, mFailureList, WHAT_HANDLER_FAILURE_ADAPTER);
        gvFailure.setAdapter(mFailureAdapter);

        mPhotoList = new ArrayList<>();
        // The photo grid starts with only the add tile.
        mPhotoList.add(new PhotoInfo(-1,DEFALUT_IMAGE_ADD,100,100));
        mImageAdapter = new UploadImageAdapter(this, mHandler, mPhotoList, WHAT_HANDLER_IMAGE_ADAPTER);
        mImageAdapter.editStatus = true;
        gvImage.setAdapter(mImageAdapter);
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 PhotoInfo info = (PhotoInfo) gvImage.getAdapter().getItem(position);
                // Only the add tile reacts to taps; taps on real photos do nothing here.
                if (info.getPhotoPath().equals(DEFALUT_IMAGE_ADD)) {
                    FunctionConfig functionConfig 
                            = new FunctionConfig.Builder()
                            .setEnableCamera(true)
                            .setEnableEdit(true)
                            .setEnableCrop(true)
                            .setEnableRotate(true)
                            .setSelected(mPhotoList)
                            .setCropSquare(true)
                            .setEnablePreview(true)
                            .setMutiSelectMaxSize(3)
                            .build();
                    // The picker allows up to 3 photos, starts from the current list and reports
                    // back to mOnHanlderResultCallback with request code 3.
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                }
            }
        });
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // The returned list replaces mPhotoList as a whole; updateGridViewData then adds
                // the tile at the end if there are fewer than 9 entries. A null result leaves the
                // list and the grid unchanged.
                mPhotoList = resultList;
                updateGridViewData();
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // On failure only the library's message is shown; the photo list stays as it was.
            Toast.makeText(FailureReportActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private void disposeData(Message msg) {
        switch (msg.what) {
            // 135 and -135 share this switch with the adapter codes 1 and 2, so these values must
            // stay distinct. Both close the loading dialog; only 135 closes the screen, while -135
            // shows the String carried in obj.
            case 135:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg(getString(R.string.submit_success));
                finish();
                break;
            case -135:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                break;
            case WHAT_HANDLER_FAILURE_ADAPTER:
                ModelSimple model = (ModelSimple) msg.obj;
                // Every flag is cleared and then the tapped one is set, so exactly one fault type
                // is marked at a time.
                for (int i = 0; i < mFailureAdapter.getCount(); i++) {
                    mFailureAdapter.mList.get(i).setFlag(false);
                }
                mFailureAdapter.mList.get(model.getPosition()).setFlag(true);
                mFailureAdapter.notifyDataSetChanged();

                // A later tap simply overwrites the chosen type.
                mType = "" + model.getId();
                break;

            case WHAT_HANDLER_IMAGE_ADAPTER:
                PhotoInfo info = (PhotoInfo) msg.obj;
                // Only the first entry whose path matches the tapped photo is removed; if none
                // matches, the list is unchanged but the grid is still refreshed.
                for (int i = 0; i < mPhotoList.size(); i++) {
                    if (info.getPhotoPath().equals(mPhotoList.get(i).getPhotoPath())) {
                        mPhotoList.remove(i);
                        break;
                    }
                }
                updateGridViewData();
                break;
            default:
                break;
        }
    }

    /**
     * 更新页面数据
     */
    private void updateGridViewData() {
        // Below 9 entries, append the add tile unless it is already last (an empty list gets it).
        // Above 9, only index 9 is dropped, e.g. 10 entries become 9.
        if (mPhotoList.size() < 9) {
         	PhotoInfo info=null;
            if (mPhotoList.isEmpty() || !mPhotoList.get(mPhotoList.size() - 1).getPhotoPath().equals(DEFALUT_IMAGE_ADD)) {
            	info =new PhotoInfo(-1,DEFALUT_IMAGE_ADD,100,100);
            }

            if (info != null) {
                mPhotoList.add(mPhotoList.size(),info);
            }
        } else if (mPhotoList.size() > 9) {
            mPhotoList.remove(9);
        }

        // The adapter is handed the same list object, so later changes to this list appear on the
        // next notifyDataSetChanged.
        mImageAdapter.mList = mPhotoList;
        for (PhotoInfo photoInfo : mImageAdapter.mList) {
            LogUtil.e("-----", photoInfo.getPhotoPath()+"--");
        }
        mImageAdapter.notifyDataSetChanged();

    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void myOnClick(View view) {
        switch(view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                if (mType == null) {
                    ToastUtil.showMsg(getString(R.string.text_select_failure_type));
                    return;
                }
                String bikeNo = etBikeNo.getText().toString();
                String note = etRemark.getText().toString();
                // A bike number is required for every type except "2", the second entry in the
                // fault list.
                if (!mType.equals("2") && bikeNo.isEmpty()) {
                    ToastUtil.showMsg(getString(R.string.text_input_bike_no));
                    return;
                }
                // A copy of the list the grid shows, so removing the add tile for the upload
                // leaves it in the grid if the submit fails.
                mPhotoList = new ArrayList<>(mImageAdapter.mList);
                // Only the first add tile found is removed, so just the real photos go to the
                // upload.
                for (int i = 0;i<mPhotoList.size();i++){
                	if (mPhotoList.get(i).getPhotoPath().equals(DEFALUT_IMAGE_ADD)) {
                        mPhotoList.remove(i);
                        break;
                    }
				}

                // The loading dialog is cancelled only in the 135 and -135 branches of
                // disposeData.
                SimpleDialog.showLoadingHintDialog(this, 4);
                HttpParameterUtil.getInstance().requestSubmitFailureReport(mType, bikeNo, note, mPhotoList, mHandler);
                break;
            default:
                break;
        }
    }

    /**
     * Static and holding the activity only weakly, so queued messages do not keep a finished
     * activity alive; messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FailureReportActivity> mActivity;

        public MyHandler(FailureReportActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
