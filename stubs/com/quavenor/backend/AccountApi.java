// Stand-in for the SDK's backend server: logins, registration, third-party accounts, passwords and account deletion.
package com.quavenor.backend;

/**
 * Every login answers the user (uid, access_key, is_new_user, ...). A deleted account answers
 * 800011 until restore.account brings it back.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register() {
        Backend.route("/gapi/client/login", AccountApi::login);
        Backend.route("/gapi/client/passport/sms.login", call -> {
            Store.recaptcha(call, null);
            Store.Code code = Store.use("sms", call.require("sms_ticket"), call.require("sms_code"));
            Store.Account account = Store.byTel(code.countryId, code.to);
            if (account == null) {
                account = Store.addAccount(code.to, code.countryId, null);
            }
            return Store.login(account);
        });
        Backend.route("/gapi/client/mail/otp/verify/login", call -> {
            Store.recaptcha(call, call.param("email").toLowerCase());
            Store.Code code = Store.use("mail", call.require("email_ticket"), call.require("email_code"));
            Store.Account account = Store.byEmail(code.to);
            if (account == null) {
                account = Store.addAccount(code.to, null, null);
            }
            return Store.login(account);
        });
        Backend.route("/gapi/client/mail/otp/verify/register", call -> {
            Store.Code code = Store.check("mail", call.require("email_ticket"), call.require("email_code"));
            String pwd = Crypto.decrypt("pwd", call.require("pwd"));
            if (Store.byEmail(code.to) != null) {
                throw new Backend.Fail(Errors.ACCOUNT_EXISTS, "This email is already registered.");
            }
            Store.codes.remove(code.ticket);
            return Store.login(Store.addAccount(code.to, null, pwd));
        });
        Backend.route("/gapi/client/tourist.login", call -> {
            Store.recaptcha(call, null);
            return Store.login(deviceAccount(call.param("udid")));
        });
        Backend.route("/gapi/client/passport/quick.login", call -> {
            String factors = call.require("factors");
            return Store.login(deviceAccount(call.params.containsKey("udid") ? call.param("udid") : factors));
        });
        Backend.route("/gapi/client/cache.login", call -> {
            Store.recaptcha(call, null);
            // a logout ends the session, not the key that the login record keeps for this one-tap login
            Store.loggedOut.remove(call.param("access_key"));
            return Store.login(Store.byKey(call));
        });
        Backend.route("/gapi/client/sns.login", call -> {
            Store.recaptcha(call, null);
            String channel = call.require("channel_type");
            String identity = identity(call);
            Store.Account account = Store.bySns(channel, identity);
            if (account == null) {
                account = Store.newAccount();
                account.sns.put(channel, identity);
            }
            return Store.login(account);
        });
        Backend.route("/gapi/client/sns.bind.account", AccountApi::bindSns);
        Backend.route("/gapi/client/tour.bind.sns", AccountApi::bindSns);
        Backend.route("/gapi/client/tour.bind.account", call -> {
            Store.Account account = Store.user(call);
            String email = call.require("email").toLowerCase();
            String pwd = Crypto.decrypt("pwd", call.require("pwd"));
            if (Store.byEmail(email) != null) {
                throw new Backend.Fail(Errors.ALREADY_BOUND, "This email is used by another account.");
            }
            account.email = email;
            account.pwd = pwd;
            account.tourist = false;
            return Store.userData(account, call.param("access_key"));
        });
        Backend.route("/gapi/client/restore.account", call -> {
            Store.Account account = Store.byKey(call);
            if (!account.uid.equals(call.param("uid"))) {
                throw new Backend.Fail(Errors.INVALID_KEY, "Your login has expired. Please log in again.");
            }
            account.revoked = false;
            return Store.login(account);
        });
        Backend.route("/gapi/client/revoke.account/config", call -> Backend.map(
                "revoke_apply_notice", "Your account and game data will be deleted after 15 days. Log in again within 15 days to stop it.",
                "revoke_apply_success_message", "Your request to delete the account was received."));
        Backend.route("/gapi/client/revoke.account", call -> {
            Store.Account account = Store.user(call);
            account.revoked = true;
            return null;
        });
        Backend.route("/gapi/client/logout", call -> {
            Store.loggedOut.add(call.param("access_key"));
            return null;
        });
        Backend.route("/gapi/client/change.password", call -> {
            Store.Account account = Store.user(call);
            String old = Crypto.decrypt("old_pwd", call.require("old_pwd"));
            String pwd = Crypto.decrypt("new_pwd", call.require("new_pwd"));
            if (account.pwd != null && !account.pwd.equals(old)) {
                throw new Backend.Fail(Errors.WRONG_PASSWORD, "The old password is wrong.");
            }
            account.pwd = pwd;
            return null;
        });
        Backend.route("/gapi/client/mail/otp/verify/set-pwd", call -> {
            Store.Code code = Store.check("mail", call.require("email_ticket"), call.require("email_code"));
            String pwd = Crypto.decrypt("pwd", call.require("pwd"));
            Store.use("mail", code.ticket, code.code);
            account(Store.byEmail(code.to)).pwd = pwd;
            return null;
        });
        Backend.route("/gapi/client/reset.email", call -> {
            Store.Code link = Store.check("link", call.require("email_ticket"), null);
            String pwd = Crypto.decrypt("pwd", call.require("pwd"));
            if (link.state != 1 || !"1".equals(link.type)) {
                throw new Backend.Fail(Errors.NOT_VERIFIED, "Please open the link in the email first.");
            }
            Store.codes.remove(link.ticket);
            account(Store.byEmail(link.to)).pwd = pwd;
            return null;
        });
        Backend.route("/gapi/client/passport/sms.reset.pwd", call -> {
            Store.Code code = Store.check("sms", call.require("sms_ticket"), call.require("sms_code"));
            String pwd = Crypto.decrypt("pwd", call.require("pwd"));
            Store.Account account = account(Store.byTel(code.countryId, code.to));
            Store.use("sms", code.ticket, code.code);
            account.pwd = pwd;
            return null;
        });
        Backend.route("/gapi/client/passport/sms.verify", call -> {
            Store.Account account = Store.user(call);
            Store.Code code = Store.check("sms", call.require("sms_ticket"), call.require("sms_code"));
            if (!code.to.equals(account.tel)) {
                throw new Backend.Fail(Errors.WRONG_CODE, "This is not the phone number of your account.");
            }
            Store.use("sms", code.ticket, code.code);
            account.verifiedTelCode = code.code;
            return null;
        });
        Backend.route("/gapi/client/passport/sms.bind", call -> {
            Store.Account account = Store.user(call);
            Store.Code code = Store.check("sms", call.require("sms_ticket"), call.require("sms_code"));
            if (account.tel != null && (account.verifiedTelCode == null || !account.verifiedTelCode.equals(call.param("current_sms_code")))) {
                throw new Backend.Fail(Errors.WRONG_CODE, "Please verify your current phone number first.");
            }
            Store.Account owner = Store.byTel(code.countryId, code.to);
            if (owner != null && owner != account) {
                throw new Backend.Fail(Errors.ALREADY_BOUND, "This phone number is used by another account.");
            }
            Store.use("sms", code.ticket, code.code);
            account.tel = code.to;
            account.countryId = code.countryId;
            account.verifiedTelCode = null;
            account.tourist = false;
            return null;
        });
    }

    /** user_id is an email, or a phone number when user_id_type is 1 (with country_id). */
    private static Object login(Backend.Call call) throws Backend.Fail {
        String userId = call.require("user_id").toLowerCase();
        Store.recaptcha(call, userId);
        String pwd = Crypto.decrypt("pwd", call.require("pwd"));
        Store.Account account = "1".equals(call.param("user_id_type"))
                ? Store.byTel(call.params.get("country_id"), userId) : Store.byLoginId(userId);
        if (account == null) {
            throw new Backend.Fail(Errors.NO_ACCOUNT, "This account does not exist.");
        }
        if (account.pwd == null || !account.pwd.equals(pwd)) {
            Store.failedLogins.merge(userId, 1, Integer::sum);
            throw new Backend.Fail(Errors.WRONG_PASSWORD, "Wrong account or password.");
        }
        Store.failedLogins.remove(userId);
        return Store.login(account);
    }

    /** The guest account of this device (a new one when the device is unknown or not given). */
    private static Store.Account deviceAccount(String device) {
        for (Store.Account account : Store.accounts.values()) {
            if (account.tourist && !device.isEmpty() && device.equals(account.device)) {
                return account;
            }
        }
        Store.Account account = Store.newAccount();
        account.tourist = true;
        account.device = device;
        return account;
    }

    /** The third-party user behind the token the client got from Google, Facebook or Twitter. */
    private static String identity(Backend.Call call) throws Backend.Fail {
        return call.require("third_access_token");
    }

    /** Binds a Google, Facebook or Twitter account to the logged-in one (a guest stops being one). */
    private static Object bindSns(Backend.Call call) throws Backend.Fail {
        Store.Account account = Store.user(call);
        String channel = call.require("channel_type");
        String identity = identity(call);
        Store.Account owner = Store.bySns(channel, identity);
        if (owner != null && owner != account) {
            throw new Backend.Fail(Errors.ALREADY_BOUND, "This account is already bound to another account.");
        }
        account.sns.put(channel, identity);
        account.tourist = false;
        return Store.userData(account, call.param("access_key"));
    }

    private static Store.Account account(Store.Account account) throws Backend.Fail {
        if (account == null) {
            throw new Backend.Fail(Errors.NO_ACCOUNT, "This account does not exist.");
        }
        return account;
    }
}
