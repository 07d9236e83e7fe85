/*
 * Watches one discovered service for an NsdDiscoverer. Updates are forwarded only while this
 * instance is still the callback stored under its service name in the discoverer's map. If
 * registering the watch fails during the same discovery generation, the callback removes itself
 * from that map. It then queues the service, tagged with its generation, for resolving and starts
 * the next resolve.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

public final class ServiceWatchCallback implements NsdManager.ServiceInfoCallback {
  public final NsdDiscoverer discovery;
  public final String serviceName;
  public final long registrationId;
  public final NsdServiceInfo serviceInfo;

  public ServiceWatchCallback(NsdDiscoverer discovery,
      String serviceName,
      long registrationId,
      NsdServiceInfo serviceInfo)
  {
    this.discovery = discovery;
    this.serviceName = serviceName;
    this.registrationId = registrationId;
    this.serviceInfo = serviceInfo;
  }

  @Override
  public void onServiceInfoCallbackRegistrationFailed(int error) {
    // Failures from a stopped discovery or from an earlier generation are ignored.
    if (discovery.running
      && (discovery.generation == registrationId))
    {
      // The identity check keeps a stale callback from removing a newer watcher stored under the
      // same name.
      if (discovery.serviceCallbacks.get(serviceName) == this) {
        discovery.serviceCallbacks.remove(serviceName);
        Log.d("VmosDiscovery",
          "service watch unavailable code=" + error);
        discovery.resolveQueue.add(new KeyValue(Long.valueOf(registrationId),
            serviceInfo));
        discovery.resolveNext();
      }
    }
  }

  @Override
  public void onServiceUpdated(
      NsdServiceInfo service)
  {
    service.getClass();
    if (discovery.serviceCallbacks.get(serviceName)
        == this)
    {
      NsdDiscoverer.onServiceInfoUpdated(discovery, service,
        registrationId);
    }
  }

  @Override
  public void onServiceInfoCallbackUnregistered() {
  }

  @Override
  public void onServiceLost() {
  }
}
