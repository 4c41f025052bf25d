/*
 * Stand-in for the Whysor cloud API (https://api.whysor.com), which is not here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) answering the calls app.ui.WhysorApi makes, from its own data (users, organizations'
 * devices with their sensor templates and sensors, sensor readings):
 *   POST /users/login     {"email","password","domain"}  -> 200 {"id": access token, "ttl", "created", "userId"}
 *                                                            401 when the user or password is wrong
 *   GET  /devices?filter={"where":{"organizationId":..},"include":["sensorTemplates","sensors"]}
 *                                                         -> 200 [device, ...] of the user's organization
 *   POST /sensors/read[?filter={"where":{"datetimeMeasure":{"between":[from, to]}}}]  {"sensorIds":[..]}
 *                                                         -> 200 {sensorId: [reading, newest first], ...}: the
 *                                                            readings between from and to, or the last one
 *   devices and sensors/read need the token in the Authorization header (401 without a valid one).
 * The filter is read URL-decoded, as an HTTP client sends it ({ } " and spaces percent-encoded).
 *
 * Start on its own:  java -cp target/classes standin.whysor.WhysorStandIn [port] [--bind address]
 *                    (port 0 or none: a free port; it seeds the demo account printed at start)
 * Start in a test:   WhysorStandIn whysor = WhysorStandIn.start(0);  whysor.addUser(...); whysor.addDevice(...);
 *                    ... the app's Whysor base URL = whysor.baseUrl ...  whysor.stop();
 */
