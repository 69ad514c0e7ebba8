/*
 * Sends single analytics events to the Calvirel backend. postEvent builds a CrumbEntity stamped
 * with a per-process session id, the event time, a rising sequence number, the device id and the
 * extras. It serializes the crumb as a one-item list, encrypts that JSON and the session token
 * with Blowfish under a key derived from the request timestamp and the unique id, and posts it on
 * the IO scheduler without waiting. CalvirelConfig.userProvider and extraProvider must be set
 * before the first event, or the call throws.
 */
package app.tracking;

import android.util.Base64;
import android.util.Log;

import app.calvirel.net.EmptyAction;
import app.calvirel.net.CalvirelConfig;
import app.calvirel.net.PostErrorLogger;
import app.gson.GsonProvider;
import app.provider.DeviceIdentifiers;
import app.provider.StringSupplier;
import app.tracking.extra.ExtraProvider;

import com.daldario.calvirel.core.api.CalvirelApi;
import com.daldario.calvirel.core.entity.CrumbEntity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CrumbTracker {
    public static final CrumbTracker INSTANCE;
    public static final Gson gson;
    public static final JsonParser parser;
    /**
     * A random UUID created once when the class loads, so every event from one process shares it
     * unless it is reassigned.
     */
    public static String sessionId;
    /**
     * Starts at 0; getAndIncrement gives each event a distinct, increasing number, even across
     * threads.
     */
    public static final AtomicLong sequenceNumber;
    /**
     * Starts null and must be assigned before postEvent, which throws while it is unset.
     */
    public static ExtraProvider extraProvider;

    static {
        CrumbTracker crumbTracker = new CrumbTracker();
        INSTANCE = crumbTracker;
        Gson createdGson = GsonProvider.INSTANCE.createGson();
        gson = createdGson;
        JsonParser jsonParser = new JsonParser();
        parser = jsonParser;
        String id = UUID.randomUUID().toString();
        Intrinsics.checkExpressionValueIsNotNull(id, "UUID.randomUUID().toString()");
        sessionId = id;
        AtomicLong counter = new AtomicLong(0L);
        sequenceNumber = counter;
    }

    /**
     * Builds, encrypts and queues one event, and returns as soon as the request is subscribed,
     * before any network traffic completes. A failure while building, including checked exceptions
     * from the id providers or the cipher, reaches the caller unchanged; network errors do not.
     */
    public final void postEvent(@NotNull String eventName, @NotNull JsonElement payload) {
        try {
            Intrinsics.checkParameterIsNotNull(eventName, "eventName");
            Intrinsics.checkParameterIsNotNull(payload, "payload");
            CrumbEntity crumb = new CrumbEntity();
            crumb.setSessionId(CrumbTracker.sessionId);
            crumb.setEventTime(System.currentTimeMillis());
            // The number is taken before the provider checks that can throw, so a call that fails
            // later still uses up a sequence number.
            crumb.setSequenceNumber(CrumbTracker.sequenceNumber.getAndIncrement());
            DeviceIdentifiers user = CalvirelConfig.userProvider;
            // The uninitialized-property call always throws, so the throw null after it is never
            // reached.
            if(user == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userProvider");
                throw null;
            }
            crumb.setUid(user.getDeviceId());
            crumb.setEventName(eventName);
            Gson crumbGson = CrumbTracker.gson;
            ExtraProvider provider = CrumbTracker.extraProvider;
            if(provider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extraProvider");
                throw null;
            }
            // The extra object is converted with this class's Gson, so any of its fields marked
            // Exclude are dropped.
            crumb.setExtra(crumbGson.toJsonTree(provider.getExtra()));
            crumb.setPayload(payload);
            // Each call sends a single event, so the request body is always a list of one crumb.
            List crumbs = CollectionsKt.listOf(crumb);
            Intrinsics.checkParameterIsNotNull(crumbs, "crumbs");
            CalvirelApi api = CalvirelApi.INSTANCE;
            Objects.requireNonNull(api);
            Intrinsics.checkParameterIsNotNull(crumbs, "crumbs");
            // This timestamp is read separately from the event time. It goes into the key and is
            // also sent with the request, so the key and the sent value share it.
            String timestamp = String.valueOf(System.currentTimeMillis());
            StringBuilder builder = new StringBuilder().append(timestamp);
            DeviceIdentifiers keyUser = CalvirelConfig.userProvider;
            if(keyUser == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userProvider");
                throw null;
            }
            // A null unique id adds nothing to the key text. For example, timestamp "1234" with
            // unique id "u1" gives "1234u1", and with a null unique id it gives just "1234".
            String uniqueId = keyUser.getUniqueId();
            // Key material: the timestamp followed by the user's unique id, hashed with MD5.
            String keyText = builder.append(uniqueId == null ? "" : (Object) uniqueId).toString();
            Intrinsics.checkParameterIsNotNull(keyText, "text");
            byte[] key;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = keyText.getBytes(Charsets.UTF_8);
                Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                digest.update(bytes, 0, bytes.length);
                // The MD5 digest is 16 bytes, which serves directly as a 128-bit Blowfish key.
                key = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // Without a key, neither the token nor the body is encrypted, and both are sent as
                // empty strings.
                key = null;
            }
            StringSupplier tokenSupplier = CalvirelConfig.session;
            String token;
            // With no session supplier there is no token, and the request then carries an empty
            // token string.
            if(tokenSupplier != null) {
                token = tokenSupplier.get();
            } else {
                token = null;
            }
            String encryptedToken;
            if(token != null && key != null) {
                SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
                Cipher cipher = Cipher.getInstance("Blowfish");
                // Mode 1 is Cipher.ENCRYPT_MODE; the transformation names only the algorithm, so
                // the provider's default mode and padding apply.
                cipher.init(1, spec);
                byte[] bytes = token.getBytes(Charsets.UTF_8);
                Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                // The token ciphertext becomes Base64 text with flag 3, the same encoding the body
                // uses below.
                encryptedToken = Base64.encodeToString(cipher.doFinal(bytes), 3);
            } else {
                encryptedToken = null;
            }
            if(encryptedToken == null) {
                encryptedToken = "";
            }
            Gson apiGson = CalvirelApi.gson;
            Objects.requireNonNull(apiGson);
            // The list is serialized with CalvirelApi's Gson, not this class's, and the runtime
            // list class is used as the type.
            Class crumbsClass = crumbs.getClass();
            StringWriter writer = new StringWriter();
            try {
                apiGson.toJson(crumbs, crumbsClass, apiGson.newJsonWriter(writer));
            } catch (IOException e) {
                // The writer's IOException is wrapped in the unchecked JsonIOException, which then
                // leaves postEvent through the outer catch.
                throw new JsonIOException(e);
            }
            String json = writer.toString();
            // In debug mode the plaintext JSON is logged before encryption.
            if(CalvirelConfig.debugMode) {
                Log.i("CalvirelApi", "post event originText = " + json);
            }
            String encryptedBody = null;
            // A StringWriter's text is never null, so only a missing key leaves encryptedBody
            // null.
            if(json != null && key != null) {
                SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
                Cipher cipher = Cipher.getInstance("Blowfish");
                cipher.init(1, spec);
                byte[] bytes = json.getBytes(Charsets.UTF_8);
                Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                encryptedBody = Base64.encodeToString(cipher.doFinal(bytes), 3);
            }
            String bodyText = encryptedBody != null ? encryptedBody : "";
            // The Base64 ciphertext is sent as text/plain, not as JSON.
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), bodyText);
            Intrinsics.checkExpressionValueIsNotNull(body, "body");
            // The timestamp and the encrypted token travel alongside the body; this is the same
            // timestamp that went into the key.
            Completable completable = api.postCrumbs(timestamp, encryptedToken, body);
            Scheduler scheduler = Schedulers.io();
            Objects.requireNonNull(completable);
            Objects.requireNonNull(scheduler, "scheduler is null");
            // Completion does nothing, and errors are handed to PostErrorLogger instead of being
            // thrown back to the caller.
            EmptyAction onComplete = EmptyAction.instance;
            PostErrorLogger onError = PostErrorLogger.instance;
            // Subscribes on the scheduler with the completion and error callbacks.
            completable.subscribeOn(scheduler).subscribe(onComplete, onError);
        } catch (Throwable thrown) {
            // Passes the original throwable on unchanged, checked or not, so callers see the real
            // failure type.
            throw rethrow(thrown);
        }
    }

    /**
     * Parses the payload text and posts it only if it is a JSON object. Malformed JSON, a
     * non-object payload and any Exception thrown from postEvent are all swallowed silently. For
     * example, "[1]" parses, but getAsJsonObject throws on it, so nothing is sent and nothing is
     * reported.
     */
    public final void postEventJson(@NotNull String eventName, @NotNull String payloadJsonString) {
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        Intrinsics.checkParameterIsNotNull(payloadJsonString, "payloadJsonString");
        try {
            JsonElement element = CrumbTracker.parser.parse(payloadJsonString);
            Intrinsics.checkExpressionValueIsNotNull(element, "parser.parse(payloadJsonString)");
            this.postEvent(eventName, element.getAsJsonObject());
        }
        catch(Exception ignored) {
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as-is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
