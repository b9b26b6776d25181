/*
 * Single-method callback, called when the user agrees to the tip.
 */
package com.gs.android.base.interfaces;

public interface ILoginAgreementPrivacyPolicyTipCallback {

    void onAgree();
}
