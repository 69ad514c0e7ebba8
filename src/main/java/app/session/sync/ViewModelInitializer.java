package app.session.sync;

import j.m.l_2;

import m.q.b.Function0;
import m.q.c.Reflection;
import m.q.c.j_2;

/**
 * Each invoke resolves SettingsViewModel from scope; qualifier and function0 are dropped.
 */
public final class ViewModelInitializer extends j_2 implements Function0 {
    public final l_2 scope;

    public ViewModelInitializer(l_2 scope, p.a.c.l.a qualifier, Function0 function0) {
        super(0);
        this.scope = scope;
    }

    @Override
    public Object invoke() {
        return k.a.f0.a.H(this.scope, Reflection.a(SettingsViewModel.class), null, null);
    }
}
