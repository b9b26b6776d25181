package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.bean.ProbeRecordBean;

import java.util.List;

/**
 * Receives the results of a probe that shows them: one record per host, then the whole list, or an
 * error. Called from the probe's worker threads.
 */
public interface OnProbeListener {

    void onProbeOneHostFinish(ProbeRecordBean record);

    void onComplete(List<ProbeRecordBean> records);

    void onError(String msg);
}
