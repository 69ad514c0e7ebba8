/*
 * Zero-argument function that resolves a TemplateRepository from the global Koin container on each
 * call; the shared INSTANCE can back a lazy property.
 */
package app.editor.element2;

import app.device.DeviceUtilKt;
import app.template.di.TemplateRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the TemplateRepository from the dependency container.
public final class ExportManagerProvider extends Lambda implements Function0 {

  public static final ExportManagerProvider INSTANCE = new ExportManagerProvider();

  @Override
  public Object invoke() {
    // The lookup passes no qualifier and no parameters, so the unqualified definition for this
    // type is returned.
    return (TemplateRepository) DeviceUtilKt.getKoin().get(Reflection.getOrCreateKotlinClass(TemplateRepository.class), null, null);
  }

  public ExportManagerProvider() {
    super(0);
  }
}
