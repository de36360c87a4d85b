package box;

/*
 * A plain stand-in for the home-automation box: the server in the home that commands the devices.
 * It is not a rebuild of that server. It keeps its state in memory, loaded from home.json when it
 * starts, and keeps what the app writes (values, events) until it stops. The file is never written.
 *
 * To add a path: add one line to handle() and, if needed, one small private method below it.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Box {

    /** One answer: status, content type and body. */
    private record Reply(int status, String type, byte[] body) {
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Object> home;
    private final Path folder;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** Open alarm security sessions (from a PIN): id -> time of last use. */
    private final Map<String, Long> secureSessions = new ConcurrentHashMap<>();
    private static final long SECURE_SESSION_MILLIS = 5 * 60 * 1000;

    private Box(HttpServer server, ExecutorService pool, Map<String, Object> home, Path folder) {
        this.server = server;
        this.pool = pool;
        this.home = home;
        this.folder = folder;
    }

    /** Loads dataFile and serves it on 127.0.0.1:port (0 picks a free port). */
    @SuppressWarnings("unchecked")
    public static Box start(int port, String dataFile) {
        try {
            Path file = Path.of(dataFile).toAbsolutePath();
            Map<String, Object> home = (Map<String, Object>) Json.parse(Files.readString(file));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4);
            Box box = new Box(server, pool, home, file.getParent());
            server.createContext("/", box::serve);
            server.setExecutor(pool);
            server.start();
            return box;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The live state; lock on this Box (or call from a synchronized block) when changing it. */
    public synchronized Map<String, Object> data() {
        return home;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/box/home.json";
        Box box = start(port, dataFile);
        System.out.println("box on 127.0.0.1:" + box.port());
    }

    // ---- routing ----

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = handle(exchange, body);
        } catch (IllegalArgumentException | ClassCastException e) {
            reply = error(400, "bad_request");
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "server_error");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private synchronized Reply handle(HttpExchange exchange, String body) throws IOException {
        String method = exchange.getRequestMethod();
        String[] p = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");

        if (!p[0].equals("v2")) return notFound();
        if (method.equals("POST") && is(p, "v2/login")) return login(body);
        if (!sessions.contains(String.valueOf(exchange.getRequestHeaders().getFirst("X-Session")))) {
            return error(401, "not_signed_in");
        }
        if (method.equals("GET") && is(p, "v2/rooms")) return json(home.get("rooms"));
        if (method.equals("GET") && is(p, "v2/typeReport")) return json(home.get("typeReport"));
        if (method.equals("GET") && is(p, "v2/endpoints")) return json(home.get("endpoints"));
        if (method.equals("GET") && is(p, "v2/clusterEndpoints")) return json(home.get("clusterEndpoints"));
        if (method.equals("GET") && is(p, "v2/devices/states")) return json(home.get("deviceStates"));
        if (method.equals("GET") && is(p, "v2/attributes/values")) return attributeValues();
        if (method.equals("PUT") && is(p, "v2/attributes/*/value")) return putValue(p[2], body);
        if (method.equals("GET") && is(p, "v2/alarm/full")) return json(home.get("alarm"));
        if (method.equals("GET") && is(p, "v2/alarm/partitions/*")) return partition(p[3]);
        if (method.equals("GET") && is(p, "v2/alarm/partitions/*/zones/*")) return zone(p[3], p[5]);
        if (method.equals("POST") && is(p, "v2/alarm/secureSession")) return openSecureSession(body);
        if (method.equals("POST") && is(p, "v2/alarm/secureSession/keepAlive")) return keepAlive(body);
        if (method.equals("POST") && is(p, "v2/alarm/partitions/*/setMode")) return setMode(p[3], body);
        if (method.equals("GET") && is(p, "v2/alarm/partitions/*/events")) return alarmEvents(p[3]);
        if (method.equals("GET") && is(p, "v2/icons/*")) return icon(p[2]);
        if (method.equals("GET") && is(p, "v2/scenes")) return scenes();
        if (method.equals("GET") && is(p, "v2/scenes/*")) return scene(p[2]);
        if (method.equals("POST") && is(p, "v2/scenes")) return createScene(body);
        if (method.equals("PUT") && is(p, "v2/scenes/*")) return updateScene(p[2], body);
        if (method.equals("DELETE") && is(p, "v2/scenes/*")) return deleteScene(p[2]);
        if (method.equals("POST") && is(p, "v2/scenes/*/run")) return runScene(p[2]);
        if (method.equals("GET") && is(p, "v2/box/synchronize")) return success();
        if (method.equals("GET") && is(p, "v2/typeReport/*/events")) return itemEvents(p[2]);
        if (method.equals("PUT") && is(p, "v2/typeReport/*/userIcon")) return putUserIcon(p[2], body);
        if (method.equals("GET") && is(p, "v2/clusterEndpoints/*")) return clusterEndpoint(p[2]);
        if (method.equals("PUT") && is(p, "v2/clusterEndpoints/*/config")) return putClusterConfig(p[2], body);
        if (method.equals("POST") && is(p, "v2/clusterEndpoints/*/actions/learn")) return learn(p[2], body);
        if (method.equals("GET") && is(p, "v2/thermostats/*")) return thermostat(p[2]);
        if (method.equals("GET") && is(p, "v2/meteo/*/forecast/*")) return forecast(p[2], p[4]);
        if (method.equals("GET") && is(p, "v2/cameras")) return cameras();
        if (method.equals("GET") && is(p, "v2/cameras/*/snapshot")) return cameraPicture(p[2], "snapshot");
        if (method.equals("POST") && is(p, "v2/cameras/*/snapshot")) return takeSnapshot(p[2]);
        if (method.equals("GET") && is(p, "v2/cameras/*/files/*")) return cameraFile(p[2], p[4]);
        if (method.equals("GET") && is(p, "v2/cameras/*/stream/*")) return cameraStream(p[2], p[4]);
        return notFound();
    }

    /** True when the path segments match the pattern; "*" matches any one segment. */
    private static boolean is(String[] segments, String pattern) {
        String[] wanted = pattern.split("/");
        if (segments.length != wanted.length) return false;
        for (int i = 0; i < wanted.length; i++) {
            if (!wanted[i].equals("*") && !wanted[i].equals(segments[i])) return false;
        }
        return true;
    }

    // ---- one method per path group ----

    private Reply login(String body) {
        Map<String, Object> form = map(Json.parse(body));
        for (Object user : list(home.get("users"))) {
            Map<String, Object> u = map(user);
            if (u.get("username").equals(form.get("username")) && u.get("password").equals(form.get("password"))) {
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("success", true);
                answer.put("session", session);
                return json(answer);
            }
        }
        return error(403, "wrong_password");
    }

    private Reply attributeValues() {
        List<Object> answer = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map(home.get("values")).entrySet()) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("uuid", entry.getKey());
            value.put("value", entry.getValue());
            answer.add(value);
        }
        return json(answer);
    }

    private Reply putValue(String uuid, String body) {
        if (!attributeExists(uuid)) return notFound();
        Object value = map(Json.parse(body)).get("value");
        map(home.get("values")).put(uuid, value);

        Map<String, Object> event = new LinkedHashMap<>();
        event.put("uuid", UUID.randomUUID().toString());
        event.put("item", uuid);
        event.put("name", "value");
        event.put("value", value);
        event.put("date", System.currentTimeMillis());
        list(home.get("events")).add(event);
        return success();
    }

    private boolean attributeExists(String uuid) {
        for (Object item : list(home.get("typeReport"))) {
            for (Object attribute : list(map(item).get("attributes"))) {
                if (uuid.equals(map(attribute).get("uuid"))) return true;
            }
        }
        return false;
    }

    private Reply partition(String uuid) {
        Map<String, Object> partition = find(map(home.get("alarm")).get("partition"), uuid);
        return partition == null ? notFound() : json(partition);
    }

    private Reply zone(String partitionUuid, String zoneUuid) {
        Map<String, Object> partition = find(map(home.get("alarm")).get("partition"), partitionUuid);
        Map<String, Object> zone = partition == null ? null : find(partition.get("zones"), zoneUuid);
        return zone == null ? notFound() : json(zone);
    }

    /** A PIN from home.json "pins" opens a security session; any other is refused. */
    private Reply openSecureSession(String body) {
        if (!list(home.get("pins")).contains(map(Json.parse(body)).get("pin"))) return error(403, "wrong_pin");
        String id = UUID.randomUUID().toString();
        secureSessions.put(id, System.currentTimeMillis());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("secureSessionId", id);
        return json(answer);
    }

    /** True (and the session's time renewed) when the security session is open and not expired. */
    private boolean secureSessionAlive(Object id) {
        Long last = id == null ? null : secureSessions.get(id);
        if (last == null || System.currentTimeMillis() - last > SECURE_SESSION_MILLIS) {
            if (id != null) secureSessions.remove(id);
            return false;
        }
        secureSessions.put((String) id, System.currentTimeMillis());
        return true;
    }

    private Reply keepAlive(String body) {
        return secureSessionAlive(map(Json.parse(body)).get("secureSessionId")) ? success() : error(401, "secure_session_expired");
    }

    /**
     * Arms (AWAY/HOME) or disarms a partition. Refusals answer 200 with success false, as the app
     * expects. Arming needs every zone ready or in bypassZones, which are stored as the zones'
     * bypassed state; disarming clears the bypasses. Each change is logged as an alarm event.
     */
    private Reply setMode(String uuid, String body) {
        Map<String, Object> partition = find(map(home.get("alarm")).get("partition"), uuid);
        if (partition == null) return notFound();
        Map<String, Object> request = map(Json.parse(body));
        if (!secureSessionAlive(request.get("secureSessionId"))) return error(200, "secure_session_expired");
        String armMode = (String) request.get("armMode");
        if (!List.of("DISARMED", "AWAY", "HOME").contains(armMode)) throw new IllegalArgumentException(armMode);
        List<Object> bypass = list(request.get("bypassZones"));
        boolean arming = !armMode.equals("DISARMED");
        for (Object zone : list(partition.get("zones"))) {
            Map<String, Object> zoneState = map(map(zone).get("zoneState"));
            if (arming && !Boolean.TRUE.equals(zoneState.get("ready")) && !bypass.contains(map(zone).get("uuid"))) {
                return error(200, "Not ready to arm: a zone is open. Close it or bypass it.");
            }
        }
        for (Object zone : list(partition.get("zones"))) {
            map(map(zone).get("zoneState")).put("bypassed", arming && bypass.contains(map(zone).get("uuid")));
        }
        Map<String, Object> state = map(partition.get("state"));
        state.put("armMode", armMode);
        if (!arming) {
            state.put("ringing", false);
            state.put("tripped", false);
        }

        Map<String, Object> event = new LinkedHashMap<>();
        event.put("uuid", UUID.randomUUID().toString());
        event.put("partition", uuid);
        event.put("event", arming ? "armed_" + armMode.toLowerCase() : "disarmed");
        event.put("level", "INFO");
        event.put("date", System.currentTimeMillis());
        if (!home.containsKey("alarmEvents")) home.put("alarmEvents", new ArrayList<>());
        list(home.get("alarmEvents")).add(0, event);
        return success();
    }

    /** The partition's alarm events, newest first. */
    private Reply alarmEvents(String uuid) {
        if (find(map(home.get("alarm")).get("partition"), uuid) == null) return notFound();
        List<Object> answer = new ArrayList<>();
        for (Object event : list(home.get("alarmEvents"))) {
            if (uuid.equals(map(event).get("partition"))) answer.add(event);
        }
        return json(answer);
    }

    /**
     * The icon of an item type, "type.png", or of its "on" state, "type.1.png": drawn on request, a
     * filled circle in the type's colour, brighter when on. Unknown types have none.
     */
    private Reply icon(String file) throws IOException {
        boolean on = file.endsWith(".1.png");
        String type = file.substring(0, Math.max(0, file.length() - (on ? 6 : 4)));
        Set<Object> types = new java.util.HashSet<>();
        for (Object item : list(home.get("typeReport"))) {
            types.add(map(item).get("endpointType"));
            types.add(map(map(item).get("uiType")).get("endpointType"));
        }
        if (!file.endsWith(".png") || !types.contains(type)) return notFound();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((type.hashCode() & 0xff) / 255f, 0.8f, on ? 1f : 0.55f));
        g.fillOval(4, 4, 56, 56);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** The scenes without their settings, as the box lists them; one scene has them. */
    private Reply scenes() {
        List<Object> answer = new ArrayList<>();
        for (Object scene : list(home.get("scenes"))) {
            Map<String, Object> copy = new LinkedHashMap<>(map(scene));
            copy.remove("settings");
            answer.add(copy);
        }
        return json(answer);
    }

    private Reply scene(String uuid) {
        Map<String, Object> scene = find(home.get("scenes"), uuid);
        return scene == null ? notFound() : json(scene);
    }

    /** A new scene (name, icon, iconColor, settings) gets a uuid and the next order; answers it. */
    private Reply createScene(String body) {
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("uuid", UUID.randomUUID().toString());
        scene.put("order", String.valueOf(list(home.get("scenes")).size() + 1));
        setScene(scene, map(Json.parse(body)));
        if (!home.containsKey("scenes")) home.put("scenes", new ArrayList<>());
        list(home.get("scenes")).add(scene);
        return json(scene);
    }

    private Reply updateScene(String uuid, String body) {
        Map<String, Object> scene = find(home.get("scenes"), uuid);
        if (scene == null) return notFound();
        setScene(scene, map(Json.parse(body)));
        return success();
    }

    /** Copies name, icon, iconColor and settings; each setting must name a known attribute. */
    private void setScene(Map<String, Object> scene, Map<String, Object> request) {
        if (!(request.get("name") instanceof String)) throw new IllegalArgumentException("name");
        List<Object> settings = new ArrayList<>();
        for (Object setting : list(request.get("settings"))) {
            Object attribute = map(setting).get("attributeUuid");
            if (!(attribute instanceof String) || !attributeExists((String) attribute)) throw new IllegalArgumentException("attributeUuid");
            Map<String, Object> copy = new LinkedHashMap<>();
            copy.put("attributeUuid", attribute);
            copy.put("value", map(setting).get("value"));
            settings.add(copy);
        }
        scene.put("name", request.get("name"));
        scene.put("icon", request.get("icon"));
        scene.put("iconColor", request.get("iconColor"));
        scene.put("settings", settings);
    }

    private Reply deleteScene(String uuid) {
        Map<String, Object> scene = find(home.get("scenes"), uuid);
        if (scene == null) return notFound();
        list(home.get("scenes")).remove(scene);
        return success();
    }

    /**
     * Sets each of the scene's attribute values, logged as value events. A text setting takes the
     * kind (number, true/false) of the value it replaces.
     */
    private Reply runScene(String uuid) {
        Map<String, Object> scene = find(home.get("scenes"), uuid);
        if (scene == null) return notFound();
        Map<String, Object> values = map(home.get("values"));
        for (Object setting : list(scene.get("settings"))) {
            String attribute = (String) map(setting).get("attributeUuid");
            if (!attributeExists(attribute)) continue;
            Object value = sameKind(map(setting).get("value"), values.get(attribute));
            values.put(attribute, value);

            Map<String, Object> event = new LinkedHashMap<>();
            event.put("uuid", UUID.randomUUID().toString());
            event.put("item", attribute);
            event.put("name", "value");
            event.put("value", value);
            event.put("date", System.currentTimeMillis());
            list(home.get("events")).add(event);
        }
        return success();
    }

    private static Object sameKind(Object value, Object current) {
        if (!(value instanceof String text)) return value;
        try {
            if (current instanceof Boolean) return Boolean.valueOf(text);
            if (current instanceof Long) return Long.valueOf(text);
            if (current instanceof Double) return Double.valueOf(text);
        } catch (NumberFormatException e) {
            // not a number: kept as text
        }
        return value;
    }

    // ---- an item's page: events, icon, key names, thermostat, forecast ----

    private static final int SLOTS = 20;

    /** The events logged on the item or on one of its attributes, newest first (50 at most). */
    private Reply itemEvents(String uuid) {
        Map<String, Object> item = find(home.get("typeReport"), uuid);
        if (item == null) return notFound();
        List<Object> ids = new ArrayList<>();
        ids.add(uuid);
        for (Object attribute : list(item.get("attributes"))) ids.add(map(attribute).get("uuid"));
        List<Object> answer = new ArrayList<>();
        for (Object event : list(home.get("events"))) {
            if (ids.contains(map(event).get("item"))) answer.add(event);
        }
        answer.sort((a, b) -> Long.compare(date(b), date(a)));
        return json(answer.size() > 50 ? answer.subList(0, 50) : answer);
    }

    private static long date(Object event) {
        Object date = map(event).get("date");
        return date instanceof Number ? ((Number) date).longValue() : 0;
    }

    /** Keeps the icon the user chose for the item: {name, relativeUrl}. */
    private Reply putUserIcon(String uuid, String body) {
        Map<String, Object> item = find(home.get("typeReport"), uuid);
        if (item == null) return notFound();
        Map<String, Object> chosen = map(Json.parse(body));
        if (!(chosen.get("name") instanceof String) || !(chosen.get("relativeUrl") instanceof String)) {
            return error(400, "bad_request");
        }
        Map<String, Object> icon = new LinkedHashMap<>();
        icon.put("name", chosen.get("name"));
        icon.put("relativeUrl", chosen.get("relativeUrl"));
        item.put("userIcon", icon);
        return success();
    }

    /** The cluster endpoint with its configuration (slotNames holds 20 entries). */
    private Reply clusterEndpoint(String uuid) {
        Map<String, Object> clusterEndpoint = find(home.get("clusterEndpoints"), uuid);
        if (clusterEndpoint == null) return notFound();
        slotNames(clusterEndpoint);
        return json(clusterEndpoint);
    }

    /** Stores the names of the keys: body {slotNames: [...]}. */
    private Reply putClusterConfig(String uuid, String body) {
        Map<String, Object> clusterEndpoint = find(home.get("clusterEndpoints"), uuid);
        if (clusterEndpoint == null) return notFound();
        Object names = map(Json.parse(body)).get("slotNames");
        if (!(names instanceof List)) return error(400, "bad_request");
        List<Object> slots = slotNames(clusterEndpoint);
        List<Object> given = list(names);
        for (int i = 0; i < SLOTS; i++) slots.set(i, i < given.size() ? given.get(i) : null);
        return success();
    }

    /** Learns key {value: 1..20}; a key without a name gets "Key n". */
    private Reply learn(String uuid, String body) {
        Map<String, Object> clusterEndpoint = find(home.get("clusterEndpoints"), uuid);
        if (clusterEndpoint == null) return notFound();
        Object value = map(Json.parse(body)).get("value");
        if (!(value instanceof Number)) return error(400, "bad_request");
        int key = ((Number) value).intValue();
        if (key < 1 || key > SLOTS) return error(400, "bad_key");
        List<Object> slots = slotNames(clusterEndpoint);
        if (slots.get(key - 1) == null) slots.set(key - 1, "Key " + key);
        return success();
    }

    /** The config's slotNames, made a list of exactly 20 entries. */
    private static List<Object> slotNames(Map<String, Object> clusterEndpoint) {
        if (!(clusterEndpoint.get("config") instanceof Map)) clusterEndpoint.put("config", new LinkedHashMap<String, Object>());
        Map<String, Object> config = map(clusterEndpoint.get("config"));
        List<Object> slots = new ArrayList<>(list(config.get("slotNames")));
        while (slots.size() < SLOTS) slots.add(null);
        while (slots.size() > SLOTS) slots.remove(SLOTS);
        config.put("slotNames", slots);
        return slots;
    }

    /**
     * The thermostat of a thermostat item, built from its attributes: mode (187) and hold until
     * (188) make the MASTER operation; the others go to the operation they name ("operation"),
     * HEATING when they name none.
     */
    private Reply thermostat(String uuid) {
        Map<String, Object> item = find(home.get("typeReport"), uuid);
        if (item == null || !"THERMOSTAT".equals(item.get("templateId"))) return notFound();
        Map<String, Map<String, Object>> operations = new LinkedHashMap<>();
        for (Object object : list(item.get("attributes"))) {
            Map<String, Object> attribute = map(object);
            Object id = attribute.get("attributeId");
            boolean master = id instanceof Number && (((Number) id).intValue() == 187 || ((Number) id).intValue() == 188);
            String type = master ? "MASTER"
                    : attribute.get("operation") instanceof String ? (String) attribute.get("operation") : "HEATING";
            Map<String, Object> operation = operations.computeIfAbsent(type, t -> {
                Map<String, Object> created = new LinkedHashMap<>();
                created.put("type", t);
                created.put("attributes", new ArrayList<Object>());
                created.put("outputs", t.equals("MASTER") ? new ArrayList<Object>() : List.of(Map.of("uuid", uuid)));
                created.put("config", Map.of("hysteresis", 0.5));
                return created;
            });
            Map<String, Object> reference = new LinkedHashMap<>();
            reference.put("uuid", attribute.get("uuid"));
            reference.put("name", attribute.get("name"));
            reference.put("attributeId", id);
            list(operation.get("attributes")).add(reference);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("uuid", uuid);
        answer.put("name", item.get("name"));
        answer.put("operations", new ArrayList<Object>(operations.values()));
        return json(answer);
    }

    /** Day 1..3 of a weather item's forecast; its values are among the attribute values. */
    private Reply forecast(String uuid, String day) {
        Object days = map(home.get("forecasts")).get(uuid);
        int index = Integer.parseInt(day) - 1;
        if (days == null || index < 0 || index >= list(days).size()) return notFound();
        return json(list(days).get(index));
    }

    /** The cameras, each with its newest file as lastFile. */
    private Reply cameras() {
        List<Object> answer = new ArrayList<>();
        for (Object camera : list(home.get("cameras"))) {
            Map<String, Object> copy = new LinkedHashMap<>(map(camera));
            Object last = null;
            for (Object file : list(copy.get("files"))) {
                if (last == null || ((Number) map(file).get("date")).longValue() > ((Number) map(last).get("date")).longValue()) last = file;
            }
            copy.put("lastFile", last);
            answer.add(copy);
        }
        return json(answer);
    }

    /** A snapshot adds a file (taken by the user, now) to the camera. */
    private Reply takeSnapshot(String uuid) {
        Map<String, Object> camera = find(home.get("cameras"), uuid);
        if (camera == null) return notFound();
        long now = System.currentTimeMillis();
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("name", now + ".jpg");
        file.put("url", "v2/cameras/" + uuid + "/files/" + now + ".jpg");
        file.put("fileType", "SNAPSHOT");
        file.put("triggerType", "USER");
        file.put("date", now);
        if (camera.get("files") == null) camera.put("files", new ArrayList<>());
        list(camera.get("files")).add(file);
        return success();
    }

    private Reply cameraFile(String uuid, String name) {
        Map<String, Object> camera = find(home.get("cameras"), uuid);
        if (camera == null) return notFound();
        for (Object file : list(camera.get("files"))) {
            if (name.equals(map(file).get("name"))) return cameraPicture(uuid, name);
        }
        return notFound();
    }

    /** The placeholder picture of a camera's file or snapshot: its colour comes from the name. */
    private Reply cameraPicture(String uuid, String name) {
        if (find(home.get("cameras"), uuid) == null) return notFound();
        return new Reply(200, "image/jpeg", placeholderJpeg(java.awt.Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
    }

    /**
     * LOW and HI: the placeholder bytes as video. MJPEG: a multipart/x-mixed-replace of a few
     * placeholder frames, then the closing boundary.
     */
    private Reply cameraStream(String uuid, String type) throws IOException {
        if (find(home.get("cameras"), uuid) == null) return notFound();
        if (type.equals("LOW") || type.equals("HI")) {
            return new Reply(200, "video/mp4", placeholderJpeg(java.awt.Color.DARK_GRAY));
        }
        if (!type.equals("MJPEG")) return notFound();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.awt.Color[] colors = {java.awt.Color.RED, java.awt.Color.GREEN, java.awt.Color.BLUE, java.awt.Color.ORANGE};
        for (java.awt.Color color : colors) {
            byte[] frame = placeholderJpeg(color);
            out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(frame);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        }
        out.write("--frame--\r\n".getBytes(StandardCharsets.US_ASCII));
        return new Reply(200, "multipart/x-mixed-replace; boundary=frame", out.toByteArray());
    }

    /** A 320x240 JPEG: the colour with a dark lens in the middle. */
    private static byte[] placeholderJpeg(java.awt.Color color) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 320, 240);
        g.setColor(color.darker().darker());
        g.fillOval(110, 70, 100, 100);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- small helpers ----

    private static Map<String, Object> find(Object objects, String uuid) {
        for (Object object : list(objects)) {
            if (uuid.equals(map(object).get("uuid"))) return map(object);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object object) {
        return (Map<String, Object>) object;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object object) {
        return object == null ? new ArrayList<>() : (List<Object>) object;
    }

    private static Reply json(Object value) {
        return json(200, value);
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, "application/json", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply success() {
        return json(Map.of("success", true));
    }

    private static Reply error(int status, String error) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("error", error);
        return json(status, answer);
    }

    private static Reply notFound() {
        return error(404, "not_found");
    }
}
