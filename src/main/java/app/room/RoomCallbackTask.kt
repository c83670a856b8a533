/*
 * A single callable task whose kind picks its job. Kinds 0 and 1 handle RTC room callbacks on an
 * RtcManager owner and return Unit. Any other kind cleans a TLS certificate chain through an
 * okhttp3 CertificatePinner owner. owner, arg0 and arg1 are untyped and cast per kind, so callers
 * must pass the matching types or a ClassCastException is thrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.room

import android.util.Log
import app.meeting.room.RoomEventRunnable
import com.ss.bytertc.engine.type.NetworkQualityStats
import java.security.cert.Certificate
import java.security.cert.X509Certificate

class RoomCallbackTask(
    val owner: Any?,
    val arg0: Any?,
    val arg1: Any?,
    val kind: Int,
) : () -> Any {

    /**
     * The result is Unit for kinds 0 and 1, and the cleaned certificate list otherwise.
     */
    override fun invoke(): Any = when (kind) {
        0, 1 -> {
            dispatchCallback()
            Unit
        }
        else -> cleanChain()
    }

    /**
     * kind 2：有 cleaner 时按主机名清理证书链（否则用原链），再逐个转为 X509Certificate。
     * 其余：用握手中的证书链和地址的主机名清理证书链。
     */
    fun cleanChain(): List<Certificate> = when (kind) {
        2 -> {
            val cleaner = (owner as okhttp3.CertificatePinner).certificateChainCleaner
            // With no cleaner set, the raw chain is kept; for example, 3 input certs give a
            // 3-entry copy.
            val chain = cleaner?.clean(arg0 as List<Certificate>, arg1 as String)
                ?: arg0 as List<Certificate>
            val copy = ArrayList<X509Certificate>(chain.size)
            for (cert in chain) {
                // Any entry that is not an X509Certificate throws a ClassCastException here.
                copy.add(cert as X509Certificate)
            }
            copy
        }
        else -> {
            (owner as okhttp3.CertificatePinner).certificateChainCleaner!!.clean(
                (arg0 as okhttp3.Handshake).peerCertificates,
                (arg1 as okhttp3.Address).url.host,
            )
        }
    }

    /**
     * Kind 0 handles network-quality stats and kind 1 handles a received room message.
     */
    private fun dispatchCallback() {
        when (kind) {
            0 -> {
                val activity = (owner as RtcManager).activity
                if (activity != null) {
                    val localQuality = arg0 as NetworkQualityStats
                    // uid 与接收质量只被读取，没有进一步使用
                    val uid: String = localQuality.uid
                    val rxQuality = localQuality.rxQuality
                }
                // The remote stats array may be null, in which case the loop is skipped.
                val remoteStats = arg1 as Array<NetworkQualityStats>?
                if (remoteStats != null) {
                    val rm = owner as RtcManager
                    for (stat in remoteStats) {
                        // The activity is checked again on every iteration.
                        if (rm.activity != null) {
                            val uid: String = stat.uid
                        }
                    }
                }
            }
            else -> {
                val activity = (owner as RtcManager).activity
                // Without an attached activity the message is dropped without logging.
                if (activity != null) {
                    val userId = arg0 as String
                    val message = arg1 as String
                    Log.d("RoomActivity", "onMessageReceived: userId=${userId} message=${message}")
                    // The event is posted with runOnUiThread, so RoomEventRunnable runs on the UI
                    // thread.
                    activity.activity.runOnUiThread(
                        RoomEventRunnable(activity.activity, message, 2),
                    )
                }
            }
        }
    }
}
