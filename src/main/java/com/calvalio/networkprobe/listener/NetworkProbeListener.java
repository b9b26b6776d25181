package com.calvalio.networkprobe.listener;

/**
 * The game's listener for a probe started through GameSDK.probeNetwork.
 */
public interface NetworkProbeListener extends OnProbeListener {
}
