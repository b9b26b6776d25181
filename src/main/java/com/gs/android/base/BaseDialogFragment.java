/*
 * Sets up a dialog fragment whose look and behaviour are fixed here while subclasses fill in the
 * parts. onCreate applies a no-title full-screen style. onCreateView hands layout to getRootView,
 * and onViewCreated then calls initFragmentView once that view exists. onCreateDialog stops
 * outside touches from closing the dialog and sends the back key to onKeyBackEvent. needAttchBall
 * is only stored here, for subclasses to read.
 */
package com.gs.android.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gs.android.base.utils.ResourceUtil;

/**
 * Full-screen dialog fragment that fills its host activity: subclasses supply the view and handle
 * the back key, and dismissing the dialog finishes the host.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Java gives it false until setNeedAttchBall is called.
     */
    protected boolean needAttchBall;

    public abstract View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initFragmentView();

    public abstract void onKeyBackEvent();

    public void setNeedAttchBall(boolean needAttchBall) {
        this.needAttchBall = needAttchBall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate because onCreateDialog, which runs later, builds the
        // dialog from it; the id is looked up by name through ResourceUtil.
        setStyle(STYLE_NO_TITLE, ResourceUtil.getStyleId(getActivity(), "base_common_style_DialogFullScreen"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after getRootView has returned the view, so subclasses can find their child views
        // here.
        initFragmentView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed on both its down and up events, so the default cancel
                // never runs; onKeyBackEvent fires once, on the up event, and decides whether to
                // close.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onKeyBackEvent();
                    }
                    return true;
                }
                // Other keys fall through to the dialog's default handling.
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // A host that is already finishing is left alone, and so is one being recreated for a
        // configuration change, which also tears the dialog down, so that case does not close the
        // new screen.
        if (activity != null && !activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }
}
