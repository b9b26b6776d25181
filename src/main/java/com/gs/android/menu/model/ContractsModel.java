package com.gs.android.menu.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The pre-login terms config (/gapi/client/configV2): the region the server places the device in,
 * the regions to choose from with their age rules, and the agreements of each region group.
 */
public class ContractsModel {

    @SerializedName("current")
    public Current current;

    @SerializedName("availability_region_list")
    public ArrayList<AvailabilityRegion> availabilityRegionList;

    @SerializedName("agreement_config_list")
    public ArrayList<AgreementConfig> agreementConfigList;

    /**
     * 0 shows the agree-all and start buttons, any other value cancel, accept and the all-agree box.
     */
    @SerializedName("agreement_acceptance_mode")
    public int agreementAcceptanceMode;

    /**
     * The guardian's answer the server holds for this install, if any.
     */
    @SerializedName("auth_info")
    public AuthInfo authInfo;

    /**
     * Whether a user in the guardian range is asked for a guardian's email.
     */
    @SerializedName("under_age_switch")
    public boolean underAgeSwitch;

    @SerializedName("default_birth_year")
    public String defaultBirthYear;

    @SerializedName("forbidden_age_confirm_count_limit")
    public int forbiddenAgeConfirmCountLimit;

    public static class Current {
        @SerializedName("region_code")
        public String regionCode;

        @SerializedName("region_group_id")
        public int regionGroupId;

        @SerializedName("version")
        public String version;
    }

    public static class AvailabilityRegion {
        @SerializedName("region_code")
        public String regionCode;

        @SerializedName("region_group_id")
        public int regionGroupId;

        @SerializedName("name")
        private String name;

        /**
         * Ages below underAgeLimited are refused; from it up to underAge the auth strategy applies.
         */
        @SerializedName("under_age_limited")
        public int underAgeLimited;

        @SerializedName("under_age")
        public int underAge;

        /**
         * 1 asks for an age range instead of a birth date.
         */
        @SerializedName("age_verification_type")
        public int ageVerificationType;

        /**
         * For the guardian range: 1 refuses, 2 lets in as adult, any other asks a guardian.
         */
        @SerializedName("auth_strategy")
        public int authStrategy;

        public String getName() {
            return name;
        }
    }

    public static class AgreementConfig {
        @SerializedName("region_group_id")
        public int regionGroupId;

        @SerializedName("version")
        public String version;

        @SerializedName("agreement_items")
        public List<AgreementItem> agreementItems;
    }

    public static class AgreementItem {
        @SerializedName("agreement_id")
        public String agreementId;

        @SerializedName("agreement_type")
        private int agreementType;

        @SerializedName("must_select")
        private int mustSelect;

        /**
         * HTML.
         */
        @SerializedName("show_content")
        private String showContent;

        @SerializedName("agreement_detail_url")
        private String agreementDetailUrl;

        /**
         * A format string taking the date.
         */
        @SerializedName("night_agreement_tips")
        private String nightAgreementTips;

        public int getAgreementType() {
            return agreementType;
        }

        public int getMustSelect() {
            return mustSelect;
        }

        public String getShowContent() {
            return showContent;
        }

        public String getAgreementDetailUrl() {
            return agreementDetailUrl;
        }

        public String getNightAgreementTips() {
            return nightAgreementTips;
        }
    }

    public static class AuthInfo {
        private static final int AUTHORIZED = 1;
        private static final int DENIED = 2;
        private static final int WAITING = 3;

        @SerializedName("authorization_state")
        private int authorizationState;

        /**
         * When the guardian answered, in ms.
         */
        @SerializedName("time")
        public long time;

        public boolean isAuthorized() {
            return authorizationState == AUTHORIZED;
        }

        public boolean isDenied() {
            return authorizationState == DENIED;
        }

        public boolean isWaiting() {
            return authorizationState == WAITING;
        }
    }
}
