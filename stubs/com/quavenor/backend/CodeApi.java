// Stand-in for the SDK's backend server: RSA keys, picture captchas, texted and mailed codes, and mailed links.
package com.quavenor.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * sms.send, mail/otp/send and the mail.send paths deliver into the store, where the accessors of
 * Backend read them. A wrong answer uses a picture captcha up.
 */
final class CodeApi {

    private static final String[] GLYPHS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    private CodeApi() {
    }

    static void register() {
        Backend.route("/gapi/client/rsa", call -> rsa());
        Backend.route("/gapi/client/rsa_public", call -> rsa());
        Backend.route("/gapi/client/passport/captcha/init", call -> {
            String token = newCaptcha();
            return Backend.map("captcha_url", Backend.URL + "/captcha.png?token=" + token, "captcha_token", token);
        });
        Backend.route("/gapi/client/img/captcha", call -> {
            String token = newCaptcha();
            return Backend.map("img_url", Backend.URL + "/captcha.png?token=" + token, "img_token", token);
        });
        Backend.route("/captcha.png", CodeApi::captchaImage);
        Backend.route("/gapi/client/passport/sms.send", CodeApi::smsSend);
        Backend.route("/gapi/client/mail/otp/send", CodeApi::otpSend);
        Backend.route("/gapi/client/gb/mail.send", CodeApi::mailSend);
        Backend.route("/gapi/client/gk/mail.send", CodeApi::mailSend);
        Backend.route("/gapi/client/blank/mail.send", CodeApi::mailSend);
        Backend.route("/mail/verify", CodeApi::openLink);
        Backend.route("/gapi/client/mail.check", CodeApi::mailCheck);
        Backend.route("/gapi/client/mail/otp/check", call -> {
            Store.check("mail", call.require("email_ticket"), call.require("email_code"));
            return null;
        });
        Backend.route("/gapi/client/passport/sms.check", call -> {
            Store.check("sms", call.require("sms_ticket"), call.require("sms_code"));
            return null;
        });
    }

    private static Map<String, Object> rsa() {
        return Backend.map("rsa_key", Crypto.publicKey(), "hash", Crypto.newHash());
    }

    private static String newCaptcha() {
        String token = Crypto.randomHex(24);
        Store.lastCaptchaAnswer = Crypto.randomDigits(4);
        Store.captchas.put(token, Store.lastCaptchaAnswer);
        return token;
    }

    /** Checks the answer to a picture captcha; a wrong one uses the captcha up. */
    static void checkCaptcha(String token, String answer) throws Backend.Fail {
        String expected = Store.captchas.get(token);
        if (expected == null || !expected.equals(answer)) {
            Store.captchas.remove(token);
            throw new Backend.Fail(Errors.WRONG_CAPTCHA, "The picture code is wrong. Please try a new one.");
        }
    }

