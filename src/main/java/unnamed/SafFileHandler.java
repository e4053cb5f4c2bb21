/*
 * Bridges Dart method-channel calls to Android document storage and also carries an event-upload
 * routine. Dialog calls park their ChannelResult (and, for saving, the bytes) in the instance
 * fields, launch a system picker, and are answered when onActivityResult sees the matching request
 * code, so only one dialog can be open at a time. Blocking reads, writes and folder work go
 * through runAsync onto the shared executor. Files opened into the app are pushed over the
 * callback channel or parked until Dart pulls them. uploadBatch loads stored events under the
 * store guard, builds one request per transport name, posts with redirects and records the outcome
 * under the guard again.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import in.passwordmanager.app.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/** Method channel handler for picking, reading and writing files through the
 *  Storage Access Framework. The same field layout also backs the share
 *  launcher, the stream spec builder and the event upload. */
public final class SafFileHandler implements MethodCallHandler {
    /**
     * Request codes that tell onActivityResult which picker returned: open one file, create one
     * file, or open a folder tree.
     */
    private static final int REQ_OPEN = 7101;
    private static final int REQ_CREATE = 7102;
    private static final int REQ_OPEN_TREE = 7103;
    /**
     * Import size limit for readBytes: 32 MiB, which is 33554432 bytes.
     */
    private static final long IMPORT_MAX = 32L * 1024L * 1024L;
    /**
     * Untyped slots whose meaning depends on the caller. For the file channel, activity is the
     * host MainActivity and openFileChannel the Dart callback channel. pendingResult and
     * pendingBytes belong to the one open dialog, pendingOpenUri is a launch Uri and executor the
     * ExecutorService. Share, stream-spec and upload code cast the same slots to other types.
     */
    public Object activity;
    public Object openFileChannel;
    public Object pendingResult;
    public Object pendingBytes;
    public Object pendingOpenUri;
    public Object executor;
    public Object options;

    /**
     * Stores all seven slots as given, with no checks. Their types are fixed only by the casts in
     * each method that reads them.
     */
    public SafFileHandler(Object activity, Object openFileChannel, Object pendingResult, Object pendingBytes,
            Object pendingOpenUri, Object executor, Object options) {
        this.activity = activity;
        this.openFileChannel = openFileChannel;
        this.pendingResult = pendingResult;
        this.pendingBytes = pendingBytes;
        this.pendingOpenUri = pendingOpenUri;
        this.executor = executor;
        this.options = options;
    }

    /** Starts a share intent from the attached activity, or else as a new task
     *  from the context after reporting the share result as unavailable. */
    public static final void startShareActivity(SafFileHandler handler, Intent intent) {
        // Here openFileChannel holds the attached Activity, if any, and pendingResult holds a
        // share callback. Starting for a result lets that activity report back under the fixed
        // request code.
        Activity activity = (Activity) handler.openFileChannel;
        if (activity != null) {
            activity.startActivityForResult(intent, 22643);
            return;
        }
        // Without an activity, starting from a plain context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShareCallback callback = (ShareCallback) handler.pendingResult;
        // compareAndSet lets only the first caller answer the callback, so it is never answered
        // twice. Clearing result drops the reference afterwards.
        if (callback.callbackUsed.compareAndSet(false, true)) {
            ChannelResult result = callback.result;
            if (result != null) {
                result.success("dev.fluttercommunity.plus/share/unavailable");
                callback.result = null;
            }
        }
        ((Context) handler.activity).startActivity(intent);
    }

