/*
 * Keeps an IdpResponse and an AuthCredential next to their SocialProviderResponseHandler, so that
 * one task's outcome can be passed on with both. A failure goes to b with the exception, and a
 * success goes to d with the task result.
 */
package app.auth.social;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;

import java.util.List;

public final class SocialSignInListener implements OnSuccessListener, OnFailureListener {
    public final AuthCredential credential;
    public final IdpResponse response;
    public final SocialProviderResponseHandler handler;

    public SocialSignInListener(SocialProviderResponseHandler handler, IdpResponse response, AuthCredential credential) {

        this.handler = handler;
        this.response = response;
        this.credential = credential;
    }

    @Override
    public void onFailure(Exception e) {
        IdpResponse currentResponse = this.response;
        AuthCredential currentCredential = this.credential;
        SocialProviderResponseHandler.b(handler, currentResponse, currentCredential, e);
    }

    @Override
    public void onSuccess(Object value) {
        AuthCredential currentCredential = this.credential;
        // The task result must be a List or this cast throws ClassCastException; the elements are
        // not checked, so the raw list is passed on as it is.
        List list = (List)value;
        SocialProviderResponseHandler.d(this.handler, this.response, currentCredential, list);
    }
}
