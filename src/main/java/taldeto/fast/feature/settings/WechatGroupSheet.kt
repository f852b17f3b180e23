/*
 * Shows a web page inside a modal bottom sheet. WechatGroupSheet opens the sheet fully expanded at
 * a fixed share of screen height, hosts WechatWebView in it, and reports dismissal through
 * onDismiss. WechatWebView creates one WebView, keeps it across recompositions, starts loading at
 * creation, and shows a spinner until the first onPageFinished clears the shared isLoading state.
 * When the composable leaves composition, its DisposableEffect stops, clears, detaches and
 * destroys that same WebView.
 */
package taldeto.fast.feature.settings

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * 底部抽屉
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WechatGroupSheet (
    onDismiss: () -> Unit
) {
    // With skipPartiallyExpanded set to true, the sheet opens straight to the expanded state with
    // no half-height stop.
    val sheetState : SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The sheet height is taken from screenHeightDp, so an 800dp screen gives a 680dp sheet.
    val sheetHeight = LocalConfiguration.current.screenHeightDp.times(0.85f).dp
    ModalBottomSheet(
        sheetState = sheetState,
        onDismissRequest = onDismiss,
        modifier = Modifier.safeDrawingPadding()
    ) {

        // The 16dp bottom padding falls inside the fixed height, so the web view gets the sheet
        // height minus 16dp.
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .height(sheetHeight)
                .padding(bottom = 16.dp)
        ){
            WechatWebView()
        }
    }
}

/**
 * 加载微信群页面的 WebView
 */
@Composable
fun WechatWebView() {
    val context = LocalContext.current
    val isLoading = remember { mutableStateOf(true) }
    // Because remember has no keys, the WebView is built once per entry into composition, and
    // loadUrl inside apply starts loading before AndroidView attaches it.
    val webView = remember {
        WebView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            // Wide viewport together with overview mode zooms the page out until its full width
            // fits the view.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            settings.displayZoomControls = false
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // isLoading is only ever set to false, so later navigations inside the page do
                    // not bring the spinner back.
                    isLoading.value = false
                }
            }
            webChromeClient = WebChromeClient()
            loadUrl("https://app.example/wechat")
        }
    }

    // Keyed on Unit, this effect is disposed only when the composable leaves composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            // Loading stops and the view is detached before destroy, which comes last because the
            // WebView cannot be used after it; clearCache(true) also removes disk cache files.
            webView.apply {
                stopLoading()
                clearCache(true)
                clearHistory()
                (parent as? ViewGroup)?.removeView(this)
                destroy()
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The factory returns the remembered instance instead of creating a new one, so the view
        // on screen is the one onDispose destroys.
        AndroidView(
            factory = { webView },
            modifier = Modifier.fillMaxSize()
        )
        // Declared after the AndroidView, the spinner is drawn on top of the page.
        if (isLoading.value) {
            // 页面加载完成前显示进度
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }
}
