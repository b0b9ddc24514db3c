/*
 * Shows progress, alert and error dialogs through a BaseView host and turns a Throwable into an
 * error dialog. Every display call checks the host first and does nothing, or returns false, when
 * none is set, so presenters can call them after their view is gone. handleError builds ERROR
 * dialog data, handleErrorWithDialog reads the HTTP error body, and displayError picks title and
 * message by a fixed precedence. The $default methods fill in default arguments chosen by a
 * bitmask.
 */
package com.zenletor.logic.presenters;

import com.google.gson.GsonBuilder;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.entity.ErrorResponse;
import com.zenletor.logic.R;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.Response;

public abstract class ErrorDialogPresenter {

    private BaseView dialogHost;

    protected final void setDialogHost(BaseView view) {
        dialogHost = view;
    }

    /**
     * Returns true only when a host exists and the dialog was sent to it; the dialog is marked as
     * not dismissible.
     */
    public final boolean showProgressDialog(int messageResId) {
        DialogData dialogData = new DialogData(DialogData.Type.PROGRESS);
        dialogData.setMessageResId(messageResId);
        dialogData.setDismissible(false);
        BaseView view = dialogHost;
        boolean showing = false;

        if (view != null) {
            if (view != null) {
                view.showDialog(dialogData);
            }

            showing = true;
        }

        return showing;
    }

    /**
     * A null titleResId leaves the title unset; the return value follows the same rule as
     * showProgressDialog.
     */
    public final boolean showAlertDialog(int messageResId, Integer titleResId) {
        boolean showing = false;
        DialogData dialogData = new DialogData(DialogData.Type.ALERT);

        if (titleResId != null) {
            dialogData.setTitleResId(titleResId.intValue());
        }

        dialogData.setMessageResId(messageResId);
        BaseView view = dialogHost;

        if (view != null) {
            if (view != null) {
                view.showDialog(dialogData);
            }

            showing = true;
        }

        return showing;
    }

    public final void showDialog(DialogData dialogData) {
        BaseView view = dialogHost;

        if (view != null) {
            view.showDialog(dialogData);
        }
    }

    public final void hideLoadingDialog() {
        BaseView view = dialogHost;

        if (view != null) {
            view.dismissLoading();
        }
    }

    /**
     * With no throwable, displayError handles only a nonzero messageResId; if messageResId is 0 it
     * falls to the last branch, shows nothing and returns false.
     */
    public final boolean showErrorDialog(int titleResId, int messageResId) {
        return handleError(null, false, titleResId, messageResId);
    }

