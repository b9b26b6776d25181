// Stand-in for Google Play services' OnCompleteListener (outside SDK, not rebuilt).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
