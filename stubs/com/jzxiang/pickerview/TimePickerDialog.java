// Stand-in for the date picker library: a dialog fragment with a plain DatePicker, a cancel and a
// sure button; sure reports the chosen date to the callback.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A DialogFragment whose dialog wraps the platform DatePicker, limited by the builder's min and
 * max times. The sure button hands the callback the chosen day, at the builder's current time of
 * day. Builder fields are read only when the dialog is created or confirmed, so a builder changed
 * after build() changes the dialog that shares it. Unlike the library's wheel picker, the type and
 * the unit labels are ignored here.
 */
public class TimePickerDialog extends DialogFragment {

    private Builder mBuilder;
    private DatePicker mDatePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDatePicker = new DatePicker(getActivity());
        mDatePicker.setMinDate(mBuilder.minMillseconds);
        if (mBuilder.maxMillseconds > 0) mDatePicker.setMaxDate(mBuilder.maxMillseconds);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(mBuilder.currentMillseconds);
        mDatePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        // The plain DatePicker shows its own year, month and day labels, so the builder's texts
        // for them are not used.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(mBuilder.title)
                .setView(mDatePicker)
                .setNegativeButton(mBuilder.cancelString, null)
                .setPositiveButton(mBuilder.sureString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        sure();
                    }
                })
                .create();
        if (mBuilder.themeColor != 0) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    Button sure = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (sure != null) sure.setTextColor(mBuilder.themeColor);
                    if (cancel != null) cancel.setTextColor(mBuilder.themeColor);
                }
            });
        }
        return dialog;
    }

    /** The chosen day at the time of day of the builder's current time. */
    private void sure() {
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(mBuilder.currentMillseconds);
        chosen.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        if (mBuilder.callBack != null) mBuilder.callBack.onDateSet(this, chosen.getTimeInMillis());
    }

    public static class Builder {
        private long minMillseconds;
        private long maxMillseconds;
        private long currentMillseconds = System.currentTimeMillis();
        private int themeColor;
        private OnDateSetListener callBack;
        private String title;
        private String cancelString;
        private String sureString;

        /** The picker offers year, month and day only. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String text) {
            return this;
        }

        public Builder setMonthText(String text) {
            return this;
        }

        public Builder setDayText(String text) {
            return this;
        }

        public Builder setCancelStringId(String text) {
            cancelString = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            sureString = text;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mBuilder = this;
            return dialog;
        }
    }
}
