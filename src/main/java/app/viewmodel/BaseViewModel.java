/*
 * Base ViewModel that is itself a coroutine scope. Coroutines launched in it run on one dedicated
 * background thread, are children of a replaceable job, and report failures to
 * ViewModelErrorHandler. Errors reach the UI through errorLiveData, and onCleared stops the thread
 * and cancels the job.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.JobKt;

public class BaseViewModel extends ViewModel implements CoroutineScope {
    public CompletableJob job = JobKt.Job(null);
    /**
     * With a single thread, coroutines in this scope never run in parallel with each other.
     */
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();
    @NotNull
    public CoroutineContext coroutineContext = ExecutorsKt.from(this.executorService).plus(this.job).plus(new ViewModelErrorHandler(CoroutineExceptionHandler.Key, this));
    @NotNull
    public final LiveData<Pair<String, Throwable>> errorLiveData = new MutableLiveData<>();

    public static final class HttpApiException extends Exception {
        public HttpApiException(@NotNull String str, @NotNull HttpException httpException) {
            super(str, httpException);
            Intrinsics.checkParameterIsNotNull(str, "message");
            Intrinsics.checkParameterIsNotNull(httpException, "throwable");
        }
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public void onCleared() {
        this.executorService.shutdown();
        this.job.cancel(null);
    }
}