package standin.whysor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WhysorStandIn {
    public static final String TAG = "WhysorStandIn: ";
    /** seconds an access token lives */
    public static final long TTL_SECONDS = 1209600L;

    public static final class User {
        public String userId;
        public String email;
        public String password;
        public String domain;
        public String organizationId;
    }

    public static final class Token {
        public String id;
        public String userId;
        public long createdMs;
    }

    public static final class SensorTemplate {
        public String id;
        public String name;
        public String description;
        public String quantity;
        public String unit;
        public double minimum;
        public double maximum;
        public double resolution;
        public double accuracy;
    }

    public static final class Sensor {
        public String id;
        public String name;
        public String description;
        public String tag;
        public boolean hasForecast;
        public boolean virtual;
        public SensorTemplate template;
    }

    public static final class Device {
        public String id;
        public String externalDomain;
        public String externalId;
        public String name;
        public String description;
        public Double latitude;
        public Double longitude;
        public String deviceTemplateId;
        public String organizationId;
        public final List<Sensor> sensors = new ArrayList<>();
    }

    public static final class Reading {
        public String sensorId;
        public long ms;
        public double value;
    }

    public final int port;
    /** what the app's Whysor base URL is set to: http://127.0.0.1:port (no trailing slash) */
    public final String baseUrl;
    public final List<User> users = new ArrayList<>();
    public final Map<String, Token> tokens = new LinkedHashMap<>();
    public final List<Device> devices = new ArrayList<>();
    public final List<Reading> readings = new ArrayList<>();
    public volatile boolean verbose = false;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private WhysorStandIn(HttpServer server) {
        this.server = server;
        this.port = server.getAddress().getPort();
        String host = server.getAddress().getAddress().getHostAddress();
        this.baseUrl = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + port;
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: a free port), with no data. */
    public static WhysorStandIn start(int port) throws IOException {
        return start(port, InetAddress.getLoopbackAddress());
    }

    public static WhysorStandIn start(int port, InetAddress bindAddress) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(bindAddress, port), 0);
        WhysorStandIn whysor = new WhysorStandIn(server);
        server.createContext("/", whysor::handle);
        server.start();
        return whysor;
    }

    public void stop() {
        server.stop(0);
    }

    // --- data

    private String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 24; i++)
            id.append("0123456789abcdef".charAt(random.nextInt(16)));
        return id.toString();
    }

    public synchronized User addUser(String email, String password, String domain, String organizationId) {
        User user = new User();
        user.userId = String.valueOf(nextId++);
        user.email = email;
        user.password = password;
        user.domain = domain;
        user.organizationId = organizationId;
        users.add(user);
        return user;
    }

    public synchronized Device addDevice(String organizationId, String name, String externalDomain, Double latitude, Double longitude) {
        Device device = new Device();
        device.id = newId();
        device.organizationId = organizationId;
        device.name = name;
        device.description = name;
        device.externalDomain = externalDomain;
        device.externalId = device.id.substring(12).toUpperCase();
        device.latitude = latitude;
        device.longitude = longitude;
        device.deviceTemplateId = newId();
        devices.add(device);
        return device;
    }

    /** A sensor of a device with its own template: unit as the app knows them (celsius, percent, volt ...). */
    public synchronized Sensor addSensor(Device device, String name, String tag, String quantity, String unit, double minimum, double maximum) {
        SensorTemplate template = new SensorTemplate();
        template.id = newId();
        template.name = name;
        template.description = name;
        template.quantity = quantity;
        template.unit = unit;
        template.minimum = minimum;
        template.maximum = maximum;
        template.resolution = 0.1;
        template.accuracy = 0.5;
        Sensor sensor = new Sensor();
        sensor.id = newId();
        sensor.name = name;
        sensor.description = name;
        sensor.tag = tag;
        sensor.template = template;
        device.sensors.add(sensor);
        return sensor;
    }

    public synchronized Reading addReading(Sensor sensor, long ms, double value) {
        Reading reading = new Reading();
        reading.sensorId = sensor.id;
        reading.ms = ms;
        reading.value = value;
        readings.add(reading);
        return reading;
    }

    /** A demo organization: one user, one weather station with temperature and humidity and a day of readings. */
    public synchronized User seedDemo() {
        User user = addUser("demo@example.org", "demo", "whysor", "org-demo");
        Device station = addDevice(user.organizationId, "Demo weather station", "whysor", 52.0907, 5.1214);
        Sensor temperature = addSensor(station, "Temperature", "temperature", "temperature", "celsius", -40, 85);
        Sensor humidity = addSensor(station, "Humidity", "humidity", "humidity", "percent", 0, 100);
        long now = System.currentTimeMillis();
        for (int hour = 24; hour >= 0; hour--) {
            long ms = now - hour * 3600000L;
            addReading(temperature, ms, 12.0 + 6.0 * Math.sin(hour * Math.PI / 12.0));
            addReading(humidity, ms, 70.0 - 15.0 * Math.sin(hour * Math.PI / 12.0));
        }
        return user;
    }

    // --- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object filter = filterOf(exchange.getRequestURI().getRawQuery());
            if (verbose)
                System.out.println(TAG + method + " " + path + (filter == null ? "" : " filter=" + Json.write(filter)) + (body.isEmpty() ? "" : " " + body));
            synchronized (this) {
                if (path.equals("/users/login") && method.equals("POST")) {
                    login(exchange, body);
                } else if (path.equals("/devices") && method.equals("GET")) {
                    User user = authorized(exchange);
                    if (user != null)
                        send(exchange, 200, Json.write(devices(user, filter)));
                } else if (path.equals("/sensors/read") && method.equals("POST")) {
                    User user = authorized(exchange);
                    if (user != null)
                        send(exchange, 200, Json.write(read(user, filter, body)));
                } else {
                    send(exchange, 404, error(404, "Shared class \"" + path + "\" has no method handling " + method, "NOT_FOUND"));
                }
            }
        } catch (Exception e) {
            send(exchange, 400, error(400, String.valueOf(e.getMessage()), "BAD_REQUEST"));
        } finally {
            exchange.close();
        }
    }

    private static Object filterOf(String rawQuery) {
        if (rawQuery == null)
            return null;
        for (String part : rawQuery.split("&")) {
            if (part.startsWith("filter="))
                return Json.parse(URLDecoder.decode(part.substring(7), StandardCharsets.UTF_8));
        }
        return null;
    }

    private static String error(int status, String message, String code) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("statusCode", status);
        error.put("name", "Error");
        error.put("message", message);
        error.put("code", code);
        return Json.write(Collections.singletonMap("error", error));
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void login(HttpExchange exchange, String body) throws IOException {
        Map<?, ?> credentials = (Map<?, ?>) Json.parse(body);
        for (User user : users) {
            if (user.email.equalsIgnoreCase(String.valueOf(credentials.get("email")))
                    && user.password.equals(credentials.get("password"))) {
                Token token = new Token();
                token.id = newId() + newId();
                token.userId = user.userId;
                token.createdMs = System.currentTimeMillis();
                tokens.put(token.id, token);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("id", token.id);
                answer.put("ttl", TTL_SECONDS);
                answer.put("created", Instant.ofEpochMilli(token.createdMs).toString());
                answer.put("userId", user.userId);
                send(exchange, 200, Json.write(answer));
                return;
            }
        }
        send(exchange, 401, error(401, "login failed", "LOGIN_FAILED"));
    }

    /** The user of the request's access token (Authorization header or access_token), or null after a 401. */
    private User authorized(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (token != null && token.startsWith("Bearer "))
            token = token.substring(7);
        String query = exchange.getRequestURI().getRawQuery();
        if (token == null && query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("access_token="))
                    token = part.substring(13);
            }
        }
        Token known = token == null ? null : tokens.get(token.trim());
        if (known != null && known.createdMs + TTL_SECONDS * 1000L > System.currentTimeMillis()) {
            for (User user : users) {
                if (user.userId.equals(known.userId))
                    return user;
            }
        }
        send(exchange, 401, error(401, "Authorization Required", "AUTHORIZATION_REQUIRED"));
        return null;
    }

    private static Object path(Object json, String... keys) {
        Object value = json;
        for (String key : keys)
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    private List<Object> devices(User user, Object filter) {
        Object organizationId = path(filter, "where", "organizationId");
        Object include = path(filter, "include");
        boolean withTemplates = include instanceof List && ((List<?>) include).contains("sensorTemplates");
        boolean withSensors = include instanceof List && ((List<?>) include).contains("sensors");
        List<Object> list = new ArrayList<>();
        for (Device device : devices) {
            if (!device.organizationId.equals(user.organizationId) || (organizationId != null && !organizationId.equals(device.organizationId)))
                continue;
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", device.id);
            json.put("externalDomain", device.externalDomain);
            json.put("externalId", device.externalId);
            json.put("name", device.name);
            json.put("description", device.description);
            Map<String, Object> additionalInfo = new LinkedHashMap<>();
            if (device.latitude != null && device.longitude != null) {
                Map<String, Object> location = new LinkedHashMap<>();
                location.put("latitude", device.latitude);
                location.put("longitude", device.longitude);
                additionalInfo.put("location", location);
            }
            json.put("additionalInfo", additionalInfo);
            json.put("deviceTemplateId", device.deviceTemplateId);
            json.put("organizationId", device.organizationId);
            if (withTemplates) {
                List<Object> templates = new ArrayList<>();
                for (Sensor sensor : device.sensors) {
                    SensorTemplate template = sensor.template;
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("id", template.id);
                    t.put("name", template.name);
                    t.put("description", template.description);
                    t.put("quantity", template.quantity);
                    t.put("unit", template.unit);
                    t.put("minimum", template.minimum);
                    t.put("maximum", template.maximum);
                    t.put("resolution", template.resolution);
                    t.put("accuracy", template.accuracy);
                    t.put("metadata", new LinkedHashMap<>());
                    templates.add(t);
                }
                json.put("sensorTemplates", templates);
            }
            if (withSensors) {
                List<Object> sensors = new ArrayList<>();
                for (Sensor sensor : device.sensors) {
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("id", sensor.id);
                    s.put("name", sensor.name);
                    s.put("description", sensor.description);
                    s.put("tag", sensor.tag);
                    s.put("hasForecast", sensor.hasForecast);
                    s.put("virtual", sensor.virtual);
                    s.put("deviceId", device.id);
                    s.put("sensorTemplateId", sensor.template.id);
                    sensors.add(s);
                }
                json.put("sensors", sensors);
            }
            list.add(json);
        }
        return list;
    }

    private Map<String, Object> read(User user, Object filter, String body) {
        Object between = path(filter, "where", "datetimeMeasure", "between");
        Long from = null, to = null;
        if (between instanceof List && ((List<?>) between).size() == 2) {
            from = Instant.parse(String.valueOf(((List<?>) between).get(0)).trim()).toEpochMilli();
            to = Instant.parse(String.valueOf(((List<?>) between).get(1)).trim()).toEpochMilli();
        }
        Object ids = path(Json.parse(body), "sensorIds");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!(ids instanceof List))
            return answer;
        for (Object id : (List<?>) ids) {
            if (!sensorOf(user, String.valueOf(id)))
                continue;
            List<Reading> found = new ArrayList<>();
            for (Reading reading : readings) {
                if (reading.sensorId.equals(id) && (from == null || (reading.ms >= from && reading.ms <= to)))
                    found.add(reading);
            }
            found.sort((a, b) -> Long.compare(b.ms, a.ms));
            if (from == null && found.size() > 1)
                found = found.subList(0, 1);
            List<Object> values = new ArrayList<>();
            for (Reading reading : found) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("sensorId", reading.sensorId);
                value.put("datetimeMeasure", Instant.ofEpochMilli(reading.ms).toString());
                value.put("value", reading.value);
                values.add(value);
            }
            answer.put(String.valueOf(id), values);
        }
        return answer;
    }

    private boolean sensorOf(User user, String sensorId) {
        for (Device device : devices) {
            for (Sensor sensor : device.sensors) {
                if (sensor.id.equals(sensorId))
                    return device.organizationId.equals(user.organizationId);
            }
        }
        return false;
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        InetAddress bind = InetAddress.getLoopbackAddress();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--bind"))
                bind = InetAddress.getByName(args[++i]);
            else
                port = Integer.parseInt(args[i]);
        }
        WhysorStandIn whysor = start(port, bind);
        whysor.verbose = true;
        User demo = whysor.seedDemo();
        System.out.println(TAG + "listening on " + whysor.baseUrl + "; demo login " + demo.email + " / " + demo.password
                + " (domain " + demo.domain + ", organization " + demo.organizationId + ")");
        Thread.currentThread().join();
    }

    // --- a small JSON reader and writer (plain Java, no library)

    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            if (text == null || text.trim().isEmpty())
                return null;
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.at != text.length())
                throw new IllegalArgumentException("JSON: text after the value at " + json.at);
            return value;
        }

        private void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at)))
                at++;
        }

        private Object value() {
            space();
            if (at >= text.length())
                throw new IllegalArgumentException("JSON: no value");
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                space();
                if (text.charAt(at) == '}') {
                    at++;
                    return map;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                    if (text.charAt(at) == ',') {
                        at++;
                        continue;
                    }
                    expect('}');
                    return map;
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                space();
                if (text.charAt(at) == ']') {
                    at++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    space();
                    if (text.charAt(at) == ',') {
                        at++;
                        continue;
                    }
                    expect(']');
                    return list;
                }
            }
            if (c == '"')
                return string();
            if (text.startsWith("true", at)) {
                at += 4;
                return Boolean.TRUE;
            }
            if (text.startsWith("false", at)) {
                at += 5;
                return Boolean.FALSE;
            }
            if (text.startsWith("null", at)) {
                at += 4;
                return null;
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0)
                at++;
            String number = text.substring(start, at);
            if (number.isEmpty())
                throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
            if (number.matches("-?\\d+"))
                return Long.valueOf(number);
            return Double.valueOf(number);
        }

        private void expect(char c) {
            if (at >= text.length() || text.charAt(at) != c)
                throw new IllegalArgumentException("JSON: '" + c + "' expected at " + at);
            at++;
        }

        private String string() {
            expect('"');
            StringBuilder s = new StringBuilder();
            while (true) {
                char c = text.charAt(at++);
                if (c == '"')
                    return s.toString();
                if (c == '\\') {
                    char e = text.charAt(at++);
                    switch (e) {
                        case 'n': s.append('\n'); break;
                        case 't': s.append('\t'); break;
                        case 'r': s.append('\r'); break;
                        case 'b': s.append('\b'); break;
                        case 'f': s.append('\f'); break;
                        case 'u': s.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                        default: s.append(e); break;
                    }
                } else {
                    s.append(c);
                }
            }
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(out, value);
            return out.toString();
        }

        private static void write(StringBuilder out, Object value) {
            if (value == null || value instanceof Boolean || value instanceof Number) {
                out.append(value);
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first)
                        out.append(',');
                    first = false;
                    write(out, String.valueOf(entry.getKey()));
                    out.append(':');
                    write(out, entry.getValue());
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first)
                        out.append(',');
                    first = false;
                    write(out, item);
                }
                out.append(']');
            } else {
                out.append('"');
                for (char c : value.toString().toCharArray()) {
                    if (c == '"' || c == '\\')
                        out.append('\\').append(c);
                    else if (c < 0x20)
                        out.append(String.format("\\u%04x", (int) c));
                    else
                        out.append(c);
                }
                out.append('"');
            }
        }
    }
}
