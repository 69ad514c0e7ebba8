/*
 * Fixed single-entry list of bucket descriptors, each giving an endpoint, a bucket name and a
 * label; listOf returns a read-only list.
 */
package app.network;

import kotlin.collections.CollectionsKt;
import com.daldario.nichi.core.network.model.RespOssBucket;

import java.util.List;

public final class OssBuckets {
    public static final List<RespOssBucket> buckets = CollectionsKt.listOf(new RespOssBucket("https://oss-cn-beijing.aliyuncs.com/",
            "nichi-image", "image"));
}