    /**
     * Bit 1 of mask replaces messageResId with R.string.loading, which is what the no-argument
     * showLoadingDialog asks for with mask 1; a non-null handler always throws.
     */
    public static boolean showLoadingDialog$default(ErrorDialogPresenter presenter, int messageResId, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLoadingDialog");
        } else {
            if ((mask & 1) != 0) {
                messageResId = R.string.loading;
            }

            return presenter.showProgressDialog(messageResId);
        }
    }

    public final boolean handleError(Throwable throwable, boolean onlyMessage, int titleResId, int messageResId) {
        DialogData dialogData = new DialogData(DialogData.Type.ERROR);
        dialogData.setMessageResId(messageResId);
        dialogData.setTitleResId(titleResId);
        return handleErrorWithDialog(throwable, dialogData, onlyMessage);
    }

    /**
     * Each mask bit restores one default: 2 sets onlyMessage to false, 4 sets titleResId to 0, 8
     * sets messageResId to 0. Mask 14 (2+4+8) resets all three, as handleError(Throwable) does; a
     * non-null handler throws.
     */
    public static boolean handleError$default(ErrorDialogPresenter presenter, Throwable throwable, boolean onlyMessage, int titleResId, int messageResId, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleError");
        } else {
            if ((mask & 2) != 0) {
                onlyMessage = false;
            }

            if ((mask & 4) != 0) {
                titleResId = 0;
            }

            if ((mask & 8) != 0) {
                messageResId = 0;
            }

            return presenter.handleError(throwable, onlyMessage, titleResId, messageResId);
        }
    }

    public final boolean handleErrorWithDialog(Throwable throwable, DialogData dialogData, boolean onlyMessage) {
        // The error body can be read only once, so it is read here and handed to displayError
        // with the server message taken from it; with no host the method returns false without
        // reading anything.
        if (dialogHost == null) {
            return false;
        }
        String errorBody = throwable instanceof HttpException ? readErrorBody((HttpException) throwable) : null;
        return displayError(throwable, dialogData, onlyMessage, extractErrorMessage(errorBody), errorBody);
    }

    private final boolean displayError(Throwable throwable, DialogData dialogData, boolean onlyMessage, String serverMessage, String error) {
        try {
            dialogData.setType(DialogData.Type.ERROR);
            // A title of 0 means none was given, so the generic error title is used; later
            // branches may still replace it.
            dialogData.setTitleResId(dialogData.getTitleResId() != 0 ? dialogData.getTitleResId() : R.string.error);
            boolean isBaseApiException = throwable instanceof HttpException;
            boolean handled = true;
            // The labeled block lets the 401 and no-network cases leave early with handled still
            // true, skipping the message checks below.
            resolveMessage:
            {
                // A 401 asks the host to restore a session-expired state; the error dialog is
                // still shown afterwards, with whatever message the data already carries.
                if (isBaseApiException && ((HttpException) throwable).code() == 401) {
                    BaseView view = dialogHost;

                    if (view != null) {
                        view.restoreState(SessionExpired.Companion.create());
                    }
                    break resolveMessage;
                }

                // Compares the raw error body text, not the parsed server message.
                if (isBaseApiException && "NO_INTERNET_CONNECTION_rx".equals(error)) {
                    dialogData.setTitleResId(R.string.error_no_network_title);
                    dialogData.setMessageResId(R.string.error_no_network);
                    break resolveMessage;
                }

                if (throwable instanceof UnknownHostException) {
                    dialogData.setTitleResId(R.string.error_no_network_title);
                    dialogData.setMessageResId(R.string.error_no_network);
                } else {
                    // Precedence when the error is neither a 401 nor a no-network case: an
                    // explicit messageResId, then the unknown message when onlyMessage is set,
                    // then for HTTP errors the parsed server message or the unknown message when
                    // it is empty, then the timeout texts. For example, an HTTP 500 whose body
                    // parses to no message gets R.string.error_unknown.
                    if (dialogData.getMessageResId() != 0) {
                        dialogData.setMessageResId(dialogData.getMessageResId());
                    } else if (onlyMessage) {
                        dialogData.setMessageResId(R.string.error_unknown);
                    } else if (isBaseApiException && ((CharSequence) serverMessage).length() == 0) {
                        dialogData.setMessageResId(R.string.error_unknown);
                    } else if (isBaseApiException && ((CharSequence) serverMessage).length() > 0) {
                        AppLog.debug(serverMessage);
                        dialogData.setMessage(serverMessage);
                    } else if (throwable instanceof SocketTimeoutException) {
                        dialogData.setTitleResId(R.string.error_timeout_title);
                        dialogData.setMessageResId(R.string.error_timeout);
                    } else {
                        // Any other throwable with no message resource, such as an
                        // IllegalStateException, is left unhandled: no dialog is shown and false
                        // is returned.
                        handled = false;
                    }
                }
            }

            // Only handled errors dismiss the loading dialog; when false is returned, a loading
            // dialog stays on screen.
            if (handled) {
                BaseView view = dialogHost;
                if (view != null) {
                    view.dismissLoading();
                }

                view = dialogHost;
                if (view != null) {
                    view.showDialog(dialogData);
                }
            }

            return handled;
        } catch (Throwable thrown) {
            // Lets a checked exception escape without being declared.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The text of the error body, or null when there is none or it cannot be read.
     */
    private final String readErrorBody(HttpException exception) {
        Response response = exception.response();
        ResponseBody errorBody;
        if (response == null || (errorBody = response.errorBody()) == null) {
            return null;
        }
        try {
            return errorBody.string();
        } catch (IOException e) {
            AppLog.warn(e);
            return null;
        }
    }

    /**
     * Never returns null: a null body becomes empty text, which Gson parses to no object, and
     * malformed JSON throws inside the try and is logged; both give an empty string.
     */
    private final String extractErrorMessage(String json) {
        String message;

        try {
            if (json == null) {
                json = "";
            }

            // A new Gson is built on each call, separate from the gson field that BasePresenter
            // holds.
            ErrorResponse errorResponse = (new GsonBuilder()).create().fromJson(json, ErrorResponse.class);
            if (errorResponse != null) {
                message = errorResponse.getMessage();
                if (message != null) {
                    return message;
                }
            }
            message = "";
        } catch (Exception e) {
            AppLog.warn(e);
            message = "";
        }

        return message;
    }

    public final boolean handleError(Throwable throwable) {
        return handleError$default(this, throwable, false, 0, 0, 14, (Object) null);
    }

    public final boolean showLoadingDialog() {
        return showLoadingDialog$default((ErrorDialogPresenter) this, 0, 1, (Object) null);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
