/*
 * Turns a spoken request into a task. It records microphone audio to an m4a file in the cache
 * directory, sends it base64-encoded to the task service for parsing, and builds a Task from the
 * reply for the user to confirm. Progress is published through one state flow whose
 * processingStage moves from IDLE through RECORDING, TRANSCRIBING, CONFIRMING and EXECUTING back
 * to IDLE, or to ERROR on failure. startRecording must come first; confirmExecution then runs the
 * task now or stores it with an alarm. The recorder, the file and the timeout job are fields
 * shared by these steps and released by stopRecording, resetState and onCleared.
 */
package taldeto.fast.feature.voice

import android.content.Context
import android.media.MediaRecorder
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.connectrpc.ResponseMessage
import logging.ErrorLogger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import kotlin.io.copyTo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import proto.task.v1.Service
import proto.task.v1.TaskServiceClient
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.net.util.client
import taldeto.android.net.util.getService
import taldeto.android.net.util.host
import taldeto.android.util.getString
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.task.ExecuteInfo
import taldeto.fast.feature.task.NotifyState
import taldeto.fast.feature.task.RepeatIntervalUnit
import taldeto.fast.feature.task.Task
import taldeto.fast.feature.task.TaskKvV2
import taldeto.fast.feature.task.TaskManager
import taldeto.fast.feature.task.TaskScheduleCallback
import taldeto.fast.feature.task.findMatchingPlugin
import taldeto.fast.feature.task.upsertAlarm
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.executeInIO

class VoiceViewModel : ViewModel() {
  /**
   * Starts at the IDLE stage. Every update below replaces the whole value with a copy, so any
   * field not named in a copy keeps its previous value.
   */
  private val mutableState =
    MutableStateFlow(IntegratedVoiceState(false, false, VoiceProcessingStage.IDLE, "", null, null, null, false, false))
  val state: StateFlow<IntegratedVoiceState> = mutableState.asStateFlow()
  /**
   * Non-null only from a successful startRecording until releaseRecorder sets it back to null.
   */
  private var recorder: MediaRecorder? = null
  /**
   * Outlives stopRecording so the audio can be read; only resetState and onCleared delete it.
   */
  private var audioFile: File? = null
  private var timeoutJob: Job? = null
  /**
   * Built once per view model and reused for every parse request.
   */
  private val taskClient: TaskServiceClient = getService(host.client, TaskServiceClient::class.java)

  companion object {
    // Resolved once, when the companion object is first used.
    val hintTexts: List<String> =
      listOf(
        getString(R.string.voice_hint_1),
        getString(R.string.voice_hint_2),
        getString(R.string.voice_hint_3),
        getString(R.string.voice_hint_4),
        getString(R.string.voice_hint_5)
      )

    // Clears both busy flags so the UI leaves the recording and processing views. The transcript
    // and the parsed task are left untouched.
    private fun setError(model: VoiceViewModel, message: String) {
      model.mutableState.value =
        model.mutableState.value.copy(
          isRecording = false,
          isProcessing = false,
          processingStage = VoiceProcessingStage.ERROR,
          errorMessage = message,
          isCancelled = false
        )
    }
  }

  fun startRecording(context: Context) {
    viewModelScope.launch {
      try {
        // A random UUID gives each recording its own file name in the cache directory.
        val file = File(context.cacheDir, "voice_recording_${UUID.randomUUID()}.m4a")
        audioFile = file
        recorder =
          MediaRecorder().apply {
            // MediaRecorder needs this order: source, then output format, then encoder and file,
            // then prepare and start. If prepare or start throws, for example without the
            // microphone permission, the catch below sets ERROR.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            prepare()
            start()
          }

        // Clears the previous transcript, task and error so stale results are not shown while
        // recording.
        mutableState.value =
          mutableState.value.copy(
            isRecording = true,
            processingStage = VoiceProcessingStage.RECORDING,
            transcribedText = "",
            parsedTask = null,
            matchedPlugin = null,
            errorMessage = null,
            isCancelled = false
          )
        // Stops the recording automatically after 30 seconds
        timeoutJob =
          viewModelScope.launch {
            // 30000 ms is the 30-second limit. stopRecording cancels this job if the user stops
            // first.
            delay(30000L)
            if (mutableState.value.isRecording) {
              info("录音超时，自动停止", "IntegratedVoiceVM")
              showToast(getString(R.string.voice_timeout_auto_stop))
              if (mutableState.value.isRecording) {
                stopRecording()
              }
            }
          }
      } catch (e: Exception) {
        setError(this@VoiceViewModel, "录音开始失败: ${e.message}")
      }
    }
  }

