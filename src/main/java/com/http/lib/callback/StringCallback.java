package com.http.lib.callback;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;

/**
 * Receives the raw text of one request. onStart, onSuccess, onError and onFinish run on the main
 * thread; onSuccessAsync runs on the network thread before onSuccess.
 */
public class StringCallback {

    public void onStart() {
    }

    public void onSuccessAsync(Request request, String response) {
    }

    public void onSuccess(Request request, String response) {
    }

    public void onError(Request request, HttpException e) {
    }

    public void onFinish() {
    }

    /**
     * Called while the request moves from a failed host to another one of its lines.
     */
    public void switchLines(List<String> lines, SwitchState state) {
    }
}
