// Stand-in for the site's web API, written for the tests and the README's start command: its
// in-memory data (users with passwords, guests, tokens, messages with read status, favourites,
// mutes, blocks, deleted conversations, report reasons and reports, push tokens, media) and the
// work each call does on it. Not the real site. Tests reach it through ApiServer.store().
package stubs.api;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class Store {
    /** The stand-in's own Pusher app key and secret (not the app's). */
    public static final String PUSHER_KEY = "stub-pusher-key";
    public static final String PUSHER_SECRET = "stub-pusher-secret";
    public static final ZoneId SITE_ZONE = ZoneId.of("Europe/Copenhagen");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String NAME_CHARS = "^[a-zA-Z0-9æøåÆØÅ_\\-]+$";

    public static final class User {
        public int id;
        public String userName, email, password;
        public String firstName = "", lastName = "";
        /** 1 account, 3 guest. */
        public int userType = 1;
        /** 1 male, 2 female, 3 trans, 4 couple, 5 other. */
        public String sex = "1";
        public String dob = "", country = "DK", about = "", avatar = "";
        public List<String> groupNames = new ArrayList<>();
        public int groupMessages;
        /** 1 active; anything else shows as deactivated. */
        public int availableStatus = 1;
        public boolean privateChatsDisabled, alwaysOnline, admin, verified = true;
        public Instant lastSeen = Instant.EPOCH, created = Instant.now();
    }

    public static final class Message {
        public int id, senderId, receiverId, type;
        /** 1 sent, 2 read by the receiver. */
        public int status = 1;
        public String message;
        public Instant time;
    }

    public static final class Report {
        public int id, reporterId, reportType, reportFor, reason, chatType;
        public String comment, screenshotName, screenshotType;
        public byte[] screenshot;
        public Instant time;
    }

    public static final class PushToken {
        public final String token;
        public final int userId;
        public final Instant time = Instant.now();

        PushToken(String token, int userId) {
            this.token = token;
            this.userId = userId;
        }
    }

    public static final class Media {
        public final String contentType;
        public final byte[] bytes;

        public Media(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One file of a multipart request. */
    public static final class Part {
        public final String fileName, contentType;
        public final byte[] bytes;

        public Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An answer: a JSON body, or media bytes. */
    public static final class Reply {
        public final int status;
        public final Map<String, Object> body;
        public final Media media;

        Reply(int status, Map<String, Object> body, Media media) {
            this.status = status;
            this.body = body;
            this.media = media;
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Set<String> favourites = new HashSet<>(), mutes = new HashSet<>(), blocks = new HashSet<>();
    private final Map<String, Integer> deletedUpTo = new HashMap<>(), chatMetaIds = new HashMap<>();
    private final Map<Integer, Map<Integer, String>> reasons = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<PushToken> pushTokens = new ArrayList<>();
    private final Map<String, Media> media = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId, nextMessageId, nextReportId, nextMetaId;
    /** The version notice's latest_version; blank sends no notice. */
    public volatile String latestVersion = "";
    /** When set, registration answers requires_verification and login waits for it. */
    public volatile boolean requireVerification;

    public Store() {
        reset();
    }

    /** Drops everything and loads the seed again. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        messages.clear();
        favourites.clear();
        mutes.clear();
        blocks.clear();
        deletedUpTo.clear();
        chatMetaIds.clear();
        reasons.clear();
        reports.clear();
        pushTokens.clear();
        media.clear();
        nextUserId = 1;
        nextMessageId = 1;
        nextReportId = 1;
        nextMetaId = 1;
        latestVersion = "";
        requireVerification = false;
        Seed.fill(this);
    }

    // ---- state for tests and the seed ----

    public synchronized User addUser(User user) {
        user.id = nextUserId++;
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User userByName(String name) {
        for (User user : users.values()) {
            if (user.userName.equalsIgnoreCase(name.trim())) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** A fresh auth token for the user, as a login would give. */
    public synchronized String tokenFor(int userId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), userId);
        return token.toString();
    }

    public synchronized Integer userIdForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Adds a message from one user to another, as a send would (for example an incoming message). */
    public synchronized Message addMessage(int from, int to, int type, String text, Instant time) {
        Message message = new Message();
        message.id = nextMessageId++;
        message.senderId = from;
        message.receiverId = to;
        message.type = type;
        message.message = text;
        message.time = time;
        messages.add(message);
        chatMetaIds.computeIfAbsent(pairKey(from, to), k -> nextMetaId++);
        return message;
    }

    public synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }

    /** Every message between two users, oldest first, whatever either deleted. */
    public synchronized List<Message> thread(int a, int b) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if ((message.senderId == a && message.receiverId == b) || (message.senderId == b && message.receiverId == a)) {
                list.add(message);
            }
        }
        return list;
    }

    public synchronized void setBlocked(int by, int whom, boolean on) {
        toggle(blocks, by + ">" + whom, on);
    }

    public synchronized void setMuted(int by, int whom, boolean on) {
        toggle(mutes, by + ">" + whom, on);
    }

    public synchronized void setFavourite(int by, int whom, boolean on) {
        toggle(favourites, by + ">" + whom, on);
    }

    public synchronized boolean isBlocked(int by, int whom) {
        return blocks.contains(by + ">" + whom);
    }

    public synchronized boolean isMuted(int by, int whom) {
        return mutes.contains(by + ">" + whom);
    }

    public synchronized boolean isFavourite(int by, int whom) {
        return favourites.contains(by + ">" + whom);
    }

    public synchronized void addReason(int reportType, int id, String title) {
        reasons.computeIfAbsent(reportType, k -> new LinkedHashMap<>()).put(id, title);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<PushToken> pushTokens() {
        return new ArrayList<>(pushTokens);
    }

    public synchronized void putMedia(String path, String contentType, byte[] bytes) {
        media.put(path, new Media(contentType, bytes));
    }

    public synchronized Media media(String path) {
        return media.get(path);
    }

    public boolean isOnline(User user) {
        return user.alwaysOnline || Duration.between(user.lastSeen, Instant.now()).toMinutes() < 5;
    }

    /** The Pusher auth signature for a socket and channel: key:hex(HMAC-SHA256(socket_id:channel_name)). */
    public static String pusherAuth(String socketId, String channelName) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(PUSHER_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder(PUSHER_KEY + ":");
            for (byte b : mac.doFinal((socketId + ":" + channelName).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the calls ----

    /** Answers one request; path without the leading slash. */
    public synchronized Reply call(String method, String path, Map<String, String> p, Map<String, Part> files, String token) {
        if (path.startsWith("media/")) {
            Media found = media.get(path);
            return found != null ? new Reply(200, null, found) : fail(404, "Filen findes ikke");
        }
        switch (path) {
            case "api/mobile/login": return login(p);
            case "api/mobile/guest-login": return guestLogin(p);
            case "api/mobile/register": return register(p);
            default:
        }
        if (!path.startsWith("api/")) {
            byte[] page = "<!doctype html><html><head><title>Chat</title></head><body><h1>Chat</h1></body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            return new Reply(200, null, new Media("text/html; charset=utf-8", page));
        }
        Integer myId = userIdForToken(token);
        User me = myId == null ? null : users.get(myId);
        if (me == null) {
            return fail(401, "Du er ikke logget ind");
        }
        me.lastSeen = Instant.now();
        switch (path) {
            case "api/mobile/bootstrap": return bootstrap(me);
            case "api/mobile/conversations": return conversations(me);
            case "api/mobile/thread": return thread(me, p);
            case "api/mobile/send": return send(me, p);
            case "api/mobile/send-media": return sendMedia(me, p, files);
            case "api/mobile/find-user": return findUser(p);
            case "api/mobile/push-token": return pushToken(me, p);
            case "api/mobile/push-token-delete": return pushTokenDelete(me, p);
            case "api/mobile/logout":
                tokens.remove(token);
                return ok();
            case "api/mobile/delete-conversation": return deleteConversation(me, p);
            case "api/mobile/toggle-favourite": return toggleFlag(me, p, favourites, "is_favourite");
            case "api/mobile/toggle-mute": return toggleFlag(me, p, mutes, "is_muted");
            case "api/mobile/toggle-block": return toggleFlag(me, p, blocks, "is_blocked");
            case "api/mobile/report-reasons": return reportReasons(p);
            case "api/mobile/submit-report": return submitReport(me, p, files);
            case "api/mobile/search-users": return searchUsers(me, p);
            case "api/mobile/user-profile": return userProfile(p);
            case "api/pusher/auth": return pusherAuth(me, p);
            default: return fail(404, "Ukendt kald: " + path);
        }
    }

    private Reply login(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            return fail(400, "Udfyld e-mail og adgangskode");
        }
        User user = userByEmail(email);
        if (user == null || user.password == null || !user.password.equals(password)) {
            return fail(401, "Forkert e-mail eller adgangskode");
        }
        if (!user.verified) {
            return fail(403, "Bekræft din e-mail, før du logger ind");
        }
        if (user.availableStatus != 1) {
            return fail(403, "Kontoen er deaktiveret");
        }
        user.lastSeen = Instant.now();
        return ok("token", tokenFor(user.id));
    }

    private Reply guestLogin(Map<String, String> p) {
        String name = p.getOrDefault("guest_name", "").trim();
        int sex = "mftco".indexOf(p.getOrDefault("sex", ""));
        if (name.length() < 3 || !name.matches(NAME_CHARS)) {
            return fail(400, "Ugyldigt gæstenavn");
        }
        if (sex < 0 || p.get("sex").length() != 1) {
            return fail(400, "Ugyldigt køn");
        }
        if (userByName(name) != null || userByName("Gæst-" + name) != null) {
            return fail(409, "Navnet er optaget");
        }
        User guest = new User();
        guest.userName = "Gæst-" + name;
        guest.userType = 3;
        guest.sex = String.valueOf(sex + 1);
        guest.lastSeen = Instant.now();
        addUser(guest);
        return ok("token", tokenFor(guest.id));
    }

    private Reply register(Map<String, String> p) {
        String name = p.getOrDefault("user_name", "").trim();
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        String sex = p.getOrDefault("sex", "");
        LocalDate dob;
        try {
            dob = LocalDate.parse(p.getOrDefault("dob", ""));
        } catch (Exception e) {
            dob = null;
        }
        String error = name.length() < 3 || name.length() > 20 || !name.matches(NAME_CHARS)
                ? "Brugernavnet skal være 3-20 tegn: bogstaver, tal, - og _"
                : userByName(name) != null ? "Brugernavnet er optaget"
                : !email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$") ? "Ugyldig e-mailadresse"
                : userByEmail(email) != null ? "E-mailadressen er allerede i brug"
                : password.length() < 6 ? "Adgangskoden skal være mindst 6 tegn"
                : !password.equals(p.get("password_repeat")) ? "Adgangskoderne er ikke ens"
                : !sex.matches("^[1-5]$") ? "Vælg køn"
                : dob == null ? "Ugyldig fødselsdato"
                : Period.between(dob, LocalDate.now(SITE_ZONE)).getYears() < 18 ? "Du skal være mindst 18 år"
                : null;
        if (error != null) {
            return fail(400, error);
        }
        User user = new User();
        user.userName = name;
        user.email = email;
        user.password = password;
        user.sex = sex;
        user.dob = dob.toString();
        user.country = p.getOrDefault("country", "DK");
        user.verified = !requireVerification;
        addUser(user);
        if (requireVerification) {
            return ok("requires_verification", true, "message", "Tjek din e-mail for at bekræfte kontoen");
        }
        return ok("token", tokenFor(user.id), "requires_verification", false);
    }

    private Reply bootstrap(User me) {
        Map<String, Object> user = userJson(me);
        user.put("email", me.email == null ? "" : me.email);
        Reply reply = ok("user", user);
        if (!latestVersion.isBlank()) {
            reply.body.put("version_notice", map("latest_version", latestVersion));
        }
        return reply;
    }

    private Reply conversations(User me) {
        Map<Integer, List<Message>> byPeer = new LinkedHashMap<>();
        for (Message message : messages) {
            int peer = message.senderId == me.id ? message.receiverId : message.receiverId == me.id ? message.senderId : 0;
            if (peer != 0 && message.id > deletedUpTo.getOrDefault(me.id + ">" + peer, 0)) {
                byPeer.computeIfAbsent(peer, k -> new ArrayList<>()).add(message);
            }
        }
        List<Map<String, Object>> members = new ArrayList<>();
        byPeer.entrySet().stream()
                .sorted(Comparator.comparingInt((Map.Entry<Integer, List<Message>> e) -> -last(e.getValue()).id))
                .forEach(entry -> {
                    User peer = users.get(entry.getKey());
                    Message last = last(entry.getValue());
                    int unread = 0;
                    for (Message message : entry.getValue()) {
                        unread += message.senderId == peer.id && message.status < 2 ? 1 : 0;
                    }
                    Map<String, Object> row = map("user_id", peer.id, "user_name", peer.userName,
                            "first_name", peer.firstName, "last_name", peer.lastName, "user_type", peer.userType,
                            "last_message", last.message, "last_message_type", last.type,
                            "last_message_time", localTime(last.time), "unread_count", unread,
                            "online_status", isOnline(peer) ? 1 : 0, "avatar_url", avatarPath(peer));
                    row.putAll(map("is_favourite", flag(favourites, me, peer), "chat_meta_id", chatMetaIds.get(pairKey(me.id, peer.id)),
                            "is_muted", flag(mutes, me, peer), "blocked_by_you", flag(blocks, me, peer),
                            "blocked_by_him", flag(blocks, peer, me)));
                    members.add(row);
                });
        return ok("members", members);
    }

    private Reply thread(User me, Map<String, String> p) {
        User peer = users.get(intParam(p, "user_id"));
        if (peer == null) {
            return fail(404, "Brugeren findes ikke");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message message : thread(me.id, peer.id)) {
            if (message.id <= deletedUpTo.getOrDefault(me.id + ">" + peer.id, 0)) {
                continue;
            }
            if (message.receiverId == me.id) {
                message.status = 2;
            }
            list.add(map("id", message.id, "sender_id", message.senderId, "receiver_id", message.receiverId,
                    "type", message.type, "message", message.message, "time", localTime(message.time), "status", message.status));
        }
        return ok("messages", list, "chat_access", map("blocked_by_you", flag(blocks, me, peer),
                "blocked_by_him", flag(blocks, peer, me),
                "private_chats_disabled_by_you", me.privateChatsDisabled ? 1 : 0,
                "private_chats_disabled_by_user", peer.privateChatsDisabled ? 1 : 0,
                "available_status", peer.availableStatus));
    }

    /** Why me may not write to the peer, or null. */
    private String refusal(User me, User peer) {
        return peer == null || peer.id == me.id ? "Brugeren findes ikke"
                : peer.availableStatus != 1 ? "Brugeren er deaktiveret"
                : isBlocked(me.id, peer.id) ? "Du har blokeret denne bruger"
                : isBlocked(peer.id, me.id) ? "Brugeren har blokeret dig"
                : me.privateChatsDisabled ? "Du har slået private beskeder fra"
                : peer.privateChatsDisabled ? "Brugeren modtager ikke private beskeder"
                : null;
    }

    private Reply send(User me, Map<String, String> p) {
        User peer = users.get(intParam(p, "user_id"));
        String text = p.getOrDefault("message", "");
        String refusal = refusal(me, peer);
        if (refusal != null) {
            return fail(peer == null ? 404 : 403, refusal);
        }
        if (text.isBlank()) {
            return fail(400, "Beskeden er tom");
        }
        Message message = addMessage(me.id, peer.id, 1, text, Instant.now());
        return ok("message_id", message.id, "time", localTime(message.time));
    }

    private Reply sendMedia(User me, Map<String, String> p, Map<String, Part> files) {
        User peer = users.get(intParam(p, "user_id"));
        Part file = files.get("file");
        String refusal = refusal(me, peer);
        if (refusal != null) {
            return fail(peer == null ? 404 : 403, refusal);
        }
        if (file == null || file.bytes.length == 0) {
            return fail(400, "Ingen fil modtaget");
        }
        String safe = file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String ext = safe.contains(".") ? safe.substring(safe.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = file.contentType.toLowerCase(Locale.ROOT);
        boolean video = type.startsWith("video/") || List.of("mp4", "mov", "avi", "3gp", "mkv", "webm").contains(ext);
        boolean image = type.startsWith("image/") || List.of("png", "jpg", "jpeg", "gif", "webp").contains(ext);
        if (!video && !image) {
            return fail(415, "Filtypen understøttes ikke");
        }
        String name = nextMessageId + "_" + (safe.isEmpty() ? "upload" : safe);
        Message message;
        if (video) {
            String thumb = name.replace('.', '_') + "_thumb.png";
            putMedia("media/chats/videos/" + name, file.contentType, file.bytes);
            putMedia("media/chats/videos/" + thumb, "image/png", Seed.png(160, 120, 0x404040));
            message = addMessage(me.id, peer.id, 11, Json.write(List.of(map("name", name, "thumbnail", thumb))), Instant.now());
        } else {
            putMedia("media/chats/images/large/" + name, file.contentType, file.bytes);
            putMedia("media/chats/images/thumb/" + name, file.contentType, thumbnail(file.bytes, ext));
            message = addMessage(me.id, peer.id, 2, Json.write(List.of(name)), Instant.now());
        }
        return ok("message_id", message.id, "type", message.type, "message", message.message);
    }

    /** A copy at most 240 pixels wide, or the bytes as they are when they can't be decoded. */
    private static byte[] thumbnail(byte[] bytes, String ext) {
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(bytes));
            if (source == null || source.getWidth() <= 240) {
                return bytes;
            }
            int height = Math.max(1, source.getHeight() * 240 / source.getWidth());
            BufferedImage small = new BufferedImage(240, height, BufferedImage.TYPE_INT_RGB);
            small.getGraphics().drawImage(source.getScaledInstance(240, height, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            return ImageIO.write(small, ext.equals("png") ? "png" : "jpg", out) ? out.toByteArray() : bytes;
        } catch (Throwable e) {
            return bytes;
        }
    }

    private Reply findUser(Map<String, String> p) {
        User user = userByName(p.getOrDefault("user_name", ""));
        if (user == null) {
            return fail(404, "Brugeren findes ikke");
        }
        return ok("user", userJson(user));
    }

    private Reply pushToken(User me, Map<String, String> p) {
        String token = p.getOrDefault("token", "").trim();
        if (token.isEmpty()) {
            return fail(400, "Token mangler");
        }
        pushTokens.removeIf(t -> t.token.equals(token));
        pushTokens.add(new PushToken(token, me.id));
        return ok();
    }

    private Reply pushTokenDelete(User me, Map<String, String> p) {
        String token = p.getOrDefault("token", "").trim();
        pushTokens.removeIf(t -> t.userId == me.id && (token.isEmpty() || t.token.equals(token)));
        return ok();
    }

    private Reply deleteConversation(User me, Map<String, String> p) {
        User peer = users.get(intParam(p, "user_id"));
        List<Message> all = peer == null ? List.of() : thread(me.id, peer.id);
        if (all.isEmpty()) {
            return fail(404, "Samtalen findes ikke");
        }
        deletedUpTo.put(me.id + ">" + peer.id, last(all).id);
        return ok();
    }

    private Reply toggleFlag(User me, Map<String, String> p, Set<String> set, String key) {
        User peer = users.get(intParam(p, "user_id"));
        if (peer == null || peer.id == me.id) {
            return fail(404, "Brugeren findes ikke");
        }
        String pair = me.id + ">" + peer.id;
        toggle(set, pair, !set.contains(pair));
        return ok(key, set.contains(pair) ? 1 : 0);
    }

    private Reply reportReasons(Map<String, String> p) {
        Map<Integer, String> list = reasons.get(intParam(p, "report_type"));
        if (list == null) {
            return fail(400, "Ukendt anmeldelsestype");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        list.forEach((id, title) -> out.add(map("id", id, "title", title)));
        return ok("reasons", out);
    }

    private Reply submitReport(User me, Map<String, String> p, Map<String, Part> files) {
        int type = intParam(p, "report_type");
        int reason = intParam(p, "report_reason");
        User target = users.get(intParam(p, "report_for"));
        if (!reasons.containsKey(type) || !reasons.get(type).containsKey(reason)) {
            return fail(400, "Vælg en gyldig grund");
        }
        if (target == null || target.id == me.id) {
            return fail(404, "Brugeren findes ikke");
        }
        Report report = new Report();
        report.id = nextReportId++;
        report.reporterId = me.id;
        report.reportType = type;
        report.reportFor = target.id;
        report.reason = reason;
        report.chatType = intParam(p, "chat_type");
        report.comment = p.getOrDefault("report_comment", "");
        Part shot = files.get("report_screenshot");
        if (shot != null) {
            report.screenshotName = shot.fileName;
            report.screenshotType = shot.contentType;
            report.screenshot = shot.bytes;
        }
        report.time = Instant.now();
        reports.add(report);
        return ok("report_id", report.id, "message", "Tak, din anmeldelse er modtaget");
    }

    private Reply searchUsers(User me, Map<String, String> p) {
        String query = p.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        String gender = p.getOrDefault("gender", "all");
        String status = p.getOrDefault("status", "all");
        int limit = Math.max(1, Math.min(100, p.containsKey("limit") ? intParam(p, "limit") : 20));
        int offset = Math.max(0, intParam(p, "offset"));
        List<User> found = new ArrayList<>();
        for (User user : users.values()) {
            String names = (user.userName + " " + user.firstName + " " + user.lastName).toLowerCase(Locale.ROOT);
            boolean online = isOnline(user);
            if (user.availableStatus == 1 && names.contains(query)
                    && (gender.equals("all") || gender.isEmpty() || gender.equals(user.sex))
                    && (!status.equals("online") || online) && (!status.equals("offline") || !online)) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparing((User u) -> !isOnline(u)).thenComparing(u -> u.userName.toLowerCase(Locale.ROOT)));
        List<Map<String, Object>> page = new ArrayList<>();
        for (User user : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            Map<String, Object> row = userJson(user);
            // The app reads a search hit's id under an empty key: the stand-in answers it there too.
            // It judges online from last_seen, so an always-online user was last seen now.
            row.putAll(map("", user.id, "user_id", user.id, "username", user.userName, "is_admin", user.admin, "is_self", user.id == me.id,
                    "country", user.country, "last_seen", TIME.format((user.alwaysOnline ? Instant.now() : user.lastSeen).atZone(ZoneOffset.UTC)),
                    "created", localTime(user.created)));
            page.add(row);
        }
        return ok("users", page, "total", found.size());
    }

    private Reply userProfile(Map<String, String> p) {
        User user = users.get(intParam(p, "user_id"));
        if (user == null) {
            return fail(404, "Brugeren findes ikke");
        }
        Map<String, Object> profile = userJson(user);
        profile.putAll(map("about", user.about, "dob", user.dob, "country", user.country,
                "total_group_messages", user.groupMessages, "group_names", user.groupNames, "created", localTime(user.created)));
        return ok("profile", profile);
    }

    private Reply pusherAuth(User me, Map<String, String> p) {
        String socketId = p.getOrDefault("socket_id", "");
        String channel = p.getOrDefault("channel_name", "");
        if (socketId.isEmpty() || !channel.equals("private-user-" + me.id)) {
            return fail(403, "Ingen adgang til kanalen");
        }
        return ok("auth", pusherAuth(socketId, channel));
    }

    // ---- helpers ----

    private Map<String, Object> userJson(User user) {
        return map("id", user.id, "user_name", user.userName, "first_name", user.firstName, "last_name", user.lastName,
                "user_type", user.userType, "avatar_url", avatarPath(user), "sex", user.sex,
                "online_status", isOnline(user) ? 1 : 0);
    }

    private static String avatarPath(User user) {
        return user.avatar.isEmpty() ? "" : "media/avatars/" + user.avatar;
    }

    static String localTime(Instant time) {
        return TIME.format(time.atZone(SITE_ZONE));
    }

    private static int flag(Set<String> set, User by, User whom) {
        return set.contains(by.id + ">" + whom.id) ? 1 : 0;
    }

    private static void toggle(Set<String> set, String key, boolean on) {
        if (on) {
            set.add(key);
        } else {
            set.remove(key);
        }
    }

    private static String pairKey(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private static Message last(List<Message> list) {
        return list.get(list.size() - 1);
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Reply ok(Object... keysAndValues) {
        Map<String, Object> body = map("success", true);
        body.putAll(map(keysAndValues));
        return new Reply(200, body, null);
    }

    private static Reply fail(int status, String message) {
        return new Reply(status, map("success", false, "message", message), null);
    }
}
