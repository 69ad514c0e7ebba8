package app.render.gl;

import m.q.b.l_2;
import m.q.c.i;
import m.q.c.j_2;

/**
 * Takes the text from an indexed line so the log joins show only line contents.
 */
public final class LineTextSelector extends j_2 implements l_2 {
    public static final LineTextSelector INSTANCE = new LineTextSelector();

    public LineTextSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        m.n.l_2 indexedLine = (m.n.l_2) o;
        i.f(indexedLine, "it");
        return (String) indexedLine.b_4;
    }
}
