/*
 * Turns Retrofit call results into ConnectionStatus reports for the listener and hands payloads or
 * error bodies to subclass hooks. A successful response reports Success, then passes the unwrapped
 * data to onSuccess. A 503 reports ServiceUnreachable and passes an empty error body, while any
 * other failing code passes the body parsed with Gson. Transport failures are dropped when either
 * the callback or the call is canceled; connection errors report Offline, and the rest are logged
 * and rethrown. Every status reaches listener.onResult through dispatchState.
 */
package app.core;

import com.garnofen.drive.api.GarnoFenApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that reports the outcome as a ConnectionStatus to the listener. Subclasses
 * handle the payload and error bodies.
 */
public abstract class ApiCallback implements Callback {

    /**
     * Read only in onFailure; when true, failures are dropped without any status or log.
     */
    public boolean canceled;

    public final ApiClient listener;

    public ApiCallback(ApiClient listener) {
        this.listener = listener;
    }

    public void dispatchState(ConnectionStatus state) {
        listener.onResult(state);
    }

    /**
     * Receives the data field of the DataJson body, after Success has already been dispatched.
     */
    public abstract void onSuccess(Object data);

    public void onRequestFailure(Call call, Throwable t) {
        Analytics params = Analytics.Companion.fromPairs(
                kotlin.TuplesKt.to("callback", this.getClass().getSimpleName()),
                kotlin.TuplesKt.to("msg", t.getMessage())
        );

        EventTracker.INSTANCE.logError("API_ERROR::SER_DESER", params);
        // The failure is logged, then passed on unchanged.
        throw ApiCallback.<RuntimeException>sneakyThrow(t);
    }

    public abstract void onErrorResponse(Response response, ErrorResponseJson errorBody);

    public void notifyState(ConnectionStatus state) {
        dispatchState(state);
    };

    public ErrorResponseJson parseErrorBody(Response response) {
        ErrorResponseJson errorBody;

        // Any exception while reading or parsing, including a missing error body, yields the empty
        // error object instead of propagating.
        try {
            String strErrorBody = response.errorBody().string();
            errorBody = (ErrorResponseJson) GarnoFenApi.instance.getGson().fromJson(strErrorBody, ErrorResponseJson.class);
        } catch (Exception exception) {
            errorBody = ErrorResponseJson.Companion.empty();
        }

        return errorBody;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if ((!this.canceled) && (!call.isCanceled())) {
            if (ErrorClassifier.INSTANCE.isConnectionError(t)) {
                notifyState(ConnectionStatus.Offline.INSTANCE);
            } else {
                onRequestFailure(call, t);
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            dispatchState(ConnectionStatus.Success.INSTANCE);

            Object payload = ((DataJson) response.body()).getData();
            onSuccess(payload);
        } else {
            int responseCode = response.code();

            switch (responseCode) {
                // A 503 body is never parsed; the subclass always gets an empty error object for
                // it.
                case 503:
                    dispatchState(ConnectionStatus.ServiceUnreachable.INSTANCE);
                    onErrorResponse(response, ErrorResponseJson.Companion.empty());
                    break;
                default:
                    onErrorResponse(response, parseErrorBody(response));
            }
        }
    }

    /**
     * Casting to the inferred T lets a checked Throwable leave onRequestFailure without a throws
     * clause; it never returns, so the caller's throw only satisfies the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
