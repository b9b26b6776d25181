// Stand-in for the SDK's backend server: the accounts, access keys, codes, tickets and mails it keeps in memory.
package com.quavenor.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Codes and mail links live five minutes and serve once. Three wrong passwords in a row for one
 * login id make the next logins of that id ask for a human check.
 */
final class Store {

    static final long CODE_TTL = 5 * 60 * 1000L;

    static final class Account {
        String uid;
        String mid;
        String uname;
        String email;
        String countryId;
        String tel;
        String pwd;
        boolean tourist;
        String device;
        long regTime;
        boolean revoked;
        boolean isNew = true;
        /** The code last verified for the bound phone (sms.verify), which a change of phone needs. */
        String verifiedTelCode;
        /** Third-party identities by channel_type. */
        final Map<String, String> sns = new HashMap<>();
    }

    /** A texted or mailed code, or a mailed link. */
    static final class Code {
        String ticket;
        String kind;
        String to;
        String countryId;
        String code;
        long expires;
        /** For links: 0 not opened, 1 confirmed, 2 declined. */
        int state;
        /** What the sender asked for with it: email_type or sms_type, a password, an access key. */
        String type;
        String pwd;
        String accessKey;
    }

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, String> accessKeys = new HashMap<>();
    static final Set<String> loggedOut = new HashSet<>();
    static final Map<String, Code> codes = new HashMap<>();
    static final Map<String, String> texts = new HashMap<>();
    static final Map<String, String> mailCodes = new HashMap<>();
    static final Map<String, String> mailLinks = new HashMap<>();
    static final Map<String, String> captchas = new HashMap<>();
    static String lastCaptchaAnswer;
    static final Set<String> recaptchaTickets = new HashSet<>();
    static final Map<String, Integer> failedLogins = new HashMap<>();
    static boolean demandRecaptcha;
    private static long nextUid = 100001;

    private Store() {
    }

    static Account newAccount() {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.mid = "m" + account.uid;
        account.uname = "Player" + account.uid;
        account.regTime = System.currentTimeMillis();
        accounts.put(account.uid, account);
        UserApi.welcome(account.uid);
        return account;
    }

    /** An account with an email (when emailOrTel has an @) or a phone number, and a password. */
    static Account addAccount(String emailOrTel, String countryId, String pwd) {
        Account account = newAccount();
        if (emailOrTel.contains("@")) {
            account.email = emailOrTel.toLowerCase();
        } else {
            account.tel = emailOrTel;
            account.countryId = countryId;
        }
        account.pwd = pwd;
        return account;
    }

    static Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email != null && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    /** A null countryId matches any country. */
    static Account byTel(String countryId, String tel) {
        for (Account account : accounts.values()) {
            if (tel.equals(account.tel) && (countryId == null || countryId.equals(account.countryId))) {
                return account;
            }
        }
        return null;
    }

    static Account byLoginId(String id) {
        return id.contains("@") ? byEmail(id) : byTel(null, id);
    }

    static Account bySns(String channel, String identity) {
        for (Account account : accounts.values()) {
            if (identity.equals(account.sns.get(channel))) {
                return account;
            }
        }
        return null;
    }

    static String newAccessKey(Account account) {
        String key = Crypto.randomHex(32);
        accessKeys.put(key, account.uid);
        return key;
    }

    /** The account of the call's access_key; -101 when the key is unknown or logged out. */
    static Account byKey(Backend.Call call) throws Backend.Fail {
        String uid = accessKeys.get(call.param("access_key"));
        if (uid == null || loggedOut.contains(call.param("access_key"))) {
            throw new Backend.Fail(Errors.INVALID_KEY, "Your login has expired. Please log in again.");
        }
        return accounts.get(uid);
    }

    /** Like byKey, but an account being deleted answers 800011. */
    static Account user(Backend.Call call) throws Backend.Fail {
        Account account = byKey(call);
        if (account.revoked) {
            throw revoked(account);
        }
        return account;
    }

    static Backend.Fail revoked(Account account) {
        return new Backend.Fail(Errors.REVOKED, "This account is being deleted.",
                Backend.map("uid", account.uid, "access_key", newAccessKey(account), "id_token", ""));
    }

    /** Logs the account in: its user data with a new access key, or 800011 while it is being deleted. */
    static Map<String, Object> login(Account account) throws Backend.Fail {
        if (account.revoked) {
            throw revoked(account);
        }
        return userData(account, newAccessKey(account));
    }

    static Map<String, Object> userData(Account account, String accessKey) {
        Map<String, Object> user = Backend.map("uid", account.uid, "mid", account.mid, "access_key", accessKey,
                "expires", System.currentTimeMillis() / 1000 + 30 * 24 * 3600, "uname", account.uname,
                "face", "", "s_face", "",
                "refresh_token", Crypto.randomHex(32), "id_token", "",
                "is_new_user", account.isNew ? 1 : 0, "is_tourist", account.tourist);
        account.isNew = false;
        return user;
    }

    /** A new code (or link, when kind is "link") for the address to. */
    static Code newCode(String kind, String to, String countryId) {
        Code code = new Code();
        code.ticket = Crypto.randomHex(24);
        code.kind = kind;
        code.to = to;
        code.countryId = countryId;
        code.code = Crypto.randomDigits(6);
        code.expires = System.currentTimeMillis() + CODE_TTL;
        codes.put(code.ticket, code);
        if ("sms".equals(kind)) {
            texts.put(to, code.code);
            System.out.println("[sms] " + to + ": code " + code.code);
        } else if ("mail".equals(kind)) {
            mailCodes.put(to.toLowerCase(), code.code);
            System.out.println("[mail] " + to + ": code " + code.code);
        } else {
            mailLinks.put(to.toLowerCase(), Backend.URL + "/mail/verify?email_ticket=" + code.ticket + "&answer=1");
            System.out.println("[mail] " + to + ": link " + mailLinks.get(to.toLowerCase()));
        }
        return code;
    }

    /** The live code of ticket; 510005 when it is unknown, used or expired, 510004 when code is wrong. */
    static Code check(String kind, String ticket, String code) throws Backend.Fail {
        Code found = codes.get(ticket);
        if (found == null || !found.kind.equals(kind) || found.expires < System.currentTimeMillis()) {
            throw new Backend.Fail(Errors.CODE_EXPIRED, "The code has expired. Please get a new one.");
        }
        if (code != null && !found.code.equals(code)) {
            throw new Backend.Fail(Errors.WRONG_CODE, "The code is wrong.");
        }
        return found;
    }

    /** Checks the code and uses it up. */
    static Code use(String kind, String ticket, String code) throws Backend.Fail {
        Code found = check(kind, ticket, code);
        codes.remove(ticket);
        return found;
    }

    static void expireAll() {
        for (Code code : codes.values()) {
            code.expires = 0;
        }
    }

    static String newRecaptchaTicket() {
        String ticket = Crypto.randomHex(32);
        recaptchaTickets.add(ticket);
        return ticket;
    }

    /**
     * Asks for a human check (200007) when it is on for everything or for this login id, unless
     * the call brings a valid ticket, which it uses up.
     */
    static void recaptcha(Backend.Call call, String loginId) throws Backend.Fail {
        boolean risky = demandRecaptcha || (loginId != null && failedLogins.getOrDefault(loginId, 0) >= 3);
        if (!risky || recaptchaTickets.remove(call.param("ticket"))) {
            return;
        }
        String page = Backend.URL + "/recaptcha.html";
        throw new Backend.Fail(Errors.RECAPTCHA, "Please complete the verification.",
                Backend.map("redirect_url", Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8)),
                        "webview_layout", 0));
    }
}
