/*
 * Base fragment for presenter-driven screens. Once the host activity exists, it calls the subclass
 * hooks setupPresenter, setupView and setupClick in that order. It also implements BaseView's
 * spinner and toast calls against the host activity.
 */
package com.cytenor.anterroom.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.view.BaseView;

public abstract class MyBaseFragment extends Fragment implements BaseView {
    protected ProgressDialog pg;
    /**
     * Static and shared by all fragment subclasses; set on resume and cleared on destroy.
     */
    public static boolean isForeground=false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Presenter first, then views, then click handlers, so each hook can use what the previous
        // one built.
        setupPresenter();
        setupView();
        setupClick();
    }

    @Override
    public void onResume()
    {
        isForeground=true;
        // Resets the notifier held by GlobalHelper each time any fragment resumes.
        GlobalHelper.getInstance().getrNotifier().reset();
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        isForeground=false;
        hideProgressDialog();
        super.onDestroy();
    }

    protected abstract void setupPresenter();
    public abstract void setupClick();
    protected abstract void setupView();

    @Override
    public void showToast(String msg)
    {
        hideProgressDialog();
        // A detached fragment has no activity, so the toast is skipped, though the spinner is
        // still hidden.
        if(getActivity()!=null)
        {
            Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressDialog() {
        // The same guard as the activity version keeps repeated calls from stacking dialogs.
        if (pg == null || !pg.isShowing())
        {
            // 5: device default light dialog theme
            pg = new ProgressDialog(getActivity(), 5);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.setMessage(getString(R.string.wait));
            pg.setCanceledOnTouchOutside(false);
            pg.setCancelable(false);
            pg.onStart();
            pg.show();
        }
    }

    @Override
    public void hideProgressDialog()
    {
        if (pg != null && pg.isShowing())
            pg.dismiss();
    }
}
