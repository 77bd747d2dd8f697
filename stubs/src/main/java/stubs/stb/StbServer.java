// Stand-in for the set-top box and its socket.io server, which the remote control
// (gui/remote/RemoteControlActivity, URL from the "RemoteConfig" preference) talks to and which
// cannot be had: a netty-socketio server on 127.0.0.1 that keeps boxes (each shows a pair code),
// the phones connected to it, which box each phone is paired with, and each phone's saved boxes.
// It answers the app's acks in the positions the app reads and records the keys and text a box
// receives.
//
// Events (phone -> box, answered by ack; the app reads the positions marked *):
//   phone:pairv2 {authenCode, remoteName, clientType, manufacturerId}
//       -> (result, message, *tvId, *paired true/false, *clientKey, *clientName, *saved 1/0)
//   phone:pairClient {clientKey, clientName, ...}  -> (*tvId, boxName, *paired true/false)
//   phone:sendKey {keyCode, tvId} / phone:sendTextKeyboard {content, tvId} -> (*recorded)
//   phone:getClientList {manufacturerId} -> (*[{clientId, clientKey, clientName, clientType,
//       lastPaired, pairLevel, role, status "paired"|"unpaired"}])
//   phone:saveClient {clientId, clientKey, clientName, ...} / phone:renameClient {clientId,
//       newClientName, ...} / phone:deleteClient {clientId, ...} / phone:unpair {clientKey, ...}
//       -> (*true/false)
// Events box -> phone: phone:keyboard {keyboard} (the box asks for text), phone:inactiveKeyboard
// (text received), phone:receiveSystemConfigTV (*{data: {clientId, activeMute, activeVolume}},
// boxName, activeMute, activeVolume, model, *accepted) a moment after each pair or reconnect,
// phone:pairsuccess (message) to a phone whose box another phone took over,
// common:disconnectRemote when the box ends the session.
package stubs.stb;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public final class StbServer {

    /** A set-top box: its id, name and the pair code it shows on the TV. */
    public static final class Box {
        public final String id;
        public final String name;
        private String pairCode;
        private String pairedPhone;
        private boolean keyboardOpen;
        private final List<String> keys = new ArrayList<>();
        private final List<String> texts = new ArrayList<>();
        private final StbServer server;

        private Box(StbServer server, String id, String name) {
            this.server = server;
            this.id = id;
            this.name = name;
            this.pairCode = server.newCode();
        }

        /** The code the TV shows now. */
        public synchronized String pairCode() {
            return pairCode;
        }

        /** The manufacturerId of the phone paired with this box, or null. */
        public synchronized String pairedPhone() {
            return pairedPhone;
        }

        /** Key codes received, in order. */
        public synchronized List<String> keys() {
            return new ArrayList<>(keys);
        }

        /** Texts received from the phone's keyboard, in order. */
        public synchronized List<String> texts() {
            return new ArrayList<>(texts);
        }

        /** A text field on the TV takes focus: the paired phone is asked for text. */
        public void askText(String current) {
            String paired;
            synchronized (this) {
                keyboardOpen = true;
                paired = pairedPhone;
            }
            SocketIOClient phone = server.socketOf(paired);
            if (phone != null) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("keyboard", current);
                phone.sendEvent("phone:keyboard", body);
            }
        }

        /** The box ends the remote session (e.g. it is switched off). */
        public void disconnectRemote() {
            String paired;
            synchronized (this) {
                paired = pairedPhone;
                pairedPhone = null;
            }
            SocketIOClient phone = server.socketOf(paired);
            if (phone != null) {
                phone.sendEvent("common:disconnectRemote", id);
            }
        }
    }

    /** A box this phone saved under a name of its own. */
    private static final class Saved {
        String boxId;
        String clientKey;
        String clientName;
        long lastPaired;
    }

    private final SocketIOServer io;
    private final int port;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Box> boxes = new LinkedHashMap<>();
    /** manufacturerId -> socket of the connected phone */
    private final Map<String, SocketIOClient> phones = new LinkedHashMap<>();
    /** manufacturerId -> (clientKey -> box id): keys handed out at pairing */
    private final Map<String, Map<String, String>> keysOf = new LinkedHashMap<>();
    /** manufacturerId -> saved boxes */
    private final Map<String, List<Saved>> savedOf = new LinkedHashMap<>();

    private StbServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        io = new SocketIOServer(config);
        io.addConnectListener(client -> {
            synchronized (this) {
                phones.put(phoneOf(client), client);
            }
        });
        io.addDisconnectListener(client -> {
            synchronized (this) {
                phones.remove(phoneOf(client), client);
            }
        });
        io.addEventListener("phone:pairv2", Map.class, (client, data, ack) -> pair(client, data, ack));
        io.addEventListener("phone:pairClient", Map.class, (client, data, ack) -> reconnect(client, data, ack));
        io.addEventListener("phone:sendKey", Map.class, (client, data, ack) ->
                ack.sendAckData(receive(client, data, "keyCode", false)));
        io.addEventListener("phone:sendTextKeyboard", Map.class, (client, data, ack) ->
                ack.sendAckData(receive(client, data, "content", true)));
        io.addEventListener("phone:getClientList", Map.class, (client, data, ack) ->
                ack.sendAckData(clientList(phoneOf(client))));
        io.addEventListener("phone:saveClient", Map.class, (client, data, ack) -> ack.sendAckData(save(phoneOf(client),
                str(data, "clientId"), str(data, "clientKey"), str(data, "clientName"))));
        io.addEventListener("phone:renameClient", Map.class, (client, data, ack) -> ack.sendAckData(rename(phoneOf(client),
                str(data, "clientId"), str(data, "newClientName"))));
        io.addEventListener("phone:deleteClient", Map.class, (client, data, ack) ->
                ack.sendAckData(delete(phoneOf(client), str(data, "clientId"))));
        io.addEventListener("phone:unpair", Map.class, (client, data, ack) ->
                ack.sendAckData(unpair(phoneOf(client), str(data, "clientKey"))));
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StbServer start(int port) {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        StbServer server = new StbServer(port);
        server.io.start();
        return server;
    }

    /** The value for the app's "RemoteConfig" preference. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        io.stop();
    }

    /** Adds a box that shows a new pair code. */
    public synchronized Box addBox(String name) {
        Box box = new Box(this, UUID.randomUUID().toString().substring(0, 8), name);
        boxes.put(box.id, box);
        return box;
    }

    /** Whether a phone (manufacturerId) is connected now. */
    public synchronized boolean connected(String phone) {
        return phones.containsKey(phone);
    }

    /** Names of the boxes a phone saved, in order. */
    public synchronized List<String> savedNames(String phone) {
        List<String> names = new ArrayList<>();
        for (Saved saved : savedOf.getOrDefault(phone, Collections.emptyList())) {
            names.add(saved.clientName);
        }
        return names;
    }

    private void pair(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        String phone = phoneOf(client);
        String code = str(data, "authenCode").trim();
        Box box;
        synchronized (this) {
            box = null;
            for (Box candidate : boxes.values()) {
                if (candidate.pairCode().equals(code)) {
                    box = candidate;
                }
            }
        }
        if (box == null) {
            ack.sendAckData("-1", "Wrong code", "", false, "", "", 0);
            return;
        }
        takeOver(box, phone);
        String key;
        int saved;
        synchronized (this) {
            Saved entry = savedEntry(phone, box.id);
            key = entry != null ? entry.clientKey : Long.toHexString(random.nextLong());
            keysOf.computeIfAbsent(phone, p -> new LinkedHashMap<>()).put(key, box.id);
            saved = entry != null ? 1 : 0;
            if (entry != null) {
                entry.lastPaired = System.currentTimeMillis() / 1000;
            }
        }
        ack.sendAckData("0", "Paired", box.id, true, key, box.name, saved);
        sendSystem(client, box, phone);
    }

    /** The box sends its settings a moment after a remote attaches (it has mute and volume keys). */
    private void sendSystem(SocketIOClient client, Box box, String phone) {
        Map<String, Object> system = new LinkedHashMap<>();
        system.put("clientId", box.id);
        system.put("activeMute", true);
        system.put("activeVolume", true);
        Object[] args = {Map.of("data", system), box.name, true, true, "STB", phone.equals(box.pairedPhone())};
        CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS).execute(() -> client.sendEvent("phone:receiveSystemConfigTV", args));
    }

    private void reconnect(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        String phone = phoneOf(client);
        Box box;
        synchronized (this) {
            String boxId = keysOf.getOrDefault(phone, Collections.emptyMap()).get(str(data, "clientKey"));
            Saved entry = boxId == null ? null : savedEntry(phone, boxId);
            box = entry == null ? null : boxes.get(boxId);
            if (entry != null) {
                entry.lastPaired = System.currentTimeMillis() / 1000;
            }
        }
        if (box == null) {
            ack.sendAckData("", "", false);
            return;
        }
        takeOver(box, phone);
        ack.sendAckData(box.id, box.name, true);
        sendSystem(client, box, phone);
    }

    /** One remote per box: the phone that had it is told and let go. */
    private void takeOver(Box box, String phone) {
        String previous;
        synchronized (box) {
            previous = box.pairedPhone;
            box.pairedPhone = phone;
        }
        SocketIOClient other = previous == null || previous.equals(phone) ? null : socketOf(previous);
        if (other != null) {
            other.sendEvent("phone:pairsuccess", "Another phone is now the remote of " + box.name);
        }
    }

    private boolean receive(SocketIOClient client, Map<?, ?> data, String field, boolean text) {
        Box box;
        synchronized (this) {
            box = boxes.get(str(data, "tvId"));
        }
        if (box == null) {
            return false;
        }
        boolean closeKeyboard;
        synchronized (box) {
            if (!phoneOf(client).equals(box.pairedPhone)) {
                return false;
            }
            (text ? box.texts : box.keys).add(str(data, field));
            closeKeyboard = text && box.keyboardOpen;
            if (closeKeyboard) {
                box.keyboardOpen = false;
            }
        }
        if (closeKeyboard) {
            client.sendEvent("phone:inactiveKeyboard", box.id);
        }
        return true;
    }

    private synchronized List<Map<String, Object>> clientList(String phone) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Saved saved : savedOf.getOrDefault(phone, Collections.emptyList())) {
            Box box = boxes.get(saved.boxId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("clientId", saved.boxId);
            row.put("clientKey", saved.clientKey);
            row.put("clientName", saved.clientName);
            row.put("clientType", "STB");
            row.put("lastPaired", (int) saved.lastPaired);
            row.put("pairLevel", 1);
            row.put("role", 0);
            row.put("status", box != null && phone.equals(box.pairedPhone()) ? "paired" : "unpaired");
            list.add(row);
        }
        return list;
    }

    /** Saving needs the key this phone got when it paired with the box. */
    private synchronized boolean save(String phone, String boxId, String key, String name) {
        if (name.isEmpty() || !boxId.equals(keysOf.getOrDefault(phone, Collections.emptyMap()).get(key))) {
            return false;
        }
        Saved entry = savedEntry(phone, boxId);
        if (entry == null) {
            entry = new Saved();
            entry.boxId = boxId;
            entry.clientKey = key;
            savedOf.computeIfAbsent(phone, p -> new ArrayList<>()).add(entry);
        }
        entry.clientName = name;
        entry.lastPaired = System.currentTimeMillis() / 1000;
        return true;
    }

    private synchronized boolean rename(String phone, String boxId, String name) {
        Saved entry = savedEntry(phone, boxId);
        if (entry == null || name.isEmpty()) {
            return false;
        }
        entry.clientName = name;
        return true;
    }

    private synchronized boolean delete(String phone, String boxId) {
        Saved entry = savedEntry(phone, boxId);
        if (entry == null) {
            return false;
        }
        savedOf.get(phone).remove(entry);
        keysOf.getOrDefault(phone, Collections.emptyMap()).remove(entry.clientKey);
        return true;
    }

    private synchronized boolean unpair(String phone, String key) {
        Box box = boxes.get(keysOf.getOrDefault(phone, Collections.emptyMap()).get(key));
        if (box == null) {
            return false;
        }
        synchronized (box) {
            if (!phone.equals(box.pairedPhone)) {
                return false;
            }
            box.pairedPhone = null;
        }
        return true;
    }

    private Saved savedEntry(String phone, String boxId) {
        for (Saved saved : savedOf.getOrDefault(phone, Collections.emptyList())) {
            if (saved.boxId.equals(boxId)) {
                return saved;
            }
        }
        return null;
    }

    private synchronized SocketIOClient socketOf(String phone) {
        return phone == null ? null : phones.get(phone);
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** The phone's manufacturerId, sent in the connection query. */
    private static String phoneOf(SocketIOClient client) {
        String id = client.getHandshakeData().getSingleUrlParam("manufacturerId");
        return id == null ? "" : id;
    }

    private static String str(Map<?, ?> data, String field) {
        Object value = data == null ? null : data.get(field);
        return value == null ? "" : value.toString();
    }

    public static void main(String[] args) {
        StbServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Box box = server.addBox("Living room TV");
        System.out.println(server.url() + "  box " + box.id + " shows code " + box.pairCode());
    }
}
