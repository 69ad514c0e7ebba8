package app.viewmodel;

import app.analytics.logging.AnalyticsLogger;
import app.device.DeviceUtilKt;
import app.http.ToastUtil;

import kotlin.Pair;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;

public final class ViewModelErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final BaseViewModel viewModel;

    public ViewModelErrorHandler(CoroutineContext.Key<?> key, BaseViewModel baseViewModel) {
        super(key);
        this.viewModel = baseViewModel;
    }

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable throwable) {
        Object[] args = new Object[0];
        r.a.a.b_2[] forest = r.a.a.b;
        for (r.a.a.b_2 tree : forest) {
            tree.d(throwable, "ViewModel error: ", args);
        }
        String message = DeviceUtilKt.getErrorMessage(throwable);
        if (throwable instanceof HttpException) {
            AnalyticsLogger.logError$default(AnalyticsLogger.INSTANCE, new BaseViewModel.HttpApiException(message, (HttpException) throwable), null, null, 6);
        } else {
            AnalyticsLogger.logError$default(AnalyticsLogger.INSTANCE, throwable, null, null, 6);
        }
        if (this.viewModel.errorLiveData.e()) {
            DeviceUtilKt.updateValue(this.viewModel.errorLiveData, new Pair<>(message, throwable));
        } else {
            ToastUtil.showToast(message);
        }
        // Replace the failed job so that the scope can launch again
        this.viewModel.job = k.a.f0.a.c(null, 1, null);
        BaseViewModel baseViewModel = this.viewModel;
        baseViewModel.coroutineContext = baseViewModel.coroutineContext.plus(baseViewModel.job);
    }
}
