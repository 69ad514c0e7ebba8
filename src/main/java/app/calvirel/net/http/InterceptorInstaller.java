/*
 * One-argument function applied to an OkHttp client builder: it adds a fresh HeaderInterceptor and
 * returns Unit. RetrofitBuilder calls its shared instance once for each client it builds.
 */
package app.calvirel.net.http;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

public final class InterceptorInstaller
  extends Lambda
  implements Function1
{
  public static final InterceptorInstaller instance = new InterceptorInstaller();

    public InterceptorInstaller(){
      super(1);
  }

    @Override
    public Object invoke(Object o){
      OkHttpClient.Builder paramb = (OkHttpClient.Builder) o;
      Intrinsics.checkParameterIsNotNull(paramb, "$receiver");
      paramb.addInterceptor(new HeaderInterceptor());
      return Unit.INSTANCE;
  }
}
