/*
 * Persists the campaign config in a key-value store named "campaign", opened through the account
 * repository. The config is a Kotlin delegated property: the delegate reads and writes one key.
 * The static KProperty array supplies the property metadata that each getValue or setValue call
 * needs.
 */
package app.campaign;

import b.a.a.p0.cache.store.KeyValueStore;
import app.device.DeviceUtilKt;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.Nullable;

public final class CampaignStore {
    public static final KProperty[] delegatedProperties;
    public final KeyValueStore cache = DeviceUtilKt.getAccountRepository().openStore("campaign");
    /**
     * Changing this key would make reads miss any config saved under the old key.
     */
    @Nullable
    public final ReadWriteProperty campaign$delegate = this.cache.persistedProperty("campaign config 20191025");

    static {
        // Index 0 is the only delegated property; repository calls pass delegatedProperties[0]
        // alongside the delegate.
        KProperty[] kPropertyArr = new KProperty[1];
        PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CampaignStore.class), "campaign", "getCampaign()Lcom/daldario/nichi/campaign/model/RespCampaignConfig;");
        kPropertyArr[0] = propertyReference1Impl;
        delegatedProperties = kPropertyArr;
    }
}
