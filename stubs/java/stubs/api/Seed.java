// Stand-in for the site's web API, written for the tests and the README's start command: the
// small seed it starts with (account users with known passwords, one guest, a few conversations,
// one image message, report reasons, a version notice), and the PNG pictures it makes in code.
package stubs.api;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Seed {
    public static final int ANNA = 1, MADS = 2, SOFIE = 3, KIM = 4, GUEST = 5;
    public static final String ANNA_EMAIL = "anna@example.com", ANNA_PASSWORD = "anna1234";
    public static final String MADS_EMAIL = "mads@example.com", MADS_PASSWORD = "mads1234";
    public static final String SOFIE_EMAIL = "sofie@example.com", SOFIE_PASSWORD = "sofie1234";
    public static final String KIM_EMAIL = "kim@example.com", KIM_PASSWORD = "kim12345";
    /** The seeded image message's file, under media/chats/images/large/ and thumb/. */
    public static final String IMAGE_FILE = "seed_sunset.png";

    private Seed() {
    }

    static void fill(Store store) {
        Instant now = Instant.now();
        Store.User anna = user(store, "anna", ANNA_EMAIL, ANNA_PASSWORD, "Anna", "Jensen", "2", "1990-05-12");
        anna.avatar = "anna.png";
        anna.about = "Glad for kaffe, bøger og lange gåture ved vandet.";
        anna.groupNames = List.of("Lobby", "Kaffeklubben");
        anna.groupMessages = 128;
        anna.alwaysOnline = true;
        store.putMedia("media/avatars/anna.png", "image/png", png(64, 64, 0xd9738c));

        Store.User mads = user(store, "mads", MADS_EMAIL, MADS_PASSWORD, "Mads", "Nielsen", "1", "1985-11-02");
        mads.about = "Cykler til arbejde hver dag.";
        mads.groupNames = List.of("Lobby");
        mads.groupMessages = 12;
        mads.lastSeen = now.minus(Duration.ofHours(3));

        Store.User sofie = user(store, "sofie", SOFIE_EMAIL, SOFIE_PASSWORD, "Sofie", "Larsen", "2", "1996-02-20");
        sofie.avatar = "sofie.png";
        sofie.alwaysOnline = true;
        store.putMedia("media/avatars/sofie.png", "image/png", png(64, 64, 0x5b8bd9));

        Store.User kim = user(store, "kim", KIM_EMAIL, KIM_PASSWORD, "Kim", "Holm", "5", "1979-08-30");
        kim.privateChatsDisabled = true;
        kim.lastSeen = now.minus(Duration.ofDays(2));

        Store.User guest = new Store.User();
        guest.userName = "Gæst-Mille";
        guest.userType = 3;
        guest.sex = "2";
        guest.lastSeen = now.minus(Duration.ofMinutes(1));
        store.addUser(guest);

        store.addMessage(MADS, ANNA, 1, "Hej Anna! Skal vi tage en kop kaffe i weekenden?", now.minus(Duration.ofHours(26))).status = 2;
        store.addMessage(ANNA, MADS, 1, "Ja, gerne! Lørdag formiddag?", now.minus(Duration.ofHours(25))).status = 2;
        store.addMessage(MADS, ANNA, 1, "Perfekt, vi ses kl. 10 ved caféen.", now.minus(Duration.ofMinutes(40)));
        store.addMessage(SOFIE, ANNA, 1, "Se lige solnedgangen fra i går!", now.minus(Duration.ofHours(2))).status = 2;
        store.putMedia("media/chats/images/large/" + IMAGE_FILE, "image/png", png(320, 240, 0xf28c28));
        store.putMedia("media/chats/images/thumb/" + IMAGE_FILE, "image/png", png(160, 120, 0xf28c28));
        store.addMessage(SOFIE, ANNA, 2, Json.write(List.of(IMAGE_FILE)), now.minus(Duration.ofMinutes(119)));
        store.addMessage(GUEST, ANNA, 1, "Hej, er der nogen der vil snakke?", now.minus(Duration.ofMinutes(5)));
        store.addMessage(MADS, KIM, 1, "Hej Kim, hvordan går det?", now.minus(Duration.ofDays(3)));
        store.setFavourite(ANNA, SOFIE, true);
        store.setBlocked(KIM, MADS, true);

        String[] userReasons = {"Chikane", "Spam", "Upassende billeder", "Falsk profil", "Andet"};
        for (int i = 0; i < userReasons.length; i++) {
            store.addReason(2, i + 1, userReasons[i]);
        }
        store.addReason(1, 6, "Stødende besked");
        store.addReason(1, 7, "Andet");
        store.latestVersion = "2";
    }

    private static Store.User user(Store store, String name, String email, String password, String first, String last,
            String sex, String dob) {
        Store.User user = new Store.User();
        user.userName = name;
        user.email = email;
        user.password = password;
        user.firstName = first;
        user.lastName = last;
        user.sex = sex;
        user.dob = dob;
        user.created = Instant.parse("2023-03-01T12:00:00Z");
        return store.addUser(user);
    }

    /** A PNG of one colour (0xRRGGBB). */
    public static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    deflate.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(header);
            head.writeInt(width);
            head.writeInt(height);
            head.write(new byte[] {8, 2, 0, 0, 0});
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(body);
        out.writeInt(body.length);
        out.writeBytes(type);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
