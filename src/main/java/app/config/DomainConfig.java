/*
 * Immutable value holding an optional DNS setting and three required domain names, with value
 * equality over all four fields. The constructor rejects null names through Kotlin's parameter
 * checks but lets dns be null. equals and hashCode both accept a null dns, so two configs that
 * differ only in one having a null dns are unequal.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Domain Config
 */
public final class DomainConfig {
    @Nullable
    public final String dns;

    @NotNull
    public final String defaultDomainName;

    @NotNull
    public final String legacyDomainName;

    @NotNull
    public final String bjDomainName;

    public DomainConfig(@Nullable String dns, @NotNull String defaultDomainName, @NotNull String legacyDomainName, @NotNull String bjDomainName) {
        // Each check throws if its name is null, before any field is set.
        Intrinsics.checkParameterIsNotNull(defaultDomainName, "defaultDomainName");
        Intrinsics.checkParameterIsNotNull(legacyDomainName, "legacyDomainName");
        Intrinsics.checkParameterIsNotNull(bjDomainName, "bjDomainName");
        // The dns argument is stored as given and may be null.
        this.dns = dns;
        this.defaultDomainName = defaultDomainName;
        this.legacyDomainName = legacyDomainName;
        this.bjDomainName = bjDomainName;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        // Equality and the hash depend on dns and the three domain names.
        if (this != object) {
            // Intrinsics.areEqual compares with equals and accepts nulls, so two null dns values
            // match.
            return object instanceof DomainConfig && Intrinsics.areEqual(this.dns, ((DomainConfig)object).dns) && Intrinsics.areEqual(this.defaultDomainName, ((DomainConfig)object).defaultDomainName) && Intrinsics.areEqual(this.legacyDomainName, ((DomainConfig)object).legacyDomainName) && Intrinsics.areEqual(this.bjDomainName, ((DomainConfig)object).bjDomainName);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String string = this.dns;
        int bjHash = 0;
        // A null field adds 0 to the hash; once construction succeeds, only dns can be null.
        int dnsHash = string != null ? string.hashCode() : 0;
        String string2 = this.defaultDomainName;
        int defaultHash = string2 != null ? string2.hashCode() : 0;
        String string3 = this.legacyDomainName;
        int legacyHash = string3 != null ? string3.hashCode() : 0;
        String string4 = this.bjDomainName;
        if (string4 != null) {
            bjHash = string4.hashCode();
        }
        // Each step multiplies by 31 and adds the next hash, wrapping on int overflow; field
        // hashes 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810.
        return ((dnsHash * 31 + defaultHash) * 31 + legacyHash) * 31 + bjHash;
    }

    @Override
    @NotNull
    public String toString() {
        // The printed label is BuildConfigHolder, not DomainConfig.
        return "BuildConfigHolder(dns=" + this.dns + ", defaultDomainName=" + this.defaultDomainName + ", legacyDomainName=" + this.legacyDomainName + ", bjDomainName=" + this.bjDomainName + ")";
    }
}
