/*
 * Builds a preview screen whose buttons each push a message into one shared snackbar host state.
 * The Scaffold's snackbar slot renders that state through ModernSnackbarHost, and each button
 * click launches a coroutine that passes a message and an action label to showModernSnackbar.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import taldeto.fast.R

@Composable
fun ModernSnackbarPreviewScreen() {
    // Remembered so the host slot and every button use the same state across recompositions; a new
    // instance on each recomposition would leave the host reading a state the buttons no longer
    // feed.
    val snackbarHostState = remember { SnackbarHostState() }
    // Tied to this composable's lifetime, so any launched call still running is cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    // The host type is fixed at SnackbarType.Error, so all four buttons render through the same
    // host type and differ only in the message and action label they pass.
    Scaffold(
        snackbarHost = {
            ModernSnackbarHost(
                type = SnackbarType.Error,
                hostState = snackbarHostState
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The heading comes from a string resource, while the button texts and messages
                // are literals.
                Text(
                    text = stringResource(R.string.click),
                    style = MaterialTheme.typography.headlineMedium
                )
                Button(
                    onClick = {
                        scope.launch {
                            // Launched rather than called directly, so the click handler returns
                            // at once while the call runs in the remembered scope.
                            showModernSnackbar(
                                snackbarHostState,
                                message = "登录成功！欢迎使用",
                                actionLabel = "确定"
                            )
                        }
                    },
                    content = { Text(text = "显示快速登录成功提示（默认样式）") }
                )
                Button(
                    onClick = {
                        scope.launch {
                            showModernSnackbar(
                                snackbarHostState,
                                message = "登录失败，请检查用户名和密码",
                                actionLabel = "重试"
                            )
                        }
                    },
                    content = { Text(text = "显示快速登录失败提示（长时间显示）") }
                )
                Button(
                    onClick = {
                        scope.launch {
                            showModernSnackbar(
                                snackbarHostState,
                                message = "请注意，密码强度较弱",
                                actionLabel = "修改"
                            )
                        }
                    },
                    content = { Text(text = "显示快速密码强度较弱提示（带操作按钮）") }
                )
                // This is the last of four buttons with the same shape, so another variant would
                // be a copy of this block with its own message and label.
                Button(
                    onClick = {
                        scope.launch {
                            showModernSnackbar(
                                snackbarHostState,
                                message = "这是一条信息提示",
                                actionLabel = "知道了"
                            )
                        }
                    },
                    content = { Text(text = "显示快速信息提示（带关闭按钮）") }
                )
            }
        }
    )
}
