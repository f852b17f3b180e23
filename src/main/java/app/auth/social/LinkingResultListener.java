/*
 * Keeps an IdpResponse next to its LinkingSocialProviderResponseHandler, because the task
 * callbacks hand over only the task or its result. Completion and success each forward both of
 * them to a different static method of the handler class.
 */
package app.auth.social;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public final class LinkingResultListener implements OnSuccessListener, OnCompleteListener {
    public final IdpResponse response;
    public final LinkingSocialProviderResponseHandler handler;

    public LinkingResultListener(LinkingSocialProviderResponseHandler handler, IdpResponse response) {

        this.handler = handler;
        this.response = response;
    }

    @Override
    public void onComplete(Task task) {
        // Receives the whole task, whether it succeeded or failed, along with the response
        // captured at construction.
        LinkingSocialProviderResponseHandler.b(this.handler, this.response, task);
    }

    @Override
    public void onSuccess(Object value) {
        IdpResponse currentResponse = this.response;
        // The cast works only when this listener is attached to a task whose result is an
        // AuthResult; any other result type throws ClassCastException here.
        AuthResult result = (AuthResult)value;

        LinkingSocialProviderResponseHandler.h(handler, currentResponse, result);
    }
}
