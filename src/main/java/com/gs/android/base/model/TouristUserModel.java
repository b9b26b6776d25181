/*
 * Stores the tourist account as a serialized TouristUserParceable in two places: this model's
 * TouristLogin file and Model's shared backup file. It reads them back in that order. The getter
 * never returns null; when neither copy deserializes to an object, it returns a new empty one.
 */
package com.gs.android.base.model;

import android.content.Context;

import com.foreignsdk.base.api.model.TouristUserParceable;
import com.gs.android.base.utils.SerializeUtils;

public class TouristUserModel  extends Model {
    private  static final String INDENTIFICATION = "tourist";

    /**
     * 动作名。
     */
    public static final String ACTION = "TouristLogin";

    /**
     * Instantiates a new tourist user model.
     *
     * @param context the context
     */
    public TouristUserModel(Context context) {
        super(context, ACTION, false);
    }

    /**
     * Gets tourist user.
     *
     * @return the tourist user
     */
    public TouristUserParceable getTouristUserinfo() {
        TouristUserParceable parceable = (TouristUserParceable) SerializeUtils.deSerialization(get("tourist_user"));
        if (null != parceable){
            return parceable;
        }else {
            // The backup is consulted only when the main copy yields null, for example after the
            // TouristLogin file was cleared while the backup survived.
            TouristUserParceable fromTest = (TouristUserParceable) SerializeUtils.deSerialization(getTouristBackup(INDENTIFICATION));
            if (null == fromTest){
                TouristUserParceable tourist_user = new TouristUserParceable();
                return tourist_user;
            }
            return fromTest;
        }

    }

    /**
     * Save tourist user cache.
     *
     * @param model the tourist user
     */
    public void putTouristUserinfo(TouristUserParceable model) {
        String serialize = SerializeUtils.serialize(model);
        put("tourist_user", serialize);
        // Both copies get the identical string, so either read path returns the same user.
        putTouristBackup(INDENTIFICATION,serialize);
    }

}
