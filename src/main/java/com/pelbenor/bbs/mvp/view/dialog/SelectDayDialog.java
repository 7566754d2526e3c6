/*
 * Bottom dialog with three wheels for picking a birth date between 1900 and today, which it then
 * saves together with its constellation. initData precomputes the allowed months for each year and
 * the allowed day strings for each year and month, cutting the current year off at today's date.
 * updateMonths and updateDays refill the month and day wheels from those maps when a wheel moves,
 * tracking the choice in mCurrentYear, mCurrentMonth and mCurrentDay. Commit turns those strings
 * into milliseconds, sends them through UserApi and reports them after success.
 */
package com.pelbenor.bbs.mvp.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.util.TimerUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;
import com.pelbenor.bbs.weight.wheelview.OnWheelChangedListener;
import com.pelbenor.bbs.weight.wheelview.WheelView;
import com.pelbenor.bbs.weight.wheelview.adapters.ArrayWheelAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SelectDayDialog extends BaseAnimDialog implements OnWheelChangedListener {

    private static final int START_YEAR = 1900;
    private LoadingDialog dialog;
    /**
     * The bound wheels carry no initializers, because one would run after super() and erase the
     * views ButterKnife set.
     */
    @Bind(R.id.id_province)
    WheelView mViewYear;
    @Bind(R.id.id_city)
    WheelView mViewMonth;
    @Bind(R.id.id_district)
    WheelView mViewDay;
    @Bind(R.id.age_title)
    TextView age_title;


    /**
     * Indexed by wheel position: mYearList[i] holds START_YEAR + i, which is why the birthday year
     * becomes an index by subtracting START_YEAR.
     */
    protected String[] mYearList;
    protected Map<String, String[]> mMonthMap = new HashMap<String, String[]>();
    private String[] month = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    private String[] days = new String[]{
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"
    };
    /**
     * Keyed by year and month joined with no separator, e.g. "19002" for February 1900. Four-digit
     * years keep keys such as "190011" and "19011" distinct.
     */
    protected Map<String, String[]> mDayMap = new HashMap<String, String[]>();
    protected String mCurrentDay = "1";
    private int currentMonth;
    protected String mCurrentYear;
    protected String mCurrentMonth;
    private int currentYear;
    private int currentDay;
    public OnCommit onCommit;
    private Context mContext;
    private long birthday;

    public SelectDayDialog(Context context, long birthday, OnCommit onCommit) {
        super(context);
        this.mContext = context;
        this.onCommit = onCommit;
        this.birthday = birthday;
        initView();
    }

    public void initData() {
        initCurrentData();
        mYearList = new String[currentYear - START_YEAR + 1];
        for (int i = START_YEAR, j = 0; i <= currentYear; i++, j++) {
            mYearList[j] = String.valueOf(i);
            if (i < currentYear) {
                mMonthMap.put(String.valueOf(i), month);
            } else if (i == currentYear) {
                // The current year lists only months up to today's, e.g. a currentMonth of 3 gives
                // "1", "2", "3".
                mMonthMap.put(String.valueOf(i), Arrays.copyOf(month, currentMonth));
            }
            for (int k = 1; k <= 12; k++) {
                if (i == currentYear && k > currentMonth) {
                    break;
                }
                // Today's month stops at today's day, e.g. a currentDay of 15 gives "1" to "15",
                // and the loop ends there.
                if (i == currentYear && k == currentMonth) {
                    mDayMap.put(i + month[k - 1], Arrays.copyOf(days, currentDay));
                    break;
                }
                if (k == 1 || k == 3 || k == 5 || k == 7 || k == 8 || k == 10 || k == 12) {
                    mDayMap.put(i + month[k - 1], days);
                } else if (k == 4 || k == 6 || k == 9 || k == 11) {
                    mDayMap.put(i + month[k - 1], Arrays.copyOf(days, days.length - 1));
                } else {
                    // This branch handles February. Years divisible by 400, or by 4 but not by
                    // 100, get 29 entries (days.length - 2). So 1904 gets 29, while 1900,
                    // divisible by 100 but not by 400, gets 28.
                    if (i % 400 == 0 || (i % 4 == 0 && i % 100 != 0)) {
                        mDayMap.put(i + month[k - 1], Arrays.copyOf(days, days.length - 2));
                    } else {
                        mDayMap.put(i + month[k - 1], Arrays.copyOf(days, days.length - 3));
                    }
                }
            }
        }

    }

    public void initCurrentData() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 matches the 1-based strings in month.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected View setView() {
        return View.inflate(getContext(), R.layout.dialog_select_address, null);
    }

    private void initView() {
        initData();
        age_title.setVisibility(View.VISIBLE);

        mViewYear.setViewAdapter(new ArrayWheelAdapter<>(getContext(), mYearList));
        // 设置可见条目数量
        mViewYear.setVisibleItems(7);
        mViewMonth.setVisibleItems(7);
        mViewDay.setVisibleItems(7);
        updateMonths();
        updateDays();
        // The wheels are set in year, month, day order, because updateMonths resets the month and
        // updateDays resets the day to the first entry. Integer.parseInt drops leading zeros, e.g.
        // "05" becomes "5", which matches the strings used as map keys.
        String[] stringDatas = DataUtil.longToString(birthday, "yyyy-MM-dd").split("-");
        mCurrentYear = stringDatas[0];

        mViewYear.setCurrentItem(Integer.parseInt(mCurrentYear) - START_YEAR);
        updateMonths();

        mCurrentMonth = "" + Integer.parseInt(stringDatas[1]);
        mViewMonth.setCurrentItem(Integer.parseInt(mCurrentMonth) - 1);
        updateDays();

        mCurrentDay = "" + Integer.parseInt(stringDatas[2]);
        mViewDay.setCurrentItem(Integer.parseInt(mCurrentDay) - 1);


        // If the listeners were attached before the setCurrentItem calls above, a change event
        // from those calls would reach onChanged and reset month and day to their first entries.
        mViewYear.addChangingListener(this);
        mViewMonth.addChangingListener(this);
        mViewDay.addChangingListener(this);

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewYear) {
            updateMonths();
        } else if (wheel == mViewMonth) {
            updateDays();
        } else if (wheel == mViewDay) {
            mCurrentDay = mDayMap.get(mCurrentYear + mCurrentMonth)[newValue];
        }
    }


    private void updateDays() {
        int monthIndex = mViewMonth.getCurrentItem();
        // This needs mCurrentYear already set by updateMonths, since the month index is looked up
        // in that year's list; e.g. index 1 gives "2".
        mCurrentMonth = mMonthMap.get(mCurrentYear)[monthIndex];
        String[] monthDays = mDayMap.get(mCurrentYear + mCurrentMonth);

        if (monthDays == null) {
            monthDays = new String[]{""};
        }
        mViewDay.setViewAdapter(new ArrayWheelAdapter<>(getContext(), monthDays));
        mViewDay.setCurrentItem(0);
    }


    private void updateMonths() {
        int yearIndex = mViewYear.getCurrentItem();
        mCurrentYear = mYearList[yearIndex];
        String[] months = mMonthMap.get(mCurrentYear);
        if (months == null) {
            months = new String[]{""};
        }
        mViewMonth.setViewAdapter(new ArrayWheelAdapter<>(getContext(), months));
        // A year change always resets the month, and through updateDays the day, to the first
        // entry.
        mViewMonth.setCurrentItem(0);
        updateDays();
    }

    @OnClick({R.id.commit, R.id.cancel, R.id.clickView})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // Closes on success only, so a failed change can be tried again.
                onComint();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.clickView:
                dismiss();
                break;
        }
    }

    protected void onComint() {
        showWaitDialogs("正在修改", true);
        User user = new User();
        // The string is built from the wheel strings without zero padding, e.g. year 1900, month
        // "2" and day "3" give "1900-2-3 09:00:00.0". The local birthday hides the field, which
        // keeps the value the dialog opened with.
        long birthday = DataUtil.stringToLong(mCurrentYear + "-" + mCurrentMonth + "-" + mCurrentDay + " 09:00:00.0", "yyyy-MM-dd HH:mm:ss");

        // The constellation is derived from the same millisecond value that is saved, so both
        // describe the same date.
        String constellation = TimerUtil.getConstellation(birthday);
        user.setConstellation(constellation);
        user.setBirthday(birthday);
        new UserApi().userUpdate(user, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                hideWaitDialog();
                ToastUtil.showMsg("修改成功");
                // The listener gets the saved values, and only after success.
                onCommit.onCommit(birthday, constellation);
                dismiss();
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                hideWaitDialog();
                ToastUtil.showMsg(resultCodeMode.getMsg());

            }
        });
    }


    public void hideWaitDialog() {
        if (dialog != null)
            dialog.cancel();
    }

    /**
     * The loading dialog is created once and reused, so info and isCancel take effect only on the
     * first call. With no network no wait dialog appears, yet onComint still sends the request.
     */
    public void showWaitDialogs(String info, boolean isCancel) {
        if (CommonUtil.isNetwork(mContext)) {
            if (dialog == null) {
                dialog = new LoadingDialog(mContext, info);
                dialog.setCancelable(isCancel);

            }
            dialog.show();
        }
    }


    public interface OnCommit {

        void onCommit(long birthday, String constellation);

    }

}
