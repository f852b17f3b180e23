/*
 * Handles a successful network response for a cached request. It computes the request's key with
 * requestKey, stores the response message under that key through RequestCacher.cacheMessage, and
 * logs an emit line tagged with the caller's tag. It then hands the message to the producer scope
 * and wraps that call's result in a ChannelResult. Both kinds run these same steps in the same
 * order.
 */
package taldeto.fast.feature.store.dialog;

import com.connectrpc.ResponseMessage;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.channels.ProducerScope;

import taldeto.android.logger.LoggerExtKt;

public final class RequestCacheEmitter implements Function1 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final GeneratedMessageV3 request;
  public final String tag;
  public final ProducerScope scope;

  public RequestCacheEmitter(GeneratedMessageV3 generatedMessageV3, String tag, ProducerScope producerScope, int kind) {
    this.kind = kind;
    this.request = generatedMessageV3;
    this.tag = tag;
    this.scope = producerScope;
  }

  @Override
  public final Object invoke(Object response) {
    String key;
    String tag = this.tag;
    ProducerScope producerScope = scope;
    GeneratedMessageV3 request = this.request;
    // The argument must be a ResponseMessage.Success; any other response type throws a
    // ClassCastException before anything is cached or logged.
    ResponseMessage.Success success = (ResponseMessage.Success) response;
    switch (kind) {
      case 0:
        {
          Map cache = RequestCacher.INSTANCE.getCache();
          key = RequestCacherKtKt.requestKey(request);
          // Caching happens before the hand-off to the producer scope, so the stored copy is
          // already in place even if that hand-off throws.
          RequestCacher.INSTANCE.cacheMessage((MessageOrBuilder) success.c, key);
          LoggerExtKt.info("[" + tag + "] emit net request", "RequestCacher");
          Object result = producerScope.k(success.c);
          return new ChannelResult(result);
        }
      default:
        {
          Map cache = RequestCacher.INSTANCE.getCache();
          key = RequestCacherKtKt.requestKey(request);
          RequestCacher.INSTANCE.cacheMessage((MessageOrBuilder) success.c, key);
          LoggerExtKt.info("[" + tag + "] emit net request", "RequestCacher");
          Object result = producerScope.k(success.c);
          return new ChannelResult(result);
        }
    }
  }
}
