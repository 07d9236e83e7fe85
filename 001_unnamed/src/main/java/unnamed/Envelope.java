/*
 * Combines several unrelated roles in one class: each constructor picks a role, records it in
 * mode, and fills the untyped slots first, second and third with that role's state. As a record
 * store it reads and atomically writes versioned JSON records, names cache files by an identity
 * hash and runs work under a process file lock. As a plugin installer it builds a plugin value and
 * runs registered phase handlers. Other roles wrap an engine request or response, read
 * configuration values, or resolve a path one segment at a time. Methods cast the slots without
 * checking mode, so each works only on instances from the matching constructor.
 */
package unnamed;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class Envelope implements Exchange, RequestView, ResponseView, Resolver {
    // Selects which of the merged roles this instance plays.
    public final int mode;

    /**
     * Role-dependent: runtime registry (7), plugin factory (0), call context (5, 6), property map
     * (3), tree root (2), initial scope selector (8).
     */
    public Object first;

    /**
     * Role-dependent: cache directory path (7), configuration action (0), request or response
     * pipeline (5, 6), property path (2, 3), launched process whose scope is narrowed (8).
     */
    public Object second;

    /**
     * Role-dependent: process file lock (7), registry (0), engine request or response (5, 6),
     * value kind or lazy kind (2, 3), pending error log (8).
     */
    public Object third;

    /**
     * Leaves all three slots null, so any method that casts and uses a slot fails on such an
     * instance.
     */
    public Envelope() {
        mode = 1;
    }

    /**
     * Record store: the path is made absolute and normalized once, so the cache directory and lock
     * file resolved from it stay fixed even if the working directory changes later.
     */
    public Envelope(Path path, RuntimeRegistry runtimeRegistry) {
        mode = 7;
        Text.of(MiscUtils.join3("", ClosesSafely.part(""), ""), ClosesSafely.part(""));
        this.first = runtimeRegistry;
        Path normalized = path.toAbsolutePath().normalize();
        this.second = normalized.resolve(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
        Path lockPath = normalized.resolve(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
        Object lockTable = ProcessFileLock.locksByPath;
        // The lock path must be present before the lock object that serializes access to the store
        // is built.
        Checks2.checkNotNullExpressionValue(lockPath, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
        this.third = new ProcessFileLock(lockPath);
    }

    /**
     * Plugin installer: the factory in first creates the plugin value and the action in second
     * registers handlers; both are used later by execute.
     */
    public Envelope(String name, MultiplexFunction pluginFactories, Action nativeFactories) {
        mode = 0;
        this.first = pluginFactories;
        this.second = nativeFactories;
        // The registry in third carries the class and, when it can be resolved, the full type of
        // ConfigKind, which is the value execute returns.
        kotlin.reflect.KClass configClass = ReflectionUtils.factory.getOrCreateKotlinClass(ConfigKind.class);
        kotlin.reflect.KType postponedType = null;
        try {
            postponedType = ReflectionUtils.kTypeOf(ConfigKind.class);
        } catch (Throwable ignored) {
            // the type stays null when it cannot be resolved
        }
        ResponseTypeInfo typeInfo = new ResponseTypeInfo(configClass, postponedType);
        this.third = new Registry(name, typeInfo);
    }

    /**
     * Request wrapper: each null check reports the parameter under the name given, and the request
     * getters below forward to the engine request in third.
     */
    public Envelope(CallContext callContext, RequestPipeline app, RequestView request) {
        mode = 5;
        Checks2.checkNotNullParameter(callContext, "call");
        Checks2.checkNotNullParameter(app, "pipeline");
        Checks2.checkNotNullParameter(request, "engineRequest");
        this.first = callContext;
        this.second = app;
        this.third = request;
    }

    /**
     * Response wrapper: isCommitted, status, cookies and headers forward to the engine response in
     * third; getPipeline returns the pipeline in second.
     */
    public Envelope(CallContext callContext, ResponsePipeline app, ResponseView call) {
        mode = 6;
        Checks2.checkNotNullParameter(callContext, "call");
        Checks2.checkNotNullParameter(app, "pipeline");
        Checks2.checkNotNullParameter(call, "engineResponse");
        this.first = callContext;
        this.second = app;
        this.third = call;
    }

    /**
     * Stores the three reflective methods in slot order; no other work is done here.
     */
    public Envelope(Method method, Method endpoint, Method context) {
        mode = 4;
        this.first = method;
        this.second = endpoint;
        this.third = context;
    }

    /**
     * Flat map reader: keys of the map are full property paths and the string is the prefix this
     * instance reads under. The kind is computed lazily, on the first getType call.
     */
    public Envelope(LinkedHashMap root, String propertyPath) {
        mode = 3;
        Checks2.checkNotNullParameter(root, "map");
        this.first = root;
        this.second = propertyPath;
        this.third = CoroutineUtils.lazyValue(new AccessibilityListener(this, 9));
    }

    /**
     * Tree reader: the path is resolved eagerly, so a missing or unresolvable key fails here
     * rather than on the first read.
     */
    public Envelope(CoroutineContinuation root, String topLevelKeys) {
        mode = 2;
        this.first = root;
        this.second = topLevelKeys;
        Selector ensuredPath = Selector.parse(topLevelKeys);
        ResolverNode leaf = CoroutineContinuation.resolveAll(root.root, ensuredPath, 0, ensuredPath);
        CoroutineContinuation.checkResult(leaf, 0, ensuredPath);
        int typeCode = leaf.getTypeCode();
        JsonKind kind;
        // A type code of 0 becomes -1 and falls to the default branch. Any other code is mapped
        // through the table: mapped codes 1 to 3 give SINGLE, so a node whose mapped code is 5
        // becomes LIST.
        switch (typeCode == 0 ? -1 : KindMapping.byType[MiscUtils.ordinalOf(typeCode)]) {
            case 1:
            case 2:
            case 3:
                kind = JsonKind.SINGLE;
                break;
            case 4:
                kind = JsonKind.NULL;
                break;
            case 5:
                kind = JsonKind.LIST;
                break;
            case 6:
                kind = JsonKind.OBJECT;
                break;
            default:
                throw new UnreachableError();
        }
        this.third = kind;
    }

    /**
     * Resolver step: the process's current scope selector is copied into first so that resolve2
     * can restore it after each narrowing.
     */
    public Envelope(LaunchedProcess resolver, ErrorLog value) {
        mode = 8;
        this.second = resolver;
        this.third = value;
        this.first = (Selector) resolver.scope;
    }

    /**
     * Returns null when the file does not exist. Otherwise the UTF-8 JSON must carry format value
     * 1 and an identity equal to the caller's; a type string then picks a launch descriptor or a
     * runtime record, and each result is validated before it is returned.
     */
    public static StoredRecord readRecord(Path path, Identity identity) {
        if (!Files.exists(path)) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(path);
            Checks2.checkNotNullExpressionValue(bytes, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            Charset charset = CharsetHolder.utf8;
            String text = new String(bytes, charset);
            JSONObject object = new JSONObject(text);
            if (object.getInt(Text.of(ClosesSafely.part(""), ClosesSafely.part(""))) != 1) {
                String message = Text.of(ClosesSafely.part(""), ClosesSafely.part("")).toString();
                throw new IllegalArgumentException(message);
            }
            int version = object.getInt(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            String hash = object.getString(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            Checks2.checkNotNullExpressionValue(hash, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            Identity stored = new Identity(version, hash);
            stored.validate();
            if (!stored.equals(identity)) {
                String message = Text.of(ClosesSafely.part(""), ClosesSafely.part(""))
                        .toString();
                throw new IllegalArgumentException(message);
            }
            String type = object.getString(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            if (Checks2.areEqual(type, Text.of(ClosesSafely.part(""), ClosesSafely.part("")))) {
                String launchId = object.getString(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                Checks2.checkNotNullExpressionValue(launchId, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                String releaseHash = object.getString(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                Checks2.checkNotNullExpressionValue(releaseHash, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                String capabilityContract = object.getString(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                Checks2.checkNotNullExpressionValue(capabilityContract, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                long pid = object.getLong(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                long startTicks = object.getLong(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                ProcessIdentity processIdentity = new ProcessIdentity(pid, startTicks);
                String runtimeInstanceId = object.getString(Text.of(ClosesSafely.part(""),
                        ClosesSafely.part("")));
                Checks2.checkNotNullExpressionValue(runtimeInstanceId, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                String controlSocket = object.getString(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                Checks2.checkNotNullExpressionValue(controlSocket, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                String socketName = object.getString(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                Checks2.checkNotNullExpressionValue(socketName, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                String tag = object.getString(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                Checks2.checkNotNullExpressionValue(tag, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                // A missing entry yields 0 instead of failing, so records written without it still
                // load.
                int httpPort = object.optInt(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), 0);
                LaunchDescriptor launch = new LaunchDescriptor(stored, launchId, releaseHash, capabilityContract, processIdentity, runtimeInstanceId, controlSocket, socketName, tag, httpPort);
                launch.validate();
                return launch;
            }
            // A type matching neither record kind throws IllegalStateException, which the generic
            // catch below turns into a StoreException.
            if (!Checks2.areEqual(type, Text.of(ClosesSafely.part(""), ClosesSafely.part("")))) {
                String message = Text.of(ClosesSafely.part(""), ClosesSafely.part("")).toString();
                throw new IllegalStateException(message);
            }
            JSONObject payloadObject = object.getJSONObject(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            Checks2.checkNotNullExpressionValue(payloadObject, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            RuntimeIdentity payload = Scope.parseIdentity(payloadObject);
            String label = object.getString(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            Checks2.checkNotNullExpressionValue(label, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            // Missing revision defaults to 0, as the port does above.
            int revision = object.optInt(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), 0);
            DiagnosticsHandler2 record = new DiagnosticsHandler2(stored, payload, label, revision);
            record.validate();
            return record;
        } catch (StoreException exception) {
            throw exception;
        } catch (Exception exception) {
            String message = Text.of(ClosesSafely.part(""), ClosesSafely.part(""));
            String detail = Text.of(ClosesSafely.part(""), ClosesSafely.part(""));
            throw new StoreException(message, detail, exception);
        }
    }

    // Writes to a hidden sibling file first, then moves it over the target atomically.
    public static void writeUInt(Path path, StoredRecord record) {
        // Parent directories are created first so both the temporary file and the final move have
        // a directory to land in.
        try {
            Files.createDirectories(path.getParent());
            Path fileName = path.getFileName();
            // The random UUID in the temporary name keeps concurrent writers of the same target
            // from sharing one partial file.
            UUID randomUUID = UUID.randomUUID();
            Path resolveSibling = path.resolveSibling("." + fileName + ".partial-" + randomUUID);
            try {
                JSONObject object;
                // Both record kinds start with the integer 1, the format value readRecord checks,
                // then a constant string and the identity's protocolMajor and capabilityContract,
                // followed by the fields of that kind.
                if (record instanceof LaunchDescriptor) {
                    object = new JSONObject()
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), 1)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                            Text.of(ClosesSafely.part(""), ClosesSafely.part("")))
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                            ((LaunchDescriptor) record).identity.protocolMajor)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                            ((LaunchDescriptor) record).identity.capabilityContract)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((LaunchDescriptor) record).launchId)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((LaunchDescriptor) record).releaseHash)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                            ((LaunchDescriptor) record).clientInstanceId)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((LaunchDescriptor) record).processIdentity.pid)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                            ((LaunchDescriptor) record).processIdentity.startTicks)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                            ((LaunchDescriptor) record).runtimeInstanceId)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((LaunchDescriptor) record).controlSocket)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((LaunchDescriptor) record).readySocket)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((LaunchDescriptor) record).token)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((LaunchDescriptor) record).generation);
                } else {
                    // Only the two known record kinds can be serialized; any other StoredRecord
                    // ends here.
                    if (!(record instanceof DiagnosticsHandler2)) {
                        throw new UnreachableError();
                    }
                    object = new JSONObject()
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), 1)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                            Text.of(ClosesSafely.part(""), ClosesSafely.part("")))
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                            ((DiagnosticsHandler2) record).identity.protocolMajor)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                            ((DiagnosticsHandler2) record).identity.capabilityContract)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((DiagnosticsHandler2) record).runtime.toJson())
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((DiagnosticsHandler2) record).token)
                            .put(Text.of(ClosesSafely.part(""), ClosesSafely.part("")), ((DiagnosticsHandler2) record).revision);
                }
                FileOutputStream outputStream = new FileOutputStream(resolveSibling.toFile());
                try {
                    String jSONObject = object.toString();
                    Checks2.checkNotNullExpressionValue(jSONObject, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                    byte[] bytes = jSONObject.getBytes(CharsetHolder.utf8);
                    Checks2.checkNotNullExpressionValue(bytes, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
                    outputStream.write(bytes);
                    // Syncing the descriptor forces the bytes to disk before the rename, so the
                    // target never points at content that was not yet written.
                    outputStream.getFD().sync();
                } catch (Throwable throwable) {
                    ClosesSafely.closeSafely(outputStream, throwable);
                    throw throwable;
                }
                // The stream is closed before the move so the file handle is released before the
                // file is renamed.
                outputStream.close();
                // ATOMIC_MOVE together with REPLACE_EXISTING makes readers see either the old or
                // the new file, never a mix; if the file system cannot move atomically, the
                // exception is wrapped below.
                Files.move(resolveSibling, path, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            } catch (StoreException exception) {
                throw exception;
            } catch (Exception exception) {
                throw new StoreException(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                        Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                        exception);
            } finally {
                // After a successful move the temporary file no longer exists and this does
                // nothing; after a failure it removes the leftover partial file.
                Files.deleteIfExists(resolveSibling);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from directory creation or cleanup leave unwrapped through
            // rethrow, without being declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Mode 8 only. With a scope selector present, only a value equal to the selector's key that
     * also has a child segment is resolved, with the process narrowed to that child; any other
     * value returns the node unchanged. Without a selector the node is resolved unrestricted.
     * After each resolution the process is reset to the initial scope.
     */
    @Override
    public ResolverNode resolve2(ResolverNode resolver, String value) {
        LaunchedProcess ensureNode = (LaunchedProcess) this.second;
        Selector node = (Selector) ensureNode.scope;
        int hasSegment = node != null ? 1 : 0;
        ErrorLog pending = (ErrorLog) this.third;
        Selector initial = (Selector) this.first;
        if (hasSegment != 0) {
            // Example: scope a.b and value "a" resolve under the child b; value "x", or a scope
            // "a" with no child, returns resolver untouched.
            if (value.equals(node.key)) {
                LaunchedProcess current = (LaunchedProcess) this.second;
                Selector child = ((Selector) current.scope).child;
                if (child != null) {
                    ErrorLog result = current.withRestrict(child).resolve(resolver, pending);
                    this.second = ((LaunchedProcess) result.context).withRestrict(null).withRestrict(initial);
                    resolver = (ResolverNode) result.value;
                }
            }
            return resolver;
        }
        ErrorLog result = ensureNode.withRestrict(null).resolve(resolver, pending);
        this.second = ((LaunchedProcess) result.context).withRestrict(null).withRestrict(initial);
        return (ResolverNode) result.value;
    }

    /**
     * Builds the plugin value from the factory, hands it to the basic configuration action, then
     * runs the stored configuration action on a fresh handler registry. Every registration is
     * therefore collected before any handler runs. The result is always a new ConfigKind(0) unless
     * a step throws.
     */
    @Override
    public Object execute(ToolRegistry registry, Action basics) {
        AppPipeline pipeline = (AppPipeline) registry;
        Checks2.checkNotNullParameter(pipeline, "pipeline");
        Object value = ((MultiplexFunction) this.first).invoke(pipeline);
        basics.invoke(value);
        HandlerRegistry handlerRegistry = new HandlerRegistry(pipeline, value, (Registry) this.third);
        ((Action) this.second).invoke(handlerRegistry);
        Iterator iterator = handlerRegistry.callbacks.iterator();
        PhaseScope scope;
        // scope is read again on each pass, so the later loops use the scope as it stands after
        // the last callback ran.
        while (true) {
            boolean hasNext = iterator.hasNext();
            scope = handlerRegistry.scope;
            if (!hasNext) {
                break;
            }
            ((PhaseHolder) iterator.next()).handler.invoke(scope);
        }
        // Handlers in items receive the left side of the scope; the pending and subscriber
        // handlers below receive the right side, in that order.
        for (PhaseHolder holder : (ArrayList<PhaseHolder>) handlerRegistry.items) {
            holder.handler.invoke(scope.left);
        }
        for (PhaseHolder holder : (ArrayList<PhaseHolder>) handlerRegistry.pending) {
            holder.handler.invoke(scope.right);
        }
        for (PhaseHolder holder : (ArrayList<PhaseHolder>) handlerRegistry.subscribers) {
            holder.handler.invoke(scope.right);
        }
        Iterator observers = handlerRegistry.observers.iterator();
        if (observers.hasNext()) {
            observers.next().getClass();
            throw new ClassCastException();
        }
        return new ConfigKind(0);
    }

    /**
     * Mode 2 resolves the prefix as a list node and coerces each element to type code 6, the code
     * the error reports as STRING. The first element that still has another type stops the read
     * with InvalidEnvKeyException naming the prefix and the actual type. Other modes read a size
     * entry under the prefix, then one entry per index of the range built from 0 and that size.
     */
    public ArrayList readStringList() {
        try {
            switch (mode) {
                case 2:
                    {
                        CoroutineContinuation root = (CoroutineContinuation) this.first;
                        ArrayList list = new ArrayList<>();
                        String prefix = (String) this.second;
                        Selector rest = Selector.parse(prefix);
                        ResolverNode leaf = CoroutineContinuation.resolveAll(root.root, rest, 2, rest);
                        CoroutineContinuation.checkResult(leaf, 2, rest);
                        Iterator iterator = ((ListNode) leaf).iterator();
                        ResolverNode element;
                        while (true) {
                            NodeIterator nodeIterator = (NodeIterator) iterator;
                            if (!nodeIterator.inner.hasNext()) {
                                return list;
                            }
                            element = CoreUtils.coerce((ResolverNode) (Outcome) nodeIterator.next(), 6);
                            if (element.getTypeCode() != 6) {
                                break;
                            }
                            list.add(element.getPayload());
                        }
                        String actual = "list of ".concat(MiscUtils.typeName(element.getTypeCode()));
                        ValueOrigin origin = element.tag;
                        throw new InvalidEnvKeyException(origin, prefix, "list of STRING", actual);
                    }
                default:
                    {
                        String prefix = (String) this.second;
                        String sizeKey = Scope.childKey(prefix, "size");
                        LinkedHashMap primary = (LinkedHashMap) this.first;
                        String size = (String) primary.get(sizeKey);
                        // A missing size entry means the list was never stored under this prefix.
                        if (size == null) {
                            String message = MiscUtils.concat3("Property ", prefix, ".size not found.");
                            throw new MissingPropertyException(message);
                        }
                        // A size value that is not an integer throws NumberFormatException from
                        // parseInt.
                        IndexRange range = SocketUtils.downToRange(0, Integer.parseInt(size));
                        int capacity = CollectionUtils.collectionSize(range, 10);
                        ArrayList list = new ArrayList<>(capacity);
                        Iterator iterator = range.iterator();
                        while (((IndexIterator) iterator).hasNext) {
                            Object item = primary.get(Scope.childKey(prefix, String.valueOf(((IndexIterator) iterator).nextInt())));
                            // Every index in the range must have an entry; a gap stops the read
                            // with a null check failure.
                            Checks2.checkNotNull(item);
                            list.add((String) item);
                        }
                        return list;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Mode 2 resolves the path as an object node (code 1) and returns its unwrapped map; other
     * modes build the map from the flat property map and the prefix.
     */
    public Map asMap() {
        switch (mode) {
            case 2:
                {
                    CoroutineContinuation root = (CoroutineContinuation) this.first;
                    Selector selector = Selector.parse((String) this.second);
                    ResolverNode leaf = CoroutineContinuation.resolveAll(root.root, selector, 1, selector);
                    CoroutineContinuation.checkResult(leaf, 1, selector);
                    Map map = ((ObjectNode) leaf).unwrapped();
                    Checks2.checkNotNullExpressionValue(map, "unwrapped(...)");
                    return map;
                }
            default:
                return new OrderedMap((LinkedHashMap) this.first, (String) this.second).asMap();
        }
    }

    /// Returns the value at this key as a single string.
    public String asString() {
        switch (mode) {
            case 2:
                {
                    CoroutineContinuation root = (CoroutineContinuation) this.first;
                    Selector selector = Selector.parse((String) this.second);
                    ResolverNode leaf = CoroutineContinuation.resolveAll(root.root, selector, 6, selector);
                    CoroutineContinuation.checkResult(leaf, 6, selector);
                    String value = (String) leaf.getPayload();
                    Checks2.checkNotNullExpressionValue(value, "getString(...)");
                    return value;
                }
            default:
                {
                    // In the flat map the prefix itself is the key; a missing key fails the null
                    // check instead of returning null.
                    Object value = ((LinkedHashMap) this.first).get((String) this.second);
                    Checks2.checkNotNull(value);
                    return (String) value;
                }
        }
    }

    /**
     * Mode 2 returns the kind fixed in the constructor; other modes force the lazy value, which is
     * computed on the first call and reused afterwards.
     */
    public JsonKind getType() {
        switch (mode) {
            case 2:
                return (JsonKind) this.third;
            default:
                return (JsonKind) ((LazyValue) this.third).getValue();
        }
    }

    /**
     * Both branches return first cast to CallContext, so request and response wrappers give the
     * same result.
     */
    @Override
    public CallView getCall() {
        switch (mode) {
            case 5:
                return (CallContext) this.first;
            default:
                return (CallContext) this.first;
        }
    }

    @Override
    public RequestCookies getRequestCookies() {
        // This forwarder and the request getters below work only for mode 5, where third holds the
        // engine request.
        return ((RequestView) this.third).getRequestCookies();
    }

    @Override
    public RequestHeaders getRequestHeaders() {
        return ((RequestView) this.third).getRequestHeaders();
    }

    @Override
    public Registry getKey() {
        // Valid for mode 0, where third holds the registry built from the plugin name.
        return (Registry) this.third;
    }

    @Override
    public LocalValues getLocal() {
        return ((RequestView) this.third).getLocal();
    }

    @Override
    public RequestPipeline getRequestPipeline() {
        return (RequestPipeline) this.second;
    }

    @Override
    public ParameterMap getQueryParameters() {
        return ((RequestView) this.third).getQueryParameters();
    }

    @Override
    public ParameterMap getRawQueryParameters() {
        return ((RequestView) this.third).getRawQueryParameters();
    }

    /**
     * The cache file name depends only on protocolMajor and capabilityContract: their digest, cut
     * to a prefix, plus ".json", resolved in the store's directory. Equal pairs therefore map to
     * one file.
     */
    public Path getCache(Identity identity) {
        try {
            Checks2.checkNotNullParameter(identity, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            identity.validate();
            MessageDigest instance = MessageDigest.getInstance(Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            // The newline separator keeps pairs apart that would join to the same text: major 1
            // with contract "2x" gives "1\n2x", while 12 with "x" gives "12\nx".
            byte[] bytes = (identity.protocolMajor + "\n" + identity.capabilityContract).getBytes(CharsetHolder.utf8);
            Checks2.checkNotNullExpressionValue(bytes, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            byte[] digest = instance.digest(bytes);
            Checks2.checkNotNullExpressionValue(digest, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            String fileName = MiscUtils.concat(ByteArrays.prefixOf(digest, new NotSessionCheck(14)), ".json");
            Path resolve = ((Path) this.second).resolve(fileName);
            Checks2.checkNotNullExpressionValue(resolve, Text.of(ClosesSafely.part(""), ClosesSafely.part("")));
            return resolve;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks the runtime registry whether the launch descriptor matches the current session; any
     * failure there is wrapped in a StoreException.
     */
    public boolean getMaximumOverflow(LaunchDescriptor snapshot) {
        try {
            return ((RuntimeRegistry) this.first).matchesSession(snapshot);
        } catch (Exception exception) {
            throw new StoreException(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                    Text.of(ClosesSafely.part(""), ClosesSafely.part("")), exception);
        }
    }

    @Override
    public boolean isCommitted() {
        // Valid only for mode 6, where third holds the engine response.
        return ((ResponseView) this.third).isCommitted();
    }

    /**
     * Asks the runtime registry whether the runtime described by the record is still alive,
     * wrapping failures the same way.
     */
    public boolean readUInt(DiagnosticsHandler2 record) {
        try {
            return ((RuntimeRegistry) this.first).isRuntimeAlive(record);
        } catch (Exception exception) {
            throw new StoreException(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                    Text.of(ClosesSafely.part(""), ClosesSafely.part("")), exception);
        }
    }

    /**
     * Runs the action while holding the process file lock and returns its result. A StoreException
     * from the action passes through unchanged; other exceptions are wrapped.
     */
    public Object readByte(Callback action) {
        try {
            return ((ProcessFileLock) this.third).withFileLock(action);
        } catch (StoreException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new StoreException(Text.of(ClosesSafely.part(""), ClosesSafely.part("")),
                    Text.of(ClosesSafely.part(""), ClosesSafely.part("")), exception);
        }
    }

    @Override
    public InputChannel receiveChannel() {
        // Forwards to the engine request, as the other mode 5 getters do.
        return ((RequestView) this.third).receiveChannel();
    }

    @Override
    public StatusLine status() {
        return ((ResponseView) this.third).status();
    }

    @Override
    public ResponseCookies getCookies() {
        return ((ResponseView) this.third).getCookies();
    }

    @Override
    public ResponseHeaders getHeaders() {
        return ((ResponseView) this.third).getHeaders();
    }

    @Override
    public ResponsePipeline getPipeline() {
        return (ResponsePipeline) this.second;
    }

    /**
     * The cast to T is erased at run time, so any throwable, checked or not, leaves unwrapped. The
     * RuntimeException return type lets callers write throw rethrow(...), so the compiler treats
     * that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
