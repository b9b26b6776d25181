package com.http.lib.model;

/**
 * Progress of a move from a failed host to another line: START when the move begins, then
 * SUCCESS when a line answered the probe, or FAILED when none did.
 */
public enum SwitchState {
    START, SUCCESS, FAILED
}
