/*
 * Turns an HTTP error into text to show the user: it reads the error body, parses it as JSON into
 * RespError and returns its user message. It falls back to a localized generic error string
 * whenever the response, body, parsed object or message is missing, or when the JSON is malformed.
 */
package app.http;

import app.device.DeviceUtilKt;

import com.daldario.nichi.core.model.RespError;
import com.daldario.nichi.mainland.R;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;
import retrofit2.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;

public final class ErrorMessagesKt {
    public static final Gson gson = new Gson();

    @NotNull
    public static final String getErrorMessage(@NotNull HttpException exception) {
        try {
            Intrinsics.checkNotNullParameter(exception, "$this$userMessage");
            Response response = exception.response();
            if (response != null) {
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    // string() reads and closes the body, so it can be read only once; an
                    // IOException here is rethrown by the outer catch.
                    String text = errorBody.string();
                    if (text != null) {
                        RespError respError = null;
                        try {
                            // Gson returns null for empty text, which also leads to the fallback;
                            // parse failures are printed and swallowed.
                            respError = (RespError) gson.fromJson(text, new TypeToken<RespError>() {}.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e2) {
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
