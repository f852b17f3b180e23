/*
 * Wraps a no-argument action so that invoking the wrapper runs it and returns Unit. An integer
 * kind picks the branch. Nearly every branch just calls the action. Kind 7 tolerates a null
 * action, and kind 26 first hands the contact-author plugin to LocalPluginKt.executeInIO. Both
 * fields are final, so one instance always takes the same branch.
 */
package taldeto.fast.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.floatbar.SOURCE;
import taldeto.fast.feature.floatbar.components.FloatbarKt;
import taldeto.fast.feature.settings.ContactAuthorKt;
import taldeto.fast.plugin.LocalPlugin;
import taldeto.fast.plugin.LocalPluginKt;

/**
 * Implements Kotlin's Function0, so an instance can be passed wherever a () -> Unit callback is
 * expected.
 */
public final class ActionRunner implements Function0 {

    /**
     * Must be non-null for every kind except 7, because the other branches call invoke on it
     * unconditionally and would throw NullPointerException.
     */
    public final Function0 action;
    /**
     * Values 0 through 28 have their own cases. Any other value, including a negative one, falls
     * to the default branch, which behaves like the plain cases.
     */
    public final int kind;

    public ActionRunner(int i, Function0 action) {
        this.kind = i;
        this.action = action;
    }

    /**
     * Returns Unit.INSTANCE on every path once the action has run; an exception thrown by the
     * action propagates instead.
     */
    @Override
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        Function0 function0 = this.action;

        switch (this.kind) {
            case 0:
                function0.invoke();
                return result;

            case 1:
                function0.invoke();
                return result;

            case 2:
                function0.invoke();
                return result;

            case 3:
                function0.invoke();
                return result;

            case 4:
                function0.invoke();
                return result;

            case 5:
                function0.invoke();
                return result;

            case 6:
                float defaultSize = IconKt.DefaultIconSize;
                function0.invoke();
                return result;

            // With kind 7 and a null action, invoke does nothing and still returns Unit.
            case 7:
                if (function0 != null) {
                    function0.invoke();
                }
                return result;

            case 8:
                function0.invoke();
                return result;

            case 9:
                function0.invoke();
                return result;

            case 10:
                function0.invoke();
                return result;

            case 11:
                function0.invoke();
                return result;

            case 12:
                function0.invoke();
                return result;

            case 13:
                function0.invoke();
                return result;

            case 14:
                function0.invoke();
                return result;

            case 15:
                float defaultSize2 = FloatbarKt.DefaultIslandSize;
                function0.invoke();
                return result;

            case 16:
                float defaultSize3 = FloatbarKt.DefaultIslandSize;
                function0.invoke();
                return result;

            case 17:
                function0.invoke();
                return result;

            case 18:
                function0.invoke();
                return result;

            case 19:
                function0.invoke();
                return result;

            case 20:
                function0.invoke();
                return result;

            case 21:
                function0.invoke();
                return result;

            case 22:
                function0.invoke();
                return result;

            case 23:
                function0.invoke();
                return result;

            case 24:
                function0.invoke();
                return result;

            case 25:
                function0.invoke();
                return result;

            // The plugin call runs first, with SOURCE.CONTACT_AUTHOR. If executeInIO throws, the
            // wrapped action is never invoked.
            case 26:
                LocalPlugin.DeeplinkPlugin authorPlugin = ContactAuthorKt.authorPlugin;
                SOURCE source = SOURCE.CONTACT_AUTHOR;
                LocalPluginKt.executeInIO(ContactAuthorKt.authorPlugin, "", source);
                function0.invoke();
                return result;

            case 27:
                function0.invoke();
                return result;

            case 28:
                function0.invoke();
                return result;

            default:
                function0.invoke();
                return result;
        }
    }
}
