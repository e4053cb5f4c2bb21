/*
 * Runs a batch upload end to end against a local HTTP server. Each test stores events in an
 * EventStoreGuard, queues canned replies in answers and calls uploadBatch through upload. It then
 * checks the recorded request paths, headers and bodies, and what is left in the store's events,
 * failedAttempts and nextRequestMillis maps. The handler uses up one queued answer per request, so
 * a test must queue at least as many replies as requests it expects; with none left,
 * answers.remove(0) throws inside the handler. The cct backend gets fixed clock values of 1000 and
 * 2000 and the server's /default path as its endpoint, which keeps timestamps and URLs in the
 * assertions predictable.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadBatchTest {
    HttpServer server;
    String base;
    /**
     * Each reply is "status [text]". The text is the body of a 200 and the Location of a 3xx. The
     * lists are copy-on-write because the server's handler thread and the test thread both use
     * them.
     */
    List<String> answers = new CopyOnWriteArrayList<>();
    List<String> bodies = new CopyOnWriteArrayList<>();
    List<String> paths = new CopyOnWriteArrayList<>();
    List<Headers> headers = new CopyOnWriteArrayList<>();
    /**
     * With null extras the upload goes to the backend's own endpoint, which the first test checks
     * as the /default path.
     */
    TransportContextData ctx = new TransportContextData("cct", null);
    EventStoreGuard store;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            paths.add(ex.getRequestURI().getPath());
            headers.add(ex.getRequestHeaders());
            // The limit of 2 keeps spaces inside a JSON body. "307 /b" gives ["307", "/b"], and
            // "200" alone gives a single element, so that reply has an empty body.
            String[] a = answers.remove(0).split(" ", 2);
            int code = Integer.parseInt(a[0]);
            byte[] out = code == 200 && a.length > 1 ? a[1].getBytes(UTF_8) : new byte[0];
            if (code / 100 == 3) ex.getResponseHeaders().add("Location", a[1]);
            // A length of -1 tells HttpExchange that no body follows, so the write of the empty
            // array after it sends nothing.
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new EventStoreGuard();
    }

    @After
    public void tearDown() { server.stop(0); }

    /**
     * Each call builds a new directory and handler, so only the store and the recorded request
     * lists carry over between calls in one test.
     */
    void upload(TransportContextData context, int attempt) throws Exception {
        BackendDirectory dir = new BackendDirectory();
        dir.register("cct", new CctBackend(() -> 1000L, () -> 2000L, new URL(base + "/default")));
        SafFileHandler h = new SafFileHandler();
        h.openFileChannel = dir;
        h.executor = store;
        h.uploadBatch(context, attempt);
    }

    /**
     * Metadata comes in key/value pairs: "net-type", "1" gives {net-type=1}. An odd count throws
     * ArrayIndexOutOfBoundsException on meta[i + 1]. A null time is allowed so that the
     * missing-time case can be built.
     */
    static EventRecord event(String transport, String encoding, String payload, Long time, Integer code,
            String... meta) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < meta.length; i += 2) m.put(meta[i], meta[i + 1]);
        return new EventRecord(transport, new EncodedData(new EncodingName(encoding),
                payload.getBytes(UTF_8)), time, 20L, m, code);
    }

    void storeOne(TransportContextData context) {
        store.persist(context, event("1234", "proto", "x", 5L, null));
    }

    @Test
    public void uploadsBatchAndRecordsOk() throws Exception {
        store.persist(ctx, event("1234", "proto", "abc", 100L, 7, "net-type", "1", "mobile-subtype", "13"));
        store.persist(ctx, event("app", "json", "{\"k\":1}", 300L, null, "tz-offset", "3600", "model", "Pixel"));
        answers.add("200 {\"nextRequestWaitMillis\":\"5000\"}");
        upload(ctx, 1);

        assertEquals(List.of("/default"), paths);
        assertEquals("application/json", headers.get(0).getFirst("Content-Type"));
        assertNull(headers.get(0).getFirst("X-Goog-Api-Key"));
        JsonArray reqs = JsonParser.parseString(bodies.get(0)).getAsJsonObject().getAsJsonArray("logRequest");
        assertEquals(2, reqs.size());
        JsonObject proto = reqs.get(0).getAsJsonObject(), json = reqs.get(1).getAsJsonObject();
        // The order of the logRequest entries is not assumed: whichever entry has a numeric
        // logSource is treated as the proto one.
        if (!proto.has("logSource")) { JsonObject t = proto; proto = json; json = t; }
        assertEquals(1234, proto.get("logSource").getAsInt());
        assertEquals("app", json.get("logSourceName").getAsString());
        assertFalse(proto.has("logSourceName") || json.has("logSource"));
        assertEquals(1000, proto.get("requestTimeMs").getAsLong());
        assertEquals("DEFAULT", proto.get("qosTier").getAsString());
        assertEquals("Pixel", json.getAsJsonObject("clientInfo").getAsJsonObject("androidClientInfo")
                .get("model").getAsString());

        JsonObject e1 = proto.getAsJsonArray("logEvent").get(0).getAsJsonObject();
        assertEquals(100, e1.get("eventTimeMs").getAsLong());
        assertEquals(7, e1.get("eventCode").getAsInt());
        // An event without tz-offset metadata is expected to carry an offset of 0.
        assertEquals(0, e1.get("timezoneOffsetSeconds").getAsLong());
        assertEquals("abc", new String(Base64.getDecoder().decode(e1.get("sourceExtension").getAsString())));
        JsonObject net = e1.getAsJsonObject("networkConnectionInfo");
        // The metadata values 1 and 13 are expected to come out as the names WIFI and LTE.
        assertEquals("WIFI/LTE", net.get("networkType").getAsString() + "/" + net.get("mobileSubtype").getAsString());
        JsonObject e2 = json.getAsJsonArray("logEvent").get(0).getAsJsonObject();
        assertEquals(300, e2.get("eventTimeMs").getAsLong());
        assertEquals(3600, e2.get("timezoneOffsetSeconds").getAsLong());
        assertEquals("{\"k\":1}", e2.get("sourceExtensionJsonProto3").getAsString());
        assertFalse(e2.has("eventCode") || e2.has("sourceExtension"));

        assertTrue(store.events.get(ctx).isEmpty());
        // On success the sent events are removed, and the string "5000" from the reply is stored
        // as the numeric wait.
        assertEquals(Long.valueOf(5000), store.nextRequestMillis.get(ctx));
    }

    @Test
    public void statusCodesDecideTransientOrFatal() throws Exception {
        for (String code : new String[] {"500", "404", "400"}) {
            // A fresh store for each status keeps the maps empty before every round, so a 400
            // shows a null attempt count rather than a leftover 3.
            store = new EventStoreGuard();
            storeOne(ctx);
            answers.add(code);
            upload(ctx, 3);
            // 500 and 404 keep the event and record the attempt number passed in (3); only 400
            // drops it. No failure touches nextRequestMillis.
            boolean fatal = code.equals("400");
            assertEquals(code, fatal ? 0 : 1, store.events.get(ctx).size());
            assertEquals(code, fatal ? null : Integer.valueOf(3), store.failedAttempts.get(ctx));
            assertTrue(store.nextRequestMillis.isEmpty());
        }
    }

    @Test
    public void redirectsKeepBodyAndKeyUpToFiveSends() throws Exception {
        // The extras "url\nKEY" give the request URL /a and the X-Goog-Api-Key header value KEY.
        TransportContextData x = new TransportContextData("cct", (base + "/a\nKEY").getBytes(UTF_8));
        storeOne(x);
        answers.addAll(List.of("307 /b", "200"));
        upload(x, 1);
        assertEquals(List.of("/a", "/b"), paths);
        assertEquals(bodies.get(0), bodies.get(1));
        for (Headers h : headers) assertEquals("KEY", h.getFirst("X-Goog-Api-Key"));
        assertTrue(store.events.get(x).isEmpty());
        // A 200 with no body is expected to record a wait of 0.
        assertEquals(Long.valueOf(0), store.nextRequestMillis.get(x));

        paths.clear();
        storeOne(ctx);
        // Seven redirects are queued, but only five requests go out (the first plus four
        // redirects), so the last three answers are never used.
        for (int i = 0; i < 7; i++) answers.add("302 /r" + i);
        upload(ctx, 1);
        assertEquals(List.of("/default", "/r0", "/r1", "/r2", "/r3"), paths);
        assertTrue(store.events.get(ctx).isEmpty()); // a final 302 is fatal
    }

    @Test
    public void unknownBackendOrMalformedExtrasAreFatalWithoutRequest() throws Exception {
        // Empty extras split into a single empty part, which DestinationData.parse rejects. "not a
        // url" has no scheme, so it cannot form a URL.
        for (TransportContextData c : new TransportContextData[] {new TransportContextData("nope", null),
                new TransportContextData("cct", new byte[0]),
                new TransportContextData("cct", "not a url\nKEY".getBytes(UTF_8))}) {
            storeOne(c);
            upload(c, 1);
            assertTrue(store.events.get(c).isEmpty());
        }
        assertTrue(paths.isEmpty());
        // These failures drop the events without recording an attempt or a wait.
        assertTrue(store.failedAttempts.isEmpty() && store.nextRequestMillis.isEmpty());
    }

    @Test
    public void emptyStoreSendsNothingAndMissingTimeThrows() throws Exception {
        upload(ctx, 1);
        assertTrue(paths.isEmpty());
        assertTrue(store.failedAttempts.isEmpty() && store.nextRequestMillis.isEmpty());

        // An event with a null time makes the upload throw an IllegalStateException naming
        // eventTimeMs before any request is sent, and the event stays stored.
        store.persist(ctx, event("app", "json", "{}", null, null));
        try {
            upload(ctx, 1);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("eventTimeMs"));
        }
        assertTrue(paths.isEmpty());
        assertEquals(1, store.events.get(ctx).size());
    }
}
