/*
 * Base for server engines that builds the call pipeline from the environment's configuration. The
 * constructor installs an optional shutdown interceptor, a fallback interceptor, a before-send
 * interceptor and an error-logging interceptor. It then subscribes start and ready handlers to the
 * monitor, and both handlers share one load-info record. Callers of resolvedConnectors suspend on
 * a deferred that the constructor creates but does not complete.
 */
package unnamed;

public abstract class BaseEngine implements Negotiator
{
	private final ActiveState environment;
	private final EventMonitor monitor;
	private final WirelessCastPlugin pipeline;
	private final DeferredResult resolvedConnectorsDeferred;

	public BaseEngine(ActiveState environment, EventMonitor monitor, boolean shareForkJoinPool) {
		// The environment must be a SwitchRunnable, because its config and log are read through
		// this cast.
		HeaderMap config = ((SwitchRunnable) environment).config;
		Checks2.checkNotNullParameter(config, "config");
		WirelessCastPlugin plugin = new WirelessCastPlugin(shareForkJoinPool);
		// The shutdown interceptor is installed only when the config has this key, and it is given
		// the key's string value.
		Envelope shutdownUrl = config.find("ktor.deployment.shutdown.url");
		if (shutdownUrl != null) {
			String url = shutdownUrl.asString();
			Plugins.install(plugin, CallPhases.PLUGINS, new ShutdownInterceptor(url, 0));
		}
		FallbackInterceptor fallback = new FallbackInterceptor(3, null, 3);
		plugin.intercept(WirelessCastPlugin.FALLBACK, fallback);
		this.environment = environment;
		this.monitor = monitor;
		this.pipeline = plugin;
		this.resolvedConnectorsDeferred = DeferredFactory.create();
		// One load-info record, marked as a first load and stamped with the start time, is shared
		// by both event handlers below.
		TimeZoneConstants loadInfo = new TimeZoneConstants();
		loadInfo.firstLoading = true;
		int timeSourceKind = TimeSource.kind;
		loadInfo.startedAt = System.currentTimeMillis();
		SendPipelineDefaults.Companion.getClass();
		ToolRegistry sendPipeline = pipeline.sendPipeline;
		Checks2.checkNotNullParameter(sendPipeline, "sendPipeline");
		SendInterceptor sendInterceptor = new SendInterceptor(3, null, 1);
		sendPipeline.intercept(SendPhases.BEFORE_SEND, sendInterceptor);
		Logger2 log = ((SwitchRunnable) environment).log;
		Checks2.checkNotNullParameter(log, "logger");
		// The error logger uses the environment's log and the pipeline's development-mode flag.
		ErrorLoggingInterceptor errorLogger = new ErrorLoggingInterceptor(log, pipeline.developmentMode, null);
		pipeline.intercept(WirelessCastPlugin.MONITORING, errorLogger);
		monitor.subscribe(Errors.START_EVENT, new DispatchAction2(0, loadInfo, pipeline));
		monitor.subscribe(Errors.READY_EVENT, new DispatchAction2(1, loadInfo, environment));
	}

	public static Object resolvedConnectors$suspendImpl(BaseEngine engine, Resumable continuation) {
		// Suspends the caller until the deferred is completed elsewhere.
		return ((CompletableResult) engine.resolvedConnectorsDeferred).await(continuation);
	}

	public final ActiveState getEnvironment() {
		return this.environment;
	}

	public final EventMonitor getMonitor() {
		return this.monitor;
	}

	public final WirelessCastPlugin getPipeline() {
		return this.pipeline;
	}

	public final DeferredResult getResolvedConnectorsDeferred() {
		return this.resolvedConnectorsDeferred;
	}

	@Override
	public Object resolvedConnectors(Resumable continuation) {
		return resolvedConnectors$suspendImpl(this, continuation);
	}
}
