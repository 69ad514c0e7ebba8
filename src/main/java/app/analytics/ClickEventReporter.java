/*
 * Reports two dialog button clicks through EventTracker.logEvent, each as a named event whose
 * payload records which button was pressed.
 */
package app.analytics;

import kotlin.Pair;


public final class ClickEventReporter extends EventTracker {
    public static final ClickEventReporter INSTANCE = new ClickEventReporter();

    /**
     * The agreed flag picks the 点击项目 value: true sends 同意 and false sends 不同意.
     */
    public final void reportProjectClick(boolean agreed) {
        Pair[] pairs = new Pair[1];
        String choice = agreed ? "同意" : "不同意";
        pairs[0] = new Pair<>("点击项目", choice);
        logEvent("点击数据跨境提醒", pairs);
    }

    /**
     * Always sends two properties: the chosen button and a fixed 来源 value of 数据跨境.
     */
    public final void reportAccountCancel(boolean cancel) {
        Pair[] pairs = new Pair[2];
        String choice = cancel ? "注销" : "返回";
        pairs[0] = new Pair<>("点击项目", choice);
        pairs[1] = new Pair<>("来源", "数据跨境");
        logEvent("点击注销账户提醒", pairs);
    }
}
