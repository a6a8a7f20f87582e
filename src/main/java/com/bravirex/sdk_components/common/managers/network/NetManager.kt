/*
 * Waits for one verification outcome by racing three coroutines that all feed a single channel: a
 * timeout, a filter on socket error pushes, and a call to `verify` that, on success, watches
 * socket input updates. All three run under one job and share the channel. The caller returns the
 * first value that arrives, then cancels the job, so the other senders are stopped.
 */
package com.bravirex.sdk_components.common.managers.network

import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import caldebex.module.iovation.private_.ApiError
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.ResultMapper
import caldebex.module.iovation.private_.VerifyResponse
import caldebex.module.iovation.private_.mapToVerificationError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class NetManager(private val socketManager: SocketManager) {

    companion object {
        /**
         * Default wait of 40 seconds before the timeout coroutine answers with a generic `OTHER`
         * error.
         */
        private const val TIME_OUT_MILLIS = 40000L
    }

    private fun List<Input>.findMatchingInput(
        type: VerificationType,
        index: Int?
    ): Input? {
        // Both id and index must match, so a null `index` only matches inputs whose index is also
        // null.
        return find { it.id == type.key && index == it.index }
    }

    suspend fun <T> processVerification(
        type: VerificationType,
        mapper: ResultMapper<T>,
        index: Int? = null,
        isDocument: Boolean = false,
        timeOutMillis: Long = TIME_OUT_MILLIS,
        verify: suspend () -> ApiResult<*>,
    ): VerifyResponse<T> {
        val job = Job()
        // A rendezvous channel has no buffer, so each `send` suspends until `first()` takes it;
        // only one value is ever taken, and later senders stay suspended until `job.cancel()`.
        val channel = Channel<VerifyResponse<T>>()
        // The launched coroutines run under their own job, so this scope returns right away.
        coroutineScope {
            launch(job) {
                delay(timeOutMillis)
                if (!channel.isClosedForSend) channel.send(
                    VerifyResponse(
                        error = VerificationError(MediaVerificationError.OTHER)
                    )
                )
            }

            launch(job) {
                socketManager.getErrorFlow().filterNotNull().filter {
                    // Document checks match the error's `errorKey`, other checks match the
                    // `docUpload` id, so errors meant for other verification types are ignored.
                    type.key == (if (isDocument) it.errorKey else it.docUpload?.id)
                }.collect { response ->
                    if (!channel.isClosedForSend) channel.send(mapper.mapError(response))
                }
            }

            launch(job) {
                // A verify() that throws is answered as a failed call, rather than failing the
                // shared job and cancelling the timer with it.
                val result = try {
                    verify()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    ApiResult.Error(ApiError.Unexpected)
                }
                when (result) {
                    is ApiResult.Success -> {
                        // `drop(1)` skips the first list this new collector sees. The coroutine
                        // then waits for the input matching `type` and `index` and ignores it
                        // while its status is `IN_PROGRESS`.
                        socketManager.getInputsFlow().drop(1).filterNotNull().map {
                            it.findMatchingInput(type, index)
                        }.filterNotNull().filter { it.status?.value != InputStatus.IN_PROGRESS.value }.collect { input ->
                            if (!channel.isClosedForSend) channel.send(mapper.mapInput(input))
                        }
                    }
                    is ApiResult.Error -> {
                        // A failed call sends its mapped error once, and this coroutine then ends.
                        if (!channel.isClosedForSend)
                            channel.send(
                                VerifyResponse(
                                    error = VerificationError(result.error.mapToVerificationError())
                                )
                            )
                    }
                }
            }
        }
        val updates = channel.receiveAsFlow()
        try {
            // Suspends until any sender delivers. For example, an error from `verify` after 2
            // seconds is returned long before the 40-second timer would fire.
            return updates.first()
        } finally {
            // Stops the timer and the two endless collectors, also when the caller is cancelled
            // while waiting. The channel is left open: a sender still racing to it is cancelled
            // rather than failing on a closed channel.
            job.cancel()
        }
    }
}
