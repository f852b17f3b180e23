/*
 * Forwards a task's success result to SocialProviderResponseHandler. A mode fixed at construction
 * decides both how the result is cast and which static method receives it, together with the
 * stored IdpResponse.
 */
package app.auth.social;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

import java.util.List;

public final class SocialSuccessListener implements OnSuccessListener {
    public final int mode;
    public final SocialProviderResponseHandler handler;
    public final IdpResponse response;

    public SocialSuccessListener(SocialProviderResponseHandler handler, IdpResponse response,int mode) {
        this.mode = mode;
        this.handler = handler;
        this.response = response;
    }

    @Override
    public final void onSuccess(Object value) {
        // Mode 0 expects a List and calls g; any other mode expects an AuthResult and calls e. A
        // mode that does not match the task's result type throws ClassCastException.
        switch (mode){
            case 0:
                IdpResponse currentResponse = this.response;
                List list = (List)value;
                SocialProviderResponseHandler.g(handler, currentResponse, list);
                break;
            default:
                // currentResponse is declared inside case 0, but all cases of a switch share one
                // scope, so this branch reassigns that variable.
                currentResponse = this.response;
                AuthResult result = (AuthResult)value;
                SocialProviderResponseHandler.e(handler, currentResponse, result);
                break;

        }

    }
}
