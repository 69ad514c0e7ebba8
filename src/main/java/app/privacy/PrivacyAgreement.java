/*
 * Keeps the user's privacy consent as a persisted boolean and runs registered actions once consent
 * is given. The flag is stored in the "privacy" store under a fixed key, with false as the
 * default, and is read and written through a Kotlin delegated property. setAgreed writes the flag
 * and, only when the new value is true, runs every action in pendingActions in list order on the
 * caller's thread.
 */
package app.privacy;

import b.a.a.p0.cache.store.KeyValueStore;

import app.device.DeviceUtilKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadWriteProperty;

public final class PrivacyAgreement {
    public static final PrivacyAgreement instance;
    public static final KeyValueStore preferences = DeviceUtilKt.getAccountRepository().openStore("privacy");
    /**
     * Static fields are initialised in textual order, so preferences and agreed already exist when
     * the static block below creates instance.
     */
    public static final ReadWriteProperty agreed = preferences.persistedPropertyWithDefault("privacy_agreed_0", Boolean.FALSE);
    public static final KProperty[] agreedProperties;
    public static final List<Function0<Unit>> pendingActions;

    static {
        MutablePropertyReference1Impl propertyReference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PrivacyAgreement.class), "_agreed", "get_agreed()Z");
        agreedProperties = new KProperty[]{propertyReference};
        instance = new PrivacyAgreement();
        pendingActions = new ArrayList<>();
    }

    public final boolean getAgreed() {
        return (Boolean) agreed.getValue(this, agreedProperties[0]);
    }

    public final void setAgreed(boolean value) {
        KProperty[] kPropertyArr = agreedProperties;
        agreed.setValue(this, kPropertyArr[0], Boolean.valueOf(value));
        // Actions are not removed after they run, so every later setAgreed(true) runs all of them
        // again.
        if (value) {
            Iterator<Function0<Unit>> it = pendingActions.iterator();
            while (it.hasNext()) {
                it.next().invoke();
            }
        }
    }
}
