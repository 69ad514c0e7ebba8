/*
 * InvocationHandler for a java.lang.reflect.Proxy that forwards each interface call to target by
 * reflection. Methods declared by Object, such as toString, hashCode and equals, run on the
 * handler itself rather than on target. With no target, every call returns a zero-like default, so
 * calls on the proxy do nothing but still return a value of the right type.
 */
package app.render.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProxyInvocationHandler implements InvocationHandler {
    @Nullable
    public final Object target;

    public ProxyInvocationHandler(@Nullable Object target) {
        this.target = target;
    }

    @Override
    @Nullable
    public Object invoke(@NotNull Object proxy, @NotNull Method method, @Nullable Object[] args) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkParameterIsNotNull(proxy, "proxy");
        Intrinsics.checkParameterIsNotNull(method, "method");
        if (Intrinsics.areEqual(method.getDeclaringClass(), Object.class)) {
            return method.invoke(this, args);
        }
        Object delegate = this.target;
        if (delegate == null) {
            // Without a target, numeric return types get 0, boolean gets false and everything else null
            Class<?> returnType = method.getReturnType();
            // Each primitive return type gets a zero boxed in its own wrapper type.
            if (Intrinsics.areEqual(returnType, (Class) Integer.TYPE)) {
                // Returning null here for a primitive return type would make the proxy throw
                // NullPointerException when it unboxes the result.
                return 0;
            }
            if (Intrinsics.areEqual(returnType, (Class) Short.TYPE)) {
                return (short) 0;
            }
            if (Intrinsics.areEqual(returnType, (Class) Long.TYPE)) {
                return 0L;
            }
            if (Intrinsics.areEqual(returnType, (Class) Character.TYPE)) {
                return (char) 0;
            }
            if (Intrinsics.areEqual(returnType, (Class) Byte.TYPE)) {
                return (byte) 0;
            }
            if (Intrinsics.areEqual(returnType, (Class) Float.TYPE)) {
                return 0f;
            }
            if (Intrinsics.areEqual(returnType, (Class) Double.TYPE)) {
                return 0d;
            }
            if (Intrinsics.areEqual(returnType, (Class) Boolean.TYPE)) {
                return false;
            }
            // Reached for void and for every reference return type; for void the proxy discards
            // the value.
            return null;
        } else if (args == null) {
            // A call to a method with no parameters arrives with args null, so an empty array is
            // passed on instead.
            return method.invoke(delegate, new Object[0]);
        } else {
            // Target gets a fresh array copy. An exception from target comes back wrapped in
            // InvocationTargetException, which the proxy passes to its caller as
            // UndeclaredThrowableException unless the interface method declares it.
            return method.invoke(delegate, Arrays.copyOf(args, args.length));
        }
    }
}
