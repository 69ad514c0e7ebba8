package app.http;

import b.h.c.k_2;
import b.h.c.u;
import b.h.c.z;

import app.device.DeviceUtilKt;

import com.daldario.nichi.core.model.RespError;
import com.daldario.nichi.mainland.R;

import m.q.c.Intrinsics;

import n.c0;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ErrorMessagesKt {
    public static final k_2 gson = new k_2();

    @NotNull
    public static final String getErrorMessage(@NotNull HttpException exception) {
        try {
            Intrinsics.f(exception, "$this$userMessage");
            Response response = exception.response();
            if (response != null) {
                c0 errorBody = response.errorBody();
                if (errorBody != null) {
                    // Reading the error body consumes it, so a later caller cannot read it again.
                    String text = errorBody.string();
                    if (text != null) {
                        RespError respError = null;
                        try {
                            // A JSON parse failure is logged and treated as having no message, so
                            // the fallback is used.
                            respError = (RespError) gson.c(text, new b.h.c.f0.a<RespError>() {}.b_4);
                        } catch (z e) {
                            e.printStackTrace();
                        } catch (u e2) {
                            e2.printStackTrace();
                        }
                        if (respError != null) {
                            String userMessage = respError.getUserMessage();
                            if (userMessage != null) {
                                return userMessage;
                            }
                        }
                    }
                }
            }
            return DeviceUtilKt.getGlobalContext().getString(R.string.error_something_went_wrong);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
