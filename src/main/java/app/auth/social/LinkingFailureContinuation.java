/*
 * Adapts a LinkingSocialProviderResponseHandler to the Play services task callbacks, so that one
 * object can act as both a failure listener and a task continuation, each passing the stored
 * handler to a static method.
 */
package app.auth.social;

import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class LinkingFailureContinuation implements OnFailureListener, Continuation {
    public final LinkingSocialProviderResponseHandler handler;

    public LinkingFailureContinuation(LinkingSocialProviderResponseHandler handler) {

        this.handler = handler;
    }

    @Override
    public void onFailure(Exception e) {
        LinkingSocialProviderResponseHandler.c(this.handler, e);
    }

    @Override
    public Object then(Task task) {
        // The continuation's result is whatever e returns, so the next task in the chain receives
        // that value.
        return LinkingSocialProviderResponseHandler.e(this.handler, task);
    }
}
