package app.tracking;

import android.util.Base64;
import android.util.Log;

import com.android.tools.r8.GeneratedOutlineSupport;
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

import io.reactivex.Scheduler;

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

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CrumbTracker {
    public static final CrumbTracker INSTANCE;
    public static final Gson gson;
    public static final JsonParser parser;
    public static String sessionId;
    public static final AtomicLong sequenceNumber;
    public static ExtraProvider extraProvider;

    static {
        CrumbTracker crumbTracker = new CrumbTracker();
        INSTANCE = crumbTracker;
        Gson createdGson = GsonProvider.INSTANCE.createGson();
        gson = createdGson;
        JsonParser jsonParser = new JsonParser();
        parser = jsonParser;
        String id = UUID.randomUUID().toString();
        Intrinsics.b(id, "UUID.randomUUID().toString()");
        sessionId = id;
        AtomicLong counter = new AtomicLong(0L);
        sequenceNumber = counter;
    }

    public final void postEvent(@NotNull String eventName, @NotNull JsonElement payload) {
        try {
            Intrinsics.f(eventName, "eventName");
            Intrinsics.f(payload, "payload");
            CrumbEntity crumb = new CrumbEntity();
            crumb.setSessionId(CrumbTracker.sessionId);
            crumb.setEventTime(System.currentTimeMillis());
            crumb.setSequenceNumber(CrumbTracker.sequenceNumber.getAndIncrement());
            DeviceIdentifiers user = CalvirelConfig.userProvider;
            if(user == null) {
                Intrinsics.j("userProvider");
                throw null;
            }
            crumb.setUid(user.getDeviceId());
            crumb.setEventName(eventName);
            Gson crumbGson = CrumbTracker.gson;
            ExtraProvider provider = CrumbTracker.extraProvider;
            if(provider == null) {
                Intrinsics.j("extraProvider");
                throw null;
            }
            crumb.setExtra(crumbGson.h(provider.getExtra()));
            crumb.setPayload(payload);
            List crumbs = k.a.f0.a.U(crumb);
            Intrinsics.f(crumbs, "crumbs");
            CalvirelApi api = CalvirelApi.INSTANCE;
            Objects.requireNonNull(api);
            Intrinsics.f(crumbs, "crumbs");
            String timestamp = String.valueOf(System.currentTimeMillis());
            StringBuilder builder = GeneratedOutlineSupport.f(timestamp);
            DeviceIdentifiers keyUser = CalvirelConfig.userProvider;
            if(keyUser == null) {
                Intrinsics.j("userProvider");
                throw null;
            }
            String uniqueId = keyUser.getUniqueId();
            // Key material: the timestamp followed by the user's unique id, hashed with MD5.
            String keyText = builder.append(uniqueId == null ? "" : (Object) uniqueId).toString();
            Intrinsics.f(keyText, "text");
            byte[] key;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = keyText.getBytes(Charsets.a);
                Intrinsics.b(bytes, "(this as java.lang.String).getBytes(charset)");
                digest.update(bytes, 0, bytes.length);
                key = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                key = null;
            }
            StringSupplier tokenSupplier = CalvirelConfig.tokenSupplier;
            String token;
            if(tokenSupplier != null) {
                token = tokenSupplier.get();
            } else {
                token = null;
            }
            String encryptedToken;
            if(token != null && key != null) {
                SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
                Cipher cipher = Cipher.getInstance("Blowfish");
                cipher.init(1, spec);
                byte[] bytes = token.getBytes(Charsets.a);
                Intrinsics.b(bytes, "(this as java.lang.String).getBytes(charset)");
                encryptedToken = Base64.encodeToString(cipher.doFinal(bytes), 3);
            } else {
                encryptedToken = null;
            }
            if(encryptedToken == null) {
                encryptedToken = "";
            }
            Gson apiGson = CalvirelApi.gson;
            Objects.requireNonNull(apiGson);
            Class crumbsClass = crumbs.getClass();
            StringWriter writer = new StringWriter();
            try {
                apiGson.g(crumbs, crumbsClass, apiGson.f(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            String json = writer.toString();
            if(CalvirelConfig.debug) {
                Log.i("CalvirelApi", "post event originText = " + json);
            }
            String encryptedBody = null;
            if(json != null && key != null) {
                SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
                Cipher cipher = Cipher.getInstance("Blowfish");
                cipher.init(1, spec);
                byte[] bytes = json.getBytes(Charsets.a);
                Intrinsics.b(bytes, "(this as java.lang.String).getBytes(charset)");
                encryptedBody = Base64.encodeToString(cipher.doFinal(bytes), 3);
            }
            String bodyText = encryptedBody != null ? encryptedBody : "";
            RequestBody body = RequestBody.create(MediaType.b("text/plain"), bodyText);
            Intrinsics.b(body, "body");
            k.a.b_2 completable = api.postCrumbs(timestamp, encryptedToken, body);
            Scheduler scheduler = k.a.h0.a.b;
            Objects.requireNonNull(completable);
            Objects.requireNonNull(scheduler, "scheduler is null");
            EmptyAction onComplete = EmptyAction.INSTANCE;
            PostErrorLogger onError = PostErrorLogger.INSTANCE;
            // Subscribes on the scheduler with the completion and error callbacks.
            k.a.c0.d.i observer = new k.a.c0.d.i(onError, onComplete);
            try {
                k.a.c0.e.a.a subscribeOnObserver = new k.a.c0.e.a.a(observer, completable);
                k.a.c0.a.c.e(observer, subscribeOnObserver);
                k.a.z.b_2 disposable = scheduler.c(subscribeOnObserver);
                k.a.c0.a.c.c(subscribeOnObserver.c_3, disposable);
                return;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                b.h.a.a.a.y(e);
                k.a.f0.a.d0(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                npe.initCause(e);
                throw npe;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void postEventJson(@NotNull String eventName, @NotNull String payloadJsonString) {
        Intrinsics.f(eventName, "eventName");
        Intrinsics.f(payloadJsonString, "payloadJsonString");
        try {
            JsonElement element = CrumbTracker.parser.parse(payloadJsonString);
            Intrinsics.b(element, "parser.parse(payloadJsonString)");
            this.postEvent(eventName, element.a());
        }
        catch(Exception ignored) {
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
