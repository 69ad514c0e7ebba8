package app.network;

import app.config.DomainConfig;
import app.device.DeviceUtilKt;

import java.io.IOException;

import m.q.c.w;

import n.b0;
import n.s;
import n.t;
import n.z;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * OkHttp interceptor that rewrites each request's host to the domain last stored by setBaseUrl,
 * once one has been set.
 */
public final class BaseUrlInterceptor implements t {
    /**
     * Volatile so a domain set on one thread is seen by requests running on OkHttp's threads; it
     * is never reset to false here.
     */
    public static volatile boolean baseUrlChanged;

    /**
     * Null or empty input is ignored and leaves the stored domain and flag unchanged.
     */
    public static final void setBaseUrl(@Nullable String domainName) {
        r.a.a.c(b.c.a.a.a.s("New domain name: ", domainName));
        // set domain name
        if (domainName != null && domainName.length() != 0) {
            // A trailing slash is appended when missing, so "api.example.com" is stored as
            // "api.example.com/" and the replace below lines up with path joins.
            DeviceUtilKt.getAccountRepository().setDomainName(
                    domainName.length() > 0 && k.a.f0.a.y(domainName.charAt(m.w.h_2.b(domainName)), '/', false)
                            ? domainName
                            : domainName + "/");
            // Set only after the domain is stored, so an interceptor that sees the flag also finds
            // a domain.
            baseUrlChanged = true;
            r.a.a.c(b.c.a.a.a.f("Base url change to ").append(DeviceUtilKt.getAccountRepository().getDomainName()).toString());
        }
    }

    @Override
    @NotNull
    public b0 a(@NotNull t.a chain) throws IOException {
        // The cast assumes OkHttp's own chain implementation, whose fields give the request and
        // the connection state passed on below.
        m.q.c.i.f(chain, "chain");
        n.g0.g.f realChain = (n.g0.g.f) chain;
        z request = realChain.f;
        // Before any change, requests go out untouched with their original URL.
        if (baseUrlChanged) {
            String domainName = DeviceUtilKt.getAccountRepository().getDomainName();
            // With the flag set but no stored domain, the request proceeds unchanged.
            if (domainName != null) {
                String oldUrl = request.a_4.j;
                // swap the configured default domain for the current one
                String newUrl = m.w.h_2.n(oldUrl,
                        ((DomainConfig) DeviceUtilKt.getKoin().b.b(w.a(DomainConfig.class), null, null)).defaultDomainName,
                        domainName, false);
                // The replaced string is parsed again, so the new domain must form a valid URL.
                s newHttpUrl = s.j(newUrl);
                r.a.a.c(b.c.a.a.a.s("newUrl: ", newUrl));
                r.a.a.c("newHttpUrl: " + newHttpUrl);
                z.a newRequest = new z.a(request);
                newRequest.g(newHttpUrl);
                // The rebuilt request keeps the original headers and body; only the URL differs.
                return realChain.b(newRequest.a(), realChain.b_4, realChain.c, realChain.d);
            }
            return realChain.a(request);
        }
        r.a.a.c(b.c.a.a.a.f("oldUrl: ").append(request.a_4).toString());
        return realChain.b(request, realChain.b_4, realChain.c, realChain.d);
    }
}
