/*
 * The backend stand-in's push channel (test scope; not part of the app): the socket.io server that the app's
 * RMessageService reaches at SERVICE_SOCKET_PATH with socket.io-client 1.0.0 (Engine.IO 3, socket.io 2.x). Served by
 * netty-socketio on 127.0.0.1 at a free port. A phone names its user with connectService("<userId>Mobile") and is
 * answered connectService {"Message":"OK"}; disConnectService("<userId>Mobile") ends that. push() sends the event
 * sendMessage {"SenderId","PeerId","Message":"{\"Code\":…,\"Message\":…}"} to every phone of a user.
 */
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

class PushChannel {
    private final SocketIOServer server;
    final String url;

    PushChannel() throws IOException {
        SocketIOServer started = null;
        for (int attempt = 0; started == null; attempt++) {
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(freePort());
            config.setBossThreads(1);
            config.setWorkerThreads(2);
            SocketIOServer candidate = new SocketIOServer(config);
            try {
                candidate.start();
                started = candidate;
            } catch (RuntimeException e) {  // the free port was taken meanwhile
                if (attempt == 4) throw new IOException(e);
            }
        }
        server = started;
        url = "http://127.0.0.1:" + server.getConfiguration().getPort();
        server.addEventListener("connectService", String.class, (client, name, ack) -> {
            client.joinRoom(user(name));
            client.sendEvent("connectService", reply("OK"));
        });
        server.addEventListener("disConnectService", String.class, (client, name, ack) -> client.leaveRoom(user(name)));
    }

    private static int freePort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return probe.getLocalPort();
        }
    }

    private static String user(String name) {
        return String.valueOf(name).replaceAll("Mobile$", "");
    }

    private static Map<String, Object> reply(String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Message", message);
        return out;
    }

    /** Whether a phone of the user holds the channel (it said connectService and not disConnectService since). */
    boolean online(String userId) {
        return !server.getRoomOperations(userId).getClients().isEmpty();
    }

    /** The server's push to the user's phones: the code and its message ("" or a JSON text), from the sender about the peer. */
    void push(String userId, String code, String senderId, String peerId, String message) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("SenderId", senderId);
        event.put("PeerId", peerId);
        try {
            event.put("Message", new JSONObject().put("Code", code).put("Message", message).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.getRoomOperations(userId).sendEvent("sendMessage", event);
    }

    /** Netty lets its threads go after a quiet period of seconds: nothing waits for that. */
    void stop() {
        Thread stopping = new Thread(server::stop, "push-channel-stop");
        stopping.setDaemon(true);
        stopping.start();
    }
}
