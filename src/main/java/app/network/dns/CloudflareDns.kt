package app.network.dns

import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps

/**
 * The resolver that RetrofitProvider uses when DomainConfig.dns is "cloudflare": names are looked
 * up over HTTPS at Cloudflare's DNS service instead of the system resolver.
 */
class CloudflareDns : Dns by DnsOverHttps.Builder()
    .client(OkHttpClient())
    .url("https://cloudflare-dns.com/dns-query".toHttpUrl())
    .build()
