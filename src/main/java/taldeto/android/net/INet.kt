/*
 * Empty interface implemented by Net and DefaultNetImpl; it declares no members.
 */
package taldeto.android.net

interface INet {

}
