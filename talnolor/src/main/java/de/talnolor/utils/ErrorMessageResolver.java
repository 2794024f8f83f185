/*
 * Turns request failures into user-facing text. It looks up string resources whose names are built
 * at runtime from an error-code name or a status code, and falls back to generic or unknown-error
 * strings when no such resource exists. formatErrorInfo joins a RequestError's message, code text
 * and detail, and getValidationMessage maps a RequestStatus to a validator message.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.android.R;
import de.talnolor.app.RequestException;
import de.talnolor.data.Location2;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestStatus;

public class ErrorMessageResolver
{

    public static CharSequence errorCodeText(Context context, ErrorCode error)
    {
        Resources res = context.getResources();
        // Kept when no per-code resource exists or the lookup throws.
        int id = R.string.haf_error_unknown;
        try
        {
            // A constant named X becomes "haf_error_code_X"; getIdentifier returns 0 when no
            // string of that name exists.
            String name = "haf_error_code_" + error.name();
            int lid = res.getIdentifier(name, "string", context.getPackageName());
            if (lid != 0)
            {
                id = lid;
            }
        }
        catch (Exception e)
        {
            // fallback
        }
        return res.getText(id);
    }

    public static String getExceptionMessage(Context context, Exception e)
    {

        Resources res = context.getResources();
        // May be null; only the non-RequestException branch replaces a null message.
        String message = e.getMessage();
        if (e instanceof RequestException)
        {
            RequestException ex = (RequestException) e;
            int lid = 0;
            int id = 0;
            try
            {
                // For example, status code 404 becomes "haf_error_inet_404".
                String name = "haf_error_inet_" + ex.getStatusCode();
                lid = res.getIdentifier(name, "string", context.getPackageName());
            }
            catch (Exception ignored)
            {
            }
            if (lid != 0)
            {
                id = lid;
            }
            if (id != 0)
            {
                message = res.getText(id).toString();
            } else
            {
                // The exception's own message is wrapped in the generic template; null or empty
                // text gives the unknown-error string instead.
                message = ex.getErrorMessage();
                if (message != null && message.length() > 0)
                {
                    message = res.getString(R.string.haf_error_generic, message);
                } else
                {
                    message = res.getString(R.string.haf_error_unknown);
                }
            }
        } else
        {
            if (message == null)
            {
                // The class name is the last resort, so the generic template always receives an
                // argument.
                message = e.getClass().getName();
            }
            message = res.getString(R.string.haf_error_generic, message);
        }
        return message;
    }

    public static String formatErrorInfo(Context context, RequestError error)
    {
        StringBuilder result = new StringBuilder();
        if (error.getMessage() != null)
        {
            result.append(error.getMessage());
        }
        if (error.getErrorCode() != null)
        {
            // A newline is added only between message and code text, never at the start.
            if (result.length() != 0)
            {
                result.append("\n");
            }
            result.append(errorCodeText(context, error.getErrorCode()));
        }
        if (error.getDetail() != null)
        {
            // The detail is appended in parentheses even when nothing precedes it; message "A"
            // with detail "B" gives "A (B)".
            result.append(" (").append(error.getDetail()).append(")");
        }
        return result.toString();
    }


    public static String getValidationMessage(Context context, RequestStatus result, Location2 context_location)
    {
        String message;
        Resources res = context.getResources();
        switch (result)
        {
            case SEARCH_MODE_INCOMPATIBLE:
                message = res.getString(R.string.haf_error_validator_mode_incompatible);
                break;
            case INPUT_INCOMPLETE:
                message = res.getString(R.string.haf_error_validator_incomplete);
                break;
            case INPUT_EQUIVALENT:
                message = res.getString(R.string.haf_equivalent_input);
                break;
            case CANCELED:
                message = res.getString(R.string.haf_error_validator_cancelled);
                break;
            case LOCATION_UNKNOWN:
                // With no location this falls through to default and yields the unknown-error
                // text.
                if (context_location != null)
                {
                    message = res.getString(R.string.haf_error_validator_named_location_unknown, context_location.getName());
                    break;
                }
            default:
                message = res.getString(R.string.haf_error_unknown);
        }

        return message;
    }
}
