/*
 * Turns the outcome of one upload call into a CaldeBexResult, so callers get either the value or
 * an Error with a message and a numeric category. Subclasses inherit execute, which branches on
 * the UploadApiResult subtype. API errors are matched by the error code in the response body. HTTP
 * errors use the response message or the status code. Thrown and unknown failures use their string
 * form.
 */
package caldebex.module.iovation.private_;

import caldebex.CaldeBexResult;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class ApiResultMapper {
    /**
     * This runs the action once and maps its UploadApiResult to a CaldeBexResult. Success carries the
     * value, and each failure kind becomes an Error with a numeric category.
     */
    public final <T> CaldeBexResult<T> execute(Factory<? extends UploadApiResult<? extends T>> action) {
        Intrinsics.checkNotNullParameter(action, "action");

        CaldeBexResult.Error error;

        // The action runs synchronously on the caller's thread. A null result matches none of the
        // instanceof checks and ends in NoWhenBranchMatchedException.
        UploadApiResult<? extends T> result = action.invoke();

        if (result instanceof UploadApiResult.Success) {
            T success = ((UploadApiResult.Success<? extends T>) result).getValue();
            return new CaldeBexResult.Success<>(success);
        } else if (result instanceof UploadApiResult.Failure.ApiError) {
            UploadApiResult.Failure.ApiError<? extends T> apiError = (UploadApiResult.Failure.ApiError<? extends T>) result;
            // Codes are compared exactly, case included, so a code that differs only in case falls
            // to the default branch. Several codes share one message, such as both not-unique
            // codes giving category 41.
            switch (apiError.response.errorBody.getCode()) {
                case "not_found":
                    error = new CaldeBexResult.Error("not_found", 40);
                    break;
                case "code_invalid":
                    error = new CaldeBexResult.Error("record_code_invalid", 40);
                    break;
                case "code_required":
                    error = new CaldeBexResult.Error("record_code_invalid", 40);
                    break;
                case "auth_key_invalid":
                    error = new CaldeBexResult.Error(Messages.AUTH_KEY_INVALID, 40);
                    break;
                case "data_invalid":
                    error = new CaldeBexResult.Error("Compressed data invalid", 40);
                    break;
                case "action_forbidden":
                case "standalone_flow_not_supported":
                    error = new CaldeBexResult.Error("Action is forbidden", 42);
                    break;
                case "record_number_required":
                    error = new CaldeBexResult.Error(Messages.RECORD_NUMBER_REQUIRED, 40);
                    break;
                case "reference_number_invalid":
                case "record_number_invalid":
                    error = new CaldeBexResult.Error(Messages.RECORD_NUMBER_INVALID, 40);
                    break;
                case "reference_number_not_unique":
                case "record_number_not_unique":
                    error = new CaldeBexResult.Error(Messages.RECORD_NUMBER_NOT_UNIQUE, 41);
                    break;
                case "subscription_suspended":
                    error = new CaldeBexResult.Error("Subscription is inactive", 42);
                    break;
                case "500":
                    error = new CaldeBexResult.Error("Internal Server Error", 50);
                    break;
                // This code is matched as a whole sentence, and its message joins that same text
                // with the body detail, separated by a space.
                case "One or more validation errors occurred.":
                    error = new CaldeBexResult.Error(apiError.response.errorBody.getCode() + " " + apiError.response.errorBody.getDetail(), 40);
                    break;
                case "data_recently_uploaded":
                    error = new CaldeBexResult.Error("data_recently_uploaded", 702);
                    break;
                // Any unlisted code keeps both the code and the HTTP status in the message. For
                // example, code "quota" with status 503 gives "quota Status code 503" in category
                // 50.
                default:
                    error = new CaldeBexResult.Error(apiError.response.errorBody.getCode() + " Status code " + apiError.response.statusCode, 50);
                    break;
            }

            return error;
        } else if (result instanceof UploadApiResult.Failure.HttpError) {
            UploadApiResult.Failure.HttpError<? extends T> httpError = (UploadApiResult.Failure.HttpError<? extends T>) result;

            String message = httpError.response.message;

            // When the response has no message, the status stands in, so a 404 without a message
            // becomes "Status code 404" in category 80.
            if (message == null)
                message = "Status code " + httpError.response.statusCode;

            return new CaldeBexResult.Error(message, 80);
        } else if (result instanceof UploadApiResult.Failure.ExceptionError) {
            UploadApiResult.Failure.ExceptionError<? extends T> exceptionError = (UploadApiResult.Failure.ExceptionError<? extends T>) result;

            // Exceptions share category 80 with HTTP errors, and their toString becomes the
            // message text. Only unknown errors get category 90.
            return new CaldeBexResult.Error(
                    exceptionError.exception.toString(), 80);
        } else if (result instanceof UploadApiResult.Failure.UnknownError) {
            UploadApiResult.Failure.UnknownError<? extends T> unknownError = (UploadApiResult.Failure.UnknownError<? extends T>) result;

            return new CaldeBexResult.Error(
                    unknownError.error.toString(), 90);
        }

        // Reached only when the result is null or a subtype not handled above.
        throw new NoWhenBranchMatchedException();
    }
}
