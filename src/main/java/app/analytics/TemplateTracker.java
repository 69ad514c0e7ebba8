/*
 * Holds a fixed table from feature keys to display titles. It turns a key plus an optional id into
 * a title pair that subclasses can log.
 */
package app.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public class TemplateTracker extends EventTracker {
    /**
     * Built once per instance with twelve entries in insertion order; each ad:editor, ad:album and
     * ad:save key maps to itself.
     */
    public final Map<String, String> titleMap;

    public TemplateTracker() {
        Pair[] pairs = {new Pair<>("template_list", "首页"), new Pair<>("template", "pro专属模板"),
                new Pair<>("filter", "pro专属滤镜"),
                new Pair<>("background", "pro专属背景"),
                new Pair<>("sticker", "pro专属贴纸"), new Pair<>("font", "pro专属字体"),
                new Pair<>("brush", "pro专属颜色"), new Pair<>("setting", "设置"),
                new Pair<>("ad", "保存页面移除广告"),
                new Pair<>("ad:editor", "ad:editor"), new Pair<>("ad:album", "ad:album"), new Pair<>("ad:save", "ad:save")};
        LinkedHashMap map = new LinkedHashMap<>(MapsKt.mapCapacity(12));
        MapsKt.toMap(pairs, map);
        titleMap = map;
    }

    /**
     * Returns (type title, full title). An unknown or null type gives ("", "") even when an id is
     * given. A known type joins the id with a colon, so ad:editor with id 3 gives (ad:editor,
     * ad:editor:3). A null id leaves both halves equal.
     */
    public final Pair<String, String> makeTitlePair(String type, String id) {
        String mapped = titleMap.get(type);
        String title = mapped != null ? id != null ? mapped + ":" + id : mapped : "";
        String typeTitle = mapped == null ? "" : mapped;
        return new Pair<>(typeTitle, title);
    }
}
