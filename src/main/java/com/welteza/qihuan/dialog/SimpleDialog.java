/*
 * Static helpers that build and show dialogs and report the user's choice back through a Handler
 * supplied by the caller. Each interactive dialog dismisses itself on a button click and sends a
 * Message carrying the caller's msgWhat and an arg1 code for the button or the selected index.
 * Buttons that only close the dialog send nothing. The loading dialog lives in one static field,
 * so showLoadingHintDialog and cancelLoadingHintDialog act on the same instance, and showing a new
 * one cancels the previous.
 */
package com.welteza.qihuan.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.JustifyTextView;
import com.welteza.qihuan.widget.MyFullscreenDialog;
import com.welteza.qihuan.widget.RoundProgressBar;
import com.welteza.qihuan.widget.TwoBallRotationProgressBar;
import com.welteza.qihuan.widget.wheelview.WheelView;

import java.util.Arrays;

public class SimpleDialog {

    /**
     * Tracks one loading dialog at a time. The field is not cleared after cancel, so the isShowing
     * check in cancelLoadingHintDialog guards repeat calls.
     */
    static AlertDialog loadingDlg;

    public static void showSimpleHintDialog(Context context, String content) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_simple_hint, null);

        dlg.setView(layout);
        dlg.show();
        Window window = dlg.getWindow();
        //设置窗体居中
        window.setGravity(Gravity.CENTER);
        // show() runs before the window is changed. The window content is then replaced with this
        // layout, and the widgets below are looked up through the window.
        window.setContentView(R.layout.dialog_simple_hint);

        TextView tvHint = (TextView) window.findViewById(R.id.tv_simple_hint);
        tvHint.setText(content);

        // Only dismisses the dialog; no message is sent.
        window.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    public static void showSelectImgDialog(final Object tag, final Handler mHandler, final int msgWhat, Context context) {
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.dialog).create();
        RelativeLayout layout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_select_photo, null);

        dlg.setView(layout);
        dlg.show();
        final Window window = dlg.getWindow();
        //设置窗体底部
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_select_photo);
        window.setWindowAnimations(R.style.dialog_anim);

        // The take-photo item sends arg1 1 and the image item sends arg1 0; cancel sends nothing.
        window.findViewById(R.id.tv_take_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Message msg = Message.obtain();
                msg.what = msgWhat;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }
        });

        window.findViewById(R.id.tv_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Message msg = Message.obtain();
                msg.what = msgWhat;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }
        });
        window.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    public static void showGetListItemDialog(String title, String[] datas, final int msgWhat, final Handler mHandler, Context context) {
        final WheelView wheelView;
        final MyFullscreenDialog dlg = new MyFullscreenDialog(context);
        RelativeLayout layout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_list_item, null);

        dlg.show();
        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // close it.
        dlg.setCancelable(false);
        dlg.setContentView(layout);
        final Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.dialog_anim);

        wheelView = (WheelView) window.findViewById(R.id.wheelview);
        wheelView.setOffset(1);
        wheelView.setItems(Arrays.asList(datas));
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });
        window.findViewById(R.id.tv_comfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Message msg = Message.obtain();
                msg.what = msgWhat;
                // arg1 carries the wheel's selected index into datas.
                msg.arg1 = wheelView.getSeletedIndex();
                mHandler.sendMessage(msg);
            }
        });
        window.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog and sends no message.
                dlg.getWindow().setBackgroundDrawable(new BitmapDrawable());
                dlg.dismiss();
            }
        });
    }

    /**
     * @param content  内容
     * @param cancel   取消按钮显示文字
     * @param comfirm  确定按钮显示文字
     * @param mHandler
     * @param msgWhat
     * @param context
     */
    public static void showBaseDialog(String content, String cancel, String comfirm, final Handler mHandler, final int msgWhat, Context context) {
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.dialog).create();
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_base, null);

        dlg.setView(layout);
        dlg.show();
        Window window = dlg.getWindow();
        //设置窗体居中
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_base);
        window.setWindowAnimations(R.style.dialog_anim);

        JustifyTextView tvContent = (JustifyTextView) window.findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tvComfirm = (TextView) window.findViewById(R.id.tv_comfirm);

        // -1 hides the button, an empty string keeps the layout's own text, and any other value
        // replaces that text. The same rule applies to the confirm button.
        if (cancel.equals("-1")) {
            tvCancel.setVisibility(View.GONE);
        } else if (!cancel.isEmpty()) {
            tvCancel.setText(cancel);
        }

        if (comfirm.equals("-1")) {
            tvComfirm.setVisibility(View.GONE);
        } else if (!comfirm.isEmpty()) {
            tvComfirm.setText(comfirm);
        }

        tvContent.setText(content);
        // Confirm sends arg1 1 and cancel sends arg1 2, so one handler can tell them apart. Both
        // buttons dismiss the dialog first.
        window.findViewById(R.id.tv_comfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Message msg = Message.obtain();
                msg.what = msgWhat;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }
        });
        window.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Message msg = Message.obtain();
                msg.what = msgWhat;
                msg.arg1 = 2;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * @param context
     * @param type    加载样式：1~4，其他值同4
     */
    public static void showLoadingHintDialog(Context context, int type) {
        // Cancels any loading dialog still showing before the field is overwritten, so the
        // previous instance is not left open.
        cancelLoadingHintDialog();
        loadingDlg = new AlertDialog.Builder(context).create();

        loadingDlg.show();
        Window window = loadingDlg.getWindow();
        //设置窗体居中
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_loading_hint);
        // Types 1 to 3 get a rounded 120 by 120 dp box. Any other type, such as 0 or 5, gets a
        // BitmapDrawable background at the default size.
        if (type < 1 || type > 3) {
            window.setBackgroundDrawable(new BitmapDrawable());
        } else {
            window.setBackgroundDrawableResource(R.drawable.iv_transparent_bg_round_2);
            window.setLayout(CommonUtils.dp2px(120, context), CommonUtils.dp2px(120, context));
        }

        ImageView pbar1 = (ImageView) window.findViewById(R.id.progressbar_1);
        ProgressBar pbar2 = (ProgressBar) window.findViewById(R.id.progressbar_2);
        RoundProgressBar pbar3 = (RoundProgressBar) window.findViewById(R.id.progressbar_3);
        TwoBallRotationProgressBar pbar4 = (TwoBallRotationProgressBar) window.findViewById(R.id.tbrProgressBar);


        // Only the view for the given type is made visible. Type 1 also starts a linear rotation
        // on its ImageView, and 4 and every other unmatched value show the two-ball bar.
        switch (type) {
            case 1:
                pbar1.setVisibility(View.VISIBLE);
                //加载旋转动画
                final Animation animation = AnimationUtils.loadAnimation(window.getContext(), R.anim.iv_rotate);
                //设置匀速旋转
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                //使用ImageView显示动画
                pbar1.startAnimation(animation);
                break;
            case 2:
                pbar2.setVisibility(View.VISIBLE);
                break;
            case 3:
                pbar3.setVisibility(View.VISIBLE);
                break;
            case 4:
                pbar4.setVisibility(View.VISIBLE);
                break;
            default:
                pbar4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 取消Loading
     */
    public synchronized static void cancelLoadingHintDialog() {
        // Does nothing when no dialog exists or it is already hidden. Exceptions from cancel are
        // printed instead of reaching the caller.
        if (loadingDlg != null && loadingDlg.isShowing()) {
            try {
                loadingDlg.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
