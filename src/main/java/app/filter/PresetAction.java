package app.filter;

public final class PresetAction extends m.q.c.j_2 implements m.q.b.l_2 {
    public static final PresetAction ALTERNATE = new PresetAction(1);
    public static final PresetAction DEFAULT = new PresetAction(0);
    public final int variant;

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                m.q.b.a function0 = (m.q.b.a) obj;
                function0.c();
                return m.l_2.a;
            case 1:
                m.q.b.a function02 = (m.q.b.a) obj;
                function02.c();
                return m.l_2.a;
            default:
                throw null;
        }
    }

    public PresetAction(int i) {
        super(1);
        this.variant = i;
    }
}
