/*
 * Stand-in for the SDK's backend: the push socket wss://wsgame.example/?_token=... that
 * support/WebSocketCore keeps open after login. On open it checks the token (an unknown one is closed
 * with 4002, as the SDK expects for an invalid login) and sends hello{heartbeat_interval}; the
 * client's hello and heartbeat messages are logged (area "push", action = message type). Tests push
 * {type, data} messages to one token or to every socket, and close sockets with a code.
 */
package standin.backend;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.ApiRequest;

public class PushSocket {

    private final BackendServer server;
    /** Open sockets by token, in order of opening. */
    private final Map<WebSocket, String> open = new LinkedHashMap<>();

    PushSocket(BackendServer server) {
        this.server = server;
    }

    MockResponse upgrade(final String host, String token) {
        final String t = token == null ? "" : token;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (server.accounts().byToken(t) == null) {
                    ws.close(4002, "登录已失效，请重新登录");
                    return;
                }
                synchronized (PushSocket.this) {
                    open.put(ws, t);
                    PushSocket.this.notifyAll();
                }
                try {
                    ws.send(message("hello", new JSONObject()
                            .put("heartbeat_interval", server.settings().getHeartbeatInterval())));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                JSONObject data = new JSONObject();
                String type = "";
                try {
                    JSONObject msg = new JSONObject(text);
                    type = msg.optString("type");
                    JSONObject d = msg.optJSONObject("data");
                    if (d != null) {
                        data = d;
                    }
                    data.put("_token", t);
                } catch (JSONException e) {
                    type = "invalid";
                }
                server.log(new ApiRequest(host, "push", type, "WS", 0, data));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                remove(ws);
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                remove(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                remove(ws);
            }
        });
    }

    private synchronized void remove(WebSocket ws) {
        open.remove(ws);
    }

    private static String message(String type, JSONObject data) throws JSONException {
        return new JSONObject().put("type", type).put("data", data == null ? new JSONObject() : data).toString();
    }

    private synchronized List<WebSocket> sockets(String token) {
        List<WebSocket> out = new ArrayList<>();
        for (Map.Entry<WebSocket, String> e : open.entrySet()) {
            if (token == null || token.equals(e.getValue())) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    /** Sends {type, data} to the sockets of the token (null: every socket); returns how many got it. */
    public int push(String token, String type, JSONObject data) {
        String text;
        try {
            text = message(type, data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        int sent = 0;
        for (WebSocket ws : sockets(token)) {
            if (ws.send(text)) {
                sent++;
            }
        }
        return sent;
    }

    /**
     * Closes the sockets of the token (null: every socket) with the code the SDK reacts to (4001 no
     * reconnect, 4002-4004 login again, 1006 = cut without a close frame); returns how many.
     */
    public int close(String token, int code, String reason) {
        List<WebSocket> list = sockets(token);
        for (WebSocket ws : list) {
            remove(ws);
            if (code == 1006) {
                cut(ws);
            } else {
                ws.close(code, reason);
            }
        }
        return list.size();
    }

    /**
     * Drops the connection under a socket. The server side's WebSocket has no call to cancel, so
     * its stream is closed, which closes the TCP connection without a close frame.
     */
    private static void cut(WebSocket ws) {
        try {
            Field streams = RealWebSocket.class.getDeclaredField("streams");
            streams.setAccessible(true);
            RealWebSocket.Streams s = (RealWebSocket.Streams) streams.get(ws);
            if (s != null) {
                s.source.close();
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void cancelAll() {
        close(null, 1006, null);
    }

    /** Tokens with an open socket (one entry per socket). */
    public synchronized List<String> openTokens() {
        return new ArrayList<>(open.values());
    }

    /** Waits until a socket of the token (null: any) is open; false on timeout. */
    public synchronized boolean awaitOpen(String token, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (token == null ? open.isEmpty() : !open.containsValue(token)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
