/*
 * Fragment base that forwards progress and error tips to the host when it is a BaseInActivity.
 * When the fragment is detached or hosted elsewhere, these calls do nothing. Failure handling
 * reuses the activity's message lookup, so fragments and activities show the same text for the
 * same reply.
 */
package com.xiao.library.base;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Base of the fragments: a BaseView whose progress and tips go through the host BaseInActivity. */
public abstract class BaseInFragment extends Fragment implements BaseView {

    /**
     * Null when the fragment is not attached or the host is another activity type; every caller
     * here checks for that.
     */
    public BaseInActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseInActivity ? (BaseInActivity) activity : null;
    }

    @Override
    public void showProgress() {
        BaseInActivity activity = getBaseActivity();
        if (activity != null) activity.showProgress();
    }

    @Override
    public void hideProgress() {
        BaseInActivity activity = getBaseActivity();
        if (activity != null) activity.hideProgress();
    }

    @Override
    public void onResultSuccess(String url, String json) {
        hideProgress();
    }

    @Override
    public void onResultFailed(String url, Object error, String json) {
        hideProgress();
        String msg = BaseInActivity.errorMessage(error, json);
        BaseInActivity activity = getBaseActivity();
        if (activity != null && !TextUtils.isEmpty(msg)) activity.showErrorTips(msg);
    }

    @Override
    public void onExceptions(Throwable e) {
        hideProgress();
        BaseInActivity activity = getBaseActivity();
        if (activity != null) activity.showErrorTips(BaseInActivity.NETWORK_ERROR);
    }
}
