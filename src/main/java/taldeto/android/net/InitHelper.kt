package taldeto.android.net

/**
 * Marker type for Net.initHelper; it declares no members.
 */
interface InitHelper {

}