  /**
   * Stops the recording and sends the audio for parsing: on release of the voice button, or by the
   * 30 s timeout. Does nothing while not recording.
   */
  fun stopRecording() {
    // Checked before launching, so a second call or a late timeout does nothing once recording has
    // ended.
    if (!mutableState.value.isRecording) return
    viewModelScope.launch {
      try {
        // Cancelled first so the timeout cannot call stopRecording again while the audio is being
        // sent.
        timeoutJob?.cancel()
        timeoutJob = null
        // The recorder is stopped and released before the file is read, so all recorded data is
        // written to the m4a file first.
        releaseRecorder()
        mutableState.value = mutableState.value.copy(isRecording = false)
        val recordedFile = audioFile ?: return@launch
        // File reading, encoding and the network call run on the IO dispatcher. Writing a
        // MutableStateFlow value from that thread is allowed.
        withContext(kotlinx.coroutines.Dispatchers.IO) {
          try {
            mutableState.value =
              mutableState.value.copy(isProcessing = true, processingStage = VoiceProcessingStage.TRANSCRIBING)
            val inputStream = FileInputStream(recordedFile)
            // The initial buffer holds at least 8192 bytes. For example, a 50,000-byte file starts
            // with 50,000 bytes and an empty file with 8192.
            val outputStream = ByteArrayOutputStream(maxOf(8192, inputStream.available()))
            inputStream.copyTo(outputStream)
            val audioBytes = outputStream.toByteArray()
            inputStream.close()
            val base64Data = Base64.encodeToString(audioBytes, Base64.DEFAULT)
            val sttRequest =
              Service.ParseVoiceTaskRequest.newBuilder()
                .setAudioData(base64Data)
                .setAudioFormat(Service.AudioFormat.M4A)
                .build()
            // Success goes on to confirmation. Failure throws, so the inner catch below records it
            // as a processing error.
            when (val response = taskClient.parseVoiceTask(sttRequest)) {
              is ResponseMessage.Success -> {
                onVoiceTaskParsed(response.message)
              }

              is ResponseMessage.Failure -> {
                throw Exception("STT服务调用失败: $response")
              }
            }
          } catch (e: Exception) {
            setError(this@VoiceViewModel, "语音处理失败: ${e.message}")
          }
        }
      } catch (e: Exception) {
        // Reached only for errors outside the IO block, such as while cancelling the timeout or
        // releasing the recorder.
        setError(this@VoiceViewModel, "录音停止失败: ${e.message}")
      }
    }
  }

  fun confirmExecution() {
    viewModelScope.launch {
      try {
        mutableState.value = mutableState.value.copy(processingStage = VoiceProcessingStage.EXECUTING, isCancelled = false)
        val task = mutableState.value.parsedTask
        // With no parsed task, nothing runs and the state simply returns to IDLE.
        if (task != null) {
          info("执行任务: ${task.name}", "IntegratedVoiceVM")
          val currentTime = System.currentTimeMillis()
          // Tasks starting within the next minute run right away
          val isImmediate = task.startTime <= currentTime + 60000
          if (isImmediate) {
            executeTaskImmediately(task)
          } else {
            scheduleTask(task)
          }
        }
        // Skipped when execution throws. ERROR is shown instead, and the recording file stays
        // until resetState.
        resetState()
      } catch (e: Exception) {
        setError(this@VoiceViewModel, "任务执行失败: ${e.message}")
      }
    }
  }

  /** The voice button's confirm action: runs the parsed task now or schedules it. */
  fun onPrimaryAction() = confirmExecution()

  /** The voice button's cancel action: drops the transcript and the parsed task. */
  fun onSecondaryAction() = resetState()

