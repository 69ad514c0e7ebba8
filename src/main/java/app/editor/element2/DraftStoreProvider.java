/*
 * Zero-argument function that looks up a PrivilegeRepository in the global Koin container on each
 * call; the shared INSTANCE can back a lazy property.
 */
package app.editor.element2;

import app.device.DeviceUtilKt;
import app.privilege.PrivilegeRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the PrivilegeRepository from the dependency container.
public final class DraftStoreProvider extends Lambda implements Function0 {

  public static final DraftStoreProvider INSTANCE = new DraftStoreProvider();

  @Override
  public Object invoke() {
    // The lookup passes no qualifier and no parameters, so it returns the unqualified definition
    // registered for this type.
    return (PrivilegeRepository) DeviceUtilKt.getKoin().get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null);
  }

  public DraftStoreProvider() {
    super(0);
  }
}
