/*
 * Starts the HTTP control server and returns a handle holding the bound port. start collects the
 * route handlers into one list and wraps them in a router with the lease registry and bind host.
 * It then builds the application environment, server config and a single connector by hand and
 * starts the engine. The port is read back by a blocking call; if that fails, the engine is
 * stopped and the connection hub closed before the error is rethrown. On success, the handle's
 * closer is built from the engine and the hub.
 */
package unnamed;

import com.galtator.cast.control.service.ScreencastManager;

import io.ktor.server.cio.CIO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function0;

public abstract class ServerStarter
{
	public static ClosableValue start(int port, String bindHost, ScreencastManager screencastManager, LeaseRegistry leaseRegistry, Function0 authStore) throws IOException {
		Object unit = UnitValue.INSTANCE;
		StringDecoder.decode(MiscUtils.replaceDecoded("", Text.of(""), bindHost, ""), Text.of(""));
		KtUtils.checkArgs("", "");
		KtUtils.checkArgs("", "");
		// Routes are gathered in a list builder in this order and passed to the router as one
		// built list.
		Registry routes = KtUtils.newListBuilder();
		ApiCommandMeta get6 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.GET, 6);
		ApiCommandMeta post4 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.POST, 4);
		ApiCommandMeta post11 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.POST, 11);
		ApiCommandMeta get8 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.GET, 8);
		ApiCommandMeta get7 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.GET, 7);
		ApiCommandMeta post10 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.POST, 10);
		ApiCommandMeta plainRoute = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")));
		PathCommand pathCommand = new PathCommand(StringDecoder.decode(Text.of(""), Text.of("")));
		Capabilities capabilities2 = new Capabilities(2);
		TouchHandler touchHandler2 = new TouchHandler(2);
		FramebufferCommand framebuffer3 = new FramebufferCommand(3);
		FramebufferCommand framebuffer2 = new FramebufferCommand(2);
		FileListCommand fileList = new FileListCommand();
		Capabilities capabilities0 = new Capabilities(0);
		ApiCommandMeta put1 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.PUT, 1);
		ApiCommandMeta get0 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.GET, 0);
		TouchHandler touchHandler0 = new TouchHandler(0);
		// Unlike the other touch handlers, this one is given the auth store.
		TouchHandler pairedTouchHandler = new TouchHandler(authStore);
		ApiCommandMeta get5 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.GET, 5);
		Capabilities capabilities1 = new Capabilities(1);
		ApiCommandMeta get2 = new ApiCommandMeta(StringDecoder.decode(Text.of(""), Text.of("")), Mode.GET, 2);
		String put9Path = StringDecoder.decode(Text.of(""), Text.of(""));
		routes.addAll(ListUtilsKt.toList(new Step[]{get6, post4, post11, get8, get7, post10, plainRoute, pathCommand, capabilities2, touchHandler2,
				framebuffer3, framebuffer2, fileList, capabilities0, put1, get0, touchHandler0, pairedTouchHandler, get5, capabilities1,
				get2, new ApiCommandMeta(put9Path, Mode.PUT, 9), new HttpCommand(StringDecoder.decode(Text.of(""), Text.of(""))),
				new FileHandle(StringDecoder.decode(Text.of(""), Text.of("")))}));
		// The three screencast steps share the manager and differ only in their index.
		routes.addAll(ListUtilsKt.toList(new Step[]{new ApiCommandStep(screencastManager, 1), new ApiCommandStep(screencastManager, 2), new ApiCommandStep(screencastManager, 0)}));
		Registry builtRoutes = KtUtils.buildList(routes);
		ApiRouter router = new ApiRouter(builtRoutes, leaseRegistry, bindHost);
		ConnectionHub hub = new ConnectionHub();
		CIO cio = CIO.INSTANCE;
		// The host the connector binds depends on whether a lease registry was given.
		String host = leaseRegistry == null ? StringDecoder.decode(Text.of(""), Text.of(""))
				: StringDecoder.decode(Text.of(""), Text.of(""));
		ControlPlaneModule module = new ControlPlaneModule(hub, router, null);
		List watchPaths = KtUtils.listOf(WorkingDirectory.PATH);
		Checks2.checkNotNullParameter(cio, "factory");
		EmptyContext parentContext = EmptyContext.INSTANCE;
		DevMetricsCmd connector = new DevMetricsCmd();
		connector.setPort(port);
		connector.setHost(host);
		// Exactly one connector is used, set to the given port and the chosen host.
		PathTemplate2[] connectors = Arrays.copyOf(new PathTemplate2[]{connector}, 1);
		Checks2.checkNotNullParameter(connectors, "connectors");
		ServerBuilder builder = new ServerBuilder();
		ClassLoader classLoader = ServerBuilder.class.getClassLoader();
		Checks2.checkNotNullExpressionValue(classLoader, "getClassLoader(...)");
		builder.classLoader = classLoader;
		builder.log = Loggers.getLogger("io.ktor.server.Application");
		// The application config starts as an empty mutable map.
		builder.config = new MutableHeaderMap();
		builder.log = Loggers.getLogger("io.ktor.server.Application");
		ClassLoader loader = builder.classLoader;
		Logger2 log = builder.log;
		HeaderMap config = builder.config;
		SwitchRunnable environment = new SwitchRunnable(loader, log, config);
		ServerConfigBuilder environmentBuilder = new ServerConfigBuilder(environment);
		environmentBuilder.parentContext = parentContext;
		environmentBuilder.watchPaths = watchPaths;
		// The control-plane module is the only application module added.
		ArrayList modules = environmentBuilder.modules;
		modules.add(module);
		List moduleList = IterableToList.copyToList(modules);
		List paths = environmentBuilder.watchPaths;
		String rootPath = environmentBuilder.rootPath;
		boolean developmentMode = environmentBuilder.developmentMode;
		FilteringService context = environmentBuilder.parentContext;
		ServerConfigHolder engineEnvironment = new ServerConfigHolder(environment, moduleList, paths, rootPath, developmentMode, context);
		ConnectorSetup setup = new ConnectorSetup(connectors, 6);
		EngineConnectorConfig engine = new EngineConnectorConfig(engineEnvironment, cio, setup);
		// The engine is started first, and the port it bound is read only after that.
		engine.start(false);
		int boundPort;
		try {
			// The blocking call's result is taken as the port the connector bound, and that is the
			// value the returned handle carries.
			boundPort = ((Number) Errors.runBlocking(new PairRecordCodec(engine, null))).intValue();
		} catch (Throwable error) {
			// shut everything down again, keeping secondary failures as suppressed
			Object stopResult;
			try {
				// The stop call gets the arguments 0 and 1000; a failure here is stored as a
				// result value rather than thrown, so the hub is still closed.
				engine.stop(0L, 1000L);
				stopResult = unit;
			} catch (Throwable stopError) {
				stopResult = Errors.createFailure(stopError);
			}
			Throwable stopFailure = ResultUtils.exceptionOrNull(stopResult);
			if (stopFailure != null) {
				error.addSuppressed(stopFailure);
			}
			try {
				hub.close();
			} catch (Throwable closeError) {
				// unit is reused to hold the close result, and it stays the plain unit value when
				// close succeeds, so no suppressed error is added.
				unit = Errors.createFailure(closeError);
			}
			Throwable closeFailure = ResultUtils.exceptionOrNull(unit);
			if (closeFailure != null) {
				error.addSuppressed(closeFailure);
			}
			// The original error is rethrown with any stop and close failures attached to it as
			// suppressed.
			throw error;
		}
		// The closer is given both the engine and the hub.
		DiscoveryTracker stopper = new DiscoveryTracker(0, engine, hub);
		return new ClosableValue(boundPort, stopper);
	}
}