  /**
   * Shows the transcript and the parsed task, with its matching plugin, for confirmation; the
   * start time becomes the first scheduled time, as for a task parsed from typed text.
   */
  private fun onVoiceTaskParsed(response: Service.ParseVoiceTaskResponse) {
    val simpleTask = response.task
    val plugin = findMatchingPlugin(simpleTask)
    // Converts the timestamp to milliseconds. For example, 1,700 s and 500,000,000 ns give
    // 1,700,000 + 500 = 1,700,500 ms.
    val startTime = simpleTask.startTime.seconds * 1000 + simpleTask.startTime.nanos / 1000000
    val task =
      Task(
        id = simpleTask.id,
        name = simpleTask.name,
        pluginId = plugin?.pluginId,
        pluginName = plugin?.pluginName,
        search = simpleTask.search,
        startTime = startTime,
        description = simpleTask.description,
        repeatable = simpleTask.repeatable,
        repeatTimes = simpleTask.repeatTimes,
        repeatIntervalValue = simpleTask.repeatIntervalValue,
        repeatIntervalUnit =
          RepeatIntervalUnit.entries.firstOrNull { it.name.equals(simpleTask.repeatIntervalUnit.name, true) }
            ?: RepeatIntervalUnit.DAY,
        executeInfo = ExecuteInfo(NotifyState.NOT_YET, 0, startTime)
      )
    info("语音解析成功: ${response.text} -> $task", "IntegratedVoiceVM")
    // Setting showExecutionConfirm asks the UI for the user's choice: onPrimaryAction runs the
    // task, onSecondaryAction drops it.
    mutableState.value =
      mutableState.value.copy(
        isProcessing = false,
        processingStage = VoiceProcessingStage.CONFIRMING,
        transcribedText = response.text,
        parsedTask = task,
        matchedPlugin = plugin,
        showExecutionConfirm = true,
        isCancelled = false
      )
  }

  private suspend fun executeTaskImmediately(task: Task) {
    try {
      val pluginId = task.pluginId
      // If no plugin is found, the throw is logged below and rethrown to confirmExecution, which
      // sets ERROR.
      val plugin =
        PluginsManagerV2.findPluginById(pluginId) ?: throw Exception("未找到对应的插件: $pluginId")
      // A task with no search text passes an empty string to the plugin.
      val searchContent = task.search ?: ""

      info("立即执行任务插件: ${plugin.pluginName}, 搜索内容: $searchContent", "IntegratedVoiceVM")
      plugin.executeInIO(searchContent, SOURCE.VOICE_TASK)
      // Reached only if the plugin call returned without throwing.
      withContext(kotlinx.coroutines.Dispatchers.IO) { TaskManager.bumpExecutedTimes(task) }
      info("任务执行成功: ${task.name}", "IntegratedVoiceVM")
    } catch (e: Exception) {
      ErrorLogger.logError("立即执行任务失败: ", e.message, "IntegratedVoiceVM")
      throw e
    }
  }

  private suspend fun scheduleTask(task: Task) {
    try {
      withContext(kotlinx.coroutines.Dispatchers.IO) {
            // The task is stored before its alarm is set, and both run on the IO dispatcher.
            TaskKvV2.upsert(task)
            task.upsertAlarm(TaskScheduleCallback(task, 1), TaskScheduleCallback(task, 2))
          }
      info("定时任务创建成功: ${task.name}", "IntegratedVoiceVM")
    } catch (e: Exception) {
      ErrorLogger.logError("创建定时任务失败: ", e.message, "IntegratedVoiceVM")
      throw e
    }
  }

  /** The microphone permission, as the voice button found it or the permission request answered. */
  fun onPermissionResult(granted: Boolean) {
    // Changes only hasPermission; the recording state is left alone.
    mutableState.value = mutableState.value.copy(hasPermission = granted)
  }

  fun resetState() {
    // errorMessage, hasPermission and isRecording are not changed here.
    mutableState.value =
      mutableState.value.copy(
        isProcessing = false,
        processingStage = VoiceProcessingStage.IDLE,
        transcribedText = "",
        parsedTask = null,
        matchedPlugin = null,
        showExecutionConfirm = false,
        isCancelled = false
      )
    audioFile?.delete()
    audioFile = null
  }

  /**
   * stop and release have separate try blocks, so if stop throws, for example right after start
   * with no data, the recorder is still reset and released. The finally block nulls the field, so
   * later calls do nothing.
   */
  private fun releaseRecorder() {
    try {
      recorder?.apply {
        try {
          stop()
        } catch (e: Exception) {
          error("停止MediaRecorder失败: ${e.message}", "IntegratedVoiceVM")
        }
        try {
          reset()
          release()
        } catch (e: Exception) {
          error("释放MediaRecorder失败: ${e.message}", "IntegratedVoiceVM")
        }
      }
    } catch (e: Exception) {
      error("释放MediaRecorder时发生异常: ${e.message}", "IntegratedVoiceVM")
    } finally {
      recorder = null
    }
  }

  /**
   * Cleans up as stopRecording does but sends nothing, and also deletes any recording left behind.
   */
  override fun onCleared() {
    super.onCleared()
    try {
      timeoutJob?.cancel()
      timeoutJob = null
      releaseRecorder()
      audioFile?.delete()
      audioFile = null
    } catch (e: Exception) {
      ErrorLogger.logError("清理资源失败: ", e.message, "IntegratedVoiceVM")
    }
  }
}
