/*
 * Empty view binding class for the share layout, with no members.
 */
package taldeto.fast.databinding;

import androidx.viewbinding.ViewBinding;

public final class ShareLayoutBinding implements ViewBinding {}
