/*
 * Handles uncaught coroutine failures in a BaseViewModel scope. It logs the throwable, reports it
 * to analytics, shows the user a message and then re-arms the scope. The message comes from
 * DeviceUtilKt.tipMessage. It is posted together with the throwable to errorLiveData when an
 * observer is active, and shown as a toast otherwise.
 */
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
import kotlinx.coroutines.JobKt;
import timber.log.Timber;

public final class ViewModelErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final BaseViewModel viewModel;

    public ViewModelErrorHandler(CoroutineContext.Key<?> key, BaseViewModel baseViewModel) {
        super(key);
        this.viewModel = baseViewModel;
    }

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable throwable) {
        Object[] args = new Object[0];
        Timber.e(throwable, "ViewModel error: ", args);
        String message = DeviceUtilKt.tipMessage(throwable);
        // An HttpException is wrapped in HttpApiException so the analytics record carries the
        // user-facing message, with the HTTP error as its cause.
        if (throwable instanceof HttpException) {
            AnalyticsLogger.logError(AnalyticsLogger.INSTANCE, new BaseViewModel.HttpApiException(message, (HttpException) throwable), null, null, 6);
        } else {
            AnalyticsLogger.logError(AnalyticsLogger.INSTANCE, throwable, null, null, 6);
        }
        if (this.viewModel.errorLiveData.hasActiveObservers()) {
            DeviceUtilKt.tryPost(this.viewModel.errorLiveData, new Pair<>(message, throwable));
        } else {
            ToastUtil.showToast(message);
        }
        // Replace the failed job so that the scope can launch again
        this.viewModel.job = JobKt.Job(null);
        // plus replaces the context element that has the same key, so the new job takes the failed
        // job's place in the context rather than sitting beside it.
        BaseViewModel baseViewModel = this.viewModel;
        baseViewModel.coroutineContext = baseViewModel.coroutineContext.plus(baseViewModel.job);
    }
}
