/*
 * Screen that runs a user-triggered network probe: the action button starts
 * GscNetworkProbeHelper.probe, each host's record is formatted and appended to a scrolling text as
 * it arrives, and completion or an error re-enables the button and shows the copy button. The
 * probe listener is called off the main thread, so every view change is posted with runOnUiThread.
 * The running action is kept so that onDestroy can cancel it through ProbeActionDispatcher.
 */
package com.calvalio.networkprobe.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.dispatch.ProbeActionDispatcher;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

/**
 * The user's network test: probes the configured hosts, lists each one's result and copies the
 * list to the clipboard.
 */
public class NetworkProbeActivity extends Activity {

    private static final String EXTRA_COLOR = "color";
    private static final String EXTRA_UID = "uid";

    private TextView tvContent;
    private ScrollView scrollView;
    private Button btnAction;
    private Button btnCopy;
    private IAction action;

    /**
     * Builds the launch intent; color is a string for Color.parseColor that tints the action
     * button, and uid is printed at the top of each run's output.
     */
    public static Intent getIntent(Context context, String color, String uid) {
        return new Intent(context, NetworkProbeActivity.class).putExtra(EXTRA_COLOR, color).putExtra(EXTRA_UID, uid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_network_probe_result"));
        tvContent = findViewById(ResourceUtil.getId(this, "gc_network_probe_tv_content"));
        scrollView = findViewById(ResourceUtil.getId(this, "gsc_network_probe_scroll_view"));
        btnAction = findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_action"));
        btnCopy = findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_copy"));
        // A missing or unparsable color throws a RuntimeException, which is swallowed so the
        // button keeps its layout background.
        try {
            btnAction.setBackgroundColor(Color.parseColor(getIntent().getStringExtra(EXTRA_COLOR)));
        } catch (RuntimeException ignored) {
        }
        // The back and close buttons share this one listener, and both just finish the activity.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_back")).setOnClickListener(close);
        findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_close")).setOnClickListener(close);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProbe();
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the whole shown text, UID line included, under the clip label
                // network_probe.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("network_probe", tvContent.getText()));
            }
        });
    }

    private void startProbe() {
        // Disabling the button keeps a second probe from starting while this one runs; the text is
        // reset to the UID line, which drops the previous run's output.
        btnAction.setEnabled(false);
        btnAction.setText(ResourceUtil.getStringId(this, "gsc_on_network_probe"));
        btnCopy.setVisibility(View.GONE);
        tvContent.setText("UID: " + getIntent().getStringExtra(EXTRA_UID) + "\n");
        // The returned action is stored only so that onDestroy can cancel it.
        action = GscNetworkProbeHelper.probe(this, GscNetworkProbeHelper.TYPE_USER, new OnProbeListener() {
            @Override
            public void onProbeOneHostFinish(final ProbeRecordBean record) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        append(format(record));
                    }
                });
            }

            @Override
            public void onComplete(List<ProbeRecordBean> records) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishProbe();
                    }
                });
            }

            // An error ends the run the same way completion does, but first appends the message so
            // that it is part of the copied text.
            @Override
            public void onError(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        append(msg);
                        finishProbe();
                    }
                });
            }
        });
    }

    private void finishProbe() {
        btnAction.setEnabled(true);
        btnAction.setText(ResourceUtil.getStringId(this, "gsc_start_network_probe_again"));
        btnCopy.setVisibility(View.VISIBLE);
    }

    private void append(String text) {
        tvContent.append("\n" + text + "\n");
        // Scrolling is posted so that it runs after the appended text has been laid out and can
        // reach the new end.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Five lines per host; e.g. a failure gives the path, "Failed: " with the message, the DNS
     * list, "Connect: 120 ms, total: 300 ms", and the ping line with its address, status and cost.
     */
    private static String format(ProbeRecordBean record) {
        return record.path + "\n"
                + (record.result ? "OK" : "Failed: " + record.msg) + "\n"
                + "DNS: " + record.inetAddressList + "\n"
                + "Connect: " + record.connectCost + " ms, total: " + record.totalCost + " ms\n"
                + "Ping " + record.pingInetAddress + ": " + (record.pingResult ? "OK" : "Failed") + ", " + record.pingCost + " ms";
    }

    /**
     * Asks the dispatcher to cancel the action started by the last run before the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        ProbeActionDispatcher.getInstance().cancel(action);
        super.onDestroy();
    }
}
