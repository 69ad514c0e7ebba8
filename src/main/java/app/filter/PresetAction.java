/*
 * Wraps a one-argument function that treats its argument as a no-argument function, runs it at
 * once and returns Unit. The two shared instances differ only in variant and behave the same; any
 * other variant throws NullPointerException, since throw null does so.
 */
package app.filter;

public final class PresetAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PresetAction ALTERNATE = new PresetAction(1);
    public static final PresetAction DEFAULT = new PresetAction(0);
    public final int variant;

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) obj;
                function0.invoke();
                return kotlin.Unit.INSTANCE;
            case 1:
                kotlin.jvm.functions.Function0 function02 = (kotlin.jvm.functions.Function0) obj;
                function02.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public PresetAction(int i) {
        super(1);
        this.variant = i;
    }
}
