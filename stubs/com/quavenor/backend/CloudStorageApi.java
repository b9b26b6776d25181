// Stand-in for the SDK's backend server: the cloud archive host, which keeps each user's archives in numbered slots.
package com.quavenor.backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A user registers with uid and access key for a session token; guests are refused. Each user has
 * SLOTS slots; an upload replaces the archive in its slot. Content travels as Base64.
 */
final class CloudStorageApi {

    static final int SLOTS = 3;

    private static final class Archive {
        String id;
        String slot;
        String desc;
        long time;
        String content;
        long size;
    }

    private static final Map<String, String> TOKENS = new HashMap<>();
    /** uid to its archives by slot. */
    private static final Map<String, Map<String, Archive>> ARCHIVES = new HashMap<>();
    private static int nextId = 1;

    private CloudStorageApi() {
    }

    static void register() {
        Backend.route("/cloud-storage/register", call -> {
            Store.Account account = Store.user(call);
            if (!account.uid.equals(call.param("uid"))) {
                throw new Backend.Fail(Errors.BAD_PARAM, "The access key belongs to another user.");
            }
            if (account.tourist) {
                throw new Backend.Fail(Errors.BAD_PARAM, "Guest accounts cannot use cloud saves.");
            }
            String token = Crypto.randomHex(32);
            TOKENS.put(token, account.uid);
            return Backend.map("token", token);
        });
        Backend.route("/cloud-storage/list", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Archive archive : archives(call).values()) {
                list.add(Backend.map("archive_id", archive.id, "archive_slot", archive.slot, "archive_desc", archive.desc,
                        "archive_time", archive.time, "archive_size", archive.size));
            }
            return Backend.map("slot_count", SLOTS, "archives", list);
        });
        Backend.route("/cloud-storage/upload", call -> {
            Map<String, Archive> archives = archives(call);
            String slot = call.require("archive_slot");
            int number;
            try {
                number = Integer.parseInt(slot);
            } catch (NumberFormatException e) {
                number = 0;
            }
            if (number < 1 || number > SLOTS) {
                throw new Backend.Fail(Errors.BAD_PARAM, "There is no slot " + slot + ".");
            }
            Archive archive = new Archive();
            archive.id = "a" + nextId++;
            archive.slot = slot;
            archive.desc = call.param("archive_desc");
            archive.time = call.param("archive_time").isEmpty() ? 0 : Long.parseLong(call.param("archive_time"));
            archive.content = call.require("content");
            archive.size = Base64.getDecoder().decode(archive.content).length;
            archives.put(slot, archive);
            return Backend.map("archive_id", archive.id, "archive_slot", slot);
        });
        Backend.route("/cloud-storage/download", call -> {
            Archive archive = find(call);
            return Backend.map("archive_id", archive.id, "archive_slot", archive.slot, "content", archive.content);
        });
        Backend.route("/cloud-storage/delete", call -> {
            Archive archive = find(call);
            archives(call).remove(archive.slot);
            return Backend.map("archive_id", archive.id, "archive_slot", archive.slot);
        });
    }

    private static Map<String, Archive> archives(Backend.Call call) throws Backend.Fail {
        String uid = TOKENS.get(call.param("token"));
        if (uid == null) {
            throw new Backend.Fail(Errors.INVALID_KEY, "Your cloud save session has expired. Please log in again.");
        }
        return ARCHIVES.computeIfAbsent(uid, key -> new TreeMap<>());
    }

    private static Archive find(Backend.Call call) throws Backend.Fail {
        String id = call.require("archive_id");
        for (Archive archive : archives(call).values()) {
            if (archive.id.equals(id)) {
                return archive;
            }
        }
        throw new Backend.Fail(Errors.BAD_PARAM, "There is no such save.");
    }
}
