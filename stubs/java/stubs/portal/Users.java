// Part of the stand-in for the portal API server, which can't be had here: the in-memory user store.
package stubs.portal;

import java.util.LinkedHashMap;
import java.util.Map;

public class Users {

    public static class User {
        public String id;
        public String citizenId;
        public String firstName;
        public String lastName;
        public String phone;
        public String password;
        public String gender = "";
        public boolean active;
        // The last SMS code sent (activation or password reset) and when; null once used.
        public String code;
        public long codeSentAt;
        // Profile photo, served at the path the app builds; null when none.
        public byte[] photo;
        public String photoType;
    }

    private final Map<String, User> byId = new LinkedHashMap<>();

    public synchronized User add(User user) {
        user.id = String.valueOf(byId.size() + 1);
        byId.put(user.id, user);
        return user;
    }

    public synchronized User byId(String id) {
        return byId.get(id);
    }

    public synchronized User byCitizenId(String citizenId) {
        for (User user : byId.values()) {
            if (user.citizenId.equals(citizenId)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byPhone(String phone) {
        for (User user : byId.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }
}
