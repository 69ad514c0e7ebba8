/*
 * Mutable network settings with defaults: five retries, connect and read timeouts of 60000 each,
 * concurrency two, no hosts, enabled.
 */
package app.net.model;

import java.util.ArrayList;
import java.util.List;

public class NetConfig {
    public int maxRetries = 5;
    public int connectTimeout = 60000;
    public int readTimeout = 60000;
    public int maxConcurrency = 2;
    public List<String> hosts = new ArrayList<>();
    public boolean enabled = true;
}
