// Part of the stand-in for the portal's servers, which can't be had here: the chat server, a small
// socket.io server (netty-socketio) on 127.0.0.1, started with the API stand-in and sharing its
// users and reports. Rooms are report ids; the room's users are the report's owner, its operator
// and the doctor of its appointment. It keeps messages and their per-user statuses in memory.
// The call centre's side is these Java methods: join (read the room), write, take, appoint, close.
// Protocol: see com.raltaza.ikolim.IKOLIMActivity.
package stubs.portal;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Socket events from the app and the call centre's Java methods share one message list and one
 * last-seen map keyed by user id. The join event, write and the disconnect listener stamp
 * last-seen, and sendUsers sends it as a UTC time for the room's owner, operator and doctor.
 * Message ids count up across all rooms from the list's size, so the first three messages stored
 * anywhere get "1", "2" and "3", and the read message event finds a message by id across rooms.
 * store, byId and messages synchronize on this ChatServer, while statuses and last-seen use
 * concurrent maps. The join event, take, appoint and close look the room up in Reports and use the
 * result at once, so each room needs a report with its id before these are called.
 */
public class ChatServer {

    public static class Message {
        public String id;
        public String room;
        public String userId;
        public String content;
        public Date created;
        // User id to "seen".
        public final Map<String, String> statuses = new ConcurrentHashMap<>();
    }

    private final SocketIOServer server;
    private final int port;
    private final Users users;
    private final Reports reports;
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Date> lastSeen = new ConcurrentHashMap<>();

    ChatServer(Users users, Reports reports) throws IOException {
        this.users = users;
        this.reports = reports;
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);

        server.addEventListener("join", Map.class, (client, data, ack) -> {
            String room = String.valueOf(data.get("room"));
            client.set("room", room);
            client.set("user", String.valueOf(data.get("user")));
            lastSeen.put(client.get("user"), new Date());
            client.joinRoom(room);
            client.sendEvent("messages", messagesJson(room));
            sendUsers(room);
        });
        server.addEventListener("send message", Map.class, (client, data, ack) -> {
            Message message = store(client.get("room"), client.get("user"), String.valueOf(data.get("content")));
            ack.sendAckData(json(message));
            server.getRoomOperations(message.room).sendEvent("new message", client, json(message));
        });
        server.addEventListener("read message", Map.class, (client, data, ack) -> {
            Message message = byId(String.valueOf(data.get("id")));
            if (message != null) {
                seen(message, client.get("user"));
            }
        });
        server.addDisconnectListener(client -> {
            if (client.get("user") != null) {
                lastSeen.put(client.get("user"), new Date());
            }
        });
        server.start();
    }

    public int port() {
        return port;
    }

    void stop() {
        server.stop();
    }

    // A call centre user (operator or doctor), for the methods below.
    public Users.User staff(String firstName, String lastName) {
        Users.User user = new Users.User();
        user.firstName = firstName;
        user.lastName = lastName;
        user.citizenId = "";
        user.phone = "";
        user.password = "";
        return users.add(user);
    }

    // The room's messages, oldest first.
    public synchronized List<Message> messages(String room) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message.room.equals(room)) {
                result.add(message);
            }
        }
        return result;
    }

    // A call centre user opens the room: the others' messages become seen by them.
    public void join(String room, Users.User user) {
        lastSeen.put(user.id, new Date());
        for (Message message : messages(room)) {
            if (!message.userId.equals(user.id) && !message.statuses.containsKey(user.id)) {
                seen(message, user.id);
            }
        }
    }

    public Message write(String room, Users.User user, String content) {
        lastSeen.put(user.id, new Date());
        Message message = store(room, user.id, content);
        server.getRoomOperations(room).sendEvent("new message", json(message));
        return message;
    }

    public void take(String room, Users.User operator) {
        Reports.Report report = reports.byId(room);
        report.operator = operator;
        report.status = Reports.IN_PROGRESS;
        sendUsers(room);
    }

    // The report waits for an appointment with the doctor (it is in progress from start on for 30 minutes).
    public void appoint(String room, Users.User doctor, Date start) {
        Reports.Report report = reports.byId(room);
        report.appointment = start;
        report.doctor = doctor;
        report.status = Reports.PENDING;
        sendUsers(room);
    }

    public void close(String room) {
        reports.byId(room).status = Reports.CLOSED;
    }

    private synchronized Message store(String room, String userId, String content) {
        Message message = new Message();
        message.id = String.valueOf(messages.size() + 1);
        message.room = room;
        message.userId = userId;
        message.content = content;
        message.created = new Date();
        messages.add(message);
        return message;
    }

    private synchronized Message byId(String id) {
        for (Message message : messages) {
            if (message.id.equals(id)) {
                return message;
            }
        }
        return null;
    }

    private void seen(Message message, String userId) {
        message.statuses.put(userId, "seen");
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("id", message.id);
        status.put("user", userId);
        status.put("status", "seen");
        server.getRoomOperations(message.room).sendEvent("message status", status);
    }

    private void sendUsers(String room) {
        Reports.Report report = reports.byId(room);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Users.User user : new Users.User[]{users.byId(report.ownerId), report.operator, report.doctor}) {
            if (user != null) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", user.id);
                json.put("firstname", user.firstName);
                json.put("lastname", user.lastName);
                if (lastSeen.containsKey(user.id)) {
                    json.put("last_seen", date(lastSeen.get(user.id)));
                }
                list.add(json);
            }
        }
        server.getRoomOperations(room).sendEvent("users", list);
    }

    private List<Map<String, Object>> messagesJson(String room) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message message : messages(room)) {
            list.add(json(message));
        }
        return list;
    }

    private static Map<String, Object> json(Message message) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", message.id);
        json.put("user", message.userId);
        json.put("content", message.content);
        json.put("created", date(message.created));
        List<Map<String, String>> statuses = new ArrayList<>();
        for (Map.Entry<String, String> entry : message.statuses.entrySet()) {
            statuses.add(Map.of("user", entry.getKey(), "status", entry.getValue()));
        }
        json.put("status", statuses);
        return json;
    }

    private static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
