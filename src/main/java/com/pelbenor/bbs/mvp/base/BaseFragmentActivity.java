package com.pelbenor.bbs.mvp.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab screen: the i-th child of the radio group shows the i-th added fragment in
 * getFragmentViewId(). Tabs are switched with hide/show, so every fragment keeps its view and state.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "tabFragment";

    private RadioGroup mRadioGroup;
    private List<Fragment> fragments = new ArrayList<>();
    private int currentIndex = -1;

    protected abstract int getFragmentViewId();

    public void setmRadioGroup(RadioGroup radioGroup) {
        mRadioGroup = radioGroup;
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onChecked(checkedId);
            }
        });
    }

    /**
     * After a process restart the fragment manager has already restored the tab added at this
     * index; that one is used instead of the new instance, so tabs are not doubled.
     */
    public void addFragment(Fragment fragment) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG + fragments.size());
        fragments.add(restored != null ? restored : fragment);
    }

    /**
     * Shows the first fragment and checks the first tab.
     */
    public void showFragment() {
        switchFragment(0);
        // Re-enters onChecked only when the tab was not checked yet, and then finds tab 0 shown.
        mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
    }

    public void onChecked(int checkId) {
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            if (mRadioGroup.getChildAt(i).getId() == checkId) {
                switchFragment(i);
                break;
            }
        }
    }

    private void switchFragment(int index) {
        if (index == currentIndex) {
            return;
        }
        Fragment target = fragments.get(index);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != target && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(getFragmentViewId(), target, FRAGMENT_TAG + index);
        }
        // Run at once, so isAdded() is already true when the next tab is chosen.
        transaction.commitNow();
        currentIndex = index;
    }
}
