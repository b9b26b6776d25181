// Stand-in for the SDK's backend server: configuration, terms, country list, notices, and the log, tracking and heartbeat sinks.
package com.quavenor.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values that setConfig changed replace those of the same key in the config, terms, login UI and
 * overseas config answers; "notices" (a JSON array, none at first) is the notice list.
 */
final class ConfigApi {

    /** country_id, dialling code, name. */
    private static final String[][] COUNTRIES = {
            {"1", "1", "United States"}, {"2", "44", "United Kingdom"}, {"3", "81", "Japan"},
            {"4", "82", "South Korea"}, {"5", "886", "Taiwan"}, {"6", "852", "Hong Kong"},
            {"7", "49", "Germany"}, {"8", "33", "France"}};

    private static final Map<String, Object> OVERRIDES = new HashMap<>();

    private ConfigApi() {
    }

    static void register() {
        Backend.route("/gapi/client/config", call -> withOverrides(Backend.map(
                "show_agreement_state", 0, "agreement_version", "1", "config_url", Backend.URL + "/userAgreement.html",
                "email_list", new String[]{"@gmail.com", "@yahoo.com", "@outlook.com", "@icloud.com"},
                "platform_privacy", Backend.URL + "/privacyPolicy.html",
                "platform_terms_of_service", Backend.URL + "/userAgreement.html",
                "platform_check_agreement", 0, "login_switch", 1, "tourist_login_switch", 1, "tourist_save_switch", 1,
                "cache_login_switch", 1, "sms_login_switch", 1, "account_revoke_switch", 1,
                "register_degrade_strategy", 0, "enable_payment_verification", 1, "pay_report", 1,
                "enable_apple_login", 0, "enable_google_login", 1, "enable_facebook_login", 1, "enable_twitter_login", 1,
                "enable_apple_bind", 0, "enable_facebook_bind", 1, "enable_google_bind", 1, "enable_sms_bind", 1,
                "enable_twitter_bind", 1, "enable_user_message", 1)));
        Backend.route("/gapi/client/configV2", call -> withOverrides(contracts()));
        Backend.route("/gapi/client/sync_agreement_status", call -> null);
        Backend.route("/gapi/client/country/list", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] country : COUNTRIES) {
                list.add(Backend.map("country_id", Integer.parseInt(country[0]), "country_code", country[1], "country_name", country[2]));
            }
            return Backend.map("country_list", list, "default_country", list.get(0));
        });
        Backend.route("/sdk/overseas/config", call -> withOverrides(Backend.map(
                "notification_push_count", "3", "notification_push_interval", "7",
                "account_binding_prompt_interval_email", "7", "account_binding_prompt_interval_tel", "7",
                "account_binding_prompt_interval_facebook", "7", "account_binding_prompt_interval_twitter", "7",
                "account_binding_prompt_interval_google", "7", "account_binding_prompt_interval_apple", "7",
                "account_binding_prompt_interval_tourist", "7")));
        Backend.route("/sdk/login/ui/abTest", call -> withOverrides(Backend.map("is_new_ui", false, "ab_test_info", new HashMap<>())));
        Backend.route("/sdk/overseas/notice/list", call -> Backend.map("notices",
                Backend.GSON.fromJson(String.valueOf(OVERRIDES.getOrDefault("notices", "[]")), List.class)));
        Backend.route("/globalcs/api/client/tag_config", call -> null);
        Backend.route("/apppush/client/devicetoken/save", call -> null);
        Backend.route("/gapi/client/activate", call -> null);
        Backend.route("/infoc", call -> null);
        Backend.route("/log/collector/admin/config", call -> null);
        for (String prefix : new String[]{"", "/heartbeat"}) {
            Backend.route(prefix + "/app/time/conf", call -> Backend.map("interval_time", 120000));
            Backend.route(prefix + "/app/global/time/heartbeat", call -> null);
            Backend.route(prefix + "/app/verify.channel", call -> null);
        }
        for (String page : new String[]{"/userAgreement.html", "/useragreement.html", "/privacyPolicy.html",
                "/pay/cashier.html"}) {
            Backend.route(page, call -> Backend.Raw.html(call.path.substring(1)));
        }
    }

    static void setConfig(String key, String value) {
        Object parsed = value;
        try {
            parsed = Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            if ("true".equals(value) || "false".equals(value)) {
                parsed = Boolean.parseBoolean(value);
            }
        }
        OVERRIDES.put(key, parsed);
    }

    static String dialCode(String countryId) {
        for (String[] country : COUNTRIES) {
            if (country[0].equals(countryId)) {
                return country[1];
            }
        }
        return "";
    }

    private static Map<String, Object> withOverrides(Map<String, Object> answer) {
        for (String key : answer.keySet()) {
            if (OVERRIDES.containsKey(key)) {
                answer.put(key, OVERRIDES.get(key));
            }
        }
        return answer;
    }

    /**
     * The terms to accept before login: the current region (no age rule, one required item), and a
     * region group whose regions ask the age as a range (DE) or a birth date (FR), with an optional
     * night-push item.
     */
    private static Map<String, Object> contracts() {
        Map<String, Object> item = Backend.map("agreement_id", "1", "agreement_type", 1, "must_select", 1,
                "show_content", "I agree to the <a href=\"" + Backend.URL + "/userAgreement.html\">Terms of Service</a>",
                "agreement_detail_url", Backend.URL + "/userAgreement.html",
                "night_agreement_tips", "Receive notifications at night (%s)");
        List<Object> items = new ArrayList<>();
        items.add(item);
        List<Object> ageItems = new ArrayList<>();
        ageItems.add(Backend.map("agreement_id", "2", "agreement_type", 1, "must_select", 1,
                "show_content", "I agree to the Terms of Service", "agreement_detail_url", Backend.URL + "/userAgreement.html"));
        ageItems.add(Backend.map("agreement_id", "3", "agreement_type", 6, "must_select", 0,
                "show_content", "Notifications at night", "night_agreement_tips", "Night notifications on since %s"));
        List<Object> configs = new ArrayList<>();
        configs.add(Backend.map("region_group_id", 1, "version", "1", "agreement_items", items));
        configs.add(Backend.map("region_group_id", 2, "version", "1", "agreement_items", ageItems));
        List<Object> regions = new ArrayList<>();
        regions.add(Backend.map("region_code", "US", "region_group_id", 1, "name", "United States",
                "under_age_limited", 0, "under_age", 0, "age_verification_type", 0, "auth_strategy", 0));
        regions.add(Backend.map("region_code", "DE", "region_group_id", 2, "name", "Germany",
                "under_age_limited", 13, "under_age", 16, "age_verification_type", 1, "auth_strategy", 0));
        regions.add(Backend.map("region_code", "FR", "region_group_id", 2, "name", "France",
                "under_age_limited", 13, "under_age", 16, "age_verification_type", 0, "auth_strategy", 0));
        return Backend.map("current", Backend.map("region_code", "US", "region_group_id", 1, "version", "1"),
                "availability_region_list", regions, "agreement_config_list", configs, "agreement_acceptance_mode", 0,
                "auth_info", Backend.map("authorization_state", 0, "time", 0),
                "under_age_switch", true, "default_birth_year", "2000", "forbidden_age_confirm_count_limit", 3);
    }
}
