/*
 * Closed set of dialog payloads: new-user guide text or update features.
 */
package taldeto.fast

sealed class DialogData {

    class NewUserGuideDialogData(val guideText: String) : DialogData()

    class UpdateFeaturesExhibitionDialogData(val features: List<String>) : DialogData()
}
