/*
 * Persists the user's cross-border storage agreement as a boolean in the account repository's
 * "privacy" key-value store. The agreed flag lives in a persisted property delegate, and the
 * getter and setter both go through it with the same property reference. Until something sets it,
 * the flag reads false.
 */
package app.crossborder.storage;

import b.a.a.p0.cache.store.KeyValueStore;
import app.device.DeviceUtilKt;

import java.util.Objects;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class CrossBorderStorage {
    public final KeyValueStore preferences;
    @NotNull
    public final ReadWriteProperty agreed$delegate;
    /**
     * Holds the reference to the agreed property, passed to the delegate on every get and set so
     * it can identify which property is being accessed.
     */
    public static final KProperty[] $$delegatedProperties;

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(CrossBorderStorage.class), "agreed", "getAgreed()Z");
        properties[0] = reference;
        $$delegatedProperties = properties;
    }

    public CrossBorderStorage() {
        this.preferences = DeviceUtilKt.getAccountRepository().openStore("privacy");
        // The store must be opened first because the delegate is created from it; a fresh install
        // with no stored value reads Boolean.FALSE.
        this.agreed$delegate = this.preferences.persistedPropertyWithDefault("cross_border_storage_agreed_0", Boolean.FALSE);
    }

    public final boolean getAgreed() {
        // Unboxing assumes the delegate returns a non-null Boolean, which the FALSE default
        // provides when nothing is stored.
        return (Boolean) this.agreed$delegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setAgreed(boolean agreed) {
        this.agreed$delegate.setValue(this, $$delegatedProperties[0], agreed);
    }
}
