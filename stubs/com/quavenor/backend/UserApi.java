// Stand-in for the SDK's backend server: the user centre's account details, binding state and in-game messages.
package com.quavenor.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each new account gets a welcome message. The message list comes newest first, 20 a page, below
 * max_id when it is given (0 is the first page), with the first message's content.
 */
final class UserApi {

    private static final int PAGE = 20;

    private static final class Message {
        long id;
        String title;
        String content;
        long sendTime;
        boolean read;
    }

    private static final Map<String, List<Message>> MESSAGES = new HashMap<>();
    private static long nextMessageId = 1;

    private UserApi() {
    }

    static void register() {
        Backend.route("/gapi/client/query.user.detail", call -> detail(Store.user(call), call.param("access_key")));
        Backend.route("/gapi/client/account/binding.guide", call -> {
            Store.Account account = Store.user(call);
            List<String> types = new ArrayList<>();
            if (!account.sns.isEmpty() && account.email == null) {
                types.add("EMAIL_GUIDE");
            }
            if (!account.sns.isEmpty() && account.tel == null) {
                types.add("SMS_GUIDE");
            }
            return Backend.map("type", types);
        });
        Backend.route("/gapi/client/account/bind.info", call -> {
            Store.Account account = Store.user(call);
            return Backend.map("email_effective_state", account.email != null ? 1 : 0,
                    "tel_effective_state", account.tel != null ? 1 : 0,
                    "google_effective_state", account.sns.containsKey("1") ? 1 : 0,
                    "facebook_effective_state", account.sns.containsKey("2") ? 1 : 0,
                    "twitter_effective_state", account.sns.containsKey("3") ? 1 : 0,
                    "apple_effective_state", account.sns.containsKey("4") ? 1 : 0);
        });
        Backend.route("/sdk/message/show_red_dot", call -> {
            boolean unread = false;
            for (Message message : messages(Store.user(call))) {
                unread |= !message.read;
            }
            return Backend.map("hasRedDot", unread);
        });
        Backend.route("/sdk/message/query_message_list", UserApi::messageList);
        Backend.route("/sdk/message/query_message_content", call -> {
            Message message = message(Store.user(call), call.require("message_id"));
            message.read = true;
            return content(message);
        });
        Backend.route("/sdk/message/read_all_message", call -> {
            long maxId = call.param("max_id").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.param("max_id"));
            for (Message message : messages(Store.user(call))) {
                message.read |= message.id <= maxId;
            }
            return null;
        });
    }

    static void welcome(String uid) {
        Message message = new Message();
        message.id = nextMessageId++;
        message.title = "Welcome";
        message.content = "<p>Welcome to the game. Have fun!</p>";
        message.sendTime = System.currentTimeMillis();
        List<Message> list = MESSAGES.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            MESSAGES.put(uid, list);
        }
        list.add(0, message);
    }

    private static Map<String, Object> detail(Store.Account account, String accessKey) {
        List<Map<String, Object>> third = new ArrayList<>();
        for (Map.Entry<String, String> sns : account.sns.entrySet()) {
            third.add(Backend.map("channel_type", sns.getKey(), "name", sns.getValue()));
        }
        return Backend.map("u_name", account.uname, "face", "", "s_face", "",
                "is_tourist", account.tourist, "country_id", account.countryId != null ? Integer.parseInt(account.countryId) : 0,
                "country_code", account.countryId != null ? ConfigApi.dialCode(account.countryId) : "",
                "tel", account.tel, "tel_display_name", account.tel != null ? mask(account.tel) : "",
                "email", account.email, "email_display_name", account.email != null ? mask(account.email) : "",
                "third_account_list", third, "access_key", accessKey,
                "reg_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(account.regTime)),
                "empty_pwd", account.pwd == null);
    }

    /** Keeps the first two and last two characters of the name part. */
    private static String mask(String text) {
        int at = text.indexOf('@');
        int end = at >= 0 ? at : text.length();
        if (end <= 4) {
            return text;
        }
        return text.substring(0, 2) + "****" + text.substring(end - 2);
    }

    private static List<Message> messages(Store.Account account) {
        List<Message> list = MESSAGES.get(account.uid);
        return list != null ? list : new ArrayList<Message>();
    }

    private static Message message(Store.Account account, String id) throws Backend.Fail {
        for (Message message : messages(account)) {
            if (String.valueOf(message.id).equals(id)) {
                return message;
            }
        }
        throw new Backend.Fail(Errors.BAD_PARAM, "This message does not exist.");
    }

    private static Object messageList(Backend.Call call) throws Backend.Fail {
        List<Message> all = messages(Store.user(call));
        long maxId = call.param("max_id").isEmpty() || "0".equals(call.param("max_id")) ? Long.MAX_VALUE : Long.parseLong(call.param("max_id"));
        List<Map<String, Object>> page = new ArrayList<>();
        int read = 0;
        String lastId = "";
        boolean more = false;
        for (Message message : all) {
            read += message.read ? 1 : 0;
            if (message.id >= maxId) {
                continue;
            }
            if (page.size() == PAGE) {
                more = true;
                continue;
            }
            page.add(Backend.map("message_id", String.valueOf(message.id), "title", message.title,
                    "is_read", message.read, "time_difference", ago(message.sendTime)));
            lastId = String.valueOf(message.id);
        }
        return Backend.map("message_list", page, "total", all.size(), "read_total", read,
                "unread_total", all.size() - read, "max_id", lastId, "has_more", more,
                "first_content", all.isEmpty() ? null : content(all.get(0)), "validity_days", 90);
    }

    private static Map<String, Object> content(Message message) {
        return Backend.map("message_id", String.valueOf(message.id), "title", message.title,
                "send_time", String.valueOf(message.sendTime), "content", message.content);
    }

    private static String ago(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "Just now";
        }
        if (minutes < 60) {
            return minutes + " min ago";
        }
        return minutes < 24 * 60 ? minutes / 60 + " h ago" : minutes / (24 * 60) + " d ago";
    }
}
