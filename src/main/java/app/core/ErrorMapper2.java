/*
 * Turns network and API failures into AppError values via AppError.Companion.createDefault. Each
 * mapper supplies a throwable, either wrapped or carried, and a message, using fixed text when the
 * source has none; the other arguments never vary.
 */
package app.core;

import com.garnofen.drive.mpp.api.model.error.ApiErrorJson;
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson;
import com.garnofen.drive.mpp.api.service.ApiErrorResponseException;
import com.garnofen.drive.mpp.api.service.NetworkStatusException;

public final class ErrorMapper2 {

    public static final ErrorMapper2 INSTANCE = new ErrorMapper2();

    /**
     * Wraps the connection status in a NetworkStatusException and always uses the fixed
     * connection-error message.
     */
    public final AppError fromConnectionError(ConnectionStatus errRes) {
        AppError.Companion companion = AppError.Companion;
        NetworkStatusException exception = new NetworkStatusException(errRes);
        return companion.createDefault(companion, exception, "Internet Connection Error", null, null, 12, null);
    }

    public final AppError fromApiResult(ApiError result) {
        AppError.Companion companion = AppError.Companion;
        ErrorSource errorHolder = result.getException();
        // Takes the carried throwable; a missing holder or throwable gets a placeholder
        // exception, so createDefault always receives a throwable.
        Throwable unwrapped = (errorHolder == null) ? null : errorHolder.getThrowable();
        if (unwrapped == null) {
            unwrapped = new Exception("ARSF-sae; Unexpected API error");
        }
        // The message comes from the error model when present; a missing model or message yields
        // the generic text.
        ApiErrorJson error = result.getErrorModel();
        String msg = error != null ? error.getMessage() : null;
        if(msg == null) msg = "Unexpected Error";
        return companion.createDefault(companion, unwrapped, msg, null, null, 12, null);
    }

    public final AppError fromApiErrorJson(ApiErrorJson error) {
        // Wraps the bare error in a response envelope so that fromErrorResponse builds the
        // AppError along the same path.
        ErrorResponseJson errorResponseJson = new ErrorResponseJson(error);
        return fromErrorResponse(errorResponseJson);
    }

    public final AppError fromErrorResponse(ErrorResponseJson error) {
        AppError.Companion companion = AppError.Companion;
        ApiErrorResponseException exception = new ApiErrorResponseException(error);
        ApiErrorJson inner = error.getError();
        // With no inner error or no message, the fixed fallback text is used.
        String msg = inner != null ? inner.getMessage() : null;
        if(msg == null) msg = "Internet Error";
        return companion.createDefault(companion, exception, msg, null, null, 12, null);
    }

}
