/*
 * Adds the device and app headers from HeaderUtil to every unary Connect request and passes
 * responses through unchanged; streaming calls get no added headers.
 */
package taldeto.android.net.intercepter

import com.connectrpc.Interceptor
import com.connectrpc.StreamFunction
import com.connectrpc.UnaryFunction
import com.connectrpc.http.clone
import taldeto.android.logger.info
import taldeto.android.net.util.HeaderUtil

class ParamsInterceptor : Interceptor {

    /**
     * The request lambda runs once per request, so dynamic suppliers such as the timestamp are
     * evaluated fresh each time.
     */
    override fun unaryFunction(): UnaryFunction {
        return UnaryFunction(
            requestFunction = { req ->
                // 1. 构建基础请求头
                val combinedHeaders = mutableMapOf<String, List<String>>().apply {
                    // Later putAll calls overwrite keys with the same name, so HeaderUtil values
                    // replace any matching header already on the request.
                    putAll(req.headers) // 保留原始请求头

                    // 2. 合并静态参数
                    putAll(HeaderUtil.headers.mapValues { listOf(it.value) })

                    // 3. 合并动态参数
                    putAll(
                        HeaderUtil.dynamicParams.mapValues { (_, supplier) ->
                            listOf(supplier())
                        }
                    )

                }

                // 4. 构建新请求
                req.clone(headers = combinedHeaders)
            },
            responseFunction = { r -> r }
        )
    }

    override fun streamFunction(): StreamFunction {
        info("streamFunction", "ExtLogger")
        return StreamFunction()
    }
}
