/*
 * Persists the preset and official template lists in a key-value store named "template", opened
 * through the account repository. Each getter/setter pair forwards to a persisted-property
 * delegate, passing the KProperty from PROPERTIES that matches it. Field initializers run in
 * textual order, so the store exists before the delegates are created from it.
 */
package app.template.di;

import b.a.a.p0.cache.store.KeyValueStore;
import app.device.DeviceUtilKt;

import com.daldario.nichi.template.model.Template;

import java.util.List;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadWriteProperty;

import org.jetbrains.annotations.Nullable;

public final class TemplatePreferences {
    public static final KProperty[] PROPERTIES;
    /**
     * The store is opened once per instance, when the instance is constructed.
     */
    public final KeyValueStore store = DeviceUtilKt.getAccountRepository().openStore("template");
    @Nullable
    public final ReadWriteProperty presetTemplatesDelegate = store.persistedProperty("preset templates 20191025");
    @Nullable
    public final ReadWriteProperty officialTemplatesDelegate = store.persistedProperty("official templates 20191025");

    static {
        // Index 0 describes the preset list and index 1 the official list. Each accessor must pass
        // the entry that matches its own delegate.
        KProperty[] properties = new KProperty[2];
        MutablePropertyReference1Impl presetProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(TemplatePreferences.class), "presetTemplates", "getPresetTemplates()Ljava/util/List;");
        properties[0] = presetProperty;
        MutablePropertyReference1Impl officialProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(TemplatePreferences.class), "officialTemplates", "getOfficialTemplates()Ljava/util/List;");
        properties[1] = officialProperty;
        PROPERTIES = properties;
    }

    @Nullable
    public final List<Template> getPresetTemplates() {
        // The stored value is cast unchecked to a List, so a mismatched element type surfaces only
        // when elements are read.
        return (List) presetTemplatesDelegate.getValue(this, PROPERTIES[0]);
    }

    public final void setPresetTemplates(@Nullable List<Template> templates) {
        presetTemplatesDelegate.setValue(this, PROPERTIES[0], templates);
    }

    @Nullable
    public final List<Template> getOfficialTemplates() {
        return (List) officialTemplatesDelegate.getValue(this, PROPERTIES[1]);
    }

    public final void setOfficialTemplates(@Nullable List<Template> templates) {
        officialTemplatesDelegate.setValue(this, PROPERTIES[1], templates);
    }
}
