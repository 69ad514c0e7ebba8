/*
 * Supplies shared analytics parameters as ordered pairs or as a map; LogEventCoroutine merges the
 * map into every event.
 */
package app.config;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface AnalyticsParams {



    /**
     * 获取参数列表
     */
    @NotNull
    List<Pair<String, String>> getParamList();

    /**
     * 获取参数
     */
    @NotNull
    Map<String, String> getParams();
}
