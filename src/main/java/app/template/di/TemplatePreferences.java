package app.template.di;

import b.a.a.p0.cache.store.KeyValueStore;
import app.device.DeviceUtilKt;

import com.daldario.nichi.template.model.Template;

import java.util.List;

import m.q.c.l_2;
import m.q.c.w;
import m.u.h_2;

import org.jetbrains.annotations.Nullable;

/**
 * Persists the preset and official template lists in the "template" store of the account
 * repository.
 */
public final class TemplatePreferences {
    public static final h_2[] PROPERTIES;
    public final KeyValueStore store = DeviceUtilKt.getAccountRepository().getStore("template");
    @Nullable
    public final m.r.a presetTemplatesDelegate = store.persistedProperty("preset templates 20191025");
    @Nullable
    public final m.r.a officialTemplatesDelegate = store.persistedProperty("official templates 20191025");

    static {
        // Property descriptors passed to the delegates, indexed 0 for preset and 1 for official;
        // the order must match the getters.
        h_2[] properties = new h_2[2];
        l_2 presetProperty = new l_2(w.a(TemplatePreferences.class), "presetTemplates", "getPresetTemplates()Ljava/util/List;");
        properties[0] = presetProperty;
        l_2 officialProperty = new l_2(w.a(TemplatePreferences.class), "officialTemplates", "getOfficialTemplates()Ljava/util/List;");
        properties[1] = officialProperty;
        PROPERTIES = properties;
    }

    @Nullable
    public final List<Template> getPresetTemplates() {
        // Returns null when nothing has been stored yet.
        return (List) presetTemplatesDelegate.b(this, PROPERTIES[0]);
    }
}
