/*
 * Adapts StickerAdapter's onClick to the one-argument Function1 that StickerViewHolder takes. It
 * reads the adapter's callback at each click and always returns Unit.
 */
package app.editor.actions;

import com.daldario.nichi.privilege.model.resource.Sticker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StickerClickHandler extends Lambda<Unit> implements Function1<Sticker, Unit> {

    public final StickerAdapter adapter;

    public final Unit invoke(Sticker sticker) {
        this.adapter.onClick.invoke(sticker);
        return Unit.INSTANCE;
    }

    public StickerClickHandler(StickerAdapter adapter) {
        // Arity 1, matching the single Sticker argument.
        super(1);
        this.adapter = adapter;
    }
}
