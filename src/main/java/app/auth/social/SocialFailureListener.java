/*
 * Sends a task failure to one of two static methods of SocialProviderResponseHandler, chosen by a
 * mode that is fixed at construction.
 */
package app.auth.social;

import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.tasks.OnFailureListener;

public final class SocialFailureListener implements OnFailureListener {
    public final int mode;
    public final SocialProviderResponseHandler handler;

    public SocialFailureListener(SocialProviderResponseHandler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onFailure(Exception e) {
        // Mode 0 goes to f; every other value, negative or positive, goes to c with the same
        // exception.
        switch (mode){
            case 0:
                SocialProviderResponseHandler.f(handler, e);
                break;

            default:
                SocialProviderResponseHandler.c(handler, e);
                break;
        }
    }
}