    /** The captcha's digits drawn dark on light, six pixels a dot. */
    private static Object captchaImage(Backend.Call call) throws Backend.Fail {
        String answer = Store.captchas.get(call.param("token"));
        if (answer == null) {
            return new Backend.Raw(404, "text/plain", new byte[0]);
        }
        int dot = 6;
        BufferedImage image = new BufferedImage((answer.length() * 4 + 1) * dot, 7 * dot, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xF2F3F5);
            }
        }
        for (int i = 0; i < answer.length(); i++) {
            String glyph = GLYPHS[answer.charAt(i) - '0'];
            for (int cell = 0; cell < 15; cell++) {
                if (glyph.charAt(cell) == '1') {
                    int left = (1 + i * 4 + cell % 3) * dot;
                    int top = (1 + cell / 3) * dot;
                    for (int x = 0; x < dot; x++) {
                        for (int y = 0; y < dot; y++) {
                            image.setRGB(left + x, top + y, 0x18191C);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Backend.Raw(200, "image/png", png.toByteArray());
    }

    private static Object smsSend(Backend.Call call) throws Backend.Fail {
        checkCaptcha(call.param("captcha_token"), call.param("captcha_code"));
        String tel = Crypto.decrypt("tel", call.require("tel"));
        Store.Code code = Store.newCode("sms", tel, call.param("country_id"));
        code.type = call.param("sms_type");
        return Backend.map("sms_ticket", code.ticket);
    }

    /**
     * email_type 0 registers (the address must be free), 1 logs in, 2 verifies the logged-in
     * account's own address.
     */
    private static Object otpSend(Backend.Call call) throws Backend.Fail {
        String email = Crypto.decrypt("email", call.require("email")).toLowerCase();
        String type = call.param("email_type");
        if ("0".equals(type) && Store.byEmail(email) != null) {
            throw new Backend.Fail(Errors.ACCOUNT_EXISTS, "This email is already registered.");
        }
        if ("2".equals(type) && !email.equalsIgnoreCase(String.valueOf(Store.user(call).email))) {
            throw new Backend.Fail(Errors.NO_ACCOUNT, "This is not the email of your account.");
        }
        Store.Code code = Store.newCode("mail", email, null);
        code.type = type;
        return Backend.map("email_ticket", code.ticket, "ttl", Store.CODE_TTL / 1000);
    }

    /**
     * Mails a link to confirm. email_type 0 registers with pwd, 1 resets a forgotten password (picture
     * captcha), 2 upgrades the logged-in guest with pwd, 3 asks a guardian, 4 binds the address to the
     * logged-in account, 5 verifies its current address before a change and 7 on its own, any
     * other changes it to a new one.
     */
    private static Object mailSend(Backend.Call call) throws Backend.Fail {
        String email = call.require("email").toLowerCase();
        String type = call.require("email_type");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Backend.Fail(Errors.BAD_PARAM, "Please enter a valid email address.");
        }
        Store.recaptcha(call, email);
        String pwd = call.params.containsKey("pwd") ? Crypto.decrypt("pwd", call.param("pwd")) : null;
        Store.Account owner = Store.byEmail(email);
        if ("1".equals(type)) {
            checkCaptcha(call.param("img_token"), call.param("captcha"));
            if (owner == null) {
                throw new Backend.Fail(Errors.NO_ACCOUNT, "No account uses this email.");
            }
        } else if (!"3".equals(type) && !"5".equals(type) && !"7".equals(type)) {
            if (owner != null) {
                throw new Backend.Fail(Errors.ACCOUNT_EXISTS, "This email is already registered.");
            }
        }
        if (!"0".equals(type) && !"1".equals(type) && !"3".equals(type)) {
            Store.Account account = Store.user(call);
            if (("5".equals(type) || "7".equals(type)) && !email.equalsIgnoreCase(String.valueOf(account.email))) {
                throw new Backend.Fail(Errors.NO_ACCOUNT, "This is not the email of your account.");
            }
        }
        Store.Code link = Store.newCode("link", email, null);
        link.type = type;
        link.pwd = pwd;
        link.accessKey = call.param("access_key");
        return Backend.map("email_ticket", link.ticket);
    }

    private static Object openLink(Backend.Call call) throws Backend.Fail {
        Store.Code link = Store.check("link", call.param("email_ticket"), null);
        link.state = "2".equals(call.param("answer")) ? 2 : 1;
        return Backend.Raw.html(link.state == 1 ? "Email confirmed." : "Request declined.");
    }

    /**
     * Once the link is opened: registers (type 0), upgrades the guest (2) or binds the address (4
     * and up but 5 and 7) and answers the user; answers a guardian's authorization_state (3); else
     * answers nothing, and the ticket stays for the step after (a password reset).
     */
    private static Object mailCheck(Backend.Call call) throws Backend.Fail {
        Store.Code link = Store.check("link", call.require("email_ticket"), null);
        if (!link.to.equalsIgnoreCase(call.param("email"))) {
            throw new Backend.Fail(Errors.CODE_EXPIRED, "The code has expired. Please get a new one.");
        }
        if (link.state == 0) {
            throw new Backend.Fail(Errors.NOT_VERIFIED, "Please open the link in the email first.");
        }
        String type = link.type;
        if ("3".equals(type)) {
            return Backend.map("authorization_state", link.state);
        }
        if ("1".equals(type) || "5".equals(type) || "7".equals(type)) {
            return null;
        }
        if (Store.byEmail(link.to) != null) {
            throw new Backend.Fail(Errors.ACCOUNT_EXISTS, "This email is already registered.");
        }
        Store.codes.remove(link.ticket);
        if ("0".equals(type)) {
            return Store.login(Store.addAccount(link.to, null, link.pwd));
        }
        String uid = Store.accessKeys.get(link.accessKey);
        if (uid == null) {
            throw new Backend.Fail(Errors.INVALID_KEY, "Your login has expired. Please log in again.");
        }
        Store.Account account = Store.accounts.get(uid);
        account.email = link.to;
        if (link.pwd != null) {
            account.pwd = link.pwd;
        }
        account.tourist = false;
        return Store.userData(account, link.accessKey);
    }
}
