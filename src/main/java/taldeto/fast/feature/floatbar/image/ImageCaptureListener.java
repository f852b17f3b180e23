/*
 * Receives frames from an ImageReader, drops the first frame it sees, converts each later frame to
 * a Bitmap with FloatbarImageCaptureController.imageToBitmap, and offers that bitmap to a
 * BufferedChannel. The creator supplies the AtomicBoolean and the channel, so the first-frame flag
 * and the frame queue are shared with whoever else holds those instances. Errors in acquiring,
 * converting or enqueuing are caught and then logged or ignored, so none of them leaves this
 * callback. Every path that gets an Image closes it.
 */
package taldeto.fast.feature.floatbar.image;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.ChannelResult;

import logging.ErrorLogger;
import taldeto.android.logger.LoggerExtKt;

public final class ImageCaptureListener implements ImageReader.OnImageAvailableListener {

    /**
     * Starts in whatever state the creator passed. While it is false, the next frame is closed and
     * discarded and the flag is set to true.
     */
    public final AtomicBoolean $firstFrameSeen;
    public final BufferedChannel $frameChannel;

    public ImageCaptureListener(AtomicBoolean atomicBoolean, BufferedChannel frameChannel) {
        this.$firstFrameSeen = atomicBoolean;
        this.$frameChannel = frameChannel;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Object acquiredImage;
        Object convertedBitmap;
        FloatbarImageCaptureController floatbarImageCaptureController = FloatbarImageCaptureController.INSTANCE;
        try {
            // acquireLatestImage can return null when no frame is ready. A thrown error is wrapped
            // as a Result failure and then treated the same as null, which ends the callback
            // quietly.
            acquiredImage = imageReader.acquireLatestImage();
        } catch (Throwable e) {
            acquiredImage = ResultKt.createFailure(e);
        }
        if (acquiredImage instanceof Result.Failure) {
            acquiredImage = null;
        }
        Image image = (Image) acquiredImage;
        if (image == null) {
            return;
        }
        AtomicBoolean atomicBoolean = this.$firstFrameSeen;
        BufferedChannel frameChannel = this.$frameChannel;
        // Only a frame that arrives while the flag is false is dropped. It is closed at once so
        // the reader gets its buffer back.
        if (!atomicBoolean.get()) {
            atomicBoolean.set(true);
            LoggerExtKt.info("Initial frame dropped", "FloatbarImageCapture");
            image.close();
            return;
        }
        FloatbarImageCaptureController floatbarImageCaptureController2 = FloatbarImageCaptureController.INSTANCE;
        try {
            convertedBitmap = FloatbarImageCaptureController.imageToBitmap(image);
        } catch (Throwable e) {
            convertedBitmap = ResultKt.createFailure(e);
        }
        Throwable error = Result.a(convertedBitmap);
        if (error != null) {
            // On a conversion error only the message is logged, and bitmap below becomes null, so
            // the frame is skipped.
            ErrorLogger.log("Failed to convert image to bitmap: ", error.getMessage(), "FloatbarImageCapture");
        }
        Bitmap bitmap = (Bitmap) (convertedBitmap instanceof Result.Failure ? null : convertedBitmap);
        // The Image is closed after conversion whether or not conversion succeeded. This happens
        // before the bitmap is enqueued or dropped.
        image.close();
        if (bitmap == null) {
            return;
        }
        Object sendResult = frameChannel.k(bitmap);
        // If the send result is a ChannelResult.Failed, no consumer will receive this bitmap, so
        // it is recycled here before the error is logged.
        if (sendResult instanceof ChannelResult.Failed) {
            bitmap.recycle();
            ErrorLogger.log("Failed to enqueue frame: ", ChannelResult.c(sendResult), "FloatbarImageCapture");
        } else {
            LoggerExtKt.info("Frame enqueued", "FloatbarImageCapture");
        }
    }
}
