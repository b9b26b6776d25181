package com.gs.android.userinforbind.afrterloginBind;

import java.util.ArrayList;

/**
 * The after-login bind guide: which bindings to offer (EMAIL_GUIDE, SMS_GUIDE); empty for none.
 */
public class BindGuideData {

    public ArrayList<String> type;
}