    /**
     * Dispatches Dart calls by method name. pickFile, pickFolder and saveFile share the single
     * pendingResult slot, so a dialog request while another is open gets "busy". The other calls
     * answer at once or on the executor and never touch that slot. Unknown names answer
     * notImplemented.
     */
    @Override
    public void onMethodCall(MethodCall call, final MethodResult rawResult) {
        MainActivity host = (MainActivity) activity;
        final ChannelResult result = (ChannelResult) rawResult;
        switch (call.method) {
            case "pickFile": {
                if (pendingResult != null) {
                    result.error("busy", "Another file dialog is open", null);
                    return;
                }
                // The result stays parked until onActivityResult answers it.
                pendingResult = result;
                try {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                            .addCategory(Intent.CATEGORY_OPENABLE)
                            .setType("*/*");
                    host.startActivityForResult(intent, REQ_OPEN);
                } catch (Exception e) {
                    // On a launch failure both pending slots are cleared, so later dialogs are not
                    // blocked by a dialog that never opened.
                    pendingResult = null;
                    pendingBytes = null;
                    result.error("unavailable", "No file manager available", null);
                }
                return;
            }
            case "takeOpenedFile": { // consume a launch Uri held for Dart
                Uri u = (Uri) pendingOpenUri;
                // The slot is cleared before answering, so each parked Uri is handed out at most
                // once and a second call answers null.
                pendingOpenUri = null;
                result.success(u != null ? u.toString() : null);
                return;
            }
            case "releaseFolder": { // drop the persisted folder grant
                try {
                    // Failures while reading the uri argument or releasing the grant are
                    // swallowed, so the call answers true even when nothing was released.
                    host.getContentResolver().releasePersistableUriPermission(
                            Uri.parse(getArgument(call, "uri")),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (Throwable ignored) {
                }
                result.success(Boolean.TRUE);
                return;
            }
            case "readUri": {
                // The number selects the VaultFileOps operation: 0 read, 1 status, 2 write, 3 list, 4
                // read in folder, 5 delete.
                runAsync(result, new VaultFileOps(this, call, 0));
                return;
            }
            case "pickFolder": { // ACTION_OPEN_DOCUMENT_TREE
                if (pendingResult != null) {
                    result.error("busy", "Another file dialog is open", null);
                    return;
                }
                pendingResult = result;
                try {
                    host.startActivityForResult(
                            new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQ_OPEN_TREE);
                } catch (Exception e) {
                    pendingResult = null;
                    pendingBytes = null;
                    result.error("unavailable", "No file manager available", null);
                }
                return;
            }
            case "folderList": {
                runAsync(result, new VaultFileOps(this, call, 3));
                return;
            }
            case "folderRead": {
                runAsync(result, new VaultFileOps(this, call, 4));
                return;
            }
            case "folderWrite": {
                runAsync(result, new VaultFileOps(this, call, 2));
                return;
            }
            case "folderStatus": {
                runAsync(result, new VaultFileOps(this, call, 1));
                return;
            }
            case "folderDelete": {
                runAsync(result, new VaultFileOps(this, call, 5));
                return;
            }
            case "saveFile": {
                byte[] bytes = (byte[]) call.argument("bytes");
                String name = (String) call.argument("name");
                // Arguments are checked before the busy test, so a bad call never occupies the
                // dialog slot.
                if (bytes == null || name == null) {
                    result.error("bad_args", "name and bytes required", null);
                    return;
                }
                if (pendingResult != null) {
                    result.error("busy", "Another file dialog is open", null);
                    return;
                }
                // The bytes wait here until the user picks a target; onActivityResult then writes
                // them.
                pendingBytes = bytes;
                pendingResult = result;
                try {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                            .addCategory(Intent.CATEGORY_OPENABLE)
                            .setType("application/octet-stream")
                            .putExtra(Intent.EXTRA_TITLE, name);
                    host.startActivityForResult(intent, REQ_CREATE);
                } catch (Exception e) {
                    pendingResult = null;
                    pendingBytes = null;
                    result.error("unavailable", "No file manager available", null);
                }
                return;
            }
            default: {
                result.notImplemented();
            }
        }
    }

    /** Record a file handed to the app (ACTION_VIEW) so Dart can import it.
     *  Immediate if a channel is attached, otherwise held until the next
     *  takeOpenedFile pull. */
    public void handleIncomingIntent(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) return;
        Uri uri = intent.getData();
        if (uri == null) return;
        String scheme = uri.getScheme();
        if (!"content".equals(scheme) && !"file".equals(scheme)) return;
        CallbackChannel ch = (CallbackChannel) openFileChannel;
        // With no channel attached, only the most recent Uri is held, and an earlier unconsumed
        // one is overwritten.
        if (ch != null) {
            ch.invokeMethod("fileOpened", uri.toString(), null);
        } else {
            pendingOpenUri = uri; // Dart pulls it via takeOpenedFile
        }
    }

    /** Answers the open file dialog with what the picker returned; false for other requests. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return false without touching any state, so they can reach other
        // handlers.
        if (requestCode != REQ_OPEN && requestCode != REQ_CREATE && requestCode != REQ_OPEN_TREE) return false;
        ChannelResult result = (ChannelResult) pendingResult;
        byte[] bytes = (byte[]) pendingBytes;
        // Both slots are cleared before anything else, even on cancel, so the next dialog can
        // start. The bytes survive in the local variable for the write below.
        pendingResult = null;
        pendingBytes = null;
        // A return with no parked result still claims the request code by answering true.
        if (result == null) return true;
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            result.success(null); // the picker was cancelled
        } else if (requestCode == REQ_OPEN) {
            // Name and bytes are read on the executor. The name may be null when the provider
            // reports no display name.
            runAsync(result, () -> MapUtil.mapOf(
                    new ValuePair("name", queryDisplayName(uri)), new ValuePair("bytes", readBytes(uri))));
        } else if (requestCode == REQ_CREATE) {
            runAsync(result, () -> {
                // Mode "wt" opens the document for writing with truncation, so an existing
                // document is replaced rather than partly overwritten.
                try (java.io.OutputStream out =
                        ((MainActivity) activity).getContentResolver().openOutputStream(uri, "wt")) {
                    out.write(bytes);
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                return uri.toString();
            });
        } else {
            ((MainActivity) activity).getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Answers with the tree Uri once its grant is persisted above. checkFolderAccess later
            // looks for that grant among the persisted permissions.
            result.success(uri.toString());
        }
        return true;
    }

    /**
     * Queues the work on the executor field, which must hold an ExecutorService here, together
     * with the result it answers. The call returns at once.
     */
    public void runAsync(ChannelResult result, Work work) {
        ((ExecutorService) executor).execute(new IndexedRunnable(work, this, result, 10));
    }

    /** Builds the stream spec from the fields, failing when a required one is missing. */
    public StreamSpecValue buildStreamSpec() {
        // Each null field appends its property name in a fixed order. For example, with activity
        // and options null the list reads " resolution zslDisabled".
        String missing;
        if (activity == null) {
            missing = " resolution";
        } else {
            missing = "";
        }
        if (openFileChannel == null) {
            missing = missing.concat(" originalConfiguredResolution");
        }
        if (pendingResult == null) {
            missing = missing.concat(" dynamicRange");
        }
        if (pendingBytes == null) {
            missing = missing.concat(" sessionType");
        }
        if (pendingOpenUri == null) {
            missing = missing.concat(" expectedFrameRateRange");
        }
        if (options == null) {
            missing = missing.concat(" zslDisabled");
        }
        // Here the slots take other roles. activity and openFileChannel are Sizes, pendingResult
        // the dynamic range, pendingBytes the session type, pendingOpenUri the frame-rate range,
        // executor the config and options the zsl flag.
        if (missing.isEmpty()) {
            return new StreamSpecValue((Size) activity, (Size) openFileChannel, (DynamicRangeValue) pendingResult,
                    (Integer) pendingBytes, (Range) pendingOpenUri, (ConfigOptions) executor, (Boolean) options);
        }
        // The missing list is reported through ErrorUtil.illegalState, and null is returned only
        // if that call returns.
        ErrorUtil.illegalState("Missing required properties:".concat(missing));
        return null;
    }

    /** Sends the stored events of a transport context to its backend and records the outcome. */
    public void uploadBatch(TransportContextData context, int attempt) {
        // Here openFileChannel is the backend directory and executor the event store guard. The
        // backend is looked up by the context's backend name and may be null.
        UploadBackend backend = ((BackendDirectory) openFileChannel).get(context.backendName);
        EventStoreGuard guard = (EventStoreGuard) executor;
        // Events are loaded inside the store's critical section. With none stored, the method
        // returns without sending or recording anything.
        Iterable events = (Iterable) guard.runCriticalSection(new IndexedCallable(this, 28, context));
        if (!events.iterator().hasNext()) {
            return;
        }
        UploadResponse response;
        send: {
            // An unknown backend still yields a fatal outcome, so the loaded batch goes through
            // the recording step at the end.
            if (backend == null) {
                TransportLog.debug("Uploader", "Unknown backend for %s, deleting event batch for it...", context);
                response = new UploadResponse(UploadStatus.FATAL_ERROR, -1L);
            } else {
                ArrayList records = new ArrayList<>();
                for (StoredEvent stored : (Iterable<StoredEvent>) events) {
                    records.add(stored.event);
                }
                byte[] extras = context.extras;
                // The backend must be a CctBackend, or this cast throws ClassCastException.
                CctBackend cct = (CctBackend) backend;
                // Group the events by transport name.
                HashMap byTransport = new HashMap<>();
                int size = records.size();
                int index = 0;
                while (index < size) {
                    EventRecord record = (EventRecord) records.get(index);
                    index++;
                    String transportName = record.transportName;
                    if (!byTransport.containsKey(transportName)) {
                        ArrayList group = new ArrayList<>();
                        group.add(record);
                        byTransport.put(transportName, group);
                        continue;
                    }
                    ((List) byTransport.get(transportName)).add(record);
                }
                ArrayList requests = new ArrayList<>();
                for (Map.Entry entry : (Set<Map.Entry>) byTransport.entrySet()) {
                    // Each transport name becomes one request. The device and app fields come only
                    // from the group's first record, and both request clocks are read once per
                    // group.
                    EventRecord first = (EventRecord) ((List) entry.getValue()).get(0);
                    QosLevel qos = QosLevel.DEFAULT;
                    long requestTime = cct.wallClock.getTime();
                    long requestUptime = cct.uptimeClock.getTime();
                    ClientKind clientKind = ClientKind.ANDROID_FIREBASE;
                    Integer sdkVersion = first.getInteger("sdk-version");
                    String model = first.getString("model");
                    String hardware = first.getString("hardware");
                    String device = first.getString("device");
                    String product = first.getString("product");
                    String osBuild = first.getString("os-uild");
                    String manufacturer = first.getString("manufacturer");
                    String fingerprint = first.getString("fingerprint");
                    String country = first.getString("country");
                    String locale = first.getString("locale");
                    String mccMnc = first.getString("mcc_mnc");
                    String applicationBuild = first.getString("application_build");
                    AndroidClientData android = new AndroidClientData(sdkVersion, model, hardware, device, product,
                            osBuild, manufacturer, fingerprint, locale, country, mccMnc, applicationBuild);
                    ClientData client = new ClientData(clientKind, android);
                    Integer logSource;
                    String logSourceName;
                    try {
                        // A numeric transport name becomes the log source number, and any other
                        // name is sent as text. For example, "1234" gives logSource 1234, while
                        // "my_log" gives logSourceName "my_log".
                        logSource = Integer.parseInt((String) entry.getKey());
                        logSourceName = null;
                    } catch (NumberFormatException e) {
                        logSourceName = (String) entry.getKey();
                        logSource = null;
                    }
                    ArrayList entries = new ArrayList<>();
                    for (EventRecord record : (List<EventRecord>) entry.getValue()) {
                        EncodedData payload = record.payload;
                        EncodingName encoding = payload.encoding;
                        byte[] bytes = payload.bytes;
                        // A fresh SafFileHandler serves only as a field holder for one event.
                        // activity holds the event time, pendingResult the uptime, executor the
                        // timezone offset and options the network info. openFileChannel holds the
                        // code, and pendingBytes or pendingOpenUri the proto bytes or the JSON
                        // text.
                        SafFileHandler builder;
                        if (encoding.equals(new EncodingName("proto"))) {
                            builder = new SafFileHandler();
                            builder.pendingBytes = bytes;
                        } else {
                            if (!encoding.equals(new EncodingName("json"))) {
                                Log.w("TransportRuntime.".concat("CctTransportBackend"),
                                        "Received event of unsupported encoding " + encoding + ". Skipping...");
                                // Events in other encodings are left out with a warning, and the
                                // rest of the group is still sent.
                                continue;
                            }
                            String json = new String(bytes, Charset.forName("UTF-8"));
                            builder = new SafFileHandler();
                            builder.pendingOpenUri = json;
                        }
                        builder.activity = record.eventMillis;
                        builder.pendingResult = record.uptimeMillis;
                        String offset = (String) record.metadata.get("tz-offset");
                        // A missing tz-offset counts as 0. A present one is parsed as a decimal
                        // long.
                        builder.executor = offset == null ? 0L : Long.valueOf(offset).longValue();
                        NetworkKind networkType = NetworkKind.fromCode(record.getInteger("net-type"));
                        MobileSubtypeKind mobileSubtype = MobileSubtypeKind.fromCode(record.getInteger("mobile-subtype"));
                        builder.options = new NetworkInfo(networkType, mobileSubtype);
                        Integer code = record.code;
                        // Without a code the field stays null, and the entry carries a null code.
                        if (code != null) {
                            builder.openFileChannel = code;
                        }
                        String missing;
                        if (builder.activity == null) {
                            missing = " eventTimeMs";
                        } else {
                            missing = "";
                        }
                        if (builder.pendingResult == null) {
                            missing = missing.concat(" eventUptimeMs");
                        }
                        if (builder.executor == null) {
                            missing = missing.concat(" timezoneOffsetSeconds");
                        }
                        // The gap is reported through ErrorUtil.illegalState. If that call
                        // returns, the whole method returns too, so nothing is sent and no outcome
                        // is recorded.
                        if (!missing.isEmpty()) {
                            ErrorUtil.illegalState("Missing required properties:".concat(missing));
                            return;
                        }
                        entries.add(new EventEntry(((Long) builder.activity).longValue(),
                                (Integer) builder.openFileChannel, ((Long) builder.pendingResult).longValue(),
                                (byte[]) builder.pendingBytes, (String) builder.pendingOpenUri,
                                ((Long) builder.executor).longValue(), (NetworkInfo) builder.options));
                    }
                    requests.add(new RequestEntry(requestTime, requestUptime, client, logSource, logSourceName,
                            entries, qos));
                }
                BatchRequest batch = new BatchRequest(requests);
                URL endpoint = cct.endpoint;
                String apiKey;
                // Context extras supply the API key and override the endpoint. Extras that fail to
                // parse give a fatal outcome without any request.
                if (extras != null) {
                    try {
                        DestinationData destination = DestinationData.parse(extras);
                        apiKey = destination.apiKey;
                        endpoint = CctBackend.parseUrl(destination.endpoint);
                    } catch (IllegalArgumentException e) {
                        response = new UploadResponse(UploadStatus.FATAL_ERROR, -1L);
                        break send;
                    }
                } else {
                    apiKey = null;
                }
                try {
                    HttpRequestData request = new HttpRequestData(endpoint, batch, apiKey, 10);
                    int remaining = 5;
                    SendFunction sender = new SendFunction(5, cct);
                    HttpResult httpResult;
                    // Follow redirects, sending at most five requests in total.
                    do {
                        // After the fifth send the loop stops even if that response still
                        // redirects, and that last response's status is used below.
                        httpResult = sender.apply(request);
                        // Each redirect keeps the batch and API key and changes only the URL.
                        URL redirect = (URL) httpResult.redirect;
                        if (redirect != null) {
                            TransportLog.debug("CctTransportBackend", "Following redirect to: %s", redirect);
                            request = new HttpRequestData(redirect, (BatchRequest) request.body,
                                    (String) request.apiKey, 10);
                        } else {
                            request = null;
                        }
                    } while (request != null && --remaining >= 1);
                    int status = httpResult.code;
                    // A 200 status is OK and carries the server's next-request time. A 404 or any
                    // status from 500 up is transient, and every other status, such as 400 or 429,
                    // is fatal.
                    if (status == 200) {
                        long nextRequestMillis = httpResult.nextRequestMillis;
                        response = new UploadResponse(UploadStatus.OK, nextRequestMillis);
                    } else {
                        response = status < 500 && status != 404
                                ? new UploadResponse(UploadStatus.FATAL_ERROR, -1L)
                                : new UploadResponse(UploadStatus.TRANSIENT_ERROR, -1L);
                    }
                } catch (IOException e) {
                    // A failed connection or read counts as transient.
                    Log.e("TransportRuntime.".concat("CctTransportBackend"), "Could not make request to the backend", e);
                    response = new UploadResponse(UploadStatus.TRANSIENT_ERROR, -1L);
                }
            }
        }
        // The outcome is recorded in a second critical section together with the events and the
        // attempt number. The unknown-backend, bad-extras and network-failure paths all end here
        // as well.
        guard.runCriticalSection(new RecordResultTask(this, response, events, context, attempt));
    }

    /** Type part of a MIME type ("image/png" gives "image"), or "*" when there is none. */
    public static String folderPathOf(String arg) {
        return (arg != null && TextUtil.contains(arg, "/"))
                ? arg.substring(0, TextUtil.indexOf(arg, "/", 0, false)) : "*";
    }

    /**
     * Returns a required string argument. A missing one goes to ErrorUtil.missingArgument, and
     * null comes back only if that call returns.
     */
    public static String getArgument(MethodCall call, String name) {
        String value = (String) call.argument(name);
        if (value != null) {
            return value;
        }
        ErrorUtil.missingArgument(name);
        return null;
    }

    /**
     * Reads the whole document into memory in 64 KiB chunks, and IOExceptions are rethrown
     * unchecked through sneakyThrow.
     */
    public byte[] readBytes(Uri uri) {
        try (InputStream is = ((MainActivity) activity).getContentResolver().openInputStream(uri)) {
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[65536];
                int total = 0;
                int read;
                while ((read = is.read(buffer)) >= 0) {
                    total += read;
                    // The limit is checked before each write, so no more than IMPORT_MAX bytes are
                    // ever buffered. A document of exactly 32 MiB is still accepted.
                    if (total > IMPORT_MAX) {
                        throw new IllegalStateException("too_large");
                    }
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Queries only the display-name column and returns the first row's value. It returns null when
     * the provider gives no cursor or no rows.
     */
    public String queryDisplayName(Uri uri) {
        try (Cursor c = ((MainActivity) activity).getContentResolver().query(
                uri,
                new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME},
                null,
                null,
                null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        }
        return null;
    }

    /** Cache directory used for files handed to share intents. */
    public File cacheDirectory() {
        // Prefers the Activity held in openFileChannel and falls back to the activity field as a
        // Context. The share_plus directory is only named here, not created.
        Context context = (Activity) openFileChannel;
        return new File((context == null ? (Context) activity : context).getCacheDir(), "share_plus");
    }

    /** Validate a persisted tree grant so a revoked folder shows as locked
     *  instead of failing later when the user opens it. */
    public Map checkFolderAccess(Uri uri) {
        Context context = (MainActivity) activity;
        // A grant counts only if it matches the Uri exactly and allows both reading and writing,
        // so a read-only grant leaves ok false.
        boolean readWrite = false;
        List<UriPermission> perms = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission p : perms) {
            if (Objects.equals(p.getUri(), uri) && p.isReadPermission() && p.isWritePermission()) {
                readWrite = true;
                break;
            }
        }
        // Any failure while reading the folder name counts as no usable name.
        String displayName;
        try {
            ContentResolver r = context.getContentResolver();
            Uri docUri = DocumentsContract.buildDocumentUriUsingTree(
                    uri, DocumentsContract.getTreeDocumentId(uri));
            try (Cursor c = r.query(docUri,
                    new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
                displayName = (c != null && c.moveToFirst()) ? c.getString(0) : null;
            }
        } catch (Throwable e) {
            displayName = null;
        }
        // ok needs both a read-write grant and a readable name. For example, a folder whose name
        // query throws gives ok false and name null.
        boolean writable = readWrite && displayName != null;
        return MapUtil.mapOf(new ValuePair("ok", Boolean.valueOf(writable)),
                new ValuePair("name", displayName));
    }

    /** Find the child document with the given display name. */
    public Uri findChildUri(Uri treeUri, String name) throws IOException {
        // Scans the direct children in order, matching the display name exactly and
        // case-sensitively. The first match wins when names repeat, and null means no match.
        for (ChildDocument c : listChildDocuments(treeUri)) {
            if (c.name.equals(name)) return c.uri;
        }
        return null;
    }

    /** Enumerate the top-level documents under a tree. */
    public ArrayList<ChildDocument> listChildDocuments(Uri treeUri) throws IOException {
        // Only direct children of the tree's root document are listed, not nested ones.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(
                treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        ArrayList<ChildDocument> out = new ArrayList<ChildDocument>();
        try (Cursor c = ((MainActivity) activity).getContentResolver().query(children,
                new String[]{
                        DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_SIZE,
                        DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                }, null, null, null)) {
            // A null cursor yields an empty list rather than an error.
            if (c == null) return out;
            while (c.moveToNext()) {
                String docId = c.getString(0);
                Uri u = DocumentsContract.buildDocumentUriUsingTree(treeUri, docId);
                String displayName = c.getString(1);
                // A null name becomes an empty string, and an unknown size or modification time
                // becomes 0. Callers therefore cannot tell an empty file from an unknown size.
                out.add(new ChildDocument(
                        Objects.requireNonNull(u), displayName == null ? "" : displayName,
                        c.isNull(2) ? 0L : c.getLong(2),
                        c.isNull(3) ? 0L : c.getLong(3)));
            }
        }
        return out;
    }

    /** SHA-256 digest of the given bytes. */
    public static byte[] sha256(byte[] data) throws NoSuchAlgorithmException {
        // The digest is always 32 bytes. Java platforms are required to provide SHA-256, so the
        // declared exception is not expected in practice.
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    /**
     * Leaves every field null. uploadBatch uses it to make one field holder per event.
     */
    public SafFileHandler() {}

    /**
     * Rethrows any Throwable without wrapping it, hiding checked exceptions from the compiler. The
     * RuntimeException return type lets callers write throw sneakyThrow(e), and the method never
     * actually returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
