package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The A records (ServiceAddress) and SRV records (ServerInfo) of one mDNS response.
 */
public final class MdnsResponse {
    public final List addresses;
    public final List services;

    public MdnsResponse(List addresses, List services) {
        this.addresses = addresses;
        this.services = services;
    }

    /**
     * Joins each SRV record with the A records of its target host. A record with ttl 0 is a
     * goodbye and gives nothing. The instance name is the part of the record name before its
     * service type, and the service is the type without "_" and "._tcp.local", for example
     * "adb-tls-connect".
     */
    public final ArrayList extractEndpoints() {
        ArrayList endpoints = new ArrayList();
        for (Object item : this.services) {
            ServerInfo server = (ServerInfo) item;
            if (server.ttl == 0L) {
                continue;
            }
            String suffix = "." + server.service;
            String name = server.name.length() > suffix.length() ? server.name.substring(0, server.name.length() - suffix.length()) : server.name;
            String service = server.service;
            if (service.startsWith("_")) {
                service = service.substring(1);
            }
            if (service.endsWith("._tcp.local")) {
                service = service.substring(0, service.length() - "._tcp.local".length());
            }
            for (Object entry : this.addresses) {
                ServiceAddress address = (ServiceAddress) entry;
                if (address.ttl != 0L && address.name.equals(server.target)) {
                    Endpoint endpoint = new Endpoint(address.host, server.port, name, service);
                    if (!endpoints.contains(endpoint)) {
                        endpoints.add(endpoint);
                    }
                }
            }
        }
        return endpoints;
    }
}
