/*
 * Coroutine-facing access to the user's privileges and to the resources they unlock: backgrounds,
 * brushes, filters, fonts, stickers and memberships. Each method is a Kotlin suspend function seen
 * from Java. It takes a Continuation and returns either the result or the coroutine suspension
 * marker.
 */
package app.privilege;

import com.daldario.nichi.privilege.model.Membership;
import com.daldario.nichi.privilege.model.RespPrivileges;
import com.daldario.nichi.privilege.model.resource.Background;
import com.daldario.nichi.privilege.model.resource.Brush;
import com.daldario.nichi.privilege.model.resource.Filter;
import com.daldario.nichi.privilege.model.resource.Font;
import com.daldario.nichi.privilege.model.resource.Sticker;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PrivilegeRepository {
    @Nullable
    Object getBackground(int i, @NotNull Continuation<? super Background> continuation);

    @Nullable
    Object getBrushes(@NotNull Continuation<? super List<Brush>> continuation);

    /**
     * The id is nullable, so callers may pass no id.
     */
    @Nullable
    Object getFilter(@Nullable Integer id, @NotNull Continuation<? super Filter> continuation);

    @Nullable
    Object getFilters(@NotNull Continuation<? super List<Filter>> continuation);

    @Nullable
    Object getFont(@Nullable Integer id, @NotNull Continuation<? super Font> continuation);

    @Nullable
    Object getFonts(@NotNull Continuation<? super List<Font>> continuation);

    @Nullable
    Object getMembership(@NotNull Continuation<? super Membership> continuation);

    @Nullable
    Object getMemberships(@NotNull Continuation<? super List<Membership>> continuation);

    /**
     * getPrivileges and loadPrivileges both yield RespPrivileges.
     */
    @Nullable
    Object getPrivileges(@NotNull Continuation<? super RespPrivileges> continuation);

    @Nullable
    Object getSticker(@Nullable Integer id, @NotNull Continuation<? super Sticker> continuation);

    @Nullable
    Object getStickers(@NotNull Continuation<? super List<Sticker>> continuation);

    @Nullable
    Object loadPrivileges(@NotNull Continuation<? super RespPrivileges> continuation);

    /**
     * Completes with Unit, so callers learn only that the sync finished, or get an exception if it
     * failed.
     */
    @Nullable
    Object sync(@NotNull Continuation<? super Unit> continuation);
}
